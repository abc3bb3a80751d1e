/*
 * Models the mobile home payload: the signed-in user, the active workspace, lists of workspaces
 * and projects, three work-item sections, recent chats, and a counts object with per-section
 * totals.
 */
package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

data class MobileHomeResponseDto(
    @SerializedName("user") val user: UserDto,
    @SerializedName("active_workspace") val activeWorkspace: MobileWorkspaceDto?,
    @SerializedName("workspaces") val workspaces: List<MobileWorkspaceDto> = emptyList(),
    @SerializedName("projects") val projects: List<MobileProjectDto> = emptyList(),
    @SerializedName("latest_work") val latestWork: List<MobileWorkItemDto> = emptyList(),
    @SerializedName("needs_review") val needsReview: List<MobileWorkItemDto> = emptyList(),
    @SerializedName("missing_flows") val missingFlows: List<MobileWorkItemDto> = emptyList(),
    @SerializedName("recent_chats") val recentChats: List<MobileRecentChatDto> = emptyList(),
    @SerializedName("counts") val counts: MobileHomeCountsDto = MobileHomeCountsDto(),
)
