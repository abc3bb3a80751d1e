/*
 * Tests the signed-out entry points. These are email sign-in with bootstrap and session saving,
 * local checks and a server refusal, guest chat keeping its session id, the external sign-in page
 * opened as a view intent, Google sign-in without a credential provider or when the user leaves
 * the screen, the dev panel's demo login, and sign-up with its checks. Each test starts through
 * launch() with no saved session.
 */
package com.zalveren.app

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

class LoginTest : AppTest() {

    private fun openLogin() {
        // With no token, the app opens the login screen, recognised by its heading.
        launch()
        waitFor("Start building here.")
    }

    /**
     * These are the routes hit after a successful login or register: bootstrap, then the user and
     * Home loads.
     */
    private fun expectHome() {
        on("GET", "/api/auth/me", Fixtures.USER)
        on("GET", "/api/mobile/home", Fixtures.HOME)
        on("POST", "/api/auth/bootstrap", Fixtures.BOOTSTRAP)
    }

    @Test
    fun signInSavesTheSessionAndOpensHome() {
        on("POST", "/api/auth/login", Fixtures.AUTH)
        expectHome()
        openLogin()
        type("Email", "ada@example.com")
        type("Password", "secret-password")
        click("Sign in")
        waitFor("Food Creator Platform")
        assertEquals("""{"email":"ada@example.com","password":"secret-password"}""", callTo("POST", "/api/auth/login").body)
        // Bootstrap is called with the new token, so the token is used before Home loads.
        assertEquals("Bearer token-1", callTo("POST", "/api/auth/bootstrap").auth)
        // The saved session combines the token from AUTH with the ids from BOOTSTRAP.
        assertEquals(listOf("token-1", Fixtures.WORKSPACE_ID, Fixtures.PROJECT_ID), session())
    }

    @Test
    fun blankFieldsAndARefusedPasswordShowTheirNotices() {
        on("POST", "/api/auth/login", """{"detail":"Incorrect email or password"}""", status = 401)
        openLogin()
        // With both fields empty, the click shows a local notice. Afterwards, the 401 detail
        // appears and the session stays all null.
        click("Sign in")
        waitFor("Enter your email and password.")
        type("Email", "ada@example.com")
        type("Password", "wrong-password")
        click("Sign in")
        waitFor("Incorrect email or password")
        assertEquals(listOf(null, null, null), session())
    }

    @Test
    fun guestChatKeepsItsSessionId() {
        on("POST", "/api/chat/guest") {
            // The dispatcher records a call before invoking its route, so the first request counts
            // 1 and gets "First reply", and any later request gets "Second reply".
            val second = calls.count { it.path == "/api/chat/guest" } > 1
            MockResponse().setBody(
                """{"session_id":"guest-7","assistant_message":"${if (second) "Second reply" else "First reply"}"}"""
            )
        }
        openLogin()
        // The suggestion puts its text into the guest input, which the first body shows as the
        // message.
        click("Plan a software idea")
        click("Send guest message")
        waitFor("First reply")
        assertEquals("""{"message":"Plan a software idea"}""", calls.first { it.path == "/api/chat/guest" }.body)
        type("Ask Zalveren...", "And the roadmap?")
        click("Send guest message")
        waitFor("Second reply")
        // The second request sends back the session_id returned by the first answer.
        assertEquals("""{"message":"And the roadmap?","session_id":"guest-7"}""", calls.last { it.path == "/api/chat/guest" }.body)
    }

    @Test
    fun amretraOpensItsSignInPageOutsideTheApp() {
        openLogin()
        click("Continue with Amretra")
        // Robolectric keeps a queue of activity starts. nextStartedActivity takes the next one, or
        // null if none was started.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertNotNull(intent)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("${BuildConfig.BASE_URL}/api/auth/amretra/start", intent.dataString)
        // The bitmask check passes only if FLAG_ACTIVITY_NEW_TASK is set on the intent.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun googleWithoutACredentialProviderShowsItsNotice() {
        // Marking the credential service unavailable makes Google sign-in fail, so its notice is
        // shown.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        openLogin()
        click("Continue with Google")
        waitFor("Google sign-in could not complete.")
    }

    @Test
    fun leavingLoginWhileGoogleIsOpenShowsNoFailure() {
        openLogin()
        click("Continue with Google")
        // Leaving login and returning while Google sign-in is still open must not bring back a
        // failure notice; the final check expects no such node.
        click("Create account")
        click("I already have an account")
        waitFor("Continue with Google")
        assertTrue(compose.onAllNodesWithText("Google sign-in could not complete.").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun devPanelSignsInWithTheDemoAccount() {
        on("POST", "/api/auth/login", Fixtures.AUTH)
        expectHome()
        openLogin()
        click("Use local backend")
        waitFor("Food Creator Platform")
        // The dev panel sends fixed demo credentials, compared here byte for byte.
        assertEquals("""{"email":"demo@demo-app.example","password":"DEMO_PASSWORD"}""", callTo("POST", "/api/auth/login").body)
    }

    @Test
    fun signupRegistersBootstrapsAndOpensHome() {
        on("POST", "/api/auth/register", Fixtures.AUTH)
        expectHome()
        openLogin()
        click("Create account")
        waitFor("Create your account.")
        // This first click, now on the sign-up screen's button with empty fields, triggers the
        // local notice without a request.
        click("Create account")
        waitFor("Add your name, email, and password.")
        type("Full name", "Ada Builder")
        type("Email", "ada@example.com")
        // "short" has 5 characters, below the 8-character minimum in the expected notice.
        type("Password", "short")
        click("Create account")
        waitFor("Password must be at least 8 characters")
        // The appended text makes "short-enough", 12 characters, which passes and appears
        // unchanged in the register body.
        type("Password", "-enough")
        click("Create account")
        waitFor("Food Creator Platform")
        assertEquals("""{"name":"Ada Builder","email":"ada@example.com","password":"short-enough"}""", callTo("POST", "/api/auth/register").body)
        assertEquals(listOf("token-1", Fixtures.WORKSPACE_ID, Fixtures.PROJECT_ID), session())
    }
}
