/*
 * Wraps the e-mail field's change handler: it forwards the new text, then clears any send result
 * banner.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

internal class ContactFormEmailChange(
    private val onEmailChange: (String) -> Unit,
    private val statusBanner: MutableState<Pair<Boolean, String>?>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        onEmailChange(it)
        statusBanner.value = null
    }
}
