/*
 * Fixed "Actualiser" label in the accent color at 12sp; its RowScope receiver means it can only be
 * called inside a Row's content.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.AvisRefreshLabel(palette: SitePalette) {
    Text("Actualiser", color = palette.accent, fontSize = 12.sp)
}
