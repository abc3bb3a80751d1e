/*
 * Carries one project's summary, with Gson mapping snake_case JSON keys such as workspace_id and
 * needs_review_count onto camelCase properties.
 */
package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

/**
 * id, workspaceId and name are non-null Strings; description, productType, domain, status and
 * updatedAt may be null; the three counts default to 0 when omitted in Kotlin.
 */
data class MobileProjectDto(
    @SerializedName("id") val id: String,
    @SerializedName("workspace_id") val workspaceId: String,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("product_type") val productType: String?,
    @SerializedName("domain") val domain: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("product_count") val productCount: Int = 0,
    @SerializedName("stage_count") val stageCount: Int = 0,
    @SerializedName("needs_review_count") val needsReviewCount: Int = 0,
    @SerializedName("updated_at") val updatedAt: String?
)
