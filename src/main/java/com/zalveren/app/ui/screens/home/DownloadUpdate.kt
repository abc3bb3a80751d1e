package com.zalveren.app.ui.screens.home

import com.zalveren.app.core.update.UpdateManager
import com.zalveren.app.core.update.UpdateStatus

private suspend fun UpdateManager.downloadUpdate(updateState: UpdateStatus) {
    // The caller must pass UpdateAvailable, because any other status throws ClassCastException
    // here.
    val update = updateState as UpdateStatus.UpdateAvailable
    downloadApk(update.url, update.sha256)
}
