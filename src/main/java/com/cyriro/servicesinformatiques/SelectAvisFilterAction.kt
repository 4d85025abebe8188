package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

/** Lambda qui selectionne un filtre d'avis et replie la liste complete */
internal class SelectAvisFilterAction(
    private val filterId: String,
    private val selectedFilterId: MutableState<String>,
    private val showAllAvis: MutableState<Boolean>
) : () -> Unit {
    /**
     * Choosing any filter collapses the full list, even when the same filter is chosen again.
     */
    override fun invoke() {
        selectedFilterId.value = filterId
        showAllAvis.value = false
    }
}
