/*
 * Tests Home and the project surfaces reached from its drawer. Each test registers the routes it
 * needs, usually launches through launchSignedIn, and then checks rendered text, recorded request
 * bodies and headers, or the saved session. Covered cases are Home content, a failed load with
 * retry, project selection, chat for a surface without data, project and product creation with
 * their validation and refresh, a missing project, and asking from Home.
 */
package com.zalveren.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTest() {

    /**
     * Opens the drawer by its content description, then picks the entry by its visible text.
     */
    private fun openSurface(label: String) {
        tap("Open menu")
        click(label)
    }

    @Test
    fun homeShowsTheUsersProjectsWorkAndCounts() {
        launchSignedIn()
        waitFor("Ada Builder")
        waitFor("Ada's Personal Projects")
        waitFor("Garden Planner")
        waitFor("Projects 2")
        waitFor("Needs review 1")
        waitFor("Review entities")
        waitFor("Creator onboarding journey")
        waitFor("Launch plan chat")
        // The Home request carries the saved token as a Bearer header.
        assertEquals("Bearer token-1", callTo("GET", "/api/mobile/home").auth)
    }

    @Test
    fun aFailedHomeLoadShowsItsNoticeAndRetryReloads() {
        on("GET", "/api/auth/me", Fixtures.USER)
        // The 500 detail appears after the notice's fixed prefix in the next check.
        on("GET", "/api/mobile/home", """{"detail":"Database down"}""", status = 500)
        launch("token-1")
        waitFor("Home could not load")
        waitFor("Workspace data unavailable: Database down")
        // This replaces the failing route, so the request sent by Retry gets the full Home answer.
        on("GET", "/api/mobile/home", Fixtures.HOME)
        click("Retry")
        waitFor("Food Creator Platform")
    }

    @Test
    fun selectingAProjectSavesAndLoadsItsWorkspaceForEachSurface() {
        // The p2 route is registered before launch so it is ready when the project is selected.
        on("GET", "/api/mobile/projects/p2/workspace", Fixtures.WORKSPACE)
        launchSignedIn()
        click("Garden Planner")
        callTo("GET", "/api/mobile/projects/p2/workspace")
        // Index 2 of session() is the project, which now holds the selected p2 instead of p1.
        assertEquals("p2", session()[2])
        openSurface("Features")
        waitFor("Recipe search")
        openSurface("Decisions")
        waitFor("Android first")
        openSurface("Products")
        waitFor("Recipe Mobile App")
    }

    @Test
    fun aSurfaceWithoutDataAsksChatAboutTheProject() {
        on("POST", "/api/projects/${Fixtures.PROJECT_ID}/chat", """{"session_id":"s1","assistant_message":"Three competitors stand out."}""")
        launchSignedIn()
        openSurface("Market Analysis")
        click("Ask about Market Analysis")
        waitFor("Three competitors stand out.")
        // Only a substring is checked, so the test does not depend on the rest of the message's
        // wording.
        assertTrue(callTo("POST", "/api/projects/${Fixtures.PROJECT_ID}/chat").body.contains("market analysis"))
    }

    @Test
    fun aShortNameAndAServerRefusalStopProjectCreation() {
        on("POST", "/api/mobile/workspaces/${Fixtures.WORKSPACE_ID}/projects", """{"detail":"A project with that name exists"}""", status = 409)
        launchSignedIn()
        click("New project")
        // A single character "B" is rejected on the screen with the required-name notice.
        type("Project name", "B")
        click("Create project")
        waitFor("Project name is required.")
        // The typed text is added after the existing "B", giving "Bakery". That name passes local
        // checks and reaches the server, whose 409 detail is then shown.
        type("Project name", "akery")
        click("Create project")
        waitFor("A project with that name exists")
    }

    @Test
    fun aProjectIsCreatedInTheActiveWorkspaceAndHomeRefreshes() {
        on("POST", "/api/mobile/workspaces/${Fixtures.WORKSPACE_ID}/projects", """{"id":"p3","workspace_id":"w1","name":"Bakery"}""")
        launchSignedIn()
        click("New project")
        // The name is typed with surrounding spaces, while the expected body holds "Bakery", so
        // the name is trimmed before sending.
        type("Project name", " Bakery ")
        type("Description", "Bread orders")
        type("Product type", "mobile_app")
        type("Domain", "food")
        click("Create project")
        waitFor("Project created")
        assertEquals(
            """{"name":"Bakery","description":"Bread orders","product_type":"mobile_app","domain":"food"}""",
            callTo("POST", "/api/mobile/workspaces/${Fixtures.WORKSPACE_ID}/projects").body
        )
        // At least two Home requests, one at launch and one after creation, show that Home
        // reloaded.
        compose.waitUntil(10_000) { calls.count { it.path == "/api/mobile/home" } >= 2 }
    }

    @Test
    fun aProductIsCreatedInTheSelectedProject() {
        on("POST", "/api/mobile/projects/${Fixtures.PROJECT_ID}/products", """{"id":"pr2","project_id":"p1","name":"Creator Studio"}""")
        launchSignedIn()
        openSurface("Products")
        click("New product")
        type("Product name", "Creator Studio")
        type("Goal", "Publish recipes")
        click("Create product")
        waitFor("Product created")
        // product_type is "web_app" and description is empty although neither was typed, which
        // shows the form's defaults.
        assertEquals(
            """{"name":"Creator Studio","product_type":"web_app","goal":"Publish recipes","description":""}""",
            callTo("POST", "/api/mobile/projects/${Fixtures.PROJECT_ID}/products").body
        )
        // A second workspace request after creation shows that the project's workspace reloaded.
        compose.waitUntil(10_000) { calls.count { it.path.endsWith("/workspace") } >= 2 }
    }

    @Test
    fun withoutASelectedProjectProductsAsksForOne() {
        // With no saved project, Products shows its empty prompt instead of loading a workspace.
        launchSignedIn(project = null)
        openSurface("Products")
        waitFor("No project selected")
    }

    @Test
    fun askingFromHomeSendsProjectChatAndOpensChat() {
        on("POST", "/api/projects/${Fixtures.PROJECT_ID}/chat", """{"session_id":"s1","assistant_message":"Build the onboarding screens next."}""")
        launchSignedIn()
        type("Ask about products, screens, logic, memory...", "What should we build next?")
        tap("Ask")
        waitFor("Build the onboarding screens next.")
        waitFor("What should we build next?")
        // The project is in the path, and the body carries only the message, unlike /api/chat,
        // which carries both ids.
        assertEquals("""{"message":"What should we build next?"}""", callTo("POST", "/api/projects/${Fixtures.PROJECT_ID}/chat").body)
    }
}
