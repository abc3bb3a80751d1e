/*
 * Holds canned backend answers as JSON raw strings assembled with string templates. USER is nested
 * in AUTH and HOME, and PROJECT in HOME and WORKSPACE, so the same ids w1 and p1 appear in every
 * answer. Tests wait for texts taken from here, such as the first project's name, "Projects 2"
 * from counts, and the review, flow and chat titles. Editing a value therefore changes what those
 * tests must find. Line breaks inside the raw strings are JSON whitespace and do not change the
 * parsed values.
 */
package com.zalveren.app

/** Backend answers in the JSON shapes the app's DTOs read. */
object Fixtures {
    /**
     * These ids appear both in route paths and in the expected request bodies.
     */
    const val WORKSPACE_ID = "w1"
    const val PROJECT_ID = "p1"

    const val USER = """{"id":"u1","email":"ada@example.com","full_name":"Ada Builder"}"""
    /**
     * The access token equals the token that launchSignedIn saves, which is why both flows expect
     * "Bearer token-1".
     */
    const val AUTH = """{"access_token":"token-1","user":$USER}"""
    /**
     * Login and signup save this workspace and project. The tests then expect ["token-1", "w1",
     * "p1"] from session().
     */
    const val BOOTSTRAP = """{"workspace_id":"$WORKSPACE_ID","project_id":"$PROJECT_ID"}"""

    /**
     * Kept private because it is only embedded in HOME and WORKSPACE.
     */
    private const val PROJECT = """{"id":"$PROJECT_ID","workspace_id":"$WORKSPACE_ID","name":"Food Creator Platform",
        "description":"Recipes","product_type":"platform","domain":"food","status":"active","product_count":1,
        "stage_count":2,"needs_review_count":1,"updated_at":"2026-12-01"}"""

    /**
     * The second project, p2, has null description, type, domain and update time, and leaves out
     * the count fields that PROJECT carries. The counts object sets projects to 2 and needs_review
     * to 1, which Home shows as "Projects 2" and "Needs review 1".
     */
    const val HOME = """{"user":$USER,
        "active_workspace":{"id":"$WORKSPACE_ID","name":"Ada's Personal Projects","description":"Personal workspace","owner":"personal","project_count":2,"current":true},
        "workspaces":[{"id":"$WORKSPACE_ID","name":"Ada's Personal Projects","description":"Personal workspace","owner":"personal","project_count":2,"current":true}],
        "projects":[$PROJECT,{"id":"p2","workspace_id":"$WORKSPACE_ID","name":"Garden Planner","description":null,
            "product_type":null,"domain":null,"status":"active","updated_at":null}],
        "latest_work":[{"id":"l1","type":"stage","title":"Recipe Mobile App","status":"needs_review","project_id":"$PROJECT_ID",
            "project_name":"Food Creator Platform","product_id":"pr1","product_name":"Recipe Mobile App","detail":"Ready for review"}],
        "needs_review":[{"id":"r1","type":"review","title":"Review entities","status":"queued","project_id":"$PROJECT_ID"}],
        "missing_flows":[{"id":"f1","type":"flow","title":"Creator onboarding journey","status":"missing","project_id":"$PROJECT_ID"}],
        "recent_chats":[{"id":"c1","title":"Launch plan chat","mode":"project","scope":"project","project_id":"$PROJECT_ID",
            "project_name":"Food Creator Platform","updated_at":"2026-12-01"}],
        "counts":{"workspaces":1,"projects":2,"products":1,"latest_work":1,"needs_review":1,"missing_flows":1}}"""

    /**
     * Contains one entry per list, matching its counts. HomeTest also serves this for p2, so p2's
     * surfaces show the same features, decisions and products.
     */
    const val WORKSPACE = """{"project":$PROJECT,
        "products":[{"id":"pr1","project_id":"$PROJECT_ID","name":"Recipe Mobile App","product_type":"mobile_app",
            "platform":"android","goal":"Share recipes","description":"App","workflow_status":"discovery","updated_at":null}],
        "stages":[{"id":"s1","product_id":"pr1","product_name":"Recipe Mobile App","stage_key":"discovery",
            "stage_name":"Discovery","stage_order":1,"purpose":"Confirm the goal","status":"needs_review","notes":null,
            "issues":[],"next_actions":[],"outputs":[],"approved":false,"updated_at":null}],
        "features":[{"id":"fe1","name":"Recipe search","category":"core","description":"Find recipes fast",
            "user_value":"Saves time","status":"planned","updated_at":null}],
        "decisions":[{"id":"d1","title":"Android first","decision":"Ship Android first","rationale":"Audience","status":"accepted"}],
        "activity":[{"id":"a1","type":"product","title":"Product created","detail":"Recipe Mobile App","created_at":"2026-12-01"}],
        "counts":{"products":1,"stages":1,"features":1,"decisions":1,"activity":1}}"""
}
