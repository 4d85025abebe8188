package com.cyriro.servicesinformatiques

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

/**
 * Contenu principal de l’appli : affiche l’écran courant (accueil, contact ou avis)
 * dans une Box qui occupe tout l’espace laissé par le Scaffold.
 */
internal class CyriroSiteAppContent(
    private val palette: SitePalette,
    private val currentScreen: MutableState<AppScreen>,
    private val selectedService: MutableState<ServiceKey>,
    private val avisPublies: MutableState<List<AvisClient>>,
    private val draftServiceSelect: MutableState<String>,
    private val draftMessage: MutableState<String>,
    private val scope: CoroutineScope,
    private val siteSyncStatus: MutableState<String>,
    private val draftNomCommune: MutableState<String>,
    private val draftEmail: MutableState<String>,
    private val draftTelephone: MutableState<String>,
) {
    /**
     * The caller owns all state holders. This class only reads and writes them, so drafts survive
     * moving between screens.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // innerPadding keeps the content clear of the Scaffold bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // Any write to currentScreen recomposes this block and swaps the screen.
            // Only the chosen screen is composed. State each screen remembers locally, such as
            // the review form fields and banners, is dropped when the user navigates away.
            when (currentScreen.value) {
                // onSelectService only moves the highlight. onChooseAndContact also copies the
                // service label into the contact draft before switching, while onGoContact
                // switches and keeps whatever label the draft already held.
                // Opening the reviews switches screen before starting the
                // refresh, so AVIS shows the sync status.
                AppScreen.ACCUEIL -> {
                    AccueilServicesScreen(
                        palette = palette,
                        selectedService = selectedService.value,
                        avisPublies = avisPublies.value,
                        onSelectService = { selectedService.value = it },
                        onChooseAndContact = { srv ->
                            selectedService.value = srv
                            draftServiceSelect.value = srv.selectLabel
                            // Ne remplace le message que s’il est vide ou encore le message par défaut
                            if (draftMessage.value.isBlank() || draftMessage.value.startsWith("Bonjour Julien,")) {
                                // Overwrites only a blank draft or one still starting with the
                                // default greeting, so text the user typed is kept. An edited
                                // draft that still begins with that greeting is replaced too.
                                draftMessage.value = srv.defaultMessage
                            }
                            currentScreen.value = AppScreen.CONTACT
                        },
                        onGoContact = { currentScreen.value = AppScreen.CONTACT },
                        onGoAvis = {
                            currentScreen.value = AppScreen.AVIS
                            refreshAvisFromSite(scope, avisPublies, siteSyncStatus)
                        },
                    )
                }
                // Every field is hoisted: values come from the draft state above, and each
                // change callback writes back into it.
                AppScreen.CONTACT -> {
                    // Picking a label with no matching ServiceKey leaves selectedService
                    // unchanged, so the draft label and the selected key can differ.
                    ContactFormScreen(
                        palette = palette,
                        selectedServiceLabel = draftServiceSelect.value,
                        onServiceLabelChange = { newVal ->
                            draftServiceSelect.value = newVal
                            val key = ServiceKey.entries.firstOrNull { it.selectLabel == newVal }
                            if (key != null) selectedService.value = key
                        },
                        nomCommune = draftNomCommune.value,
                        onNomCommuneChange = { draftNomCommune.value = it },
                        email = draftEmail.value,
                        onEmailChange = { draftEmail.value = it },
                        telephone = draftTelephone.value,
                        onTelephoneChange = { draftTelephone.value = it },
                        message = draftMessage.value,
                        onMessageChange = { draftMessage.value = it },
                        onSendContactToSite = contactSubmit(
                            scope, draftNomCommune, draftEmail, draftTelephone, draftMessage
                        ),
                    )
                }
                // The reviews screen gets its list and status from here, and posts through a
                // callback whose onResult tells the screen whether to clear its form.
                AppScreen.AVIS -> {
                    AvisSiteScreen(
                        palette = palette,
                        avisPublies = avisPublies.value,
                        siteSyncStatus = siteSyncStatus.value,
                        onRefreshAvis = avisRefresh(scope, avisPublies, siteSyncStatus),
                        onSubmitAvisToSite = avisAction(scope),
                    )
                }
            }
        }
    }
}

/** The contact form's send, handed to [ContactSubmitHandler]. */
private fun contactSubmit(
    scope: CoroutineScope,
    draftNomCommune: MutableState<String>,
    draftEmail: MutableState<String>,
    draftTelephone: MutableState<String>,
    draftMessage: MutableState<String>,
) = ContactSubmitHandler(scope, draftNomCommune, draftEmail, draftTelephone, draftMessage)::invoke

/** The reviews screen's "Actualiser", handed to [RefreshAvisAction]. */
private fun avisRefresh(
    scope: CoroutineScope,
    avisPublies: MutableState<List<AvisClient>>,
    siteSyncStatus: MutableState<String>,
) = RefreshAvisAction(scope, avisPublies, siteSyncStatus)::invoke

/** The review form's post, handed to [AvisSubmitHandler]. */
private fun avisAction(scope: CoroutineScope) = AvisSubmitHandler(scope)::invoke
