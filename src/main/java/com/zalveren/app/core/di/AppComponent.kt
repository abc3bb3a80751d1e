package com.zalveren.app.core.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalveren.app.core.datastore.TokenManager
import com.zalveren.app.core.update.UpdateManager
import com.zalveren.app.data.remote.AuthApi
import com.zalveren.app.data.remote.ChatApi
import com.zalveren.app.data.repository.AuthRepositoryImpl
import com.zalveren.app.data.repository.ChatRepositoryImpl_Factory
import com.zalveren.app.data.repository.MobileHomeRepositoryImpl_Factory
import com.zalveren.app.domain.repository.AuthRepository
import com.zalveren.app.domain.repository.ChatRepository
import com.zalveren.app.domain.repository.MobileHomeRepository
import com.zalveren.app.ui.screens.chat.ChatViewModel
import com.zalveren.app.ui.screens.chat.ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey
import com.zalveren.app.ui.screens.home.HomeViewModel_Factory
import com.zalveren.app.ui.screens.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey
import com.zalveren.app.ui.screens.login.LoginViewModel_Factory
import com.zalveren.app.ui.screens.login.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey
import com.zalveren.app.ui.screens.settings.SettingsViewModel_Factory
import com.zalveren.app.ui.screens.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey
import com.zalveren.app.ui.screens.signup.SignupViewModel_Factory
import com.zalveren.app.ui.screens.signup.SignupViewModel_HiltModules_BindsModule_Binds_LazyMapKey
import com.zalveren.app.ui.screens.splash.SplashViewModel_Factory
import com.zalveren.app.ui.screens.splash.SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The app's object graph, written by hand in place of Hilt's generated component: app-wide
 * objects are kept once in DoubleCheck, view models are built fresh by their factories.
 */
class AppComponent(context: Context) {
    private val contextProvider = Provider<Context> { context.applicationContext }

    val tokenManager: Provider<TokenManager> =
        DoubleCheck.provider(Provider { AppModule.provideTokenManager(contextProvider.get()) })

    private val okHttpClient: Provider<OkHttpClient> =
        DoubleCheck.provider(Provider { NetworkModule.provideOkHttpClient(tokenManager.get()) })

    private val retrofit: Provider<Retrofit> =
        DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(okHttpClient, tokenManager))

    private val authApi: Provider<AuthApi> =
        DoubleCheck.provider(Provider { NetworkModule.provideAuthApi(retrofit.get()) })

    private val chatApi: Provider<ChatApi> =
        DoubleCheck.provider(Provider { NetworkModule.provideChatApi(retrofit.get()) })

    private val authRepository: Provider<AuthRepository> =
        DoubleCheck.provider(Provider<AuthRepository> { AuthRepositoryImpl(authApi.get()) })

    private val chatRepositoryImpl = DoubleCheck.provider(ChatRepositoryImpl_Factory.create(chatApi, tokenManager))
    private val chatRepository = Provider<ChatRepository> { chatRepositoryImpl.get() }

    private val mobileHomeRepositoryImpl = DoubleCheck.provider(
        MobileHomeRepositoryImpl_Factory.create(
            DoubleCheck.provider(NetworkModule_ProvideMobileHomeApiFactory.create(retrofit))
        )
    )
    private val mobileHomeRepository = Provider<MobileHomeRepository> { mobileHomeRepositoryImpl.get() }

    val updateManager: Provider<UpdateManager> =
        DoubleCheck.provider(AppModule_ProvideUpdateManagerFactory.create(contextProvider, okHttpClient))

    private val viewModels: Map<String, Provider<out ViewModel>> = mapOf(
        HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to
            HomeViewModel_Factory.create(authRepository, mobileHomeRepository, tokenManager, updateManager),
        LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to
            LoginViewModel_Factory.create(authRepository, tokenManager, chatRepository),
        SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to
            SettingsViewModel_Factory.create(authRepository, tokenManager, updateManager),
        SignupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to
            SignupViewModel_Factory.create(authRepository, tokenManager),
        SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to
            SplashViewModel_Factory.create(authRepository, tokenManager),
        // ChatViewModel has no generated factory.
        ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName to
            Provider { ChatViewModel(chatRepository.get()) },
    )

    /**
     * Hands each screen its view model by the class key Hilt would have used.
     */
    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            (viewModels[modelClass.name] ?: error("No view model bound for ${modelClass.name}")).get() as T
    }
}
