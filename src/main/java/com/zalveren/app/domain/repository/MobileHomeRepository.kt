/*
 * Declares the suspending calls behind the mobile home screen: loading the home payload, loading
 * one project's workspace, creating a project under a workspace id, and creating a product under a
 * project id. Each create call takes the parent id separately from its request DTO, and every
 * result comes back in a NetworkResult.
 */
package com.zalveren.app.domain.repository

import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.data.dto.MobileHomeResponseDto
import com.zalveren.app.data.dto.MobileProductDetailDto
import com.zalveren.app.data.dto.MobileProjectWorkspaceDto
import com.zalveren.app.data.dto.ProductCreateRequestDto
import com.zalveren.app.data.dto.ProjectCreateRequestDto
import com.zalveren.app.data.dto.ProjectCreateResponseDto

interface MobileHomeRepository {
    suspend fun getHome(): NetworkResult<MobileHomeResponseDto>
    suspend fun getProjectWorkspace(projectId: String): NetworkResult<MobileProjectWorkspaceDto>
    suspend fun createProject(
        workspaceId: String,
        request: ProjectCreateRequestDto
    ): NetworkResult<ProjectCreateResponseDto>

    suspend fun createProduct(
        projectId: String,
        request: ProductCreateRequestDto
    ): NetworkResult<MobileProductDetailDto>
}
