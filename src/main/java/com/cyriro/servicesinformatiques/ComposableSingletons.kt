/*
 * Holds ready-made composable lambdas as fields of one object, so each exists once and the same
 * instance is reused. Together they cover the site root, a phone icon, two one-line button labels,
 * and the labels and placeholders of the contact and review form fields. None takes arguments or
 * keeps state.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

internal object ComposableSingletons {

    /**
     * Wraps CyriroSiteApp with no arguments, so it fits any parameterless content slot.
     */
    internal val siteApp: @Composable () -> Unit = { CyriroSiteApp() }
    internal val phoneIcon: @Composable () -> Unit = { Text(text = "📞", fontSize = 19.sp) }
    /**
     * The RowScope receiver lets it fill a Row-based slot such as a button's content. With
     * maxLines = 1 and Ellipsis, a long label is cut at the row's width instead of wrapping.
     */
    internal val quoteRequestButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "✉️ Demander un devis / RDV",
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
    /**
     * Styled like the quote label above except for the Bold weight.
     */
    internal val chooseServiceButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Choisir ce service et me contacter ↓",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
    /**
     * Label and placeholder pairs, all at 14.sp; placeholders show sample input and never fill the
     * field.
     */
    internal val nomCommuneLabel: @Composable () -> Unit = { Text(text = "Votre nom et prénom (ou commune)", fontSize = 14.sp) }
    internal val nomCommunePlaceholder: @Composable () -> Unit = { Text(text = "Ex : Marie Dupont (Cyriro)", fontSize = 14.sp) }
    internal val emailLabel: @Composable () -> Unit = { Text(text = "Votre adresse e-mail", fontSize = 14.sp) }
    internal val emailPlaceholder: @Composable () -> Unit = { Text(text = "exemple@mail.fr", fontSize = 14.sp) }
    internal val telephoneLabel: @Composable () -> Unit = { Text(text = "Votre téléphone (optionnel)", fontSize = 14.sp) }
    internal val telephonePlaceholder: @Composable () -> Unit = { Text(text = "06 00 00 00 00", fontSize = 14.sp) }
    internal val messageLabel: @Composable () -> Unit = { Text(text = "Votre message", fontSize = 14.sp) }
    internal val messagePlaceholder: @Composable () -> Unit = { Text(text = "Bonjour Paul, je souhaiterais...", fontSize = 14.sp) }
    /**
     * Review-form pairs, styled like the contact-form ones above.
     */
    internal val avisAuthorLabel: @Composable () -> Unit = { Text(text = "Votre prénom et commune", fontSize = 14.sp) }
    internal val avisAuthorPlaceholder: @Composable () -> Unit = { Text(text = "Ex : Jean M. (Podensac)", fontSize = 14.sp) }
    internal val avisCommentLabel: @Composable () -> Unit = { Text(text = "Votre avis", fontSize = 14.sp) }
    internal val avisCommentPlaceholder: @Composable () -> Unit = { Text(text = "Comment s'est passée l'intervention ou le cours ?", fontSize = 14.sp) }
}
