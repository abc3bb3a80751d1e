package com.zalveren.app.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

// ── Visual DTOs ─────────────────────────────────────────────────────────────

data class MobileVisualDto(
    @SerializedName("id") val id: String,
    @SerializedName("summary") val summary: String?,
    @SerializedName("graph") val graph: Map<String, JsonElement> = emptyMap(),
    @SerializedName("updated_at") val updatedAt: String?
)
