package com.zalveren.app.core.update

import java.io.File

/**
 * Sealed, so the updates panel's `when` covers every phase from check to install.
 */
sealed interface UpdateStatus {
    object Idle : UpdateStatus
    object Checking : UpdateStatus
    object UpToDate : UpdateStatus
    data class UpdateAvailable(
        val versionName: String,
        val required: Boolean,
        val notes: String?,
        val url: String,
        val sha256: String?
    ) : UpdateStatus
    /** progress is a whole percent, 0..100. */
    data class Downloading(val progress: Int) : UpdateStatus
    object DownloadComplete : UpdateStatus
    object Verifying : UpdateStatus
    data class ReadyToInstall(val file: File) : UpdateStatus
    data class Failed(val message: String) : UpdateStatus
    data class CheckFailed(val message: String) : UpdateStatus
}
