package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

/**
 * Editing the author also clears any avisBanner shown before the edit.
 */
internal class AuthorChange(
    private val author: MutableState<String>,
    private val avisBanner: MutableState<Pair<Boolean, String>?>
) : (String) -> Unit {
    override fun invoke(it: String) {
        author.value = it
        avisBanner.value = null
    }
}
