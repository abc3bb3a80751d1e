/*
 * States of the signup flow: idle, loading, success, or an error carrying a message.
 */
package com.zalveren.app.ui.screens.signup

sealed interface SignupState {
    data object Idle : SignupState
    data object Loading : SignupState
    data object Success : SignupState
    data class Error(val message: String) : SignupState
}
