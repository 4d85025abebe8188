/*
 * Builds the items of the bottom navigation bar, one per AppScreen entry. Each item reads
 * currentScreen to decide whether it is selected. A click goes through navItemClick, which writes
 * currentScreen and, for the reviews screen, starts refreshAvisFromSite with the shared scope,
 * avisPublies and siteSyncStatus. Colours come from the palette, except the selected icon colour,
 * which depends on isDarkTheme.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.coroutines.CoroutineScope

/**
 * Équivalent de l'extension `RowScope.() -> Unit` du callback `content` de [NavigationBar].
 */
class NavigationBarItemsContent(
    private val palette: SitePalette,
    private val currentScreen: MutableState<AppScreen>,
    private val scope: CoroutineScope,
    private val avisPublies: MutableState<List<AvisClient>>,
    private val siteSyncStatus: MutableState<String>,
    private val isDarkTheme: MutableState<Boolean>,
) {

    /**
     * This is an extension on RowScope because NavigationBarItem can only be called with a
     * RowScope receiver.
     */
    @Composable
    fun RowScope.invoke() {
        // Items appear in the declaration order of AppScreen.
        AppScreen.entries.forEach { screen ->
            val icon = when (screen) {
                // This when has no else branch, so a new AppScreen entry fails to compile until it
                // gets an icon here.
                AppScreen.ACCUEIL -> Icons.Default.Home
                AppScreen.CONTACT -> Icons.Default.Email
                AppScreen.AVIS -> Icons.Default.Star
            }
            // Because the selection is read from MutableState, writing currentScreen recomposes
            // every item and moves the highlight.
            NavigationBarItem(
                selected = currentScreen.value == screen,
                onClick = { navItemClick(screen, currentScreen, scope, avisPublies, siteSyncStatus) },
                icon = { navItemIcon(icon, screen) },
                label = { navItemLabel(screen) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = if (isDarkTheme.value) Color(0xFF0F172A) else Color.White,
                    selectedTextColor = palette.accent,
                    indicatorColor = palette.accent,
                    unselectedIconColor = palette.textMuted,
                    unselectedTextColor = palette.textMuted,
                ),
            )
        }
    }
}

/** Selects the tab; opening the reviews also reloads them. */
private fun navItemClick(
    screen: AppScreen,
    currentScreen: MutableState<AppScreen>,
    scope: CoroutineScope,
    avisPublies: MutableState<List<AvisClient>>,
    siteSyncStatus: MutableState<String>,
) {
    // The screen is switched before the refresh starts, so the tab changes even if loading fails.
    currentScreen.value = screen
    if (screen == AppScreen.AVIS) {
        // onClick fires even when the reviews tab is already selected,
        // so tapping it again also reloads.
        refreshAvisFromSite(scope, avisPublies, siteSyncStatus)
    }
}

@Composable
private fun navItemIcon(icon: ImageVector, screen: AppScreen) {
    // The screen title doubles as the accessibility description for the icon.
    Icon(icon, contentDescription = screen.title)
}

@Composable
private fun navItemLabel(screen: AppScreen) {
    // The visible label uses the same title as the icon's description.
    Text(screen.title)
}
