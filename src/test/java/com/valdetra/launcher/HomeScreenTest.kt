/*
 * Checks the card layout that MainActivity shows when started without the all-apps action. It
 * covers the three card fragments, what each home button starts and the toast for a missing app.
 * It also covers the status bar padding taken from a system property, and the picture-in-picture
 * button that follows StyleModel.
 */
package com.valdetra.launcher

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.valdetra.launcher.style.StyleHome
import com.valdetra.launcher.style.StyleHotSeatList
import com.valdetra.launcher.style.StyleModel
import com.valdetra.launcher.style.media.StyleBtMusicWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val activities = Activities()

    private fun home() = activities.home()

    /**
     * Returns the home card's root view; it starts a fresh home screen unless one is passed in.
     */
    private fun homeCard(activity: MainActivity = home()) =
        activity.supportFragmentManager.findFragmentById(R.id.style_home)!!.requireView()

    @Test
    fun startShowsTheThreeCards() {
        val activity = home()
        val cards = activity.supportFragmentManager.fragments.map { it.javaClass }
        // The fragment manager holds the cards in this order: home, Bluetooth music, hot seat.
        assertEquals(listOf(StyleHome::class.java, StyleBtMusicWidget::class.java, StyleHotSeatList::class.java), cards)
        // sys.lsec.status_bar_height unset
        assertEquals(60, homeCard(activity).paddingTop)
    }

    @Test
    fun homeButtonsStartTheirApps() {
        val activity = home()
        // Clicks one button and returns the intent it started, so each assertion checks one
        // button.
        fun click(id: Int): Intent {
            activity.findViewById<View>(id).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        // The navigation button starts a main selector whose selector carries the maps category,
        // the same form as LauncherApplication's defNavi.
        assertTrue(click(R.id.style_home_btn_navi).selector.hasCategory(Intent.CATEGORY_APP_MAPS))
        click(R.id.style_home_btn_music).let {
            assertEquals("com.valdetra.music", it.action)
            assertEquals("com.valdetra.media", it.`package`)
        }
        assertEquals("com.valdetra.bt", click(R.id.style_home_btn_bt).action)
        assertEquals("com.android.settings", click(R.id.style_home_btn_setting).`package`)
        click(R.id.style_home_btn_allapps).let {
            assertEquals("com.valdetra.home", it.action)
            assertEquals(ComponentName(activity, MainActivity::class.java), it.component)
        }
        homeCard(activity).performLongClick()
        assertEquals(WallpaperActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun missingAppGivesAToast() {
        val activity = home()
        // With checkActivities on, an intent that no activity answers throws
        // ActivityNotFoundException, so ActivityUtils shows a toast for both buttons.
        shadowOf(activity.application).checkActivities(true)
        activity.findViewById<View>(R.id.style_home_btn_music).performClick()
        activity.findViewById<View>(R.id.style_home_btn_setting).performClick()
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun statusBarPaddingComesFromTheProperty() {
        // Overridden before home() starts the activity, so the card gets 25 in place of the 60
        // used when the property is unset.
        ShadowSystemProperties.override("sys.lsec.status_bar_height", "25")
        assertEquals(25, homeCard().paddingTop)
    }

    @Test
    fun pipButtonShowsWithTheWindowAndFlipsTheOverlay() {
        // Both flags are reset first, because StyleModel's live data is static and keeps values
        // from earlier tests.
        StyleModel.pipWindowShowing.value = false
        StyleModel.pipOverlayShowing.value = false
        val button = home().findViewById<ImageView>(R.id.pip_apps_button)
        assertEquals(View.GONE, button.visibility)
        StyleModel.pipWindowShowing.value = true
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(R.drawable.icon_style_pip_apps, shadowOf(button.drawable).createdFromResId)
        // A click flips the overlay flag once the looper idles and switches to the expanded icon;
        // hiding the window hides the button again.
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, StyleModel.pipOverlayShowing.value)
        assertEquals(R.drawable.icon_style_pip_apps_expanded, shadowOf(button.drawable).createdFromResId)
        StyleModel.pipWindowShowing.value = false
        assertEquals(View.GONE, button.visibility)
    }
}
