/*
 * Bundles one project with its related records into a single object that Gson fills from one JSON
 * payload, where each top-level key names a section.
 */
package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Only project has no default. Every list defaults to empty, memory to null and counts to all
 * zeros, so Kotlin callers can loop over sections without null checks. counts is a separate field
 * and is not computed from the list sizes here.
 */
data class MobileProjectWorkspaceDto(
    @SerializedName("project") val project: MobileProjectDto,
    @SerializedName("products") val products: List<MobileProductDetailDto> = emptyList(),
    @SerializedName("stages") val stages: List<MobileStageDetailDto> = emptyList(),
    @SerializedName("memory") val memory: MobileMemoryDto? = null,
    @SerializedName("features") val features: List<MobileFeatureDto> = emptyList(),
    @SerializedName("flows") val flows: List<MobileFlowDto> = emptyList(),
    @SerializedName("entities") val entities: List<MobileEntityDto> = emptyList(),
    @SerializedName("screens") val screens: List<MobileScreenDto> = emptyList(),
    @SerializedName("decisions") val decisions: List<MobileDecisionDto> = emptyList(),
    @SerializedName("diagnoses") val diagnoses: List<MobileDiagnosisDto> = emptyList(),
    @SerializedName("visuals") val visuals: List<MobileVisualDto> = emptyList(),
    @SerializedName("activity") val activity: List<MobileActivityDto> = emptyList(),
    @SerializedName("counts") val counts: MobileProjectCountsDto = MobileProjectCountsDto()
)
