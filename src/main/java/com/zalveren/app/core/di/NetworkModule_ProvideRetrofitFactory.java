/*
 * Supplies a Retrofit instance for the network graph: get() reads an OkHttpClient and a
 * TokenManager from the providers set in create() and feeds them to the static provideRetrofit,
 * which delegates to the NetworkModule singleton. Other factories, such as the MobileHomeApi one,
 * take a Retrofit as their input.
 */
package com.zalveren.app.core.di;

import com.zalveren.app.core.datastore.TokenManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public Retrofit get() {
    // Both dependencies are requested on every get(), so any reuse of instances depends on the
    // providers passed in, not on this factory.
    return provideRetrofit(okHttpClientProvider.get(), tokenManagerProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<TokenManager> tokenManagerProvider) {
    return new NetworkModule_ProvideRetrofitFactory(okHttpClientProvider, tokenManagerProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, TokenManager tokenManager) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, tokenManager));
  }
}
