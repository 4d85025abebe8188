/*
 * Button content that reads isSending each time it composes, showing the in-progress text during a
 * send and the send prompt otherwise, on one line without wrapping.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class ContactFormSendButtonLabel(
    private val isSending: MutableState<Boolean>,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(receiver: RowScope) {
        Text(
            if (isSending.value) "Envoi en cours..." else "Envoyer mon message",
            fontWeight = FontWeight.SemiBold, fontSize = 15.sp,
            softWrap = false, maxLines = 1
        )
    }
}
