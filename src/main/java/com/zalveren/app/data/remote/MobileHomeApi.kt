package com.zalveren.app.data.remote

import com.zalveren.app.data.dto.MobileHomeResponseDto
import com.zalveren.app.data.dto.MobileProductDetailDto
import com.zalveren.app.data.dto.MobileProjectWorkspaceDto
import com.zalveren.app.data.dto.ProductCreateRequestDto
import com.zalveren.app.data.dto.ProjectCreateRequestDto
import com.zalveren.app.data.dto.ProjectCreateResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MobileHomeApi {
    @GET("api/mobile/home")
    suspend fun getHome(): Response<MobileHomeResponseDto>

    @GET("api/mobile/projects/{projectId}/workspace")
    suspend fun getProjectWorkspace(@Path("projectId") projectId: String): Response<MobileProjectWorkspaceDto>

    @POST("api/mobile/workspaces/{workspaceId}/projects")
    suspend fun createProject(
        @Path("workspaceId") workspaceId: String,
        @Body request: ProjectCreateRequestDto
    ): Response<ProjectCreateResponseDto>

    @POST("api/mobile/projects/{projectId}/products")
    suspend fun createProduct(
        @Path("projectId") projectId: String,
        @Body request: ProductCreateRequestDto
    ): Response<MobileProductDetailDto>
}
