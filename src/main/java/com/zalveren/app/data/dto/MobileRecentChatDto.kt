package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

// ── Recent chat list item ───────────────────────────────────────

data class MobileRecentChatDto(
    @SerializedName("id")          val id:          String,
    @SerializedName("title")       val title:       String,
    @SerializedName("mode")        val mode:        String?,
    @SerializedName("scope")       val scope:       String?,
    @SerializedName("project_id")   val projectId:   String?,
    @SerializedName("project_name") val projectName: String?,
    @SerializedName("updated_at")   val updatedAt:   String?,
)
