/*
 * Chat request status: idle, awaiting a reply, or failed with text.
 */
package com.zalveren.app.ui.screens.chat

sealed interface ChatState {
    object Idle : ChatState
    object Loading : ChatState
    data class Error(val message: String) : ChatState
}
