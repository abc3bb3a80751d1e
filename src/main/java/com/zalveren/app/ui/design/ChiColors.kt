/*
 * Holds the app's fixed palette as fully opaque Compose colors in ARGB hex, grouped by name into
 * accents, canvas and surface backgrounds, ink text tones, a hairline, and status colors.
 */
package com.zalveren.app.ui.design

import androidx.compose.ui.graphics.Color

object ChiColors {
    val Flame = Color(0xFFFF5A00)
    val Amber = Color(0xFFFF8A00)
    val Highlight = Color(0xFFFFD28A)
    val Canvas = Color(0xFFF4F1EC)
    val CanvasDeep = Color(0xFFECE4D8)
    val Surface = Color(0xFFFFFFFF)
    val SurfaceWarm = Color(0xFFFFFBF6)
    val Ink = Color(0xFF17120E)
    val InkSoft = Color(0xFF40352D)
    val Muted = Color(0xFF77695F)
    val Hairline = Color(0xFFE5DCD1)
    val Success = Color(0xFF16803A)
    val Warning = Color(0xFFC77700)
    val Danger = Color(0xFFC4382B)
    val Night = Color(0xFF221912)
    val Cyan = Color(0xFF0E7490)
    val Sky = Color(0xFFEFF6FF)
}
