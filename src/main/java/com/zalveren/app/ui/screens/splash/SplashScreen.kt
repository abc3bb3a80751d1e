/*
 * Shows the branded splash layout while watching the SplashViewModel state, and calls the matching
 * navigation callback once that state is no longer Loading. Navigation runs inside an effect keyed
 * on the state. Each state change therefore triggers at most one callback, and recomposing with an
 * unchanged state does not navigate again.
 */
package com.zalveren.app.ui.screens.splash

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalveren.app.ui.design.BrandLockup
import com.zalveren.app.ui.design.BrandedLoader
import com.zalveren.app.ui.design.ChiTone
import com.zalveren.app.ui.design.ZalverenBackground
import com.zalveren.app.ui.design.StatusPill

@Composable
fun SplashScreen(
    viewModel: SplashViewModel,
    onNavigateToLogin: () -> Unit,
    onNavigateToHome: () -> Unit
) {
    // collectAsState turns the StateFlow into Compose state, so each new value recomposes this
    // screen and restarts the effect below.
    val state by viewModel.state.collectAsState()

    LaunchedEffect(state) {
        when (state) {
            SplashState.NavigateToHome -> onNavigateToHome()
            SplashState.NavigateToLogin -> onNavigateToLogin()
            // Loading needs no action, and the layout below stays visible until a navigation state
            // arrives.
            SplashState.Loading -> { /* Do nothing */ }
        }
    }

    ZalverenBackground {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BrandLockup()
            Spacer(Modifier.height(10.dp))
            StatusPill(text = "Beta workspace", tone = ChiTone.Active)
            Spacer(Modifier.height(18.dp))
            BrandedLoader(message = "Opening projects")
        }
    }
}
