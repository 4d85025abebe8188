package com.cyriro.servicesinformatiques

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lance l’envoi avis dans le scope Compose, puis appelle `onResult` (succès / message).
 */
class AvisSubmitHandler(
    private val scope: CoroutineScope,
) {
    operator fun invoke(
        auteur: String,
        srv: String,
        note: Int,
        commentaire: String,
        onResult: (Boolean, String) -> Unit,
    ) {
        // Returns before the send finishes. onResult runs from the coroutine, or not at all if the
        // scope is cancelled first.
        scope.launch {
            sendAvis(
                auteur,
                srv,
                note,
                commentaire,
                onResult,
            )
        }
    }
}
