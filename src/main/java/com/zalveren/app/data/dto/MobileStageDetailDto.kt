/*
 * Carries one product stage's details, with each property mapped from its snake_case JSON key
 * through Gson's SerializedName annotations, and has no behavior of its own.
 */
package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Only id, productId, stageKey and stageName are non-null with no default; when built from Kotlin,
 * the lists start empty, stageOrder at zero and approved as false.
 */
data class MobileStageDetailDto(
    @SerializedName("id") val id: String,
    @SerializedName("product_id") val productId: String,
    @SerializedName("product_name") val productName: String?,
    @SerializedName("stage_key") val stageKey: String,
    @SerializedName("stage_name") val stageName: String,
    @SerializedName("stage_order") val stageOrder: Int = 0,
    @SerializedName("purpose") val purpose: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("notes") val notes: String?,
    @SerializedName("issues") val issues: List<String> = emptyList(),
    @SerializedName("next_actions") val nextActions: List<String> = emptyList(),
    @SerializedName("outputs") val outputs: List<String> = emptyList(),
    @SerializedName("approved") val approved: Boolean = false,
    @SerializedName("updated_at") val updatedAt: String?
)
