package com.zalveren.app.core.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The session store TokenManager reads and writes: token, workspace and project ids.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "zalveren_session")
