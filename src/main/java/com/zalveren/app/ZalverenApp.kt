package com.zalveren.app

import android.app.Application
import com.zalveren.app.core.di.AppComponent

class ZalverenApp : Application() {
    /**
     * Built once, on first use, for the whole process.
     */
    val component: AppComponent by lazy { AppComponent(this) }
}
