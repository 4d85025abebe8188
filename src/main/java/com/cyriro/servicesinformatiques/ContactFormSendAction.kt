/*
 * Runs when the send button is tapped. It captures the field values from the composition that
 * built it, checks them, and then starts the send.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

internal class ContactFormSendAction(
    private val nomCommune: String,
    private val email: String,
    private val message: String,
    private val onSendContactToSite: (String, String, String, String, String, (Boolean, String) -> Unit) -> Unit,
    private val selectedServiceLabel: String,
    private val telephone: String,
    private val errorText: MutableState<String?>,
    private val isSending: MutableState<Boolean>,
    private val statusBanner: MutableState<Pair<Boolean, String>?>,
) : () -> Unit {
    override fun invoke() {
        // isBlank also rejects text made only of spaces. The telephone is never checked, so it may
        // be empty. This check runs before the isSending check, so a tap with blank fields sets
        // the error even during a send.
        if (nomCommune.isBlank() || email.isBlank() || message.isBlank()) {
            errorText.value = "Veuillez renseigner votre nom/commune, votre e-mail et votre message."
            return
        }
        // Ignore taps while a send is already in progress
        if (isSending.value) return
        errorText.value = null
        isSending.value = true
        // The argument order differs from the constructor's: service label, name or commune,
        // e-mail, telephone, message, and then the result callback.
        onSendContactToSite(
            selectedServiceLabel,
            nomCommune,
            email,
            telephone,
            message,
            ContactFormSendResult(isSending, statusBanner),
        )
    }
}
