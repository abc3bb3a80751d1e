package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

data class BootstrapResponseDto(
    @SerializedName("workspace_id") val workspaceId: String?,
    @SerializedName("project_id") val projectId: String?,
)
