/*
 * Draws the contact request card as one item of a lazy list: the class wraps a card around the
 * form composable and forwards every value and callback to it unchanged. Field text comes in as
 * plain strings with change handlers. The dropdown flag, validation error, send banner and sending
 * flag are MutableState objects that the form and its small callback classes read and write
 * directly. A tap on the send button runs a ContactFormSendAction, which validates, sets isSending
 * and calls onSendContactToSite. Later the result callback clears isSending and sets the banner,
 * which recomposes this form, and any field edit clears that banner again.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Implements the list item content lambda as a class, so an instance can be passed where
 * LazyItemScope content is expected. It keeps no state of its own. The field strings are fixed
 * when the instance is built, so the text it shows is whatever was passed at that moment.
 */
internal class ContactFormCardContent(
    private val palette: SitePalette,
    private val nomCommune: String,
    private val onNomCommuneChange: (String) -> Unit,
    private val email: String,
    private val onEmailChange: (String) -> Unit,
    private val telephone: String,
    private val onTelephoneChange: (String) -> Unit,
    private val message: String,
    private val onMessageChange: (String) -> Unit,
    private val onSendContactToSite: (String, String, String, String, String, (Boolean, String) -> Unit) -> Unit,
    private val selectedServiceLabel: String,
    private val dropdownExpanded: MutableState<Boolean>,
    private val currentDisplayLabel: String,
    private val serviceItems: List<Pair<String, String>>,
    private val onServiceLabelChange: (String) -> Unit,
    private val statusBanner: MutableState<Pair<Boolean, String>?>,
    private val errorText: MutableState<String?>,
    private val isSending: MutableState<Boolean>,
) : @Composable LazyItemScope.() -> Unit {
    /**
     * The LazyItemScope receiver is not used; the method only draws the card and delegates the
     * form to ContactFormCardInner.
     */
    @Composable
    override fun invoke(receiver: LazyItemScope) {
        // Card with 16dp rounded corners, a palette.bgCard background and a 1dp palette.border
        // outline.
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = palette.bgCard),
            border = BorderStroke(1.dp, palette.border)
        ) {
            // Arguments are passed by name, one to one, so a new form parameter has to be added to
            // this class, to ContactFormCardInner and to this call.
            ContactFormCardInner(
                palette = palette,
                nomCommune = nomCommune,
                onNomCommuneChange = onNomCommuneChange,
                email = email,
                onEmailChange = onEmailChange,
                telephone = telephone,
                onTelephoneChange = onTelephoneChange,
                message = message,
                onMessageChange = onMessageChange,
                onSendContactToSite = onSendContactToSite,
                selectedServiceLabel = selectedServiceLabel,
                dropdownExpanded = dropdownExpanded,
                currentDisplayLabel = currentDisplayLabel,
                serviceItems = serviceItems,
                onServiceLabelChange = onServiceLabelChange,
                statusBanner = statusBanner,
                errorText = errorText,
                isSending = isSending,
            )
        }
    }
}

/**
 * The form itself: service menu, the four fields, validation error, send result and send button.
 * Edits go through the field handlers, which also clear an earlier send result.
 */
@Composable
internal fun ContactFormCardInner(
    palette: SitePalette,
    nomCommune: String,
    onNomCommuneChange: (String) -> Unit,
    email: String,
    onEmailChange: (String) -> Unit,
    telephone: String,
    onTelephoneChange: (String) -> Unit,
    message: String,
    onMessageChange: (String) -> Unit,
    onSendContactToSite: (String, String, String, String, String, (Boolean, String) -> Unit) -> Unit,
    selectedServiceLabel: String,
    dropdownExpanded: MutableState<Boolean>,
    currentDisplayLabel: String,
    serviceItems: List<Pair<String, String>>,
    onServiceLabelChange: (String) -> Unit,
    statusBanner: MutableState<Pair<Boolean, String>?>,
    errorText: MutableState<String?>,
    isSending: MutableState<Boolean>,
) {
    // 16dp padding inside the card and a 10dp gap between each child, from the title down to the
    // send button.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            text = "Demande de contact",
            color = palette.textMain,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Box {
            // A tap only opens the menu. ContactFormDropdownSelect closes it after a choice, and
            // onDismissRequest closes it when the user taps outside.
            OutlinedButton(
                onClick = { dropdownExpanded.value = true },
                modifier = Modifier.fillMaxWidth()
            ) {
                // Shows currentDisplayLabel rather than selectedServiceLabel, on one line, ending
                // in an ellipsis when it is too long.
                Text(
                    text = currentDisplayLabel,
                    color = palette.textMain,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Placed in the same Box as the button, so the menu opens anchored to it.
            DropdownMenu(
                expanded = dropdownExpanded.value,
                onDismissRequest = { dropdownExpanded.value = false },
                content = ContactFormDropdownItems(serviceItems, onServiceLabelChange, dropdownExpanded)
            )
        }
        // Each field gets a new wrapper object on every recomposition that forwards the text and
        // then sets statusBanner to null. Edits never touch errorText, so a validation message
        // stays until a later send attempt passes the check.
        OutlinedTextField(
            value = nomCommune,
            onValueChange = ContactFormNomCommuneChange(onNomCommuneChange, statusBanner),
            label = ComposableSingletons.nomCommuneLabel,
            placeholder = ComposableSingletons.nomCommunePlaceholder,
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // Same pattern for the e-mail field: a one-line field whose edits also clear the banner.
        OutlinedTextField(
            value = email,
            onValueChange = ContactFormEmailChange(onEmailChange, statusBanner),
            label = ComposableSingletons.emailLabel,
            placeholder = ComposableSingletons.emailPlaceholder,
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // The phone field follows the same pattern, and ContactFormSendAction does not require it.
        OutlinedTextField(
            value = telephone,
            onValueChange = ContactFormTelephoneChange(onTelephoneChange, statusBanner),
            label = ComposableSingletons.telephoneLabel,
            placeholder = ComposableSingletons.telephonePlaceholder,
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // Multi-line field, at least four lines tall, and the only one without singleLine.
        OutlinedTextField(
            value = message,
            onValueChange = ContactFormMessageChange(onMessageChange, statusBanner),
            label = ComposableSingletons.messageLabel,
            placeholder = ComposableSingletons.messagePlaceholder,
            minLines = 4,
            modifier = Modifier.fillMaxWidth()
        )
        // Validation errors and the server banner are separate. A failed check does not
        // clear an earlier banner, so both can show at once.
        errorText.value?.let {
            // Uses the theme's error colour rather than a palette colour, at 13sp.
            Text(text = it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
        }
        // Destructures the pair into the success flag and the text, then builds a
        // ContactFormStatusText and invokes it at once.
        statusBanner.value?.let { (success, text) ->
            ContactFormStatusText(success, palette, text)()
        }
        // Disables the button through enabled until the callback runs, so a
        // second tap cannot start a duplicate send while one is in flight.
        Button(
            onClick = ContactFormSendAction(
                nomCommune,
                email,
                message,
                onSendContactToSite,
                selectedServiceLabel,
                telephone,
                errorText,
                isSending,
                statusBanner,
            ),
            enabled = !isSending.value,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = palette.accent),
            content = ContactFormSendButtonLabel(isSending)
        )
    }
}
