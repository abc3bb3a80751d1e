package com.zalveren.app.data.dto

import com.google.gson.annotations.SerializedName

data class ChatResponseDto(
    @SerializedName("reply") val reply: String,
)
