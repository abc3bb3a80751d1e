package com.zalveren.app.core.di

import android.content.Context
import com.zalveren.app.core.datastore.TokenManager
import com.zalveren.app.core.update.UpdateManager
import okhttp3.OkHttpClient

object AppModule {
    fun provideTokenManager(context: Context): TokenManager = TokenManager(context)

    fun provideUpdateManager(context: Context, okHttpClient: OkHttpClient): UpdateManager =
        UpdateManager(context, okHttpClient)
}
