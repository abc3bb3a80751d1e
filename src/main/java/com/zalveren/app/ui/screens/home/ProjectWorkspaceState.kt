/*
 * Workspace loading states for a screen; only Success carries the workspace data and only Error
 * carries a message.
 */
package com.zalveren.app.ui.screens.home

import com.zalveren.app.data.dto.MobileProjectWorkspaceDto

sealed interface ProjectWorkspaceState {
    object Idle : ProjectWorkspaceState
    object Loading : ProjectWorkspaceState
    data class Success(val workspace: MobileProjectWorkspaceDto) : ProjectWorkspaceState
    data class Error(val message: String) : ProjectWorkspaceState
}
