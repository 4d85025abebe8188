package com.cyriro.servicesinformatiques

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.rules.ExternalResource
import stubs.FormStub
import stubs.ReviewsStub

/**
 * Starts both stub servers on 127.0.0.1, points the app's address settings at them, and closes
 * the app that [launch] opened once the test ends.
 */
class AppRule : ExternalResource() {
    lateinit var site: ReviewsStub
    lateinit var form: FormStub
    private var app: AppDriver? = null

    fun launch() = AppDriver().also { app = it }

    override fun before() {
        site = ReviewsStub()
        form = FormStub()
        System.setProperty("cyriro.site.url", site.baseUrl)
        System.setProperty("cyriro.form.url", form.url)
    }

    override fun after() {
        app?.close()
        site.close()
        form.close()
    }

    /** Posts a review to the site stub and approves it through its link, as the owner would. */
    fun publish(author: String, service: ServiceKey, rating: Int, comment: String) {
        val review = JSONObject().put("author", author).put("service", service.selectLabel)
            .put("rating", rating.toString()).put("comment", comment)
        approve(JSONObject(http(site.baseUrl + "/api/reviews", review.toString())).getString("approveUrl"))
    }

    fun approve(link: String) = http(link)

    private fun http(url: String, body: String? = null): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.use { it.reader().readText() }
    }
}
