/*
 * Declares the suspending chat calls: a general message, a guest message whose session id defaults
 * to null, and a project-scoped message, each returning a NetworkResult.
 */
package com.zalveren.app.domain.repository

import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.data.dto.ChatResponseDto
import com.zalveren.app.data.dto.ProjectChatResponseDto

interface ChatRepository {
    suspend fun sendMessage(message: String): NetworkResult<ChatResponseDto>
    suspend fun sendGuestMessage(message: String, sessionId: String? = null): NetworkResult<ProjectChatResponseDto>
    suspend fun sendProjectMessage(
        projectId: String,
        message: String
    ): NetworkResult<ProjectChatResponseDto>
}
