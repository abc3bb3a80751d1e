package com.zalveren.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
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
                "type" -> compose.onNode(hasSetTextAction() and hasText(rest.substringBefore(" = ")))
                    .performScrollTo().performTextInput(rest.substringAfter(" = "))
                "click" -> compose.onNodeWithText(rest).performScrollTo().performClick()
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

    /** Lets network answers arrive and the screen settle before the next command. */
    private fun settle() {
        repeat(10) { Thread.sleep(100); compose.waitForIdle() }
    }
}
