/*
 * Lets a non-suspending caller such as a button click start a contact submission: invoke launches
 * sendContact in the given scope and returns at once. The handler holds the four draft states and
 * passes them through, so sendContact can empty them after a successful send.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lance l’envoi contact dans le scope Compose, puis appelle `onResult` (succès / message).
 */
class ContactSubmitHandler(
    private val scope: CoroutineScope,
    private val draftNomCommune: MutableState<String>,
    private val draftEmail: MutableState<String>,
    private val draftTelephone: MutableState<String>,
    private val draftMessage: MutableState<String>,
) {
    /**
     * The values to send arrive as separate arguments, and the drafts are only handed on, never
     * read here. onResult runs later, from inside the coroutine.
     */
    operator fun invoke(
        srvLabel: String,
        nomCom: String,
        mail: String,
        tel: String,
        msg: String,
        onResult: (Boolean, String) -> Unit,
    ) {
        scope.launch {
            sendContact(
                srvLabel,
                nomCom,
                mail,
                tel,
                msg,
                onResult,
                draftNomCommune,
                draftEmail,
                draftTelephone,
                draftMessage,
            )
        }
    }
}
