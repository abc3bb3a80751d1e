/*
 * Drives the home screen. It first checks the session with a profile call, then loads home data
 * into one state flow. Separate flows track project creation, the selected project's workspace,
 * and product creation. The create methods check input on the calling thread, call the repository
 * in viewModelScope, and on success fetch home data again so lists show the new item. Created and
 * Error states stay on the create flows until the matching reset method or another create call
 * replaces them.
 */
package com.zalveren.app.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.app.core.datastore.TokenManager
import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.core.update.UpdateManager
import com.zalveren.app.data.dto.ProductCreateRequestDto
import com.zalveren.app.data.dto.ProjectCreateRequestDto
import com.zalveren.app.domain.repository.AuthRepository
import com.zalveren.app.domain.repository.MobileHomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val mobileHomeRepository: MobileHomeRepository,
    val tokenManager: TokenManager,
    val updateManager: UpdateManager
) : ViewModel() {

    /**
     * Starts as Loading, and init loads at once, so the first value the UI collects is Loading.
     */
    private val _state = MutableStateFlow<HomeState>(HomeState.Loading)
    val state: StateFlow<HomeState> = _state

    private val _projectCreateState = MutableStateFlow<ProjectCreateState>(ProjectCreateState.Idle)
    val projectCreateState: StateFlow<ProjectCreateState> = _projectCreateState

    private val _projectWorkspaceState = MutableStateFlow<ProjectWorkspaceState>(ProjectWorkspaceState.Idle)
    val projectWorkspaceState: StateFlow<ProjectWorkspaceState> = _projectWorkspaceState

    private val _productCreateState = MutableStateFlow<ProductCreateState>(ProductCreateState.Idle)
    val productCreateState: StateFlow<ProductCreateState> = _productCreateState

    /**
     * Runs once per ViewModel instance, so a configuration change that keeps the ViewModel does
     * not reload; callers retry through loadUserProfile.
     */
    init {
        loadUserProfile()
    }

    fun loadUserProfile() {
        // Set before the coroutine starts, so a retry from Error shows Loading straight away.
        _state.value = HomeState.Loading
        viewModelScope.launch {
            val profileResult = authRepository.getMe()

            // The profile call only validates the session; home data is loaded afterwards.
            when (profileResult) {
                is NetworkResult.Success -> Unit
                is NetworkResult.Error -> {
                    // Every Error result from getMe is shown as an expired session, whatever its
                    // message, and home data is not requested.
                    _state.value = HomeState.Error("Session expired. Please log in again.")
                    return@launch
                }
                is NetworkResult.Exception -> {
                    _state.value = HomeState.Error("Network failure: ${profileResult.e.localizedMessage}")
                    return@launch
                }
            }

            // Runs only after getMe succeeds; the two requests are sequential, never parallel.
            val homeResult = mobileHomeRepository.getHome()
            when (homeResult) {
                is NetworkResult.Success -> _state.value = HomeState.Success(homeResult.data)
                is NetworkResult.Error -> _state.value = HomeState.Error("Workspace data unavailable: ${homeResult.message}")
                is NetworkResult.Exception -> _state.value = HomeState.Error("Workspace refresh failed: ${homeResult.e.localizedMessage}")
            }
        }
    }

    fun createProject(
        workspaceId: String?,
        name: String,
        description: String,
        productType: String,
        domain: String
    ) {
        // The length check uses the trimmed name, so "  a " becomes "a" (length 1) and is
        // rejected.
        val cleanName = name.trim()
        // The workspace check comes first, so a missing workspace together with a short name
        // reports only the workspace error.
        if (workspaceId.isNullOrBlank()) {
            _projectCreateState.value = ProjectCreateState.Error("No workspace is available for this account yet.")
            return
        }
        if (cleanName.length < 2) {
            _projectCreateState.value = ProjectCreateState.Error("Project name is required.")
            return
        }

        viewModelScope.launch {
            // Validation errors are set synchronously, while Saving appears only once the
            // coroutine runs.
            _projectCreateState.value = ProjectCreateState.Saving
            val result = mobileHomeRepository.createProject(
                workspaceId = workspaceId,
                request = ProjectCreateRequestDto(
                    name = cleanName,
                    description = description.trim(),
                    productType = productType.trim(),
                    domain = domain.trim()
                )
            )

            when (result) {
                is NetworkResult.Success -> {
                    // Created is published before the home refresh finishes. A refresh failure
                    // goes to the main state, not to projectCreateState, so this stays Created.
                    _projectCreateState.value = ProjectCreateState.Created(result.data.name)
                    refreshHomeAfterProjectChange()
                }
                is NetworkResult.Error -> _projectCreateState.value = ProjectCreateState.Error(result.message)
                is NetworkResult.Exception -> _projectCreateState.value =
                    ProjectCreateState.Error("Project creation failed: ${result.e.localizedMessage}")
            }
        }
    }

    fun loadProjectWorkspace(projectId: String?) {
        // A null or blank id clears the workspace view to Idle rather than reporting an error.
        if (projectId.isNullOrBlank()) {
            _projectWorkspaceState.value = ProjectWorkspaceState.Idle
            return
        }

        viewModelScope.launch {
            _projectWorkspaceState.value = ProjectWorkspaceState.Loading
            when (val result = mobileHomeRepository.getProjectWorkspace(projectId)) {
                is NetworkResult.Success -> _projectWorkspaceState.value = ProjectWorkspaceState.Success(result.data)
                is NetworkResult.Error -> _projectWorkspaceState.value = ProjectWorkspaceState.Error(result.message)
                is NetworkResult.Exception -> _projectWorkspaceState.value =
                    ProjectWorkspaceState.Error("Project workspace failed: ${result.e.localizedMessage}")
            }
        }
    }

    fun createProduct(
        projectId: String?,
        name: String,
        productType: String,
        platform: String,
        goal: String,
        description: String
    ) {
        val cleanName = name.trim()
        if (projectId.isNullOrBlank()) {
            _productCreateState.value = ProductCreateState.Error("Select a project before creating a product.")
            return
        }
        if (cleanName.length < 2) {
            _productCreateState.value = ProductCreateState.Error("Product name is required.")
            return
        }

        viewModelScope.launch {
            _productCreateState.value = ProductCreateState.Saving
            val result = mobileHomeRepository.createProduct(
                projectId = projectId,
                request = ProductCreateRequestDto(
                    name = cleanName,
                    productType = productType.trim().ifBlank { "web_app" },
                    platform = platform.trim().ifBlank { null },
                    goal = goal.trim(),
                    description = description.trim()
                )
            )

            when (result) {
                is NetworkResult.Success -> {
                    _productCreateState.value = ProductCreateState.Created(result.data.name)
                    // loadProjectWorkspace launches its own coroutine and returns at once, so the
                    // workspace reload and the home refresh below can be in flight together.
                    loadProjectWorkspace(projectId)
                    refreshHomeAfterProjectChange()
                }
                is NetworkResult.Error -> _productCreateState.value = ProductCreateState.Error(result.message)
                is NetworkResult.Exception -> _productCreateState.value =
                    ProductCreateState.Error("Product creation failed: ${result.e.localizedMessage}")
            }
        }
    }

    /**
     * No other path returns this flow to Idle; it keeps Created or Error until this is called or a
     * new create request starts.
     */
    fun resetProductCreateState() {
        _productCreateState.value = ProductCreateState.Idle
    }

    fun resetProjectCreateState() {
        _projectCreateState.value = ProjectCreateState.Idle
    }

    /**
     * A suspend function called from inside the create coroutines, so it runs only after the
     * create call has succeeded. It replaces the main home state directly, with no Loading step
     * first.
     */
    private suspend fun refreshHomeAfterProjectChange() {
        when (val homeResult = mobileHomeRepository.getHome()) {
            is NetworkResult.Success -> _state.value = HomeState.Success(homeResult.data)
            is NetworkResult.Error -> _state.value = HomeState.Error("Project created, but refresh failed: ${homeResult.message}")
            is NetworkResult.Exception -> _state.value =
                HomeState.Error("Project created, but refresh failed: ${homeResult.e.localizedMessage}")
        }
    }
}
