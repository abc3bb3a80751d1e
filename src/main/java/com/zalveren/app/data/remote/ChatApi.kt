package com.zalveren.app.data.remote

import com.zalveren.app.data.dto.ChatResponseDto
import com.zalveren.app.data.dto.ProjectChatResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ChatApi {
    @POST("api/chat")
    suspend fun sendMessage(@Body body: Map<String, String?>): Response<ChatResponseDto>

    @POST("api/chat/guest")
    suspend fun sendGuestMessage(@Body body: Map<String, String?>): Response<ProjectChatResponseDto>

    @POST("api/projects/{projectId}/chat")
    suspend fun sendProjectMessage(
        @Path("projectId") projectId: String,
        @Body body: Map<String, String>
    ): Response<ProjectChatResponseDto>
}
