/*
 * Enumerates the app's three screens, each carrying a display title.
 */
package com.cyriro.servicesinformatiques

enum class AppScreen(val title: String) {
    ACCUEIL("Accueil"),
    CONTACT("Contact"),
    AVIS("Avis")
}
