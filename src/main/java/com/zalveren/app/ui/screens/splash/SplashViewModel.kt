/*
 * Chooses the app's first screen once, when the view model is created. One coroutine reads the
 * saved token a single time and calls getMe only when that token is non-blank. The state then
 * moves from Loading to exactly one navigation state. An Error answer means the backend refused
 * the token, so the session is cleared. An Exception (no answer) leaves the saved session in place
 * for a later launch.
 */
package com.zalveren.app.ui.screens.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.app.core.datastore.TokenManager
import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Decides the first screen: Home only for a saved token that the backend still accepts.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    /**
     * Starting at Loading keeps the splash on screen until the check finishes.
     */
    private val _state = MutableStateFlow<SplashState>(SplashState.Loading)
    val state: StateFlow<SplashState> = _state

    init {
        viewModelScope.launch {
            // first() reads the current stored value once. A null, empty or whitespace-only token
            // goes straight to login with no network call.
            if (tokenManager.tokenFlow.first().isNullOrBlank()) {
                _state.value = SplashState.NavigateToLogin
                return@launch
            }
            _state.value = when (authRepository.getMe()) {
                is NetworkResult.Success -> SplashState.NavigateToHome
                is NetworkResult.Error -> {
                    // A refused token is dropped with its workspace and project.
                    tokenManager.clearSession()
                    // Only the Error branch clears the session, so a network failure on start does
                    // not sign the user out.
                    SplashState.NavigateToLogin
                }
                is NetworkResult.Exception -> SplashState.NavigateToLogin
            }
        }
    }
}
