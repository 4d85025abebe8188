/*
 * Drives the reviews tab through AppDriver against the rule's site and form servers. Each test
 * seeds or posts reviews over HTTP, opens the tab, and waits for the status line that the
 * background load writes before reading any texts. The tests cover the published list with its
 * average, the local fallback list, filtering, sorting and the four-item cap, and posting with
 * moderation through an e-mailed link.
 */
package com.cyriro.servicesinformatiques

import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp-xhdpi")
class AvisTest {
    @get:Rule val servers = AppRule()

    private fun openAvis(status: String): AppDriver {
        val app = servers.launch()
        app.click("Avis")
        app.waitFor(status)
        return app
    }

    @Test fun showsThePublishedReviewsWithScoreAndStatus() {
        servers.publish("Léa B. (Exempleville)", ServiceKey.SENIORS, 4, "Très patient, merci.")
        val app = openAvis("Connecté au site • 1 avis")
        val shown = app.texts()
        for (text in listOf("★ 4,0 / 5 (1)", "Léa B. (Exempleville)", "★ 4/5 • ${ServiceKey.SENIORS.selectLabel}", "★★★★☆ (4 / 5)", "Très patient, merci.")) {
            assertTrue("$text in $shown", text in shown)
        }
        // Once the site has a published review, the entries of the local list are no longer shown.
        assertFalse("Marie D. (Exempleville)" in shown)
    }

    @Test fun theLocalListStaysWhenTheSiteHasNoneOrCannotBeReached() {
        val app = openAvis("Connecté au site • 0 avis publiés • 2 avis")
        assertTrue("↪ Merci beaucoup Marie pour votre confiance!" in app.texts())
        // Binding port 0 and closing the socket at once gives a loopback port with nothing
        // listening, so the refresh cannot connect. The new setting is read on refresh, not only
        // at launch.
        val closed = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty("cyriro.site.url", "http://127.0.0.1:$closed")
        app.click("🔄 Actualiser")
        app.waitFor("Mode local actif (site non joignable) • 2 avis")
        assertTrue("Explications très pédagogiques et efficaces." in app.texts())
    }

    @Test fun filterSortAndShowAll() {
        listOf(
            Triple(ServiceKey.MATHS, 3, "Cours clairs."),
            Triple(ServiceKey.REPARATION, 5, "PC réparé vite."),
            Triple(ServiceKey.MATHS, 5, "Très bon prof."),
            Triple(ServiceKey.SENIORS, 2, "Un peu rapide."),
            Triple(ServiceKey.INFO, 4, "Python enfin compris."),
            Triple(ServiceKey.MATHS, 1, "Pas venu."),
        ).forEach { (service, rating, comment) -> servers.publish("Client", service, rating, comment) }
        val app = openAvis("Connecté au site • 6 avis")
        // Picks the review comments out of all shown texts: in this data, only comments end with a
        // period and stay under 25 characters.
        fun comments() = app.texts().filter { it.endsWith(".") && it.length < 25 }
        // Newest first, four at most until the list is opened.
        assertEquals(listOf("Pas venu.", "Python enfin compris.", "Un peu rapide.", "Très bon prof."), comments())
        app.click("Voir tous les avis (6)")
        assertEquals(6, comments().size)
        app.click("Afficher uniquement les 4 premiers avis")
        assertEquals(4, comments().size)
        app.click("${ServiceKey.MATHS.emoji} ${ServiceKey.MATHS.shortFilter}")
        // The maths filter keeps ratings 1, 5 and 3, newest first. Three items fit under the cap,
        // so the show-all button disappears.
        assertEquals(listOf("Pas venu.", "Très bon prof.", "Cours clairs."), comments())
        assertFalse(app.texts().any { it.startsWith("Voir tous les avis") })
        app.click("⭐ Trier par note")
        assertEquals(listOf("Très bon prof.", "Cours clairs.", "Pas venu."), comments())
        app.click("📋 Tous les avis")
        // The rating sort survives the switch back to all reviews, and the cap of four returns:
        // ratings 5, 5, 4 and 3 lead, with PC réparé vite ahead of Très bon prof at 5.
        assertEquals(listOf("PC réparé vite.", "Très bon prof.", "Python enfin compris.", "Cours clairs."), comments())
    }

    @Test fun aPostedReviewWaitsForModerationThenShows() {
        val app = openAvis("Connecté au site • 0 avis publiés")
        app.type("Votre prénom et commune", "Jean M. (Podensac)")
        app.type("Votre avis", "Super cours, merci !")
        app.click("3 ★")
        app.click(ServiceKey.REPARATION.selectLabel)
        app.click(ServiceKey.INFO.emojiLabel())
        app.click("Publier mon avis")
        app.waitFor("✅ E-mail envoyé.")
        // The mail carries the review's fields and the site's approval link, so the review was
        // stored as pending on the site before being mailed through the form server.
        val mail = servers.form.outbox.single()
        assertEquals("Jean M. (Podensac)", mail.getString("Auteur"))
        assertEquals(ServiceKey.INFO.selectLabel, mail.getString("Prestation"))
        assertEquals("3 / 5", mail.getString("Note"))
        assertEquals("Super cours, merci !", mail.getString("Avis"))
        val approve = mail.getString("Valider en 1 clic")
        assertTrue(approve, approve.startsWith(servers.site.baseUrl + "/api/reviews/approve?id="))
        assertFalse("Jean M. (Podensac)" in app.texts())
        assertTrue(ServiceKey.INFO.selectLabel in app.texts())
        app.click("🔄 Actualiser")
        // The review is still pending, so refreshing shows no published review until the link is
        // followed.
        app.waitFor("Connecté au site • 0 avis publiés")
        servers.approve(approve)
        app.click("🔄 Actualiser")
        app.waitFor("Super cours, merci !")
        assertTrue("★★★☆☆ (3 / 5)" in app.texts())
    }

    @Test fun aBlankOrFailedPostShowsWhyAndKeepsTheInput() {
        val app = openAvis("Connecté au site • 0 avis publiés")
        app.type("Votre avis", "Rapide et efficace.")
        app.click("Publier mon avis")
        assertTrue("Merci d'indiquer votre nom et votre commentaire." in app.texts())
        // A site that has no review API answers 404.
        System.setProperty("cyriro.site.url", servers.form.url.substringBefore("/submit"))
        app.type("Votre prénom et commune", "Jean M. (Podensac)")
        app.click("Publier mon avis")
        app.waitFor("⚠️ Envoi vers le site impossible (HTTP 404).")
        // A failed site post leaves both fields filled and sends no mail.
        assertTrue("Jean M. (Podensac)" in app.texts())
        assertTrue("Rapide et efficace." in app.texts())
        assertTrue(servers.form.outbox.isEmpty())
    }
}
