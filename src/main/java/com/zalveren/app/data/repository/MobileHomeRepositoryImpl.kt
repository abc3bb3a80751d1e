package com.zalveren.app.data.repository

import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.core.network.safeApiCall
import com.zalveren.app.data.dto.MobileHomeResponseDto
import com.zalveren.app.data.dto.MobileProductDetailDto
import com.zalveren.app.data.dto.MobileProjectWorkspaceDto
import com.zalveren.app.data.dto.ProductCreateRequestDto
import com.zalveren.app.data.dto.ProjectCreateRequestDto
import com.zalveren.app.data.dto.ProjectCreateResponseDto
import com.zalveren.app.data.remote.MobileHomeApi
import com.zalveren.app.domain.repository.MobileHomeRepository

class MobileHomeRepositoryImpl(private val api: MobileHomeApi) : MobileHomeRepository {
    override suspend fun getHome(): NetworkResult<MobileHomeResponseDto> = safeApiCall { api.getHome() }

    override suspend fun getProjectWorkspace(projectId: String): NetworkResult<MobileProjectWorkspaceDto> =
        safeApiCall { api.getProjectWorkspace(projectId) }

    override suspend fun createProject(
        workspaceId: String,
        request: ProjectCreateRequestDto
    ): NetworkResult<ProjectCreateResponseDto> = safeApiCall { api.createProject(workspaceId, request) }

    override suspend fun createProduct(
        projectId: String,
        request: ProductCreateRequestDto
    ): NetworkResult<MobileProductDetailDto> = safeApiCall { api.createProduct(projectId, request) }
}
