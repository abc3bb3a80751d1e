/*
 * Defines the fixed set of app surfaces, each pairing a display label and a one-line description
 * with a Material icon vector. Callers read these three properties to present a surface, and
 * Kotlin gives the entries a stable declaration order through ordinal and entries.
 */
package com.zalveren.app.ui.screens.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material.icons.filled.Verified
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The label is display text and can differ from the constant name: Projects shows "Project", and
 * Chat shows "New Chat".
 */
enum class AppSurface(
    val label: String,
    val detail: String,
    val icon: ImageVector
) {
    Chat("New Chat", "Shape the selected project", Icons.Default.ChatBubbleOutline),
    Projects("Project", "Selection and products", Icons.Default.FolderOpen),
    Products("Products", "Products inside projects", Icons.Default.Storefront),
    Design("Design", "Screens, states, and product output", Icons.Default.Palette),
    Features("Features", "Capabilities and user value", Icons.Default.Layers),
    Userflow("Userflow", "Triggers, journeys, and outcomes", Icons.Default.TaskAlt),
    Schema("Schema", "Entities and relationships", Icons.Default.Memory),
    Decisions("Decisions", "Recorded product choices", Icons.Default.Assessment),
    Tools("Tools", "Project utilities and outputs", Icons.Default.AutoAwesome),
    /**
     * Shares the Storefront icon with Products, so the icon alone does not tell these two entries
     * apart.
     */
    MarketAnalysis("Market Analysis", "Positioning and competitors", Icons.Default.Storefront),
    SalesAssistant("Sales Assistant", "Launch and outreach assets", Icons.Default.Verified),
    Feed("Feed", "Recent project activity", Icons.Default.Refresh),
    /**
     * Declared last, so it has the highest ordinal, 12, of the thirteen entries.
     */
    Settings("Settings", "Account, plan, updates", Icons.Default.Settings)
}
