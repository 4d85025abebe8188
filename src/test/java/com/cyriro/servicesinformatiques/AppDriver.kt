@file:OptIn(ExperimentalComposeUiApi::class, InternalComposeUiApi::class)

package com.cyriro.servicesinformatiques

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.WindowManager
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.time.Duration
import kotlinx.coroutines.awaitCancellation
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Drives the app's Compose UI under Robolectric without ui-test: launches [MainActivity], reads the
 * semantics of every Compose root (popups such as an open DropdownMenu are roots of their own) and
 * acts through semantics actions.
 */
class AppDriver {
    private val roots = mutableListOf<ViewRootForTest>()
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    val activity: MainActivity

    init {
        // Park infinite animations (cursor blink, menus) as ui-test does, or frames never settle.
        val parked = object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
        }
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(parked) }
        ViewRootForTest.onViewCreatedCallback = { roots += it }
        activity = controller.setup().get()
        idle()
    }

    /**
     * Ends the activity and lets its last frames run: a frame still scheduled when Robolectric
     * resets the looper between tests would leave Compose's shared main dispatcher waiting forever.
     */
    fun close() {
        controller.pause().stop().destroy()
        idle(1_000)
    }

    /** Runs the main looper for [ms] of virtual time, one frame at a time. */
    fun idle(ms: Long = 200) = repeat((ms / 16).toInt().coerceAtLeast(1)) {
        // State written outside composition (clicks, typing) reaches the recomposer once applied,
        // as ui-test does: the app's own notifier may belong to an earlier test's looper.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        liveRoots().forEach { it.measureAndLayoutForTest() }
    }

    private fun liveRoots() = roots.filter { it.view.isAttachedToWindow }

    private fun nodes(merged: Boolean) =
        liveRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** Every text shown, in every root. */
    fun texts(): List<String> = (nodes(true) + nodes(false)).flatMap { it.texts() }.distinct()

    /** The [nth] node showing [text] (exact matches first, else those containing it; -1 for the last), or null. */
    private fun find(text: String, nth: Int = 0): SemanticsNode? {
        val all = nodes(false)
        val found = all.filter { text in it.texts() }.ifEmpty { all.filter { n -> n.texts().any { text in it } } }
        return found.getOrNull(if (nth < 0) found.size + nth else nth)
    }

    private fun fail(what: String): Nothing = throw AssertionError("$what; texts shown: ${texts()}")

    /** Clicks the [nth] node showing [text], or its nearest clickable ancestor. */
    fun click(text: String, nth: Int = 0) {
        var node = find(text, nth) ?: fail("No node shows \"$text\"")
        while (SemanticsActions.OnClick !in node.config) node = node.parent ?: fail("Nothing clickable holds \"$text\"")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [value] into the text field labelled [label] (its text is replaced). */
    fun type(label: String, value: String) {
        val field = nodes(true).firstOrNull { SemanticsActions.SetText in it.config && it.texts().any { t -> label in t } }
            ?: fail("No text field labelled \"$label\"")
        field.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        idle()
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    /** Scrolls the scrollable containers until a node shows [text] (LazyColumn composes only what is visible). */
    fun scrollTo(text: String) {
        val scrollables = nodes(false).filter { SemanticsActions.ScrollBy in it.config }
        for (node in scrollables) {
            node.config.getOrNull(SemanticsActions.ScrollToIndex)?.action?.invoke(0) // start from the top
            idle()
            repeat(100) {
                if (find(text) != null) return
                val range = node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
                if (range != null && range.value() >= range.maxValue()) return@repeat
                node.config[SemanticsActions.ScrollBy].action!!.invoke(0f, node.size.height * 0.6f)
                idle()
            }
        }
        find(text) ?: fail("Scrolling did not bring up \"$text\"")
    }

    /** Waits until some text contains [text]: work on Dispatchers.IO runs on real threads. */
    fun waitFor(text: String, timeoutMs: Long = 5_000) {
        val end = System.currentTimeMillis() + timeoutMs
        while (texts().none { text in it }) {
            if (System.currentTimeMillis() > end) fail("\"$text\" did not show within $timeoutMs ms")
            idle(32)
            Thread.sleep(10)
        }
    }

    /** Draws every root (popups at their window position) into a PNG; needs @GraphicsMode(NATIVE). */
    fun screenshot(file: File) {
        val main = activity.window.decorView
        val bitmap = Bitmap.createBitmap(main.width, main.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in liveRoots()) {
            root.invalidateDescendants()
            root.measureAndLayoutForTest()
            val window = root.view.rootView
            val params = window.layoutParams as? WindowManager.LayoutParams
            canvas.save()
            canvas.translate((params?.x ?: 0).toFloat(), (params?.y ?: 0).toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
