/*
 * Stand-in for the site's review API, which can't be had here: a small HTTP server on 127.0.0.1
 * that keeps reviews in memory. GET /api/reviews lists the published ones; POST /api/reviews
 * stores one waiting for moderation and answers its reviewId, approveUrl and rejectUrl (an
 * "error" field on refusal); the approve and reject links publish or drop it.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

class ReviewsStub(port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val pending = LinkedHashMap<Int, JSONObject>()
    private val published = mutableListOf<JSONObject>()
    private var nextId = 1

    /** What the app's site base URL setting should hold. */
    val baseUrl get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/api/reviews") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removeSuffix("/")
        val id = exchange.requestURI.query?.split("&")?.firstOrNull { it.startsWith("id=") }
            ?.removePrefix("id=")?.toIntOrNull()
        when {
            exchange.requestMethod == "GET" && path == "/api/reviews" ->
                answer(exchange, 200, JSONArray(published).toString())
            exchange.requestMethod == "POST" && path == "/api/reviews" -> store(exchange)
            path == "/api/reviews/approve" && id != null && id in pending -> {
                published += pending.remove(id)!!
                answer(exchange, 200, JSONObject().put("published", id).toString())
            }
            path == "/api/reviews/reject" && id != null && id in pending -> {
                pending.remove(id)
                answer(exchange, 200, JSONObject().put("rejected", id).toString())
            }
            else -> answer(exchange, 404, JSONObject().put("error", "Avis introuvable").toString())
        }
    }

    /** Stores a review for moderation; a review without author, comment or a 1 to 5 rating is refused. */
    private fun store(exchange: HttpExchange) {
        val body = runCatching { JSONObject(exchange.requestBody.reader().readText()) }.getOrNull()
        val author = body?.optString("author").orEmpty().trim()
        val comment = body?.optString("comment").orEmpty().trim()
        val rating = body?.optString("rating")?.trim()?.toIntOrNull()
        val error = when {
            body == null -> "Requête invalide"
            author.isEmpty() || comment.isEmpty() -> "Nom et commentaire obligatoires"
            rating == null || rating !in 1..5 -> "La note doit être comprise entre 1 et 5"
            else -> null
        }
        if (error != null) return answer(exchange, 400, JSONObject().put("error", error).toString())
        val id = nextId++
        pending[id] = JSONObject()
            .put("id", id)
            .put("author", author)
            .put("service", body!!.optString("service").trim())
            .put("rating", rating)
            .put("comment", comment)
        answer(
            exchange,
            201,
            JSONObject()
                .put("reviewId", id)
                .put("approveUrl", "$baseUrl/api/reviews/approve?id=$id")
                .put("rejectUrl", "$baseUrl/api/reviews/reject?id=$id")
                .toString(),
        )
    }

    override fun close() = server.stop(0)
}

internal fun answer(exchange: HttpExchange, code: Int, json: String) {
    val bytes = json.toByteArray(Charsets.UTF_8)
    exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    exchange.sendResponseHeaders(code, bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}
