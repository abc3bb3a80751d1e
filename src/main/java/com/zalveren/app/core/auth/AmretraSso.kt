package com.zalveren.app.core.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zalveren.app.BuildConfig

/**
 * Amretra single sign-on: its sign-in page opens outside the app, at the backend's address for it.
 */
object AmretraSso {
    fun launch(context: Context) {
        val uri = Uri.parse(BuildConfig.BASE_URL.trimEnd('/') + "/api/auth/amretra/start")
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
