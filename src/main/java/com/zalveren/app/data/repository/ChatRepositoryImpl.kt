package com.zalveren.app.data.repository

import com.zalveren.app.core.datastore.TokenManager
import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.core.network.safeApiCall
import com.zalveren.app.data.dto.ChatResponseDto
import com.zalveren.app.data.dto.ProjectChatResponseDto
import com.zalveren.app.data.remote.ChatApi
import com.zalveren.app.domain.repository.ChatRepository
import kotlinx.coroutines.flow.first

class ChatRepositoryImpl(
    private val api: ChatApi,
    private val tokenManager: TokenManager
) : ChatRepository {
    /**
     * General chat carries the saved workspace and project beside the message.
     */
    override suspend fun sendMessage(message: String): NetworkResult<ChatResponseDto> {
        val body = mapOf(
            "message" to message,
            "workspace_id" to tokenManager.workspaceFlow.first(),
            "project_id" to tokenManager.projectFlow.first()
        )
        return safeApiCall { api.sendMessage(body) }
    }

    override suspend fun sendGuestMessage(message: String, sessionId: String?): NetworkResult<ProjectChatResponseDto> =
        safeApiCall { api.sendGuestMessage(mapOf("message" to message, "session_id" to sessionId)) }

    override suspend fun sendProjectMessage(projectId: String, message: String): NetworkResult<ProjectChatResponseDto> =
        safeApiCall { api.sendProjectMessage(projectId, mapOf("message" to message)) }
}
