package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field may be absent: callers fall back from assistantMessage to clarificationMessage.
 */
data class ProjectChatResponseDto(
    @SerializedName("session_id") val sessionId: String?,
    @SerializedName("assistant_message") val assistantMessage: String?,
    @SerializedName("clarification_message") val clarificationMessage: String?,
    @SerializedName("project_name") val projectName: String?,
)
