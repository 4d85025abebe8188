/*
 * Builds the whole Compose interface of a small service-business app. One root composable holds
 * all shared state: theme flag, current screen, selected service, contact drafts, published
 * reviews and sync status. It passes that state, with callbacks, to three screen composables, and
 * a bottom navigation bar picks which one is shown. Reviews are loaded from the site through
 * SiteApiClient on first composition, whenever the reviews tab is opened or refreshed, and after a
 * review is posted. Network calls run in coroutines on the root's scope and report back through
 * (Boolean, String) callbacks. The contact and review screens keep their own sending flags and
 * banners, check required fields before calling up, and disable their send button until that
 * callback fires.
 */
package com.cyriro.servicesinformatiques

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val REVIEWS_GET_URL = "https://avis-api.example/api/reviews"
/**
 * Base address passed to every SiteApiClient call below, so fetching reviews, posting a review and
 * posting a contact request all target this one site.
 */
internal const val SITE_BASE_URL = "https://site.example"

/**
 * Colors are given by position, so their order must follow SitePalette's constructor parameters.
 * DarkPalette uses the same order with the leading Boolean set to true.
 */
private val LightPalette = SitePalette(
    false,
    Color(0xFFF8FAFC),
    Color(0xFFFFFFFF),
    Color(0xFFF1F5F9),
    Color(0xFF1E293B),
    Color(0xFF0F172A),
    Color(0xFF475569),
    Color(0xFFE2E8F0),
    Color(0xFFD97706),
    Color(0xFFFEF3C7),
    Color(0xFF059669),
    Color(0xFFD1FAE5),
    Color(0xFFF0FDF4),
    Color(0xFFBBF7D0),
    Color(0xFF166534)
)

/**
 * Same positional layout as LightPalette. Some entries have an alpha byte below full, so they
 * blend with whatever surface lies beneath them.
 */
private val DarkPalette = SitePalette(
    true,
    Color(0xFF0B1120),
    Color(0xFF1E293B),
    Color(0xFF334155),
    Color(0xFFF8FAFC),
    Color(0xFFF1F5F9),
    Color(0xFF94A3B8),
    Color(0xFF334155),
    Color(0xFFF59E0B),
    Color(0x29F59E0B),
    Color(0xFF34D399),
    Color(0x2910B981),
    Color(0x1F10B981),
    Color(0x4D34D399),
    Color(0xFF6EE7B7)
)

internal const val WEB3FORMS_ACCESS_KEY = "YOUR_WEB3FORMS_ACCESS_KEY"
internal const val WEB3FORMS_URL = "https://api.web3forms.com/submit"

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first so the activity is initialised before content is set.
        super.onCreate(savedInstanceState)
        setContent {
            ComposableSingletons.siteApp()
        }
    }
}

