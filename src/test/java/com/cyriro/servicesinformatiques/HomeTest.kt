/*
 * Covers the home screen and navigation through AppDriver. The tests exercise the top-bar theme
 * toggle and tab switching, with the review list reloaded on each visit. They also cover the
 * service cards reached by scrolling, the path from a card to a prefilled contact form, and export
 * of the contact card as a vCard file in app storage.
 */
package com.cyriro.servicesinformatiques

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class HomeTest {
    @get:Rule val servers = AppRule()

    @Test fun topBarButtonSwitchesDarkAndLight() {
        val app = servers.launch()
        // Each click swaps the toggle's symbol between ☀ and ☾.
        app.click("☀")
        assertTrue("☾" in app.texts())
        assertFalse("☀" in app.texts())
        app.click("☾")
        assertTrue("☀" in app.texts())
    }

    @Test fun tabsOpenTheirScreensAndAvisReloads() {
        val app = servers.launch()
        app.click("Avis")
        app.waitFor("Connecté au site • 0 avis publiés")
        app.click("Contact")
        assertTrue("Demande de contact" in app.texts())
        // This review is published while another tab is open, and returning to Avis shows it, so
        // the tab loads again on each visit instead of keeping its first result.
        servers.publish("Léa B. (Exempleville)", ServiceKey.SENIORS, 4, "Très patient, merci.")
        app.click("Avis")
        app.waitFor("Très patient, merci.")
        assertTrue("Avis clients" in app.texts())
        app.click("Accueil")
        assertTrue(">_ Marc Lefort" in app.texts())
    }

    @Test fun serviceTileShowsItsCardAndReviewCount() {
        val app = servers.launch()
        val maths = ServiceKey.MATHS
        // The home screen is a lazy list, so each text is scrolled into composition before it is
        // clicked or checked.
        app.scrollTo(maths.emojiLabel())
        app.click(maths.emojiLabel())
        for (text in listOf(maths.tabTitle, maths.priceMain, maths.priceSub, maths.description, "✓ " + maths.points[0], maths.cesuNote)) {
            app.scrollTo(text)
        }
        app.scrollTo("1 avis pour ce service")
        // Only the chosen service's card is shown, so another service's CESU note is absent.
        assertFalse(ServiceKey.REPARATION.cesuNote in app.texts())
    }

    @Test fun choosingAServiceOpensContactWithItsMessageUnlessOneWasWritten() {
        val app = servers.launch()
        app.scrollTo(ServiceKey.MONTAGE.emojiLabel())
        app.click(ServiceKey.MONTAGE.emojiLabel())
        app.scrollTo("Demander : ${ServiceKey.MONTAGE.selectLabel}")
        app.click("Demander : ${ServiceKey.MONTAGE.selectLabel}")
        assertTrue(ServiceKey.MONTAGE.emojiLabel() in app.texts())
        assertTrue(ServiceKey.MONTAGE.defaultMessage in app.texts())
        // A second service replaces the default message, here through the service card's button.
        app.click("Accueil")
        app.scrollTo(ServiceKey.MATHS.emojiLabel())
        app.click(ServiceKey.MATHS.emojiLabel())
        app.scrollTo(ServiceKey.MATHS.cesuNote)
        // nth = -1 takes the last Me contacter, which is the card's button, since the home screen
        // shows that label elsewhere too.
        app.click("Me contacter", nth = -1)
        assertTrue(ServiceKey.MATHS.emojiLabel() in app.texts())
        assertTrue(ServiceKey.MATHS.defaultMessage in app.texts())
        // A message the user wrote is kept.
        app.type("Votre message", "Mon écran reste noir.")
        app.click("Accueil")
        app.scrollTo(ServiceKey.INFO.emojiLabel())
        app.click(ServiceKey.INFO.emojiLabel())
        app.scrollTo("Demander : ${ServiceKey.INFO.selectLabel}")
        app.click("Demander : ${ServiceKey.INFO.selectLabel}")
        assertTrue(ServiceKey.INFO.emojiLabel() in app.texts())
        assertTrue("Mon écran reste noir." in app.texts())
    }

    @Test fun exportSavesTheContactCardAsVcf() {
        val app = servers.launch()
        app.click("📇 Fiche contact")
        val message = app.texts().first { it.startsWith("✅ Fiche contact enregistrée : ") }
        // The path is read from the success banner, after its colon.
        val card = File(message.substringAfter(" : ")).readText()
        // The file is vCard 3.0 with CRLF line ends, and the comma in TITLE is escaped as a
        // backslash before the comma.
        assertTrue(card, card.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\n"))
        assertTrue(card, "FN:Marc Lefort\r\n" in card)
        assertTrue(card, "TITLE:Dépannage\\, réparation et cours à domicile\r\n" in card)
        assertTrue(card, card.endsWith("END:VCARD\r\n"))
    }

    @Test fun exportSaysWhatFailed() {
        val app = servers.launch()
        // A folder where the file should go makes the write fail.
        File(app.activity.getExternalFilesDir(null) ?: app.activity.filesDir, "marc-lefort.vcf").mkdirs()
        app.click("📇 Fiche contact")
        // Exactly one failure banner shows, with its cause in parentheses.
        assertEquals(1, app.texts().count { it.startsWith("⚠️ Export impossible (") })
    }
}
