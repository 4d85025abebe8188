/*
 * Groups a dark-mode flag with fourteen Compose colors in an immutable data class, so palettes
 * compare by value and copy() can change single colors.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.ui.graphics.Color

/**
 * No field has a default, so every palette must supply all fifteen values.
 */
data class SitePalette(
    val isDark: Boolean,
    val bgBody: Color,
    val bgCard: Color,
    val bgPill: Color,
    val primary: Color,
    val textMain: Color,
    val textMuted: Color,
    val border: Color,
    val accent: Color,
    val accentSoft: Color,
    val success: Color,
    val successBg: Color,
    val cesuBg: Color,
    val cesuBorder: Color,
    val cesuText: Color,
)
