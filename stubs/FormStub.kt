/*
 * Stand-in for the form-to-e-mail service, which can't be had here: a small HTTP server on
 * 127.0.0.1. A POST of a JSON object with an access_key is "delivered" to the outbox this stub
 * keeps, and answered with success and a message; anything else is refused.
 */
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class FormStub(port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Every message delivered, in order. */
    val outbox = CopyOnWriteArrayList<JSONObject>()

    /** What the app's form service URL setting should hold. */
    val url get() = "http://127.0.0.1:${server.address.port}/submit"

    init {
        server.createContext("/submit") { exchange ->
            val form = runCatching { JSONObject(exchange.requestBody.reader().readText()) }.getOrNull()
            if (exchange.requestMethod != "POST" || form == null || form.optString("access_key").isBlank()) {
                answer(exchange, 400, JSONObject().put("success", false).put("message", "Formulaire refusé").toString())
            } else {
                outbox += form
                answer(exchange, 200, JSONObject().put("success", true).put("message", "E-mail envoyé.").toString())
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
