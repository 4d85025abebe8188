/*
 * Wraps the telephone field's change handler: it forwards the new text, then clears any send
 * result banner.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

internal class ContactFormTelephoneChange(
    private val onTelephoneChange: (String) -> Unit,
    private val statusBanner: MutableState<Pair<Boolean, String>?>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        onTelephoneChange(it)
        statusBanner.value = null
    }
}
