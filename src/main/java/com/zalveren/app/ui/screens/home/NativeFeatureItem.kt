package com.zalveren.app.ui.screens.home

import com.zalveren.app.ui.design.ChiTone

private data class NativeFeatureItem(
    val title: String,
    val meta: String,
    val body: String,
    val tone: ChiTone,
    val onClick: (() -> Unit)? = null,
)
