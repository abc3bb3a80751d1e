package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

data class MobileWorkspaceDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("owner") val owner: String?,
    @SerializedName("project_count") val projectCount: Int = 0,
    @SerializedName("current") val current: Boolean = false,
)
