/*
 * Covers what the app opens at start for each session state, bottom-bar and Back navigation, and
 * sign-out from Settings. Each test stubs backend answers with on(...), launches with or without a
 * token, waits for visible text, then checks the recorded calls or the stored session.
 */
package com.zalveren.app

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Start, moving around, and Settings' account and sign-out. */
class StartTest : AppTest() {

    @Test
    fun withoutASessionTheSplashOpensLogin() {
        launch()
        waitFor("Start building here.")
        // With no token at launch, login appears without the app ever asking /api/auth/me.
        assertTrue(calls.none { it.path == "/api/auth/me" })
    }

    @Test
    fun anAcceptedSessionOpensHome() {
        launchSignedIn()
        assertEquals("Bearer token-1", callTo("GET", "/api/auth/me").auth)
    }

    @Test
    fun aRefusedSessionIsClearedAndLoginOpens() {
        // A 401 means the backend refused the token, unlike the dropped connection in the next
        // test.
        on("GET", "/api/auth/me", """{"detail":"Invalid or expired token"}""", status = 401)
        launch("stale-token")
        waitFor("Start building here.")
        // session() yields three entries; after the refusal every one of them is null.
        assertEquals(listOf(null, null, null), session())
    }

    @Test
    fun anUnreachableBackendKeepsTheSessionAndOpensLogin() {
        // DISCONNECT_AT_START drops the connection before any answer, so the app gets a network
        // failure and no status code.
        on("GET", "/api/auth/me") { MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) }
        launch("token-1")
        waitFor("Start building here.")
        // The token is kept here, while the 401 case clears it.
        assertEquals("token-1", session()[0])
    }

    @Test
    fun theBottomBarAndBackMoveBetweenHomeChatAndSettings() {
        launchSignedIn()
        nav("Chat")
        waitFor("Continue building.")
        nav("Settings")
        waitFor("Account")
        // Back from Settings leads to the screen showing Food Creator Platform, not to Chat.
        tap("Back")
        waitFor("Food Creator Platform")
        nav("Settings")
        nav("Projects")
        waitFor("Food Creator Platform")
    }

    @Test
    fun settingsShowsTheAccountAndSignOutReturnsToLogin() {
        launchSignedIn()
        nav("Settings")
        waitFor("Ada Builder")
        waitFor("ada@example.com")
        waitFor(BuildConfig.BASE_URL)
        click("Sign out")
        waitFor("Start building here.")
        // Sign-out leaves the same three null entries as a refused session.
        assertEquals(listOf(null, null, null), session())
    }
}
