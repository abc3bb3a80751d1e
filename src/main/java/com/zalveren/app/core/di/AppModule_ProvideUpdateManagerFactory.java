/*
 * Supplies an UpdateManager to the dependency graph: get() pulls a Context and an OkHttpClient
 * from the two providers stored by create() and passes them to the static provideUpdateManager,
 * which delegates to the AppModule singleton's method of the same name. Callers that already hold
 * both dependencies can call the static method directly and skip the providers.
 */
package com.zalveren.app.core.di;

import android.content.Context;

import com.zalveren.app.core.update.UpdateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideUpdateManagerFactory implements Factory<UpdateManager> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private AppModule_ProvideUpdateManagerFactory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public UpdateManager get() {
    return provideUpdateManager(contextProvider.get(), okHttpClientProvider.get());
  }

  public static AppModule_ProvideUpdateManagerFactory create(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideUpdateManagerFactory(contextProvider, okHttpClientProvider);
  }

  public static UpdateManager provideUpdateManager(Context context, OkHttpClient okHttpClient) {
    // A null from the module method makes checkNotNullFromProvides throw here instead of reaching
    // dependents.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUpdateManager(context, okHttpClient));
  }
}
