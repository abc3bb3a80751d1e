/*
 * Project creation status: idle, saving, created with the project's name, or failed with a
 * message.
 */
package com.zalveren.app.ui.screens.home

sealed interface ProjectCreateState {
    object Idle : ProjectCreateState
    object Saving : ProjectCreateState
    data class Created(val projectName: String) : ProjectCreateState
    data class Error(val message: String) : ProjectCreateState
}
