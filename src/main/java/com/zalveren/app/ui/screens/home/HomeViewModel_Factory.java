/*
 * Creates HomeViewModel instances for injection: create() stores four providers, and each get()
 * asks every provider for a current value and passes the results to newInstance, which calls the
 * HomeViewModel constructor. The static newInstance can also be called by code that already holds
 * an AuthRepository, MobileHomeRepository, TokenManager and UpdateManager.
 */
package com.zalveren.app.ui.screens.home;

import com.zalveren.app.core.datastore.TokenManager;
import com.zalveren.app.core.update.UpdateManager;
import com.zalveren.app.domain.repository.AuthRepository;
import com.zalveren.app.domain.repository.MobileHomeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<MobileHomeRepository> mobileHomeRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<UpdateManager> updateManagerProvider;

  /**
   * Private so instances come only through create(); the providers are kept as given and not
   * called until get().
   */
  private HomeViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<MobileHomeRepository> mobileHomeRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<UpdateManager> updateManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.mobileHomeRepositoryProvider = mobileHomeRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.updateManagerProvider = updateManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // No instance is cached, so each call yields a new HomeViewModel built from whatever the four
    // providers return at that moment.
    return newInstance(authRepositoryProvider.get(), mobileHomeRepositoryProvider.get(), tokenManagerProvider.get(), updateManagerProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<MobileHomeRepository> mobileHomeRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<UpdateManager> updateManagerProvider) {
    return new HomeViewModel_Factory(authRepositoryProvider, mobileHomeRepositoryProvider, tokenManagerProvider, updateManagerProvider);
  }

  /**
   * Parameter order mirrors HomeViewModel's constructor: auth repository, home repository, token
   * manager, then update manager.
   */
  public static HomeViewModel newInstance(AuthRepository authRepository,
      MobileHomeRepository mobileHomeRepository, TokenManager tokenManager,
      UpdateManager updateManager) {
    return new HomeViewModel(authRepository, mobileHomeRepository, tokenManager, updateManager);
  }
}