/**
 * The opt-in is required because CenterAlignedTopAppBar is marked experimental in Material3. Every
 * piece of state that must outlive a screen switch lives here, since only the current screen stays
 * in composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CyriroSiteApp() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts in dark mode. The top-bar button flips it, and palette and colorScheme follow on the
    // next recomposition.
    val darkThemeState = remember { mutableStateOf(true) }
    var isDarkTheme by darkThemeState
    // Recomputed on every recomposition from the flag; every screen receives it directly as well
    // as through MaterialTheme.
    val palette = if (isDarkTheme) DarkPalette else LightPalette
    val currentScreen = remember { mutableStateOf(AppScreen.ACCUEIL) }
    // Drives which service tile is highlighted on the home screen. It is kept apart from
    // draftServiceSelect, which is the label string actually sent with a contact request.
    val selectedService = remember { mutableStateOf(ServiceKey.REPARATION) }
    // Only onChooseAndContact syncs this with selectedService. The contact dropdown can also set
    // the "Autre demande" label, which has no ServiceKey.
    val draftServiceSelect = remember { mutableStateOf(ServiceKey.REPARATION.selectLabel) }
    // The contact draft fields are held here rather than in ContactFormScreen, so typed text
    // survives leaving and returning to the contact tab.
    val draftNomCommune = remember { mutableStateOf("") }
    val draftEmail = remember { mutableStateOf("") }
    val draftTelephone = remember { mutableStateOf("") }
    val draftMessage = remember { mutableStateOf("") }
    // Seed reviews shown until a fetch returns a non-empty list. The second entry omits the
    // trailing argument and relies on its default, which the card treats as having no owner reply.
    val avisPublies = remember {
        mutableStateOf(
            listOf(
                AvisClient(
                    1,
                    "Marie D. (Exempleville)",
                    ServiceKey.REPARATION.selectLabel,
                    5,
                    "Intervention rapide et claire, mon PC a retrouvé toute sa fluidité.",
                    "Merci beaucoup Marie pour votre confiance!"
                ),
                AvisClient(
                    2,
                    "Paul L. (Exempleville)",
                    ServiceKey.MATHS.selectLabel,
                    5,
                    "Explications très pédagogiques et efficaces."
                )
            )
        )
    }
    // Overwritten by every refresh outcome and shown on the reviews screen next to the review
    // count.
    val siteSyncStatus = remember { mutableStateOf("Synchronisation avec le site...") }

    // Keyed on Unit, so this runs once when CyriroSiteApp enters composition, not again on
    // recomposition or when the theme is toggled.
    LaunchedEffect(Unit) {
        refreshAvisFromSite(scope, avisPublies, siteSyncStatus)
    }
    // Dark mode uses the accent as primary with a fixed dark onPrimary, while light mode uses
    // palette.primary with white. Material parts that take no explicit color, such as
    // OutlinedButton borders and error text, follow these values.
    MaterialTheme(
        colorScheme = if (isDarkTheme) {
            darkColorScheme(
                primary = palette.accent,
                onPrimary = Color(0xFF0F172A),
                secondary = palette.accent,
                background = palette.bgBody,
                onBackground = palette.textMain,
                surface = palette.bgCard,
                onSurface = palette.textMain,
                surfaceVariant = palette.bgPill,
                onSurfaceVariant = palette.textMuted,
                outline = palette.border
            )
        } else {
            lightColorScheme(
                primary = palette.primary,
                onPrimary = Color.White,
                secondary = palette.accent,
                background = palette.bgBody,
                onBackground = palette.textMain,
                surface = palette.bgCard,
                onSurface = palette.textMain,
                surfaceVariant = palette.bgPill,
                onSurfaceVariant = palette.textMuted,
                outline = palette.border
            )
        }
    ) {
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = {
                        Text(
                            text = "Atelier Exemple",
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                    actions = {
                        IconButton(
                            onClick = { isDarkTheme = !isDarkTheme },
                            modifier = Modifier
                                .background(
                                    color = palette.primary.copy(alpha = 0.14f),
                                    shape = RoundedCornerShape(10.dp)
                                )
                        ) {
                            // Shows the mode the tap switches to: a sun while dark, a moon while
                            // light.
                            Text(if (palette.isDark) "☀" else "☾")
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = palette.bgCard)
                )
            },
            bottomBar = {
                NavigationBarSection(palette, currentScreen, scope, avisPublies, siteSyncStatus, darkThemeState)()
            },
            containerColor = palette.bgBody
        ) { innerPadding ->
            CyriroSiteAppContent(
                palette,
                currentScreen,
                selectedService,
                avisPublies,
                draftServiceSelect,
                draftMessage,
                scope,
                siteSyncStatus,
                draftNomCommune,
                draftEmail,
                draftTelephone,
            )(innerPadding)
        }
    }
}

// Recharge les avis publiés ; la liste locale est conservée si le site n'en renvoie aucun ou est injoignable
fun refreshAvisFromSite(
    scope: CoroutineScope,
    avisState: MutableState<List<AvisClient>>,
    statusState: MutableState<String>
) {
    var avisPublies by avisState
    var siteSyncStatus by statusState
    // Each call launches its own coroutine, so overlapping refreshes can run at once, and
    // whichever finishes last sets the list and status.
    scope.launch {
        SiteApiClient.fetchAvis(SITE_BASE_URL)
            .onSuccess { fetched ->
                if (fetched.isNotEmpty()) {
                    // The fetched list replaces the current one entirely; the seed entries are
                    // not merged with it.
                    avisPublies = fetched
                    siteSyncStatus = "Connecté au site"
                } else {
                    // The kept list stays on screen and is still counted in the reviews
                    // screen's total, while this text reports zero.
                    siteSyncStatus = "Connecté au site • 0 avis publiés"
                }
            }
            .onFailure {
                // Failure leaves avisPublies untouched, so the seed list or the last
                // successful fetch remains visible.
                siteSyncStatus = "Mode local actif (site non joignable)"
            }
    }
}

/**
 * Single-line, full-width label chip with a 46dp minimum height. Text that is too long is cut with
 * an ellipsis instead of wrapping, so every pill keeps the same height.
 */
