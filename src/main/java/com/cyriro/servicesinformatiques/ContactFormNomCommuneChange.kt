/*
 * Wraps the name or commune field's handler: it forwards the new text, then removes any shown send
 * result banner.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

internal class ContactFormNomCommuneChange(
    private val onNomCommuneChange: (String) -> Unit,
    private val statusBanner: MutableState<Pair<Boolean, String>?>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        onNomCommuneChange(it)
        statusBanner.value = null
    }
}
