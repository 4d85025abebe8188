/*
 * Click callback that inverts showAllAvis on each call, so two calls restore the starting value.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

internal class ToggleShowAllAvisAction(
    private val showAllAvis: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAllAvis.value = !showAllAvis.value
    }
}
