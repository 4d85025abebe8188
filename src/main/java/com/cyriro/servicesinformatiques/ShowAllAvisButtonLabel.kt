/*
 * Supplies the one-line label of the show-all button, chosen from showAllAvis at composition time.
 * When the state is false, the label names the filtered count, so 7 reviews give "Voir tous les
 * avis (7)". When it is true, the label shows the fixed four-review text. Turning off softWrap and
 * setting maxLines to 1 keep it on a single line.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class ShowAllAvisButtonLabel(
    private val filtered: List<AvisClient>,
    private val palette: SitePalette,
    private val showAllAvis: MutableState<Boolean>
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = if (showAllAvis.value) {
                "Afficher uniquement les 4 premiers avis"
            } else {
                "Voir tous les avis (${filtered.size})"
            },
            color = palette.primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            softWrap = false,
            maxLines = 1
        )
    }
}
