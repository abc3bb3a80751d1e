package com.zalveren.app.ui.screens.splash

/**
 * Loading until the saved session is checked; then one of the two navigations.
 */
sealed interface SplashState {
    object Loading : SplashState
    object NavigateToHome : SplashState
    object NavigateToLogin : SplashState
}
