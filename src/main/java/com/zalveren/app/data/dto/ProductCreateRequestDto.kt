package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

data class ProductCreateRequestDto(
    @SerializedName("name") val name: String,
    @SerializedName("product_type") val productType: String,
    @SerializedName("platform") val platform: String?,
    @SerializedName("goal") val goal: String,
    @SerializedName("description") val description: String,
)
