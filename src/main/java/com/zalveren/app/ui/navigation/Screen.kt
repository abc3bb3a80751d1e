/*
 * Maps each navigation destination to a fixed route string, one singleton per screen.
 */
package com.zalveren.app.ui.navigation

sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object Login : Screen("login")
    object Signup : Screen("signup")
    object Home : Screen("home")
    object Chat : Screen("chat")
    object Settings : Screen("settings")
}