@Composable
fun FullWidthTrustPill(
    label: String,
    bgColor: Color,
    textColor: Color
) {
    val shape = RoundedCornerShape(10.dp)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 46.dp),
        shape = shape,
        color = bgColor
    ) {
        // The inner Box fills the Surface width so that contentAlignment can center the label
        // horizontally.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = label,
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

/**
 * Holds no selection state of its own. Highlighting, counting and navigation all go through the
 * parameters, so the root decides what each tap does.
 */
@Composable
fun AccueilServicesScreen(
    palette: SitePalette,
    selectedService: ServiceKey,
    avisPublies: List<AvisClient>,
    onSelectService: (ServiceKey) -> Unit,
    onChooseAndContact: (ServiceKey) -> Unit,
    onGoContact: () -> Unit,
    onGoAvis: () -> Unit
) {
    val context = LocalContext.current
    val vcfMessage = remember { mutableStateOf<String?>(null) }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Header card holding the page title and the two shortcut buttons.
        item {
            AccueilServicesScreenItem(palette, onGoContact, onGoAvis, context, vcfMessage)
        }
        // Static selling points shown as two stacked pills using the palette's pill colors.
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                FullWidthTrustPill("✅ Devis gratuit", palette.bgPill, palette.textMain)
                FullWidthTrustPill("🏠 Intervention à domicile", palette.bgPill, palette.textMain)
            }
        }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = "Nos services",
                    color = palette.textMain,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // One full-width tile per ServiceKey, in enum declaration order. Tapping only
                // selects; contacting needs the button further down.
                ServiceKey.entries.forEach { service ->
                    FilterActionButton(
                        text = service.emojiLabel(),
                        selected = service == selectedService,
                        palette = palette,
                        onClick = { onSelectService(service) },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // Reviews are matched by exact label-string equality with the selected service's
                // selectLabel. With the seed list and REPARATION selected this gives 1, and a
                // review whose service text differs in any character is not counted.
                val count = avisPublies.count { it.service == selectedService.selectLabel }
                Text(
                    text = "$count avis pour ce service",
                    color = palette.textMuted,
                    fontSize = 13.sp
                )
            }
        }
        // Details of the highlighted service, with its own contact button.
        item {
            ServiceCard(palette, selectedService, onChooseAndContact)
        }
        // Hands the currently highlighted service to the root, which copies its label into the
        // contact draft and opens the contact screen.
        item {
            Button(
                onClick = { onChooseAndContact(selectedService) },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = palette.accent)
            ) {
                Text(
                    text = "Demander : ${selectedService.selectLabel}",
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Field values and the chosen label come from the caller. Only the dropdown, sending flag, status
 * banner and validation error live here, so those reset when the screen leaves composition.
 */
@Composable
fun ContactFormScreen(
    palette: SitePalette,
    selectedServiceLabel: String,
    onServiceLabelChange: (String) -> Unit,
    nomCommune: String,
    onNomCommuneChange: (String) -> Unit,
    email: String,
    onEmailChange: (String) -> Unit,
    telephone: String,
    onTelephoneChange: (String) -> Unit,
    message: String,
    onMessageChange: (String) -> Unit,
    onSendContactToSite: (String, String, String, String, String, (Boolean, String) -> Unit) -> Unit
) {
    // Libellé envoyé au site -> libellé affiché avec emoji
    val serviceItems = remember {
        // Remembered without keys, so the list is built once per visit. The extra general-enquiry
        // option is appended after all ServiceKey entries and has no enum value.
        ServiceKey.entries.map { it.selectLabel to it.emojiLabel() } +
            ("Autre demande / Renseignement" to "💬 Autre demande / Renseignement")
    }
    // If the draft label matches no entry, the label itself is shown behind the speech-balloon
    // emoji, for example "Foo" becomes "💬 Foo".
    val currentDisplayLabel = serviceItems.firstOrNull { it.first == selectedServiceLabel }?.second
        ?: "💬 $selectedServiceLabel"
    val dropdownExpanded = remember { mutableStateOf(false) }
    val isSending = remember { mutableStateOf(false) }
    // The pair holds success first and message second; null means nothing has been sent yet in
    // this visit.
    val statusBanner = remember { mutableStateOf<Pair<Boolean, String>?>(null) }
    val errorText = remember { mutableStateOf<String?>(null) }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(
            content = ContactFormCardContent(
                palette,
                nomCommune,
                onNomCommuneChange,
                email,
                onEmailChange,
                telephone,
                onTelephoneChange,
                message,
                onMessageChange,
                onSendContactToSite,
                selectedServiceLabel,
                dropdownExpanded,
                currentDisplayLabel,
                serviceItems,
                onServiceLabelChange,
                statusBanner,
                errorText,
                isSending,
            )
        )
    }
}

/**
 * Tappable tile reused for service choices, filters, sort, refresh, show more and star ratings.
 * The height is fixed at 48dp and the label is kept to one ellipsized line, so tiles in a row line
 * up. Selection switches the fill and border to the accent color and the text to a contrasting
 * color.
 */
@Composable
fun FilterActionButton(
    text: String,
    selected: Boolean,
    palette: SitePalette,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        shape = RoundedCornerShape(12.dp),
        color = if (selected) palette.accent else palette.bgCard,
        border = BorderStroke(
            if (selected) 1.5.dp else 1.dp,
            if (selected) palette.accent else palette.border
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = if (selected) {
                    // Text drawn on the accent fill uses a dark color in dark mode and white in
                    // light mode, matching the onPrimary values chosen in CyriroSiteApp.
                    if (palette.isDark) Color(0xFF0F172A) else Color.White
                } else {
                    palette.primary
                },
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

/**
 * Lists, filters and sorts the reviews passed in, shows an overall score, and holds a local form
 * for posting a new review. Posting goes through onSubmitAvisToSite, whose callback reports
 * success and clears the form.
 */
@Composable
fun AvisSiteScreen(
    palette: SitePalette,
    avisPublies: List<AvisClient>,
    siteSyncStatus: String,
    onRefreshAvis: () -> Unit,
    onSubmitAvisToSite: (String, String, Int, String, (Boolean, String) -> Unit) -> Unit
) {
    // "all" is a sentinel that matches no ServiceKey id, meaning no filtering.
    val selectedFilter = remember { mutableStateOf("all") }
    var selectedFilterId by selectedFilter
    var sortByRating by remember { mutableStateOf(false) }
    val showAll = remember { mutableStateOf(false) }
    val showAllAvis by showAll
    val author = remember { mutableStateOf("") }
    // The review form starts on the same default service as the root's drafts; the dropdown
    // changes it to another ServiceKey label.
    val service = remember { mutableStateOf(ServiceKey.REPARATION.selectLabel) }
    // Only the 1 to 5 star tiles change this, and it resets to 5 after a successful post.
    val rating = remember { mutableIntStateOf(5) }
    val comment = remember { mutableStateOf("") }
    val reviewDropdownExpanded = remember { mutableStateOf(false) }
    val isSendingAvis = remember { mutableStateOf(false) }
    val avisBanner = remember { mutableStateOf<Pair<Boolean, String>?>(null) }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    // The "all" entry comes first, followed by one entry per ServiceKey. These are later laid out
    // two per row, so an odd total leaves a last row whose single weighted tile fills the full
    // width.
    val filterEntries = remember {
        listOf(Triple("all", "📋", "Tous les avis")) +
            ServiceKey.entries.map { Triple(it.id, it.emoji, it.shortFilter) }
    }
    // Recomputed only when the list, filter or sort flag changes. An id matching no ServiceKey
    // falls back to the full list. Sorting is by rating, or by id when rating sort is off, highest
    // first. The sort is stable, so the two seed reviews, both rated 5, stay in order 1, 2 under
    // rating sort but become 2, 1 under id sort.
    val filtered = remember(avisPublies, selectedFilterId, sortByRating) {
        var base = avisPublies
        if (selectedFilterId != "all") {
            val key = ServiceKey.entries.firstOrNull { it.id == selectedFilterId }
            if (key != null) {
                base = avisPublies.filter { it.service == key.selectLabel }
            }
        }
        if (sortByRating) base.sortedByDescending { it.rating } else base.sortedByDescending { it.id }
    }
    // Seuls les 4 premiers avis sont affichés tant que la liste complète n'est pas dépliée
    val visibleAvis = if (!showAllAvis && filtered.size > 4) filtered.take(4) else filtered
    // Counts every review, not just those passing the filter, so the score and status line
    // describe the whole list.
    val totalCount = avisPublies.size
    // Averages all ratings to one decimal and then swaps the point for a comma. For example
    // ratings 5, 5 and 4 average 4.666…, which gives "★ 4.7 / 5 (3)" and then "★ 4,7 / 5 (3)".
    // String.format uses the default locale, so where that locale already prints a comma the
    // replace changes nothing.
    val globalScoreText = if (totalCount == 0) {
        "— / 5"
    } else {
        String.format("★ %.1f / 5 (%d)", avisPublies.map { it.rating }.average(), totalCount)
            .replace('.', ',')
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    text = "Avis clients",
                    color = palette.textMain,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = globalScoreText,
                    color = palette.accent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Joins the root's sync status with the total count, for example "Connecté au site
                // • 2 avis".
                Text(
                    text = "$siteSyncStatus • $totalCount avis",
                    color = palette.textMuted,
                    fontSize = 12.sp
                )
                // Always drawn unselected; it only asks the root to fetch the list again.
                FilterActionButton(
                    text = "🔄 Actualiser",
                    selected = false,
                    palette = palette,
                    onClick = onRefreshAvis,
                    modifier = Modifier.fillMaxWidth()
                )
                filterEntries.chunked(2).forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Changing filter also collapses the list back to four entries, so the new
                        // filter never opens already expanded.
                        row.forEach { (id, emoji, label) ->
                            FilterActionButton(
                                text = "$emoji $label",
                                selected = selectedFilterId == id,
                                palette = palette,
                                onClick = SelectAvisFilterAction(id, selectedFilter, showAll),
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
                // Toggles between rating order and id order; the tile stays highlighted while
                // rating sort is on.
                FilterActionButton(
                    text = "⭐ Trier par note",
                    selected = sortByRating,
                    palette = palette,
                    onClick = { sortByRating = !sortByRating },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        // Shown when the filter leaves nothing, including when the whole list is empty.
        if (visibleAvis.isEmpty()) {
            item {
                Text(
                    text = "Aucun avis pour ce filtre.",
                    color = palette.textMuted,
                    fontSize = 14.sp
                )
            }
        } else {
            // Each id is used as the item key, so ids must be unique within the list, because
            // LazyColumn rejects duplicate keys.
            items(visibleAvis, key = { it.id }) { avis ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = palette.bgCard),
                    border = BorderStroke(1.dp, palette.border)
                ) {
                    AvisCardContent(avis, palette)
                }
            }
            // The toggle appears only when more than four reviews pass the filter. Its label gives
            // the full filtered count, for example 7 gives "Voir tous les avis (7)".
            if (filtered.size > 4) {
                item(content = AvisShowAllButtonItem(palette, showAll, filtered))
            }
        }
        // Review form whose fields live in this screen's remembered state, so leaving the reviews
        // tab clears unsent input.
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = palette.bgCard),
                border = BorderStroke(1.dp, palette.border)
            ) {
                AvisSiteColumnContent(
                    palette,
                    onSubmitAvisToSite,
                    author,
                    avisBanner,
                    reviewDropdownExpanded,
                    service,
                    rating,
                    comment,
                    errorMsg,
                    isSendingAvis
                )
            }
        }
    }
}
