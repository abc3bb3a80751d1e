/*
 * Finishes Google sign-in by fetching a Firebase ID token and passing it to the view model, or
 * setting a login error when none is returned.
 */
package com.zalveren.app.ui.screens.login

import android.content.Context

suspend fun completeGoogleSignIn(
    context: Context,
    viewModel: LoginViewModel,
) {
    val firebaseToken = fetchFirebaseIdToken(context)
    if (firebaseToken != null) {
        viewModel.loginWithFirebaseToken(firebaseToken)
    } else {
        viewModel.setLoginError("Google sign-in could not complete.")
    }
}
