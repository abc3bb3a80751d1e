/*
 * Creates LoginViewModel instances for injection from three providers, for the auth repository,
 * the token manager and the chat repository; get() reads each provider once per call and passes
 * the values through newInstance to the LoginViewModel constructor.
 */
package com.zalveren.app.ui.screens.login;

import com.zalveren.app.core.datastore.TokenManager;
import com.zalveren.app.domain.repository.AuthRepository;
import com.zalveren.app.domain.repository.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  /**
   * Private so the only way in is create(); the providers are stored as given and are not called
   * here.
   */
  private LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<ChatRepository> chatRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Nothing is cached, so each call builds a new view model from the providers' current values.
    return newInstance(authRepositoryProvider.get(), tokenManagerProvider.get(), chatRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, tokenManagerProvider, chatRepositoryProvider);
  }

  public static LoginViewModel newInstance(AuthRepository authRepository,
      TokenManager tokenManager, ChatRepository chatRepository) {
    return new LoginViewModel(authRepository, tokenManager, chatRepository);
  }
}
