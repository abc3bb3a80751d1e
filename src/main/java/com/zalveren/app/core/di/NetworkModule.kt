package com.zalveren.app.core.di

import com.zalveren.app.core.datastore.TokenManager
import com.zalveren.app.data.remote.AuthApi
import com.zalveren.app.data.remote.ChatApi
import com.zalveren.app.data.remote.MobileHomeApi
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {

    /**
     * Sends "Authorization: Bearer <token>" while TokenManager holds a token.
     */
    fun provideOkHttpClient(tokenManager: TokenManager): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val token = runBlocking { tokenManager.tokenFlow.first() }
            val request = chain.request().newBuilder()
            if (!token.isNullOrBlank()) request.header("Authorization", "Bearer $token")
            chain.proceed(request.build())
        }
        .build()

    fun provideRetrofit(okHttpClient: OkHttpClient, tokenManager: TokenManager): Retrofit {
        val baseUrl = runBlocking { tokenManager.baseUrlFlow.first() }
        return Retrofit.Builder()
            .baseUrl(baseUrl.trimEnd('/') + "/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun provideMobileHomeApi(retrofit: Retrofit): MobileHomeApi = retrofit.create(MobileHomeApi::class.java)

    fun provideChatApi(retrofit: Retrofit): ChatApi = retrofit.create(ChatApi::class.java)

    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)
}
