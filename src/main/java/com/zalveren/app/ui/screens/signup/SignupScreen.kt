/*
 * Renders the sign-up form and connects it to SignupViewModel. The three text fields keep their
 * values in local Compose state, and the view model's state flow drives the rest: the error
 * notice, the button's label and enabled flag, and navigation. Tapping the button passes the
 * current field values to viewModel.signup. When the collected state becomes Success, the
 * LaunchedEffect calls onNavigateToHome. The field values are held with remember rather than
 * rememberSaveable, so they do not survive a configuration change.
 */
package com.zalveren.app.ui.screens.signup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalveren.app.ui.design.BrandLockup
import com.zalveren.app.ui.design.ChiColors
import com.zalveren.app.ui.design.ChiPanel
import com.zalveren.app.ui.design.ChiTone
import com.zalveren.app.ui.design.PrimaryActionButton
import com.zalveren.app.ui.design.StateNotice
import com.zalveren.app.ui.design.ZalverenBackground
import com.zalveren.app.ui.screens.login.AuthField

/**
 * Create account: name, email and password; Success opens Home.
 */
@Composable
fun SignupScreen(
    viewModel: SignupViewModel,
    onNavigateToHome: () -> Unit,
    onNavigateToLogin: () -> Unit
) {
    // collectAsState recomposes the screen whenever the view model publishes a new state value.
    val state by viewModel.state.collectAsState()
    // The view model sees these values only when the button is tapped; typing alone never reaches
    // it.
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // Keyed on state, so the effect restarts only when the state changes. Navigation therefore
    // fires once per move into Success, not on every recomposition while Success holds.
    LaunchedEffect(state) {
        if (state is SignupState.Success) onNavigateToHome()
    }

    ZalverenBackground {
        // verticalScroll keeps the whole form reachable when it is taller than the visible area,
        // for example with the keyboard open.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            BrandLockup()
            Spacer(Modifier.height(24.dp))
            Text(
                "Create your account.",
                fontSize = 30.sp,
                fontWeight = FontWeight.Black,
                color = ChiColors.Ink,
                lineHeight = 34.sp,
            )
            Text(
                "Save projects, memory and review work in your own workspace.",
                modifier = Modifier.padding(top = 8.dp, bottom = 22.dp),
                color = ChiColors.Muted,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            ChiPanel(contentPadding = PaddingValues(18.dp)) {
                Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    (state as? SignupState.Error)?.let {
                        StateNotice(title = "Sign-up failed", message = it.message, tone = ChiTone.Danger)
                    }
                    AuthField(name, { name = it }, "Full name", KeyboardType.Text)
                    AuthField(email, { email = it }, "Email", KeyboardType.Email)
                    AuthField(password, { password = it }, "Password", KeyboardType.Password, isPassword = true)
                    // While Loading, the button is disabled and relabelled, so repeated taps
                    // cannot start a second signup call. For example, a tap leads to Loading,
                    // shown as "Creating account" and disabled. An Error then re-enables the
                    // button and shows the notice above the fields.
                    PrimaryActionButton(
                        text = if (state is SignupState.Loading) "Creating account" else "Create account",
                        enabled = state !is SignupState.Loading,
                        onClick = { viewModel.signup(name, email, password) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Going back to login does not carry the typed name, email or password along.
                    TextButton(onClick = onNavigateToLogin, modifier = Modifier.fillMaxWidth()) {
                        Text("I already have an account")
                    }
                }
            }
        }
    }
}
