package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

/** Lambda qui active le tri par note */
internal class SortByRatingOn(private val sortByRating: MutableState<Boolean>) : () -> Unit {
    /**
     * Repeated calls have no further effect and leave rating sort on.
     */
    override fun invoke() {
        sortByRating.value = true
    }
}
