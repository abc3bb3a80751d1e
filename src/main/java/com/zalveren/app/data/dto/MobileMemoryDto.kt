/*
 * Carries project and product memory as maps of raw Gson JsonElement values, so no value's shape
 * is interpreted here.
 */
package com.zalveren.app.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class MobileMemoryDto(
    @SerializedName("project") val project: Map<String, JsonElement> = emptyMap(),
    @SerializedName("product") val product: Map<String, JsonElement> = emptyMap(),
)
