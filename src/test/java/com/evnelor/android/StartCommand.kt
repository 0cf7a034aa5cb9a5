package com.evnelor.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.ui.SplashActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * The README's start command (not a test: its name keeps it out of the test run): starts the
 * stand-in back end, then the app as a launcher does, with the Application from the manifest and
 * SplashActivity, follows the splash's start intent to the first screen and prints the texts that
 * screen shows; the screen is drawn to target/start-screen.png.
 *
 * Run: mvn -B -ntp test -Dtest=StartCommand
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            println("stand-in back end: " + StubServer.start())
        }
    }

    @Test
    fun start() {
        println("application: " + ApplicationProvider.getApplicationContext<android.app.Application>().javaClass.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val startIntent = shadowOf(splash).nextStartedActivity
            ?: error("SplashActivity started no screen")
        println("start intent: $startIntent")

        val screen = Robolectric.buildActivity(Class.forName(startIntent.component!!.className)
            .asSubclass(Activity::class.java), startIntent).setup().get()
        // Lets the screen load what it shows from the stand-in back end.
        val end = System.currentTimeMillis() + 8_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        val root = screen.window.decorView
        println("first screen: " + screen.javaClass.name)
        println("visible texts:")
        visibleTexts(root).forEach { println("  $it") }

        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen drawn to: $png")
    }

    private fun visibleTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val texts = mutableListOf<String>()
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) texts += visibleTexts(view.getChildAt(i))
        }
        return texts
    }
}
