package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

/**
 * One entry of home's latest work, needs review or missing flows lists.
 */
data class MobileWorkItemDto(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("status") val status: String?,
    @SerializedName("project_id") val projectId: String?,
    @SerializedName("project_name") val projectName: String?,
    @SerializedName("product_id") val productId: String?,
    @SerializedName("product_name") val productName: String?,
    @SerializedName("detail") val detail: String?,
    @SerializedName("updated_at") val updatedAt: String?,
    @SerializedName("priority") val priority: Int = 0,
    @SerializedName("action_count") val actionCount: Int = 0,
)
