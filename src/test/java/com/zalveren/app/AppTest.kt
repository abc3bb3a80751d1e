/*
 * Base class for Robolectric tests that drive the real app UI against a local MockWebServer.
 * Before each test, the server binds to the port in BASE_URL. Its dispatcher records every request
 * into calls and answers from routes, which are keyed as "METHOD path". A test registers routes
 * with on, seeds or clears the saved session through launch, and then interacts through text-,
 * role- and description-based helpers that wait on the Compose tree or on recorded calls. Routes
 * needed at startup must be registered before launch. After each test, the activity is closed
 * before the server shuts down.
 */
package com.zalveren.app

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalveren.app.core.datastore.TokenManager
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Starts MainActivity as the app runs, against MockWebServer on BuildConfig.BASE_URL's port
 * (the tests run on the -Plocal build).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
abstract class AppTest {
    /**
     * createEmptyComposeRule owns no activity; it attaches to whichever activity ActivityScenario
     * starts in launch.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * auth is the raw Authorization header, or null when the request has none.
     */
    data class Call(val method: String, val path: String, val body: String, val auth: String?)

    private val server = MockWebServer()
    /**
     * Concurrent collections are used because the server dispatches on its own threads while the
     * test thread registers routes and reads calls. Example key: "GET /api/auth/me".
     */
    private val routes = ConcurrentHashMap<String, () -> MockResponse>()
    val calls = CopyOnWriteArrayList<Call>()
    private var scenario: ActivityScenario<MainActivity>? = null
    val tokenManager by lazy { TokenManager(ApplicationProvider.getApplicationContext()) }

    @Before
    fun startBackend() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Each request is recorded before routing, so unrouted requests that get a 404
                // still appear in calls. path includes any query string, so route keys must match
                // it exactly.
                calls += Call(request.method!!, request.path!!, request.body.readUtf8(), request.getHeader("Authorization"))
                // A request with no registered route gets a 404 with a detail body, in the same
                // JSON shape the tests use for errors.
                return routes["${request.method} ${request.path}"]?.invoke()
                    ?: MockResponse().setResponseCode(404).setBody("""{"detail":"Not Found"}""")
            }
        }
        // Binds to the loopback address on the port from BASE_URL, so the app's own client reaches
        // this server unchanged.
        server.start(InetAddress.getByName("127.0.0.1"), URL(BuildConfig.BASE_URL).port)
    }

    @After
    fun stopBackend() {
        scenario?.close()
        server.shutdown()
    }

    /**
     * Registering the same method and path again replaces the earlier answer. HomeTest uses this
     * to turn a failing response into a successful one in the middle of a test.
     */
    fun on(method: String, path: String, body: String, status: Int = 200) {
        routes["$method $path"] = { MockResponse().setResponseCode(status).setBody(body) }
    }

    /**
     * The lambda runs on each matching request, so a test can vary its answer per call or set a
     * socket policy.
     */
    fun on(method: String, path: String, response: () -> MockResponse) {
        routes["$method $path"] = response
    }

    /** Saves the given session (or none), then starts the app at its launcher activity. */
    fun launch(token: String? = null, project: String? = Fixtures.PROJECT_ID) {
        // The session is cleared first, so nothing carries over from an earlier test. With token
        // null, the app starts signed out. With project null, only the workspace is saved.
        runBlocking {
            tokenManager.clearSession()
            if (token != null) {
                tokenManager.saveToken(token)
                tokenManager.saveWorkspaceAndProject(Fixtures.WORKSPACE_ID, project)
            }
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** Signed in as the fixture user, with home and the fixture project answered. */
    fun launchSignedIn(project: String? = Fixtures.PROJECT_ID) {
        on("GET", "/api/auth/me", Fixtures.USER)
        on("GET", "/api/mobile/home", Fixtures.HOME)
        on("GET", "/api/mobile/projects/${Fixtures.PROJECT_ID}/workspace", Fixtures.WORKSPACE)
        launch("token-1", project)
        waitFor("Food Creator Platform")
    }

    fun waitFor(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        // waitUntil throws if no node has the text within 10 seconds. After that, the first
        // matching node is returned.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
        }
        return compose.onAllNodesWithText(text, substring = substring)[0]
    }

    fun click(text: String) {
        waitFor(text).performClick()
        compose.waitForIdle()
    }

    /** Taps a bottom bar entry: the first Tab of that name (Home's closed drawer holds Tabs too). */
    fun nav(label: String) {
        // Filtering on Role.Tab skips plain text with the same label. onFirst then takes the first
        // matching Tab in semantics order.
        compose.onAllNodes(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).onFirst().performClick()
        compose.waitForIdle()
    }

    fun tap(description: String) {
        compose.onAllNodesWithContentDescription(description)[0].performClick()
        compose.waitForIdle()
    }

    fun type(label: String, text: String) {
        // hasSetTextAction limits matches to editable nodes, and hasText finds the field by its
        // label. onNode expects exactly one match.
        compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)
    }

    fun callTo(method: String, path: String): Call {
        // This waits up to 10 seconds for the call and returns the most recent matching one, so a
        // repeated request yields its newest body.
        compose.waitUntil(10_000) { calls.any { it.method == method && it.path == path } }
        return calls.last { it.method == method && it.path == path }
    }

    /** The saved token, workspace and project. */
    fun session(): List<String?> = runBlocking {
        listOf(tokenManager.tokenFlow.first(), tokenManager.workspaceFlow.first(), tokenManager.projectFlow.first())
    }
}
