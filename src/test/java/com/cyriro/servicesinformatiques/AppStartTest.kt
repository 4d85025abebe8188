/*
 * Launches the app while the rule's servers hold no reviews, and checks that the home screen shows
 * the title, the three tab labels and the other expected texts all at once.
 */
package com.cyriro.servicesinformatiques

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppStartTest {
    @get:Rule val servers = AppRule()

    @Test fun opensOnTheHomeScreen() {
        val shown = servers.launch().texts()
        for (text in listOf("Atelier Exemple", "Accueil", "Contact", "Avis", ">_ Marc Lefort", "Me contacter")) {
            assertTrue("$text in $shown", text in shown)
        }
    }
}
