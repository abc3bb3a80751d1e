package com.zalveren.app.ui.screens.home

import androidx.compose.material3.DrawerState

/**
 * Must run inside a coroutine because close() suspends until the animation ends.
 */
private suspend fun DrawerState.closeDrawer() = close()
