package com.zalveren.app

import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowServiceManager
import kotlin.system.exitProcess

/**
 * Starts the app (MainActivity) under Robolectric as a program, against BuildConfig.BASE_URL:
 *   mvn -q -Plocal test-compile exec:exec -Dapp.commands="type Email = demo@demo-app.example; tree"
 * Without app.commands it reads the same commands from stdin, one per line, until "quit" or EOF.
 */
fun main() {
    val result = JUnitCore().run(LiveApp::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class LiveApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        // As in the tests: a phone without a credential provider, so Google sign-in answers at once.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        println("App started: ${compose.activity.javaClass.name} on ${BuildConfig.BASE_URL}")
        settle()
        println(compose.onRoot(useUnmergedTree = true).printToString())
        val script = System.getProperty("app.commands").orEmpty()
        val commands = if (script.isNotBlank()) script.split(';').asSequence()
                       else generateSequence { print("> "); System.out.flush(); readLine() }
        for (command in commands) if (!execute(command.trim())) break
    }

    private fun execute(command: String): Boolean {
        val verb = command.substringBefore(' ')
        val rest = command.substringAfter(' ', "")
        try {
            when (verb) {
                "" -> {}
                "tree" -> println(compose.onRoot(useUnmergedTree = true).printToString())
                "type" -> shown(hasSetTextAction() and hasText(rest.substringBefore(" = ")))
                    .performTextInput(rest.substringAfter(" = "))
                "click" -> shown(hasText(rest)).performClick()
                "tap" -> compose.onNodeWithContentDescription(rest).performClick()
                "wait" -> Thread.sleep(rest.toLongOrNull() ?: 1000)
                "quit" -> return false
                else -> println("commands: tree | type <field label> = <text> | click <text> | tap <contentDescription> | wait <ms> | quit")
            }
        } catch (e: Throwable) {
            println("! ${e.message?.lineSequence()?.first()}")
        }
        settle()
        return true
    }

    /** The node that matches and is shown (else the first), scrolled to where it sits in a scrolling list. */
    private fun shown(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        val all = compose.onAllNodes(matcher)
        val nodes = all.fetchSemanticsNodes().indices.map { all[it] }
        val node = nodes.firstOrNull { it.isDisplayed() } ?: nodes.firstOrNull() ?: compose.onNode(matcher)
        if (hasAnyAncestor(hasScrollAction()).matches(node.fetchSemanticsNode())) node.performScrollTo()
        return node
    }

    /** Lets network answers arrive and the screen settle before the next command. */
    private fun settle() {
        repeat(10) { Thread.sleep(100); compose.waitForIdle() }
    }
}
