/*
 * Backs the settings screen by combining the stored base URL with the current user from
 * AuthRepository into one state flow. It also passes update checks, downloads and installation to
 * UpdateManager, whose status flow is exposed unchanged. Settings load once at construction and
 * again after each base URL change, and logout replaces the state with LoggedOut.
 */
package com.zalveren.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.app.core.datastore.TokenManager
import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.core.update.UpdateManager
import com.zalveren.app.core.update.UpdateStatus
import com.zalveren.app.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val tokenManager: TokenManager,
    private val updateManager: UpdateManager
) : ViewModel() {

    private val _state = MutableStateFlow<SettingsState>(SettingsState.Idle)
    val state: StateFlow<SettingsState> = _state
    val updateStatus: StateFlow<UpdateStatus> = updateManager.status

    init { loadSettings() }

    fun loadSettings() {
        viewModelScope.launch {
            val baseUrl = tokenManager.baseUrlFlow.first()
            val userResult = authRepository.getMe()
            // Any non-Success result, such as a failed request, still yields Success with a null
            // user, so the screen can show the base URL even when the profile call fails.
            if (userResult is NetworkResult.Success) {
                _state.value = SettingsState.Success(userResult.data, baseUrl)
            } else {
                _state.value = SettingsState.Success(null, baseUrl)
            }
        }
    }

    fun updateBaseUrl(url: String) {
        viewModelScope.launch {
            // Saving finishes before loadSettings runs, so the reload reads the new URL rather
            // than the old one.
            tokenManager.saveBaseUrl(url)
            loadSettings()
        }
    }

    fun logout() {
        viewModelScope.launch {
            tokenManager.clearSession()
            _state.value = SettingsState.LoggedOut
        }
    }

    fun checkForUpdates() {
        viewModelScope.launch {
            // Update checks go to whichever base URL is stored at the moment of the call.
            val baseUrl = tokenManager.baseUrlFlow.first()
            updateManager.checkForUpdates(baseUrl)
        }
    }

    fun downloadUpdate(url: String, sha256: String?) {
        viewModelScope.launch {
            updateManager.downloadApk(url, sha256)
        }
    }

    fun installApk(file: File) {
        updateManager.launchInstaller(file)
    }

    fun resetUpdateStatus() {
        updateManager.reset()
    }
}
