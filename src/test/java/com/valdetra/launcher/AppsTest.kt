/*
 * Checks the all-apps grid, the skin icon filter and the hot seat under Robolectric. Apps are
 * installed into the shadow package manager, and system properties are overridden to steer the
 * filter. The tests read titles from the lists, then follow taps into started activities and
 * dialogs. A restart shows that hot-seat edits persist in Settings.
 */
package com.valdetra.launcher

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class AppsTest {
    @get:Rule
    val activities = Activities()

    private val carlink = ComponentName("com.valdetra.carlink", "com.valdetra.carlink.MainActivity")
    private val eq = ComponentName("com.valdetra.eq", "com.valdetra.eq.activity.MainActivity")
    private val media = ComponentName("com.valdetra.media", "com.valdetra.media.MainAct")
    private val gallery = ComponentName("com.valdetra.gallery", "com.valdetra.gallery.GalleryActivity")
    private val voice = ComponentName("com.valdetra.voice", "com.valdetra.voice.VoiceLaunch")
    private val maps = ComponentName("com.example.maps", "com.example.maps.Main")

    private fun hotSeat(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recent_apps_list)

    /**
     * Idles the main looper first, because a shown dialog fragment is added by a pending
     * transaction; the tag is Selection or Confirm.
     */
    private fun dialog(activity: MainActivity, tag: String): AlertDialog {
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    @Test
    fun allAppsListsTheFilteredAppsAndStartsThem() {
        installActivity(media, "Media")
        installActivity(voice, "Voice")
        installActivity(ComponentName("com.android.chrome", "com.android.chrome.Main"), "Chrome")
        // These properties make the filter rename the voice app and hide Chrome, so three titles
        // remain: this launcher, Media and the renamed voice app.
        ShadowSystemProperties.override("syu.voicename", "Ada")
        ShadowSystemProperties.override("persist.syu.browser_hide", "true")
        val activity = activities.start(MainActivity::class.java, Intent("com.valdetra.home"))
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        val titles = list.itemTexts(R.id.app_title)
        // Sorted, because the order that queryIntentActivities returns is not what is checked.
        assertEquals(listOf("Launcher", "Media", "车助理·Ada"), titles.sorted())
        val mediaItem = list.getChildAt(titles.indexOf("Media"))
        val icon = mediaItem.findViewById<ImageView>(R.id.app_icon).drawable
        // The filter's skin icon replaces the installed one, so the drawable comes from
        // icon_media.
        assertEquals(R.drawable.icon_media, shadowOf(icon).createdFromResId)
        mediaItem.performClick()
        assertEquals(media, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun skinIconFilterRules() {
        val filter = SkinIconFilter(RuntimeEnvironment.getApplication(), R.xml.custom_icons)
        assertEquals(R.drawable.icon_carlink, shadowOf(filter.fixIcon(carlink, null)).createdFromResId)
        assertNull(filter.fixIcon(maps, null))
        assertNull(filter.fixTitle(voice))
        ShadowSystemProperties.override("syu.voicename", "Ada")
        ShadowSystemProperties.override("persist.syu.voice.newname", "Max")
        // With both voice properties set, the title uses the newname value, Max, not Ada.
        assertEquals("车助理·Max", filter.fixTitle(voice))
        assertNull(filter.fixTitle(media))
        assertFalse(filter.hideApp("com.android.chrome"))
        ShadowSystemProperties.override("persist.syu.browser_hide", "true")
        assertTrue(filter.hideApp("com.baidu.browser.apps"))
        assertFalse(filter.hideApp("com.valdetra.media"))
    }

    @Test
    fun hotSeatShowsTheDefaultsThatAreInstalled() {
        // Installs the four default hot-seat apps, each labelled with the last part of its package
        // name, so com.valdetra.carlink shows as carlink.
        listOf(carlink, eq, media, gallery).forEach { installActivity(it, it.packageName.substringAfterLast('.')) }
        val activity = activities.home()
        assertEquals(listOf("carlink", "eq", "media", "gallery", "Add"), hotSeat(activity).itemTexts(R.id.app_title))
        hotSeat(activity).getChildAt(0).performClick()
        assertEquals(carlink, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun hotSeatAddsAndRemovesAppsAndSavesThem() {
        // maps is installed too but is not a default, so it is the app that the selection dialog
        // adds.
        listOf(carlink, eq, media, gallery, maps).forEach { installActivity(it, it.packageName.substringAfterLast('.')) }
        var activity = activities.home()
        hotSeat(activity).itemTexts(R.id.app_title)
        // Child 4 is the Add item after the four defaults; the titles are read first so that the
        // items have been laid out.
        hotSeat(activity).getChildAt(4).performClick()
        val selection = dialog(activity, "Selection")
        // The adapter's items are display names, so the index of maps is found by name.
        val names = (0 until selection.listView.adapter.count).map { selection.listView.adapter.getItem(it) }
        selection.listView.performItemClick(null, names.indexOf("maps"), 0)
        val five = listOf("carlink", "eq", "media", "gallery", "maps")
        assertEquals(five, hotSeat(activity).itemTexts(R.id.app_title))

        // After a restart the five apps return, so they come from Settings and not from the closed
        // activity.
        activities.closeAll()
        activity = activities.home()
        assertEquals(five, hotSeat(activity).itemTexts(R.id.app_title))
        // A long click asks to remove eq; Cancel keeps all five, and only OK removes it, which
        // brings Add back.
        hotSeat(activity).getChildAt(1).performLongClick()
        dialog(activity, "Confirm").getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(five, hotSeat(activity).itemTexts(R.id.app_title))
        hotSeat(activity).getChildAt(1).performLongClick()
        dialog(activity, "Confirm").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("carlink", "media", "gallery", "maps", "Add"), hotSeat(activity).itemTexts(R.id.app_title))
        // Settings holds the four apps and then a component of "-" and "-" in the fifth slot,
        // where the screen shows Add.
        assertEquals(listOf(carlink, media, gallery, maps, ComponentName("-", "-")), Settings(activity).commonApps)
    }
}
