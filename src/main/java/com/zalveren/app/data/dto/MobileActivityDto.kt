package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

data class MobileActivityDto(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String?,
    @SerializedName("title") val title: String,
    @SerializedName("detail") val detail: String?,
    @SerializedName("created_at") val createdAt: String?,
)
