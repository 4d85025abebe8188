/*
 * Builds a review form inside a column: an author field, a service picker, rating tiles from 5
 * down to 1, a comment field, an error line, a send button and a result banner. Every value lives
 * in MutableState holders owned by the caller. The composable reads them, and small callable
 * classes write them. Those classes are built inside remember, so each keeps the same instance
 * across recompositions. A send goes through SubmitAvis: it checks the input, disables the button,
 * calls onSubmitAvisToSite, and in the callback sets the banner and, on success, resets the
 * fields.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The holders passed in must stay the same instances across recompositions, because the handlers
 * remembered without keys keep the holders they were first built with.
 */
@Composable
internal fun ColumnScope.AvisSiteColumnContent(
    palette: SitePalette,
    onSubmitAvisToSite: (String, String, Int, String, (Boolean, String) -> Unit) -> Unit,
    author: MutableState<String>,
    avisBanner: MutableState<Pair<Boolean, String>?>,
    reviewDropdownExpanded: MutableState<Boolean>,
    service: MutableState<String>,
    rating: MutableIntState,
    comment: MutableState<String>,
    errorMsg: MutableState<String?>,
    isSendingAvis: MutableState<Boolean>
) {
    Column(Modifier.padding(20.dp)) {
        Text("Ajouter un avis sur le service", color = palette.primary, fontSize = 19.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Text(
            "Vous avez fait appel à mes services ? Partagez votre retour d'expérience (validé avant publication sur la page).",
            color = palette.textMuted,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        Spacer(Modifier.height(14.dp))
        OutlinedTextField(
            value = author.value,
            onValueChange = remember { AuthorChange(author, avisBanner) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = LocalTextStyle.current.copy(fontSize = 15.sp),
            label = ComposableSingletons.avisAuthorLabel,
            placeholder = ComposableSingletons.avisAuthorPlaceholder,
            singleLine = true
        )
        Spacer(Modifier.height(12.dp))
        // The Box gives DropdownMenu an anchor, so the menu opens at the service button.
        Box {
            OutlinedButton(
                onClick = remember { OpenReviewDropdown(reviewDropdownExpanded) },
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 52.dp),
                shape = RoundedCornerShape(10.dp),
                border = BorderStroke(1.5.dp, palette.border)
            ) {
                ServiceButtonContent(palette, service)
            }
            // The menu is shown while reviewDropdownExpanded is true. A dismiss request, such as a
            // tap outside it, sets the flag back to false.
            DropdownMenu(
                expanded = reviewDropdownExpanded.value,
                onDismissRequest = remember { DismissReviewDropdown(reviewDropdownExpanded) }
            ) {
                DropdownItems(service, reviewDropdownExpanded)
            }
        }
        Spacer(Modifier.height(12.dp))
        Text("Note", color = palette.primary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The tiles run from 5 down to 1, so the highest rating sits on the left. The
            // highlighted tile is the one equal to rating.intValue; with rating 4, that is the
            // second tile. Because remember is keyed by n, each tile keeps its own RatingSelect.
            listOf(5, 4, 3, 2, 1).forEach { n ->
                FilterActionButton(
                    "$n ★",
                    rating.intValue == n,
                    palette,
                    remember(n) { RatingSelect(n, rating) },
                    Modifier.weight(1f)
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = comment.value,
            onValueChange = remember { CommentChange(comment, avisBanner) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = LocalTextStyle.current.copy(fontSize = 15.sp),
            label = ComposableSingletons.avisCommentLabel,
            placeholder = ComposableSingletons.avisCommentPlaceholder,
            singleLine = false,
            minLines = 3
        )
        // Copying errorMsg into a local lets the null check smart-cast. SubmitAvis sets the
        // message when a field is blank and clears it on a valid send.
        val err = errorMsg.value
        if (err != null) {
            Spacer(Modifier.height(8.dp))
            Text(err, color = Color(0xFFEF4444), fontSize = 14.sp)
        }
        Spacer(Modifier.height(16.dp))
        OutlinedButton(
            onClick = remember(onSubmitAvisToSite) {
                SubmitAvis(onSubmitAvisToSite, author, comment, errorMsg, isSendingAvis, service, rating, avisBanner)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            enabled = !isSendingAvis.value,
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.5.dp, palette.border)
        ) {
            SubmitButtonContent(palette, isSendingAvis)
        }
        // The banner is a Pair of success flag and message. It is set by the send callback and
        // cleared by a comment edit or a new valid send.
        val banner = avisBanner.value
        if (banner != null) {
            val (ok, msg) = banner
            Spacer(Modifier.height(14.dp))
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = if (ok) palette.successBg else palette.accentSoft,
                border = BorderStroke(1.dp, if (ok) palette.cesuBorder else palette.accent)
            ) {
                // ContactFormStatusText returns a composable lambda, and the trailing () runs it
                // here, inside the Surface.
                ContactFormStatusText(ok, palette, msg)()
            }
        }
    }
}

/**
 * Reading service through the delegate makes this text recompose whenever a dropdown choice
 * changes the holder.
 */
@Composable
private fun ServiceButtonContent(palette: SitePalette, serviceState: MutableState<String>) {
    val service by serviceState
    // Shows the plain label, without the emoji that the dropdown items carry.
    Text(
        text = service,
        color = palette.textMain,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * This only closes the menu. Being a class instance, it is remembered once instead of being
 * rebuilt as a new lambda each time.
 */
internal class DismissReviewDropdown(
    private val reviewDropdownExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        reviewDropdownExpanded.value = false
    }
}

/**
 * Each item shows the key's emojiLabel but stores its selectLabel in service, then closes the menu
 * in the same click.
 */
@Composable
private fun DropdownItems(serviceState: MutableState<String>, expandedState: MutableState<Boolean>) {
    var service by serviceState
    var reviewDropdownExpanded by expandedState
    // Only ServiceKey labels are offered, so a posted review's service is
    // always one that the filters and home-screen count can match.
    ServiceKey.entries.forEach { key ->
        DropdownMenuItem(
            text = { Text(key.emojiLabel()) },
            onClick = {
                service = key.selectLabel
                reviewDropdownExpanded = false
            }
        )
    }
}

// Five equal-width tiles; the one equal to rating is highlighted, and tapping one
// sets rating to its value.
internal class RatingSelect(
    private val value: Int,
    private val rating: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // Tapping the tile that is already selected writes the same value again, so the rating
        // does not change.
        rating.intValue = value
    }
}

/** Editing the comment also clears any avisBanner shown before. */
internal class CommentChange(
    private val comment: MutableState<String>,
    private val avisBanner: MutableState<Pair<Boolean, String>?>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Every keystroke clears the banner, so a result message vanishes as soon as the user
        // starts a new comment.
        comment.value = it
        avisBanner.value = null
    }
}

/** The review form's send: the caller's state holders are read and written through delegates. */
internal class SubmitAvis(
    private val onSubmitAvisToSite: (String, String, Int, String, (Boolean, String) -> Unit) -> Unit,
    author: MutableState<String>,
    comment: MutableState<String>,
    errorMsg: MutableState<String?>,
    isSendingAvis: MutableState<Boolean>,
    service: MutableState<String>,
    rating: MutableIntState,
    avisBanner: MutableState<Pair<Boolean, String>?>
) : () -> Unit {
    /**
     * Through the delegates, each read gets the holder's current value when invoke runs, not its
     * value when the object was built. Service is a val because it is only read here.
     */
    private var author by author
    private var comment by comment
    private var errorMsg by errorMsg
    private var isSendingAvis by isSendingAvis
    private val service by service
    private var rating by rating
    private var avisBanner by avisBanner

    override fun invoke() {
        // Author and comment must be non-blank, while service and rating always hold a
        // value. Both texts are trimmed before being passed up.
        if (author.isBlank() || comment.isBlank()) {
            errorMsg = "Merci d'indiquer votre nom et votre commentaire."
        } else {
            errorMsg = null
            avisBanner = null
            // Keeps the button disabled until onResult runs, blocking duplicate
            // posts while one is in flight.
            isSendingAvis = true
            // The result callback may run later, and it writes through the same delegates, so its
            // updates reach the caller's holders. The texts are sent trimmed; for example, "  abc
            // " becomes "abc".
            onSubmitAvisToSite(author.trim(), service, rating, comment.trim()) { success, text ->
                isSendingAvis = false
                // The banner is set on both outcomes, with the flag choosing its colours.
                avisBanner = success to text
                // The form is cleared only on success, keeping the chosen service;
                // after a failure the input stays so the user can retry.
                if (success) {
                    author = ""
                    comment = ""
                    // Rating returns to 5, which is the leftmost tile.
                    rating = 5
                }
            }
        }
    }
}

@Composable
private fun SubmitButtonContent(palette: SitePalette, isSendingAvis: MutableState<Boolean>) {
    // The label follows isSendingAvis, showing the sending text for as long as the button is
    // disabled.
    Text(
        text = if (isSendingAvis.value) "Envoi en cours..." else "Publier mon avis",
        color = palette.primary
    )
}
