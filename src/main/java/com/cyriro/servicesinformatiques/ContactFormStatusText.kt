/*
 * Draws the send result message with 14dp padding, in palette.success when ok is true and in
 * palette.accent when it is false.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ContactFormStatusText(
    private val ok: Boolean,
    private val palette: SitePalette,
    private val textMsg: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The text is SemiBold at 14sp with a 20sp line height, so a long server message wraps
        // over several lines.
        Text(
            textMsg,
            modifier = Modifier.padding(14.dp),
            color = if (ok) palette.success else palette.accent,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp
        )
    }
}
