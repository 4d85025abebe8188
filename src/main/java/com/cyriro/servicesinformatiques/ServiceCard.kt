/*
 * Draws one service offering as a card inside a lazy list item. The title, price band,
 * description, included points and conditions box are all read from the selected ServiceKey and
 * stacked in one column. The bottom button hands that same key back through onChooseAndContact.
 * Most colors come from SitePalette, and the button text switches on palette.isDark.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Une carte de prestation affichee dans la liste defilable.
 *
 * Structure de la carte :
 *  - Titre de l'onglet puis encadre teinte (couleur primaire)
 *  - Description, points inclus et encadre CESU
 *  - Bouton de contact
 */
@Composable
fun LazyItemScope.ServiceCard(
    palette: SitePalette,
    selectedService: ServiceKey,
    onChooseAndContact: (ServiceKey) -> Unit
) {
    // Rounded 16dp card on palette.bgCard with a 1dp palette.border outline; all content below
    // sits in one column padded 20dp.
    Card(
        shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = palette.bgCard), border = BorderStroke(1.dp, palette.border)) { // ----- Contenu de la carte -----
        // s aliases selectedService so every text below reads from the same key; sections are
        // separated by fixed-height spacers rather than by arrangement spacing.
        Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) { val s = selectedService

            Text(text = s.tabTitle, fontWeight = FontWeight.Bold, color = palette.primary, fontSize = 19.sp)
            Spacer(modifier = Modifier.height(10.dp))

            // The price and its secondary line are white on the primary color. The secondary line
            // uses 90% alpha, so it is slightly dimmer than the price.
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = palette.primary) { Column { Text(text = s.priceMain, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 16.sp, lineHeight = 22.sp)
                Spacer(modifier = Modifier.height(2.dp))
                Text(text = s.priceSub, color = Color.White.copy(alpha = 0.9f), fontSize = 13.sp)
            }} // ----- Corps de la carte -----
        // Despite its indentation, this spacer and everything after the price band are children of
        // the outer Column, not of the Surface.
        Spacer(modifier = Modifier.height(14.dp))// Description courte
        Text(text = s.description, color = palette.textMuted, fontSize = 15.sp, lineHeight = 22.sp)
            Spacer(modifier = Modifier.height(14.dp))// Points inclus

            // Each included point becomes its own check-marked line with 4dp vertical padding; an
            // empty list leaves no lines between the two spacers.
            s.points.forEach { point ->
                Text(modifier = Modifier.padding(vertical = 4.dp), text = "\u2713 " + point, lineHeight = 20.sp, color = palette.textMain, fontSize = 14.sp)
            }

            Spacer(modifier = Modifier.height(14.dp))// Encadre CESU
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = palette.cesuBg, border = BorderStroke(1.dp, palette.cesuBorder)) { Column { Text(text = "Conditions", fontWeight = FontWeight.Bold, color = palette.textMain, fontSize = 15.sp)

                Spacer(modifier = Modifier.height(10.dp)) // Lignes de conditions
            // Wrapping the single cesuNote in a list yields exactly one condition row, indented by
            // the 10dp spacer at its start.
            listOf(s.cesuNote).forEach { condition ->
                Row(modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) { Spacer(modifier = Modifier.width(10.dp))

                    Text(text = condition, lineHeight = 20.sp, color = palette.textMain, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }

            }}
        Spacer(modifier = Modifier.height(16.dp))// ----- Bouton d'action : "Me contacter" -----

            // remember keyed on onChooseAndContact and s keeps the same click lambda across
            // recompositions until either changes, and a click passes s back to the caller. The
            // text is a fixed dark color on dark palettes and white otherwise, against the accent
            // fill.
            Button(modifier = Modifier.fillMaxWidth().height(52.dp), onClick = remember(onChooseAndContact, s) { { onChooseAndContact(s) } }, shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = palette.accent, contentColor = if (palette.isDark) Color(0xFF0F172A) else Color.White)) { Text(text = "Me contacter")
            }

        }
    }
}
