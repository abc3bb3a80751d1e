package com.zalveren.app.data.repository

import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.core.network.safeApiCall
import com.zalveren.app.data.dto.AuthResponseDto
import com.zalveren.app.data.dto.BootstrapResponseDto
import com.zalveren.app.data.dto.UserDto
import com.zalveren.app.data.remote.AuthApi
import com.zalveren.app.domain.repository.AuthRepository

class AuthRepositoryImpl(private val api: AuthApi) : AuthRepository {
    override suspend fun login(email: String, password: String): NetworkResult<AuthResponseDto> =
        safeApiCall { api.login(mapOf("email" to email.trim(), "password" to password)) }

    override suspend fun register(name: String, email: String, password: String): NetworkResult<AuthResponseDto> =
        safeApiCall { api.register(mapOf("name" to name.trim(), "email" to email.trim(), "password" to password)) }

    override suspend fun bootstrap(): NetworkResult<BootstrapResponseDto> = safeApiCall { api.bootstrap() }

    override suspend fun getMe(): NetworkResult<UserDto> = safeApiCall { api.me() }
}
