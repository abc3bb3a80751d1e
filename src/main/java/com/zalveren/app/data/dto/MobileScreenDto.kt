package com.zalveren.app.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

// ── Screen DTOs ─────────────────────────────────────────────────────────────

data class MobileScreenDto(
    @SerializedName("id") val id: String,
    @SerializedName("page_key") val pageKey: String,
    @SerializedName("purpose") val purpose: String?,
    @SerializedName("primary_action") val primaryAction: String?,
    @SerializedName("states") val states: List<JsonElement> = emptyList(),
    @SerializedName("regions") val regions: List<JsonElement> = emptyList(),
    @SerializedName("components") val components: List<JsonElement> = emptyList(),
    @SerializedName("updated_at") val updatedAt: String?
)
