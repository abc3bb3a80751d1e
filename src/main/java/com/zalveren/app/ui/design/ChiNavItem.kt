/*
 * Enumerates three navigation items, each paired with a display label and a Material icon. The
 * Home entry is labelled "Projects".
 */
package com.zalveren.app.ui.design

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

enum class ChiNavItem(val label: String, val icon: ImageVector) {
    Home("Projects", Icons.Default.Layers),
    Chat("Chat", Icons.Default.ChatBubbleOutline),
    Settings("Settings", Icons.Default.Settings)
}
