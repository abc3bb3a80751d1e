/*
 * Holds per-category totals for a project, one Int for each JSON key, which Gson maps through the
 * SerializedName annotations.
 */
package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Every total defaults to 0, so MobileProjectCountsDto() built in Kotlin stands for a project with
 * nothing in it.
 */
data class MobileProjectCountsDto(
    @SerializedName("products") val products: Int = 0,
    @SerializedName("stages") val stages: Int = 0,
    @SerializedName("features") val features: Int = 0,
    @SerializedName("flows") val flows: Int = 0,
    @SerializedName("entities") val entities: Int = 0,
    @SerializedName("screens") val screens: Int = 0,
    @SerializedName("decisions") val decisions: Int = 0,
    @SerializedName("diagnoses") val diagnoses: Int = 0,
    @SerializedName("activity") val activity: Int = 0
)
