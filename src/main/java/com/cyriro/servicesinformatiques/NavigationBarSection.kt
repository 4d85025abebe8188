/*
 * Shows the bottom NavigationBar on the palette's card colour and hands its content row to a
 * NavigationBarItemsContent built from the same shared states.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Barre de navigation inférieure de l'application, avec un élément par écran.
 */
class NavigationBarSection(
    private val palette: SitePalette,
    private val currentScreen: MutableState<AppScreen>,
    private val scope: CoroutineScope,
    private val avisPublies: MutableState<List<AvisClient>>,
    private val siteSyncStatus: MutableState<String>,
    private val isDarkTheme: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        NavigationBar(
            containerColor = palette.bgCard,
        ) {
            // with puts the NavigationBarItemsContent instance in scope alongside the bar's
            // RowScope. That lets the call below resolve to its member extension RowScope.invoke.
            with(
                NavigationBarItemsContent(
                    palette,
                    currentScreen,
                    scope,
                    avisPublies,
                    siteSyncStatus,
                    isDarkTheme,
                )
            ) {
                // A new instance is created on each recomposition. It only stores references to
                // the shared states, so nothing is lost.
                invoke()
            }
        }
    }
}
