package com.zalveren.app.ui.screens.home

import androidx.compose.material3.DrawerState

/**
 * Suspends until the drawer's close animation finishes, so callers need a coroutine.
 */
private suspend fun DrawerState.closeDrawer() = close()
