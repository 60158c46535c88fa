package com.valdetra.launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the launcher as Android would, prints the home screen's texts and saves it as
 * target/home.png. It asserts nothing, so `mvn test` leaves it out: `mvn test -Dtest=HomeScreenRun`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class HomeScreenRun {
    @Test
    fun run() {
        // Built with no intent, so the cards show rather than the grid.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        printTexts(root)
        // setup() has laid the decor view out, so its size is known here.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The home screen is transparent over the wallpaper: the default one stands behind it here.
        activity.getDrawable(R.drawable.wallpaper_def)!!.apply { setBounds(0, 0, bitmap.width, bitmap.height) }.draw(canvas)
        root.draw(canvas)
        // Quality 100 has no effect on PNG, which is lossless.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/home.png")
    }

    private fun printTexts(view: View) {
        // Only shown texts, so views of hidden cards print nothing.
        if (view is TextView && view.isShown) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
