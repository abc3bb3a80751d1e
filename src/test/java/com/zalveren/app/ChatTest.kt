/*
 * Tests the chat screen after a signed-in launch. Each test first registers its POST /api/chat
 * answer and then opens Chat through the bottom bar. The tests check a suggestion chip sent with
 * the saved ids, scrolling to the newest reply, sending from the keyboard, a server error's
 * detail, and a dropped connection.
 */
package com.zalveren.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performImeAction
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatTest : AppTest() {

    /**
     * Waiting for the chat heading ensures the screen is composed before fields and buttons are
     * looked up.
     */
    private fun openChat() {
        launchSignedIn()
        nav("Chat")
        waitFor("Continue building.")
    }

    @Test
    fun aChipFilledMessageShowsItsReplyAndCarriesTheSavedProject() {
        on("POST", "/api/chat", """{"reply":"Start with the onboarding flow."}""")
        openChat()
        click("Review gaps")
        tap("Send")
        waitFor("Start with the onboarding flow.")
        waitFor("Review gaps")
        // The expected body shows that the chat request carries the session's workspace and
        // project ids, w1 and p1, saved by launchSignedIn.
        assertEquals(
            """{"message":"Review gaps","workspace_id":"${Fixtures.WORKSPACE_ID}","project_id":"${Fixtures.PROJECT_ID}"}""",
            callTo("POST", "/api/chat").body
        )
    }

    @Test
    fun theNewestReplyScrollsIntoViewBelowALongMessage() {
        on("POST", "/api/chat", """{"reply":"Short answer."}""")
        openChat()
        // 200 newline-joined lines make a very tall message. assertIsDisplayed then fails unless
        // the short reply was scrolled into view.
        type("Ask Zalveren", (1..200).joinToString("\n") { "Line $it" })
        tap("Send")
        waitFor("Short answer.").assertIsDisplayed()
    }

    @Test
    fun theKeyboardsSendKeySendsTheMessage() {
        on("POST", "/api/chat", """{"reply":"Sent from the keyboard."}""")
        openChat()
        type("Ask Zalveren", "Hello")
        // After typing, the field's text is "Hello", so this matcher finds the same input.
        // performImeAction triggers its keyboard action.
        compose.onNode(hasSetTextAction() and hasText("Hello")).performImeAction()
        waitFor("Sent from the keyboard.")
    }

    @Test
    fun aRefusedMessageShowsTheServersReason() {
        // A 503 with a detail body; the expected notice places that detail after a fixed prefix.
        on("POST", "/api/chat", """{"detail":"Model offline"}""", status = 503)
        openChat()
        type("Ask Zalveren", "Hello")
        tap("Send")
        waitFor("Message not sent")
        waitFor("Zalveren could not answer right now: Model offline")
    }

    @Test
    fun aDroppedConnectionShowsConnectionFailed() {
        // DISCONNECT_AT_START closes the socket before any response, so the client sees an I/O
        // failure rather than an HTTP status. Only the prefix is matched because the failure text
        // after it can vary.
        on("POST", "/api/chat") { MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) }
        openChat()
        type("Ask Zalveren", "Hello")
        tap("Send")
        waitFor("Connection failed:", substring = true)
    }
}
