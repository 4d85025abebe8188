/*
 * Lazy-list item that draws a full-width outlined button toggling showAllAvis. A click flips the
 * state through ToggleShowAllAvisAction. The label is built from the same state and list and reads
 * showAllAvis during composition, so its text follows each flip.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AvisShowAllButtonItem(
    private val palette: SitePalette,
    private val showAllAvis: MutableState<Boolean>,
    private val filtered: List<AvisClient>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // Remember has no key, so the first ToggleShowAllAvisAction is kept across recompositions
        // and stays bound to the state object it was first given.
        OutlinedButton(
            onClick = remember { ToggleShowAllAvisAction(showAllAvis) },
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.5.dp, palette.border),
            content = ShowAllAvisButtonLabel(
                filtered = filtered,
                palette = palette,
                showAllAvis = showAllAvis
            )
        )
    }
}
