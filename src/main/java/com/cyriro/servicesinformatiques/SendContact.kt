/*
 * Posts the contact form to SITE_BASE_URL through SiteApiClient.postContact and reports the
 * outcome to onResult as a success flag and a display message. On failure the drafts are left
 * untouched for another attempt, and the message falls back to "réseau" when the error has no
 * message.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

/** Envoie le message de contact au site, puis vide le brouillon en cas de succès. */
suspend fun sendContact(
    srvLabel: String,
    nomCom: String,
    mail: String,
    tel: String,
    msg: String,
    onResult: (Boolean, String) -> Unit,
    draftNomCommune: MutableState<String>,
    draftEmail: MutableState<String>,
    draftTelephone: MutableState<String>,
    draftMessage: MutableState<String>,
) {
    // The returned Result runs only one of the two branches below.
    SiteApiClient.postContact(
        baseUrl = SITE_BASE_URL,
        serviceLabel = srvLabel,
        nomCommune = nomCom,
        email = mail,
        telephone = tel,
        message = msg,
    )
        .onSuccess { resultat ->
            draftNomCommune.value = ""
            draftEmail.value = ""
            draftTelephone.value = ""
            draftMessage.value = ""
            // The drafts are emptied before onResult is called, so the callback already sees blank
            // fields.
            onResult(true, "✅ $resultat")
        }
        .onFailure { err ->
            onResult(
                false,
                "⚠️ Envoi vers le site impossible (${err.message ?: "réseau"}). " +
                    "Vérifie l'URL ou la connexion.",
            )
        }
}
