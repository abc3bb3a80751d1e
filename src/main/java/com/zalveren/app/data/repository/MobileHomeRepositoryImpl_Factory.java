/*
 * Builds MobileHomeRepositoryImpl objects by fetching a MobileHomeApi from its provider and
 * passing it to the constructor through newInstance.
 */
package com.zalveren.app.data.repository;

import com.zalveren.app.data.remote.MobileHomeApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MobileHomeRepositoryImpl_Factory implements Factory<MobileHomeRepositoryImpl> {
  private final Provider<MobileHomeApi> apiProvider;

  private MobileHomeRepositoryImpl_Factory(Provider<MobileHomeApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MobileHomeRepositoryImpl get() {
    // A new repository is made on every call, since neither get() nor newInstance keeps an earlier
    // instance.
    return newInstance(apiProvider.get());
  }

  public static MobileHomeRepositoryImpl_Factory create(Provider<MobileHomeApi> apiProvider) {
    return new MobileHomeRepositoryImpl_Factory(apiProvider);
  }

  public static MobileHomeRepositoryImpl newInstance(MobileHomeApi api) {
    return new MobileHomeRepositoryImpl(api);
  }
}
