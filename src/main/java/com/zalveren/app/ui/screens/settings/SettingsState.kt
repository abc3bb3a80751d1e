/*
 * Settings screen states: Idle, Success carrying an optional user and the URL, or LoggedOut.
 */
package com.zalveren.app.ui.screens.settings

import com.zalveren.app.data.dto.UserDto

sealed interface SettingsState {

    object Idle : SettingsState

    data class Success(val user: UserDto?, val baseUrl: String) : SettingsState

    object LoggedOut : SettingsState
}
