/*
 * Builds SettingsViewModel instances for the injection graph: create wraps three providers, and
 * each get call pulls one value from each provider and passes them to newInstance, which runs the
 * constructor.
 */
package com.zalveren.app.ui.screens.settings;

import com.zalveren.app.core.datastore.TokenManager;
import com.zalveren.app.core.update.UpdateManager;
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
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<UpdateManager> updateManagerProvider;

  // Private, so instances come only from create; the providers are stored and not called until get
  // runs.
  private SettingsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<UpdateManager> updateManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.updateManagerProvider = updateManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Providers are read in constructor-parameter order (auth repository, token manager, update
    // manager); whether a call returns a shared or new object depends on that provider's own
    // scope.
    return newInstance(authRepositoryProvider.get(), tokenManagerProvider.get(), updateManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<UpdateManager> updateManagerProvider) {
    return new SettingsViewModel_Factory(authRepositoryProvider, tokenManagerProvider, updateManagerProvider);
  }

  // Lets callers that already hold the three dependencies build the view model directly, without
  // providers.
  public static SettingsViewModel newInstance(AuthRepository authRepository,
      TokenManager tokenManager, UpdateManager updateManager) {
    return new SettingsViewModel(authRepository, tokenManager, updateManager);
  }
}
