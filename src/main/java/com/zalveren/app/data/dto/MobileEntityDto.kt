/*
 * Carries one named entity that Gson maps from JSON, with an optional type, description and
 * timestamp.
 */
package com.zalveren.app.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Attributes and relationships stay raw JsonElement trees, so whoever reads them decides their
 * shape.
 */
data class MobileEntityDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("entity_type") val entityType: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("attributes") val attributes: List<JsonElement> = emptyList(),
    @SerializedName("relationships") val relationships: List<JsonElement> = emptyList(),
    @SerializedName("updated_at") val updatedAt: String?,
)
