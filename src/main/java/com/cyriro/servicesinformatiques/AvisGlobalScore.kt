/*
 * Shows the given global score text unchanged, in bold accent color at 14sp, padded 12dp
 * horizontally and 6dp vertically; no formatting happens here.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AvisGlobalScore(palette: SitePalette, globalScoreText: String) {
    Text(text = globalScoreText, color = palette.accent, fontWeight = FontWeight.Bold, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp))
}
