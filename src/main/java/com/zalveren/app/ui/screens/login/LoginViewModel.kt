/*
 * Backs the login screen with three sign-in paths and a guest chat, all exposed to the UI as
 * read-only StateFlows. Email/password, a Firebase ID token and a local demo account each move the
 * state to Loading, store an access token, then call bootstrap to save a workspace and project
 * before reporting Success or Error. The guest chat runs beside them, keeping a growing message
 * list, its own progress state and a session id carried between sends.
 */
package com.zalveren.app.ui.screens.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.app.core.datastore.TokenManager
import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.domain.repository.AuthRepository
import com.zalveren.app.domain.repository.ChatRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val tokenManager: TokenManager,
    private val chatRepository: ChatRepository
) : ViewModel() {

    /**
     * Tracks sign-in progress: every launched path starts at Loading and ends at Success or Error.
     */
    private val _state = MutableStateFlow<LoginState>(LoginState.Idle)
    val state: StateFlow<LoginState> = _state
    private val _guestMessages = MutableStateFlow<List<GuestChatMessage>>(emptyList())
    val guestMessages: StateFlow<List<GuestChatMessage>> = _guestMessages
    private val _guestChatState = MutableStateFlow<GuestChatState>(GuestChatState.Idle)
    val guestChatState: StateFlow<GuestChatState> = _guestChatState
    /**
     * Stays null until the server returns a non-blank session id; after that it is passed with
     * every later guest send and lives only as long as this ViewModel.
     */
    private var guestSessionId: String? = null

    fun login(email: String, password: String) {
        // A blank field fails at once with no network call and no Loading state.
        if (email.isBlank() || password.isBlank()) {
            _state.value = LoginState.Error("Enter your email and password.")
            return
        }

        _state.value = LoginState.Loading
        viewModelScope.launch {
            when (val result = authRepository.login(email, password)) {
                is NetworkResult.Success -> {
                    // The token is stored before bootstrap runs, so TokenManager already holds it
                    // during that call.
                    tokenManager.saveToken(result.data.accessToken)
                    // Fetch context immediately after login
                    when (val bootResult = authRepository.bootstrap()) {
                        is NetworkResult.Success -> {
                            // Any non-Success bootstrap result is ignored, so login still reaches
                            // Success but no workspace or project is saved.
                            tokenManager.saveWorkspaceAndProject(bootResult.data.workspaceId, bootResult.data.projectId)
                        }
                        else -> {}
                    }
                    _state.value = LoginState.Success
                }
                is NetworkResult.Error -> {
                    // Every server error here maps to the same fixed text; the server's message is
                    // not shown, unlike the Firebase path.
                    _state.value = LoginState.Error("Incorrect email or password")
                }
                is NetworkResult.Exception -> {
                    _state.value = LoginState.Error("Connection failed: ${result.e.localizedMessage}")
                }
            }
        }
    }

    fun loginWithFirebaseToken(idToken: String) {
        _state.value = LoginState.Loading
        viewModelScope.launch {
            // The Firebase ID token is stored as the session token first, and getMe then tests
            // whether the backend accepts it.
            tokenManager.saveToken(idToken)
            when (val verified = authRepository.getMe()) {
                is NetworkResult.Success -> {
                    when (val bootResult = authRepository.bootstrap()) {
                        is NetworkResult.Success -> {
                            tokenManager.saveWorkspaceAndProject(bootResult.data.workspaceId, bootResult.data.projectId)
                        }
                        else -> {}
                    }
                    _state.value = LoginState.Success
                }
                is NetworkResult.Error -> {
                    // Clears the stored token that getMe just rejected.
                    tokenManager.clearSession()
                    _state.value = LoginState.Error("Google sign-in could not complete: ${verified.message}")
                }
                is NetworkResult.Exception -> {
                    tokenManager.clearSession()
                    _state.value = LoginState.Error("Connection failed: ${verified.e.localizedMessage}")
                }
            }
        }
    }

    /**
     * Sets Error from caller-supplied text with no network call.
     */
    fun setLoginError(message: String) {
        _state.value = LoginState.Error(message)
    }

    fun sendGuestMessage(message: String) {
        val clean = message.trim()
        if (clean.isBlank()) return
        // The user's message shows before any reply; a new list is built so the StateFlow sees a
        // changed value, e.g. two messages become three.
        _guestMessages.value = _guestMessages.value + GuestChatMessage(clean, isUser = true)
        _guestChatState.value = GuestChatState.Loading
        viewModelScope.launch {
            when (val result = chatRepository.sendGuestMessage(clean, guestSessionId)) {
                is NetworkResult.Success -> {
                    // A null or blank id keeps the previous one, so a reply without an id does not
                    // drop the session.
                    guestSessionId = result.data.sessionId?.takeIf { it.isNotBlank() } ?: guestSessionId
                    // A null assistant reply is shown as a fixed sign-in prompt instead.
                    _guestMessages.value = _guestMessages.value + GuestChatMessage(
                        result.data.assistantMessage ?: "Sign in to save this direction into a project.",
                        isUser = false
                    )
                    _guestChatState.value = GuestChatState.Idle
                }
                is NetworkResult.Error -> {
                    // On failure the user's message stays in the list with no reply, and only the
                    // chat state changes.
                    _guestChatState.value = GuestChatState.Error("Guest chat is unavailable: ${result.message}")
                }
                is NetworkResult.Exception -> {
                    _guestChatState.value = GuestChatState.Error("Connection failed: ${result.e.localizedMessage}")
                }
            }
        }
    }

    fun loginLocalDev() {
        _state.value = LoginState.Loading
        viewModelScope.launch {
            // Point the client at the emulator's host machine
            tokenManager.saveBaseUrl("http://10.0.2.2:8000") 
            when (val result = authRepository.login("demo@demo-app.example", "DEMO_PASSWORD")) {
                is NetworkResult.Success -> {
                    tokenManager.saveToken(result.data.accessToken)
                    when (val bootResult = authRepository.bootstrap()) {
                        is NetworkResult.Success -> {
                            tokenManager.saveWorkspaceAndProject(bootResult.data.workspaceId, bootResult.data.projectId)
                        }
                        else -> {}
                    }
                    // Same bootstrap handling as the other paths: bootstrap failure still ends in
                    // Success.
                    _state.value = LoginState.Success
                }
                is NetworkResult.Error -> {
                    // Local failures get their own messages pointing at the local backend.
                    _state.value = LoginState.Error("Local demo account failed. Is backend running locally?")
                }
                is NetworkResult.Exception -> {
                    _state.value = LoginState.Error("Local network error: ${result.e.localizedMessage}")
                }
            }
        }
    }
}
