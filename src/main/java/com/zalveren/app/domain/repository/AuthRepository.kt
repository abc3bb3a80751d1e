/*
 * Declares the suspending authentication calls (login, registration, bootstrap and current-user
 * lookup), each handing its response DTO back inside a NetworkResult for the caller to branch on.
 */
package com.zalveren.app.domain.repository

import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.data.dto.AuthResponseDto
import com.zalveren.app.data.dto.BootstrapResponseDto
import com.zalveren.app.data.dto.UserDto

interface AuthRepository {
    suspend fun login(email: String, password: String): NetworkResult<AuthResponseDto>
    suspend fun register(name: String, email: String, password: String): NetworkResult<AuthResponseDto>
    suspend fun bootstrap(): NetworkResult<BootstrapResponseDto>
    suspend fun getMe(): NetworkResult<UserDto>
}
