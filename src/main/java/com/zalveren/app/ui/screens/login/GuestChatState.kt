/*
 * Guest chat request states, where only Error carries a message string.
 */
package com.zalveren.app.ui.screens.login

sealed interface GuestChatState {
    object Idle : GuestChatState
    object Loading : GuestChatState
    data class Error(val message: String) : GuestChatState
}
