/*
 * Validates signup input, registers the user, saves the access token, then bootstraps a workspace
 * and saves its workspace and project IDs, exposing progress as a SignupState flow. Validation
 * failures set Error right away and never start a coroutine. Otherwise the state becomes Loading
 * before the network work runs in viewModelScope, so observers see Loading immediately.
 */
package com.zalveren.app.ui.screens.signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalveren.app.core.datastore.TokenManager
import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.domain.repository.AuthRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class SignupViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _state = MutableStateFlow<SignupState>(SignupState.Idle)
    val state: StateFlow<SignupState> = _state

    fun signup(name: String, email: String, password: String) {
        // Blank means empty or whitespace only, so a name made of spaces is rejected here.
        if (name.isBlank() || email.isBlank() || password.isBlank()) {
            _state.value = SignupState.Error("Add your name, email, and password.")
            return
        }
        // Length counts characters, so "abc1234" (seven) fails and "abc12345" (eight) passes.
        if (password.length < 8) {
            _state.value = SignupState.Error("Password must be at least 8 characters")
            return
        }

        _state.value = SignupState.Loading

        viewModelScope.launch {
            // 1. Register user
            when (val result = authRepository.register(name, email, password)) {
                is NetworkResult.Success -> {
                    val auth = result.data
                    // The token is saved before bootstrap is called, within the same coroutine.
                    tokenManager.saveToken(auth.accessToken)

                    // 2. Bootstrap workspace
                    val bootResult = authRepository.bootstrap()
                    if (bootResult is NetworkResult.Success) {
                        tokenManager.saveWorkspaceAndProject(bootResult.data.workspaceId, bootResult.data.projectId)
                        _state.value = SignupState.Success
                    } else {
                        _state.value = SignupState.Success // Proceed anyway
                    }
                }
                is NetworkResult.Error -> {
                    _state.value = SignupState.Error(result.message)
                }
                is NetworkResult.Exception -> {
                    // If localizedMessage is null, the template inserts the text "null".
                    _state.value = SignupState.Error("Connection failed: ${result.e.localizedMessage}")
                }
            }
        }
    }
}
