/*
 * Draws the body of one review card from an AvisClient: the author in bold, a rounded pill with
 * rating and service, a five-star line, the comment, and, when present, the owner's reply in a
 * tinted box. Every color comes from the SitePalette argument, and the two private composables
 * below only fill the pill and the reply box.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.AvisCardContent(
    avis: AvisClient,
    palette: SitePalette
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            avis.author,
            color = palette.primary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(4.dp))
        // A 999 dp corner radius is larger than half the pill's height, so both ends render fully
        // round whatever the text length.
        Surface(shape = RoundedCornerShape(999.dp), color = palette.bgPill) {
            AvisRatingPill(avis, palette)
        }
        Spacer(Modifier.height(6.dp))
        // Filled plus hollow stars always total five, so rating 3 gives "★★★☆☆ (3 / 5)". A rating
        // below 0 or above 5 hands repeat a negative count, which throws IllegalArgumentException,
        // so ratings must stay within 0..5.
        val starsStr = "★".repeat(avis.rating) + "☆".repeat(5 - avis.rating)
        Text(
            "$starsStr (${avis.rating} / 5)",
            color = palette.accent,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(6.dp))
        Text(
            avis.comment,
            color = palette.textMain,
            fontSize = 15.sp,
            lineHeight = 21.sp
        )
        // Trimming before the check means blank text and padded forms such as " NULL " are dropped
        // too, and the bubble receives the trimmed reply.
        val reply = avis.reply?.trim()?.takeIf {
            it.isNotEmpty() && !it.equals("null", ignoreCase = true)
        }
        // Réponse de l'administrateur : affichée seulement si elle n'est ni vide ni "null".
        if (reply != null) {
            Spacer(Modifier.height(10.dp))
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = palette.accentSoft
            ) {
                AvisReplyBubble(palette, reply)
            }
        }
    }
}

/** Rating and service, inside the card's pill. */
@Composable
private fun AvisRatingPill(avis: AvisClient, palette: SitePalette) {
    Text(
        text = "★ ${avis.rating}/5 • ${avis.service}",
        color = palette.accent,
        fontSize = 13.sp,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp)
    )
}

// The owner's reply line appears only for reviews that have one.
@Composable
private fun AvisReplyBubble(palette: SitePalette, reply: String) {
    Text(
        text = "↪ $reply",
        color = palette.textMuted,
        fontSize = 13.sp,
        modifier = Modifier.padding(10.dp)
    )
}
