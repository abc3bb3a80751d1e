/*
 * Persists the auth token and the selected workspace and project ids in a Preferences DataStore,
 * and exposes each one as a Flow that re-emits whenever the store changes. Each writer runs inside
 * edit, so every call is applied as one atomic update. clearSession removes all three session keys
 * in one step, after which their flows emit null.
 */
package com.zalveren.app.core.datastore

import android.content.Context
import com.zalveren.app.BuildConfig
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TokenManager(private val context: Context) {

    companion object {
        private val TOKEN_KEY = stringPreferencesKey("auth_token")
        private val WORKSPACE_KEY = stringPreferencesKey("workspace_id")
        private val PROJECT_KEY = stringPreferencesKey("project_id")
        private val BASE_URL_KEY = stringPreferencesKey("base_url")
    }

    val tokenFlow: Flow<String?> = context.dataStore.data.map { preferences ->
        preferences[TOKEN_KEY]
    }

    val workspaceFlow: Flow<String?> = context.dataStore.data.map { preferences ->
        preferences[WORKSPACE_KEY]
    }

    val projectFlow: Flow<String?> = context.dataStore.data.map { preferences ->
        preferences[PROJECT_KEY]
    }

    /**
     * Reads no stored preference and emits BuildConfig.BASE_URL each time the store emits,
     * whatever it holds.
     */
    val baseUrlFlow: Flow<String> = context.dataStore.data.map { _ ->
        BuildConfig.BASE_URL
    }

    suspend fun saveToken(token: String) {
        context.dataStore.edit { preferences ->
            preferences[TOKEN_KEY] = token
        }
    }

    suspend fun saveWorkspaceAndProject(workspaceId: String?, projectId: String?) {
        context.dataStore.edit { preferences ->
            if (workspaceId != null) preferences[WORKSPACE_KEY] = workspaceId
            if (projectId != null) preferences[PROJECT_KEY] = projectId
        }
    }

    suspend fun saveBaseUrl(url: String) {
        // No-op: the base URL is fixed
    }

    suspend fun clearSession() {
        context.dataStore.edit { preferences ->
            preferences.remove(TOKEN_KEY)
            preferences.remove(WORKSPACE_KEY)
            preferences.remove(PROJECT_KEY)
        }
    }
}
