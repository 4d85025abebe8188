/*
 * Fills in and sends the contact form through AppDriver, then checks what reaches the rule's form
 * server. The tests cover the fields the app posts, including an empty phone and a replyto copied
 * from the e-mail. They also cover the error shown for a missing required field, and a send the
 * server drops, after which a banner names the failure and the form keeps its input.
 */
package com.cyriro.servicesinformatiques

import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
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
class ContactTest {
    @get:Rule val servers = AppRule()

    /**
     * Opens the Contact tab and fills in all four fields, the phone included.
     */
    private fun openFilledForm(): AppDriver {
        val app = servers.launch()
        app.click("Contact")
        app.type("Votre nom et prénom (ou commune)", "Jeanne R. (Exempleville)")
        app.type("Votre adresse e-mail", "jeanne@example.org")
        app.type("Votre téléphone (optionnel)", "06 11 22 33 44")
        app.type("Votre message", "Bonjour, mon imprimante ne répond plus.")
        return app
    }

    @Test fun sendsTheRequestThroughTheFormService() {
        val app = servers.launch()
        app.click("Contact")
        // Clicking the selected service opens its dropdown as a separate root, so texts() lists
        // every service entry.
        app.click(ServiceKey.REPARATION.emojiLabel())
        val menu = app.texts()
        ServiceKey.entries.forEach { assertTrue(it.emojiLabel() in menu) }
        app.click("💬 Autre demande / Renseignement")
        app.type("Votre nom et prénom (ou commune)", "Jeanne R. (Exempleville)")
        app.type("Votre adresse e-mail", "jeanne@example.org")
        app.type("Votre message", "Faites-vous des devis le samedi ?")
        app.click("Envoyer mon message")
        app.waitFor("✅ E-mail envoyé.")
        val sent = servers.form.outbox.single()
        assertEquals(WEB3FORMS_ACCESS_KEY, sent.getString("access_key"))
        assertEquals("Autre demande / Renseignement", sent.getString("Service"))
        assertEquals("Jeanne R. (Exempleville)", sent.getString("Nom"))
        assertEquals("jeanne@example.org", sent.getString("Email"))
        assertEquals("jeanne@example.org", sent.getString("replyto"))
        // The optional phone, left untouched, is still posted as an empty string.
        assertEquals("", sent.getString("Telephone"))
        assertEquals("Faites-vous des devis le samedi ?", sent.getString("Message"))
        // A successful send empties the form's fields.
        assertFalse("Jeanne R. (Exempleville)" in app.texts())
        // Editing a field clears the old banner.
        app.type("Votre message", "Autre question")
        assertFalse("✅ E-mail envoyé." in app.texts())
    }

    @Test fun aBlankRequiredFieldShowsTheErrorAndSendsNothing() {
        val app = servers.launch()
        app.click("Contact")
        app.type("Votre nom et prénom (ou commune)", "Jeanne R. (Exempleville)")
        app.type("Votre message", "Bonjour")
        app.click("Envoyer mon message")
        // The e-mail field is left blank, so validation fails before any request is made.
        assertTrue("Veuillez renseigner votre nom/commune, votre e-mail et votre message." in app.texts())
        assertTrue(servers.form.outbox.isEmpty())
    }

    @Test fun aFailedSendShowsWhyAndKeepsTheInput() {
        // A form service that takes the request, holds it while the app waits, then drops it.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        System.setProperty("cyriro.form.url", "http://127.0.0.1:${server.localPort}/submit")
        // HttpURLConnection sends a dropped POST once more before it gives up.
        val dropped = thread { repeat(2) { server.accept().use { Thread.sleep(1_000) } } }
        val app = openFilledForm()
        app.click("Envoyer mon message")
        // This is checked right after the click: the server holds each connection for a second,
        // long enough for the sending label to show.
        assertTrue("Envoi en cours..." in app.texts())
        // Only the start of the banner is matched, so the test does not depend on the reason text.
        // The longer timeout leaves room for the two held attempts.
        app.waitFor("⚠️ Envoi vers le site impossible (", timeoutMs = 10_000)
        dropped.join()
        server.close()
        // The button label is back and the input survives the failure.
        assertTrue("Envoyer mon message" in app.texts())
        assertTrue("Jeanne R. (Exempleville)" in app.texts())
        assertTrue("Bonjour, mon imprimante ne répond plus." in app.texts())
    }
}
