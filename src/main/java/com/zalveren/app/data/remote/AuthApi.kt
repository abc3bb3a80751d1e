package com.zalveren.app.data.remote

import com.zalveren.app.data.dto.AuthResponseDto
import com.zalveren.app.data.dto.BootstrapResponseDto
import com.zalveren.app.data.dto.UserDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthApi {
    @POST("api/auth/login")
    suspend fun login(@Body body: Map<String, String>): Response<AuthResponseDto>

    @POST("api/auth/register")
    suspend fun register(@Body body: Map<String, String>): Response<AuthResponseDto>

    @POST("api/auth/bootstrap")
    suspend fun bootstrap(): Response<BootstrapResponseDto>

    @GET("api/auth/me")
    suspend fun me(): Response<UserDto>
}
