/*
 * Click callback that only sets the review dropdown's expanded state to true and never collapses
 * it.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

internal class OpenReviewDropdown(
    private val reviewDropdownExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        reviewDropdownExpanded.value = true
    }
}
