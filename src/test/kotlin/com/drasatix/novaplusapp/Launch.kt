/*
 * Unlike the tests, this sets the base URL property by hand instead of using BackendRule, so
 * WorkManager gets no test initialization.
 */
package com.drasatix.novaplusapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import com.drasatix.novaplusapp.stubs.BackendStandIn
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric, its host here: Robolectric creates NovaApplication and
 * MainActivity from the manifest, with the backend stand-in serving the API on 127.0.0.1, and the
 * first screen is saved to target/screenshot.png. Not a test (surefire skips the name); run it with
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun launch() {
        val backend = BackendStandIn()
        System.setProperty("nova.base_url", backend.start())
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The looper is drained first so composition and layout have run and the view has
                // a non-zero size; createBitmap rejects a zero width or height. NATIVE graphics
                // mode makes draw produce real pixels.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("First screen: ${activity.localClassName}, saved to target/screenshot.png")
            }
        }
        backend.shutdown()
    }
}
