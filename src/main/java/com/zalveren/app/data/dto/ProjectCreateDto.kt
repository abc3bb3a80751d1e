package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

data class ProjectCreateRequestDto(
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("product_type") val productType: String,
    @SerializedName("domain") val domain: String,
)

data class ProjectCreateResponseDto(
    @SerializedName("id") val id: String,
    @SerializedName("workspace_id") val workspaceId: String,
    @SerializedName("name") val name: String,
)
