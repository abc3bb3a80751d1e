package com.zalveren.app.ui.screens.home

import androidx.compose.material3.DrawerState

/**
 * Private to this file, so it cannot clash with the other closeDrawer helpers.
 */
private suspend fun DrawerState.closeDrawer() = close()
