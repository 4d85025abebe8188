package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Relance le chargement des avis publiés depuis le site. */
class RefreshAvisAction(
    private val scope: CoroutineScope,
    private val avisPublies: MutableState<List<AvisClient>>,
    private val siteSyncStatus: MutableState<String>,
) {
    operator fun invoke() {
        // Holds no state of its own. Each call starts one refresh through the shared function.
        refreshAvisFromSite(scope, avisPublies, siteSyncStatus)
    }
}
