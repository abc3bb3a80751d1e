/*
 * Builds SignupViewModel instances: create stores providers for the auth repository and token
 * manager, and each get call reads one value from each and hands both to newInstance, which runs
 * the constructor.
 */
package com.zalveren.app.ui.screens.signup;

import com.zalveren.app.core.datastore.TokenManager;
import com.zalveren.app.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class SignupViewModel_Factory implements Factory<SignupViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  // Private, so instances come only from create; the providers are kept and not invoked until get
  // runs.
  private SignupViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public SignupViewModel get() {
    return newInstance(authRepositoryProvider.get(), tokenManagerProvider.get());
  }

  public static SignupViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new SignupViewModel_Factory(authRepositoryProvider, tokenManagerProvider);
  }

  // Builds the view model directly from dependencies the caller has already resolved, skipping the
  // providers.
  public static SignupViewModel newInstance(AuthRepository authRepository,
      TokenManager tokenManager) {
    return new SignupViewModel(authRepository, tokenManager);
  }
}
