/*
 * Checks the wallpaper picker and the broadcasts around it. The first test selects and sets the
 * second thumbnail, then waits for WallpaperManager to report it. A wallpaper-changed broadcast
 * then closes the picker. The second test shows that a launcher-chosen broadcast naming this
 * package applies the stored wallpaper 300 ms later.
 */
package com.valdetra.launcher

import android.app.WallpaperManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import syu.base.BaseApp
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    @get:Rule
    val activities = Activities()

    private val app = RuntimeEnvironment.getApplication()
    private val wallpaperManager = WallpaperManager.getInstance(app)
    /**
     * The app-wide AppViewModel from BaseApp's provider: the picker stores the wallpaper name in
     * it, and the launcher-chosen handler applies that name.
     */
    private val appModel = (app as BaseApp).getViewModelProvider().get(AppViewModel::class.java)

    @Test
    fun pickerPreviewsMarksAndSetsTheWallpaper() {
        val activity = activities.start(WallpaperActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.wallpapers_list)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, list.childCount)
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true, false), (0 until 3).map { list.getChildAt(it).isSelected })
        // Under Robolectric the switcher's shown child is not the one its next image went to.
        val previews = (0..1).mapNotNull { (activity.mWallpaper!!.getChildAt(it) as ImageView).drawable }
        assertTrue(previews.any { shadowOf(it).createdFromResId == R.drawable.wallpaper_1 })

        activity.findViewById<View>(R.id.setup_wallpaper).performClick()
        // Setting the wallpaper finishes outside the main looper, so the test polls up to 100
        // times at 20 ms, about two seconds.
        for (i in 0 until 100) if (!wallpaperManager.hasResourceWallpaper(R.drawable.wallpaper_1)) Thread.sleep(20)
        assertTrue(wallpaperManager.hasResourceWallpaper(R.drawable.wallpaper_1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("wallpaper_1", appModel.defWallpaper.value)
        // Setting the wallpaper leaves the picker open; only the broadcast that follows finishes
        // it.
        assertFalse(activity.isFinishing)
        app.sendBroadcast(Intent(Intent.ACTION_WALLPAPER_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    private fun launcherChosen(msg: String) {
        app.sendBroadcast(Intent("android.intent.LAUNCHER.LauncherChoose").putExtra("msg", msg))
        // Idles 299 ms, one short of the delay, so a following 1 ms idle crosses the 300 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299))
    }

    @Test
    fun launcherChosenAppliesTheStoredWallpaperLater() {
        // Another package's name applies nothing, even after the full 300 ms.
        launcherChosen("com.example.other")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertFalse(wallpaperManager.hasResourceWallpaper(R.drawable.wallpaper_def))
        launcherChosen(app.packageName)
        // For this package nothing is set at 299 ms, and wallpaper_def is set at 300 ms.
        assertFalse(wallpaperManager.hasResourceWallpaper(R.drawable.wallpaper_def))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(wallpaperManager.hasResourceWallpaper(R.drawable.wallpaper_def))
        // Once a name is stored, the same broadcast applies that drawable instead.
        appModel.defWallpaper.value = "wallpaper_2"
        launcherChosen(app.packageName)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(wallpaperManager.hasResourceWallpaper(R.drawable.wallpaper_2))
    }
}
