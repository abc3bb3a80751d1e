/*
 * Builds the app's navigation graph: a NavHost that starts at Splash and has one destination per
 * screen. Each destination gets its ViewModel from the shared factory, plus callbacks that move
 * between routes. Four local helpers set the shape of the back stack: signing in or out clears the
 * whole stack, Home is reached by popping back to it, and Chat and Settings sit single-top above
 * Home. The Chat ViewModel is created once, outside NavHost, and passed to both Home and Chat.
 */
package com.zalveren.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zalveren.app.ui.screens.chat.ChatScreen
import com.zalveren.app.ui.screens.chat.ChatViewModel
import com.zalveren.app.ui.screens.home.HomeScreen
import com.zalveren.app.ui.screens.login.LoginScreen
import com.zalveren.app.ui.screens.settings.SettingsScreen
import com.zalveren.app.ui.screens.signup.SignupScreen
import com.zalveren.app.ui.screens.splash.SplashScreen

@Composable
fun NavGraph(
    viewModelFactory: ViewModelProvider.Factory,
    navController: NavHostController = rememberNavController()
) {
    // Owned by the activity, so Home's ask and the Chat screen share one conversation.
    val chatViewModel: ChatViewModel = viewModel(factory = viewModelFactory)

    // Splash, Login and Signup leave no way back once signed in; Home stays the root below Chat
    // and Settings.
    fun openSignedIn() = navController.navigate(Screen.Home.route) {
        // popUpTo on the graph id with inclusive removes every entry, so pressing back from Home
        // leaves the app instead of returning to Splash, Login or Signup.
        popUpTo(navController.graph.id) { inclusive = true }
    }
    fun openLogin() = navController.navigate(Screen.Login.route) {
        // Called both from Splash and from Settings on sign-out, so Login always starts a fresh
        // stack.
        popUpTo(navController.graph.id) { inclusive = true }
    }
    fun openHome() {
        // Pops everything above Home without recreating it; if Home is not on the stack, the call
        // returns false and nothing moves.
        navController.popBackStack(Screen.Home.route, inclusive = false)
    }
    // Clearing above Home first keeps the stack at Home plus one screen: going Chat, then
    // Settings, then Chat leaves Home, Chat rather than four entries, and launchSingleTop avoids a
    // second copy of the screen already on top.
    fun openTab(screen: Screen) = navController.navigate(screen.route) {
        popUpTo(Screen.Home.route)
        launchSingleTop = true
    }

    NavHost(navController = navController, startDestination = Screen.Splash.route) {
        composable(Screen.Splash.route) {
            SplashScreen(
                viewModel = viewModel(factory = viewModelFactory),
                onNavigateToLogin = ::openLogin,
                onNavigateToHome = ::openSignedIn
            )
        }
        // Signup is pushed above Login, so Signup's back callback returns to Login.
        composable(Screen.Login.route) {
            LoginScreen(
                viewModel = viewModel(factory = viewModelFactory),
                onNavigateToHome = ::openSignedIn,
                onNavigateToSignup = { navController.navigate(Screen.Signup.route) }
            )
        }
        composable(Screen.Signup.route) {
            SignupScreen(
                viewModel = viewModel(factory = viewModelFactory),
                onNavigateToHome = ::openSignedIn,
                onNavigateToLogin = { navController.popBackStack() }
            )
        }
        composable(Screen.Home.route) {
            HomeScreen(
                viewModel = viewModel(factory = viewModelFactory),
                chatViewModel = chatViewModel,
                onNavigateToChat = { openTab(Screen.Chat) },
                onNavigateToSettings = { openTab(Screen.Settings) }
            )
        }
        // Chat takes the shared instance, not the factory, so it reads the messages Home already
        // sent.
        composable(Screen.Chat.route) {
            ChatScreen(
                viewModel = chatViewModel,
                onNavigateBack = { navController.popBackStack() },
                onNavigateHome = ::openHome,
                onNavigateSettings = { openTab(Screen.Settings) }
            )
        }
        composable(Screen.Settings.route) {
            SettingsScreen(
                viewModel = viewModel(factory = viewModelFactory),
                onNavigateBack = { navController.popBackStack() },
                onNavigateHome = ::openHome,
                onNavigateChat = { openTab(Screen.Chat) },
                onNavigateToLogin = ::openLogin
            )
        }
    }
}
