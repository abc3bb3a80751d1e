/*
 * Builds ChatRepositoryImpl objects for injection by passing a ChatApi and a TokenManager, taken
 * from their providers on each get(), to the constructor through newInstance.
 */
package com.zalveren.app.data.repository;

import com.zalveren.app.core.datastore.TokenManager;
import com.zalveren.app.data.remote.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatRepositoryImpl_Factory implements Factory<ChatRepositoryImpl> {
  private final Provider<ChatApi> apiProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private ChatRepositoryImpl_Factory(Provider<ChatApi> apiProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.apiProvider = apiProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public ChatRepositoryImpl get() {
    return newInstance(apiProvider.get(), tokenManagerProvider.get());
  }

  public static ChatRepositoryImpl_Factory create(Provider<ChatApi> apiProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new ChatRepositoryImpl_Factory(apiProvider, tokenManagerProvider);
  }

  public static ChatRepositoryImpl newInstance(ChatApi api, TokenManager tokenManager) {
    // Constructs directly, so each call returns a new repository; api goes first and tokenManager
    // second, matching the constructor.
    return new ChatRepositoryImpl(api, tokenManager);
  }
}
