package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

data class MobileDecisionDto(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("decision") val decision: String?,
    @SerializedName("rationale") val rationale: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("updated_at") val updatedAt: String?,
)
