/*
 * Carries one user flow, from trigger to action to result, that Gson maps from snake_case keys.
 */
package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

/**
 * relatedPages holds plain strings, not raw JSON trees.
 */
data class MobileFlowDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("trigger") val trigger: String?,
    @SerializedName("action") val action: String?,
    @SerializedName("result") val result: String?,
    @SerializedName("related_pages") val relatedPages: List<String> = emptyList(),
    @SerializedName("updated_at") val updatedAt: String?,
)
