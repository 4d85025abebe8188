package com.cyriro.servicesinformatiques

import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, not a test (surefire's default includes leave it out): runs both
 * stub servers on 127.0.0.1, opens MainActivity under Robolectric with real graphics, prints the
 * texts the screen shows and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule val servers = AppRule()

    @Test fun start() {
        val app = servers.launch()
        app.texts().forEach(::println)
        app.screenshot(File("target/start.png"))
        println("Screenshot saved to target/start.png")
    }
}
