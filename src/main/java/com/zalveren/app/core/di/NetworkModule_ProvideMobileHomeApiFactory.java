/*
 * Turns a Retrofit into a MobileHomeApi by way of NetworkModule's provideMobileHomeApi; get()
 * fetches a Retrofit from its provider on each call and hands it to the static method.
 */
package com.zalveren.app.core.di;

import com.zalveren.app.data.remote.MobileHomeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMobileHomeApiFactory implements Factory<MobileHomeApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideMobileHomeApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MobileHomeApi get() {
    return provideMobileHomeApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideMobileHomeApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMobileHomeApiFactory(retrofitProvider);
  }

  public static MobileHomeApi provideMobileHomeApi(Retrofit retrofit) {
    // A null api from the module raises an exception here rather than being passed on.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMobileHomeApi(retrofit));
  }
}
