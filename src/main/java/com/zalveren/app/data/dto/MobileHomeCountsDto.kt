/*
 * Holds per-section item totals for the mobile home screen, mapped by Gson from the snake_case
 * JSON keys named in each SerializedName.
 */
package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

data class MobileHomeCountsDto(
    @SerializedName("workspaces") val workspaces: Int = 0,
    @SerializedName("projects") val projects: Int = 0,
    @SerializedName("products") val products: Int = 0,
    @SerializedName("latest_work") val latestWork: Int = 0,
    @SerializedName("needs_review") val needsReview: Int = 0,
    @SerializedName("missing_flows") val missingFlows: Int = 0,
)
