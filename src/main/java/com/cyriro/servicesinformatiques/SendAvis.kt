package com.cyriro.servicesinformatiques

/** Envoie l’avis au site, puis appelle `onResult` avec le message à afficher. */
suspend fun sendAvis(
    auteur: String,
    srv: String,
    note: Int,
    commentaire: String,
    onResult: (Boolean, String) -> Unit,
) {
    // Unlike sendContact, this clears nothing. The note is passed on unchecked, and failures reuse
    // the same "réseau" fallback.
    SiteApiClient.postAvis(
        baseUrl = SITE_BASE_URL,
        auteur = auteur,
        serviceLabel = srv,
        note = note,
        commentaire = commentaire,
    )
        .onSuccess { rep ->
            // The true flag makes AvisSiteScreen clear its author,
            // comment and rating fields.
            onResult(true, "✅ $rep")
        }
        .onFailure { err ->
            onResult(false, "⚠️ Envoi vers le site impossible (${err.message ?: "réseau"}).")
        }
}
