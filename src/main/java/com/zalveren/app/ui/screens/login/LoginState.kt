/*
 * Login progress states, where only Error carries data: a message string.
 */
package com.zalveren.app.ui.screens.login

sealed interface LoginState {
    object Idle : LoginState
    object Loading : LoginState
    object Success : LoginState
    data class Error(val message: String) : LoginState
}
