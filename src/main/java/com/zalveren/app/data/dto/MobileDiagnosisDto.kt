/*
 * Carries one product diagnosis that Gson maps from snake_case JSON keys: a free-text
 * understanding and six lists of findings.
 */
package com.zalveren.app.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Findings stay raw JsonElement trees, so an entry may be a string, object or other JSON value,
 * and readers must check its kind.
 */
data class MobileDiagnosisDto(
    @SerializedName("id") val id: String,
    @SerializedName("product_id") val productId: String,
    @SerializedName("product_name") val productName: String?,
    @SerializedName("understanding") val understanding: String?,
    @SerializedName("main_flows") val mainFlows: List<JsonElement> = emptyList(),
    @SerializedName("missing_screens") val missingScreens: List<JsonElement> = emptyList(),
    @SerializedName("ui_ux_issues") val uiUxIssues: List<JsonElement> = emptyList(),
    @SerializedName("design_inconsistencies") val designInconsistencies: List<JsonElement> = emptyList(),
    @SerializedName("production_risks") val productionRisks: List<JsonElement> = emptyList(),
    @SerializedName("next_steps") val nextSteps: List<JsonElement> = emptyList(),
    @SerializedName("updated_at") val updatedAt: String?,
)
