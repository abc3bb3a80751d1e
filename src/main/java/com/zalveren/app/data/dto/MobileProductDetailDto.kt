/*
 * Describes a single product and its owning project, with every field except id, projectId and
 * name nullable.
 */
package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

data class MobileProductDetailDto(
    @SerializedName("id") val id: String,
    @SerializedName("project_id") val projectId: String,
    @SerializedName("name") val name: String,
    @SerializedName("product_type") val productType: String?,
    @SerializedName("platform") val platform: String?,
    @SerializedName("goal") val goal: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("workflow_status") val workflowStatus: String?,
    @SerializedName("updated_at") val updatedAt: String?,
)
