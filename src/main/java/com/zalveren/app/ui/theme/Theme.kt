/*
 * Maps the brand palette onto a Material 3 light colour scheme and wraps content in MaterialTheme,
 * so Material components read these colours. No dark scheme is chosen here.
 */
package com.zalveren.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.zalveren.app.ui.design.ChiColors

/**
 * Roles that are not set here keep lightColorScheme's defaults.
 */
private val ZalverenColors = lightColorScheme(
    primary = ChiColors.Flame,
    onPrimary = Color.White,
    secondary = ChiColors.Amber,
    onSecondary = ChiColors.Ink,
    background = ChiColors.Canvas,
    onBackground = ChiColors.Ink,
    surface = ChiColors.Surface,
    onSurface = ChiColors.Ink,
    onSurfaceVariant = ChiColors.Muted,
    outline = ChiColors.Hairline,
    error = ChiColors.Danger
)

@Composable
fun ZalverenTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = ZalverenColors, content = content)
}
