/*
 * Talks over HttpURLConnection to a reviews API and a form endpoint: fetchAvis reads reviews,
 * postContact sends a contact message to the form endpoint, and postAvis stores a review, then
 * e-mails moderation links through that same endpoint. Each public call runs on Dispatchers.IO
 * inside runCatching, so network, HTTP and JSON errors come back as a failed Result rather than
 * being thrown. Request bodies come from buildOrderedJson, so keys keep their listed order. Every
 * connection is disconnected in a finally block once its response has been read. parseAvisJson
 * turns the review payload into AvisClient values and can also be called on its own within the
 * module.
 */
package com.cyriro.servicesinformatiques

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal object SiteApiClient {
    suspend fun fetchAvis(baseUrl: String): Result<List<AvisClient>> =
        withContext(Dispatchers.IO) {
            runCatching {
                val url = reviewsUrl(baseUrl)
                val connection = (url.openConnection() as HttpURLConnection).apply {
                    requestMethod = "GET"
                    connectTimeout = 8000
                    readTimeout = 8000
                    setRequestProperty("Accept", "application/json")
                }
                try {
                    val code = connection.responseCode
                    // errorStream can be null, hence the safe call below; a missing stream yields
                    // an empty string.
                    val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                    val text = stream?.let { BufferedReader(InputStreamReader(it)).use { r -> r.readText() } }.orEmpty()
                    // The error body is read but dropped, so the failure message carries only the
                    // status, e.g. "HTTP 404".
                    if (code !in 200..299) error("HTTP $code")
                    // An empty success body is not valid JSON to parseAvisJson and makes the
                    // Result fail.
                    parseAvisJson(text)
                } finally {
                    connection.disconnect()
                }
            }
        }

    suspend fun postContact(
        baseUrl: String,
        serviceLabel: String,
        nomCommune: String,
        email: String,
        telephone: String,
        message: String,
    ): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val url = formUrl()
            // Every value is trimmed; the same trimmed address fills both replyto and Email, and
            // "Company website" is always sent empty.
            val payload = buildOrderedJson(
                listOf(
                    "access_key" to WEB3FORMS_ACCESS_KEY,
                    "subject" to "Nouveau contact - Atelier Exemple",
                    "from_name" to "Notifications",
                    "replyto" to email.trim(),
                    "Company website" to "",
                    "Service" to serviceLabel.trim(),
                    "Nom" to nomCommune.trim(),
                    "Email" to email.trim(),
                    "Telephone" to telephone.trim(),
                    "Message" to message.trim(),
                ),
            )
            // The Result holds the service's "message" text when one is returned, otherwise the
            // French default below.
            postJson(
                url = url,
                jsonPayload = payload,
                defaultOkMessage = "Merci ! Votre message a bien été envoyé. Je vous réponds très rapidement par e-mail.",
            )
        }
    }

    suspend fun postAvis(
        baseUrl: String,
        auteur: String,
        serviceLabel: String,
        note: Int,
        commentaire: String,
    ): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val auteurTrim = auteur.trim()
            val serviceTrim = serviceLabel.trim()
            val commentaireTrim = commentaire.trim()
            val url = reviewsUrl(baseUrl)
            val payload = buildOrderedJson(
                listOf(
                    "author" to auteurTrim,
                    "service" to serviceTrim,
                    "rating" to note.toString(),
                    "comment" to commentaireTrim,
                ),
            )
            // These timeouts are 10 seconds, longer than the 8 seconds used by the other requests.
            val connection = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 10000
                readTimeout = 10000
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                setRequestProperty("Accept", "application/json")
            }
            val responseText = try {
                // The body is written and closed before responseCode is read, because reading the
                // code sends the request.
                connection.outputStream.use { os ->
                    os.write(payload.toByteArray(Charsets.UTF_8))
                }
                val code = connection.responseCode
                val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                val text = stream?.let { BufferedReader(InputStreamReader(it)).use { r -> r.readText() } }.orEmpty()
                if (code !in 200..299) {
                    // A JSON body with a non-blank "error" supplies the message, e.g.
                    // {"error":"x"} fails with "x"; a non-JSON body or a missing field gives "HTTP
                    // 400" and the like.
                    val msg = runCatching { JSONObject(text).optString("error") }.getOrDefault("")
                    error(if (msg.isNotBlank()) msg else "HTTP $code")
                }
                text
            } finally {
                connection.disconnect()
            }
            // A success body that is not a JSON object throws here, after the review was sent, so
            // the call fails and no notification goes out.
            val j = JSONObject(responseText)
            // opt plus toString keeps numeric or string ids as text; a missing id gives "", so
            // fallback links end in "id=".
            val reviewIdStr = j.opt("reviewId")?.toString().orEmpty()
            // Everything before "/api/reviews" in the request URL, which also reflects the
            // cyriro.site.url override.
            val siteBase = url.toString().substringBefore("/api/reviews")
            // Moderation links fall back to the API's approve/reject endpoints
            val approveUrl = j.optString("approveUrl", "").ifBlank { "$siteBase/api/reviews/approve?id=$reviewIdStr" }
            val rejectUrl = j.optString("rejectUrl", "").ifBlank { "$siteBase/api/reviews/reject?id=$reviewIdStr" }

            // Notify by e-mail so the review can be moderated
            val web3Url = formUrl()
            val notificationPayload = buildOrderedJson(
                listOf(
                    "access_key" to WEB3FORMS_ACCESS_KEY,
                    "subject" to "Nouvel avis client ($note/5) - $auteurTrim",
                    "from_name" to "Site Atelier Exemple",
                    "Auteur" to auteurTrim,
                    "Prestation" to serviceTrim,
                    "Note" to "$note / 5",
                    "Avis" to commentaireTrim,
                    "ID Avis" to reviewIdStr,
                    "Valider en 1 clic" to approveUrl,
                    "Rejeter supprimer en 1 clic" to rejectUrl,
                ),
            )

            // The review is already stored when this runs, so a failed notification still counts
            // as a success: sending it again would store it twice.
            runCatching {
                // Any failure from postJson, such as a non-2xx status or a timeout, is caught
                // here; on success its message replaces the fallback text.
                postJson(
                    url = web3Url,
                    jsonPayload = notificationPayload,
                    defaultOkMessage = "Merci pour votre avis ! Il a bien été transmis avec les liens de validation par e-mail.",
                )
            }.getOrDefault("Merci pour votre avis ! Il a bien été enregistré et sera publié après validation.")
        }
    }

    /**
     * The addresses are read at each request: the JVM system properties "cyriro.site.url" and
     * "cyriro.form.url" point them elsewhere, by default the site and form service the app names.
     */
    private fun reviewsUrl(baseUrl: String) = URL(System.getProperty("cyriro.site.url", baseUrl) + "/api/reviews")

    private fun formUrl() = URL(System.getProperty("cyriro.form.url", WEB3FORMS_URL))

    /**
     * Builds a flat JSON object by hand so keys appear in list order, with JSONObject.quote
     * escaping each key and value. Every value is a string, so a rating of 4 goes out as "4", and
     * a repeated key would be written twice.
     */
    private fun buildOrderedJson(entries: List<Pair<String, String>>): String =
        entries.joinToString(prefix = "{", postfix = "}", separator = ",") { (k, v) ->
            JSONObject.quote(k) + ":" + JSONObject.quote(v)
        }

    private fun postJson(url: URL, jsonPayload: String, defaultOkMessage: String): String {
        val connection = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            connectTimeout = 8000
            readTimeout = 8000
            doOutput = true
            setRequestProperty("Content-Type", "application/json; charset=utf-8")
            setRequestProperty("Accept", "application/json")
        }
        try {
            // Closing the writer finishes the body before responseCode triggers the exchange.
            OutputStreamWriter(connection.outputStream, Charsets.UTF_8).use { writer ->
                writer.write(jsonPayload)
                writer.flush()
            }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val responseText = stream?.let { BufferedReader(InputStreamReader(it)).use { r -> r.readText() } }.orEmpty()
            if (code !in 200..299) {
                // Whatever the server said is discarded; only the status reaches the caller, e.g.
                // "Erreur serveur (500)".
                error("Erreur serveur ($code)")
            }
            // A blank body, a non-JSON body or one without a non-blank "message" all yield
            // defaultOkMessage.
            return if (responseText.isBlank()) {
                defaultOkMessage
            } else {
                val msg = runCatching { JSONObject(responseText).optString("message", "") }.getOrDefault("")
                if (msg.isNotBlank()) msg else defaultOkMessage
            }
        } finally {
            connection.disconnect()
        }
    }

    internal fun parseAvisJson(raw: String): List<AvisClient> {
        val trimmed = raw.trim()
        // Accepts a bare array, or an object holding it under "avis", "items" or "data", tried in
        // that order; an object with none of these gives an empty list, and malformed JSON throws.
        val arr = when {
            trimmed.startsWith("[") -> JSONArray(trimmed)
            else -> {
                val root = JSONObject(trimmed)
                root.optJSONArray("avis")
                    ?: root.optJSONArray("items")
                    ?: root.optJSONArray("data")
                    ?: JSONArray()
            }
        }
        val out = mutableListOf<AvisClient>()
        for (i in 0 until arr.length()) {
            // Entries that are not objects, such as numbers or nested arrays, are skipped.
            val obj = arr.optJSONObject(i) ?: continue
            // "author" wins over "auteur"; when both are absent or the result is blank, the name
            // becomes "Client".
            val author = obj.optString("author", obj.optString("auteur", "Client")).trim().ifBlank { "Client" }
            val service = obj.optString("service", ServiceKey.REPARATION.selectLabel).trim()
                .ifBlank { ServiceKey.REPARATION.selectLabel }
            // Reads "rating", then "note", defaulting to 5, and clamps to 1..5, so 0 becomes 1 and
            // 7 becomes 5.
            val rating = obj.optInt("rating", obj.optInt("note", 5)).coerceIn(1, 5)
            val comment = obj.optString("comment", obj.optString("commentaire", "")).trim()
            val replyRaw = when {
                // isNull is true both for a missing key and for JSON null, so a null "reply" falls
                // through to "reponse".
                !obj.isNull("reply") -> obj.optString("reply", "")
                !obj.isNull("reponse") -> obj.optString("reponse", "")
                else -> ""
            }.trim()
            // The literal texts "null" and "undefined", in any case, count as no reply.
            val reply = if (
                replyRaw.isEmpty() ||
                replyRaw.equals("null", ignoreCase = true) ||
                replyRaw.equals("undefined", ignoreCase = true)
            ) {
                ""
            } else {
                replyRaw
            }
            // This runs after the fields are read; entries without a comment are dropped, though
            // their index still counts toward later default ids.
            if (comment.isBlank()) continue
            out += AvisClient(
                id = obj.optInt("id", i + 1),
                author = author,
                service = service,
                rating = rating,
                comment = comment,
                reply = reply.ifBlank { null },
            )
        }
        return out
    }
}
