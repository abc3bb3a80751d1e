/*
 * Carries one product feature that Gson maps from snake_case JSON keys.
 */
package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Status is kept as a plain string, so any value in the JSON passes through unchecked.
 */
data class MobileFeatureDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("category") val category: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("user_value") val userValue: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("updated_at") val updatedAt: String?,
)
