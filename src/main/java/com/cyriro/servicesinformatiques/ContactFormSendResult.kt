/*
 * Result callback given to the sender: it clears isSending, which enables the button again, and
 * stores the ok flag with the message as the banner.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

internal class ContactFormSendResult(
    private val isSending: MutableState<Boolean>,
    private val statusBanner: MutableState<Pair<Boolean, String>?>,
) : (Boolean, String) -> Unit {
    override fun invoke(ok: Boolean, msg: String) {
        isSending.value = false
        statusBanner.value = ok to msg
    }
}
