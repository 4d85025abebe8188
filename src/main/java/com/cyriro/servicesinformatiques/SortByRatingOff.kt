package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

/** Lambda qui desactive le tri par note */
internal class SortByRatingOff(private val sortByRating: MutableState<Boolean>) : () -> Unit {
    /**
     * Repeated calls have no further effect and leave rating sort off.
     */
    override fun invoke() {
        sortByRating.value = false
    }
}
