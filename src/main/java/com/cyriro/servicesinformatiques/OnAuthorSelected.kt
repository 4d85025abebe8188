package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

/**
 * Choosing an author also clears any avisBanner shown before the choice.
 */
internal class OnAuthorSelected(
    private val author: MutableState<String>,
    private val avisBanner: MutableState<Pair<Boolean, String>?>
) : (String) -> Unit {
    override fun invoke(it: String) {
        author.value = it
        avisBanner.value = null
    }
}
