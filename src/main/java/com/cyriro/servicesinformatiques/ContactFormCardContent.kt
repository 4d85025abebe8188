package com.cyriro.servicesinformatiques

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/**
 * Lazy-list item that draws the contact form inside a bordered card. It holds no logic of its own.
 * The field strings are values for this composition only. dropdownExpanded, statusBanner,
 * errorText and isSending are shared MutableState written by the form's handlers.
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
    @Composable
    override fun invoke(receiver: LazyItemScope) {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = palette.bgCard),
            border = BorderStroke(1.dp, palette.border)
        ) {
            // Every value and callback is passed unchanged. When adding a form field, update both
            // this class and ContactFormCardInner.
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
