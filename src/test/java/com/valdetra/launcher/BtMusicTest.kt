/*
 * Drives the Bluetooth music card through BluetoothModel's live data. It checks the texts the card
 * shows, the media keys its buttons send, and how its icon and expand button act. Because that
 * model is shared across tests, each test first resets it to a disconnected, idle state.
 */
package com.valdetra.launcher

import android.content.ComponentName
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.valdetra.launcher.style.StyleModel
import com.valdetra.manger.module.bt.BluetoothModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BtMusicTest {
    @get:Rule
    val activities = Activities()

    // The car service's state outlives a test: each starts from a disconnected phone.
    @Before
    fun disconnected() {
        // Every field the tests change is cleared, including isCalling, which makes the expand
        // button unclickable.
        BluetoothModel.isA2dpConnected().value = false
        BluetoothModel.getTitle().value = ""
        BluetoothModel.getArtist().value = ""
        BluetoothModel.getTotalTime().value = 0
        BluetoothModel.getPlayTime().value = 0
        BluetoothModel.isCalling().value = false
    }

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun cardShowsTheBluetoothState() {
        val activity = activities.home()
        // While disconnected, the title is a fixed text and the model's empty title is not shown.
        assertEquals("Bluetooth disconnected", text(activity, R.id.media_title))
        assertEquals("Unknown artist", text(activity, R.id.media_artist))
        BluetoothModel.isA2dpConnected().value = true
        // Once connected, an empty title falls back to Unknown title.
        assertEquals("Unknown title", text(activity, R.id.media_title))
        BluetoothModel.getTitle().value = "Song"
        BluetoothModel.getArtist().value = "Singer"
        assertEquals("Song", text(activity, R.id.media_title))
        assertEquals("Singer", text(activity, R.id.media_artist))
        BluetoothModel.getTotalTime().value = 245000
        BluetoothModel.getPlayTime().value = 125400
        // Times are milliseconds shown as minutes and seconds: 125400 is 2 min 5.4 s, so 02:05,
        // and the total 245000 is 04:05. The seek bar takes the raw milliseconds.
        assertEquals("02:05", text(activity, R.id.media_play_time))
        assertEquals("04:05", text(activity, R.id.media_play_remine))
        assertEquals(125400, activity.findViewById<SeekBar>(R.id.media_progress).progress)
        // A time past the total is not shown.
        BluetoothModel.getPlayTime().value = 250000
        assertEquals("02:05", text(activity, R.id.media_play_time))
        // A total of zero makes the second time show 00:00.
        BluetoothModel.getTotalTime().value = 0
        assertEquals("00:00", text(activity, R.id.media_play_remine))
    }

    @Test
    fun buttonsSendMediaKeys() {
        val activity = activities.home()
        listOf(R.id.media_prev, R.id.media_play_pause, R.id.media_next).forEach {
            activity.findViewById<View>(it).performClick()
        }
        val keys = shadowOf(activity.getSystemService(AudioManager::class.java)).dispatchedMediaKeyEvents
        // Each button sends a down event and then an up event: 88 is previous, 85 is play/pause
        // and 87 is next, the KeyEvent media key codes.
        assertEquals(listOf(88, 88, 85, 85, 87, 87), keys.map { it.keyCode })
        assertEquals(KeyEvent.ACTION_DOWN, keys[0].action)
        assertEquals(KeyEvent.ACTION_UP, keys[1].action)
    }

    @Test
    fun iconOpensTheBluetoothMusicAppAndExpandClosesThePip() {
        // MusicRes resolves this action in com.valdetra.media to get the card's icon, so
        // installing it gives the card a real icon.
        installActivity(ComponentName("com.valdetra.media", "com.valdetra.media.BtAv"), "BT music", IntentFilter("com.valdetra.btav"))
        val activity = activities.home()
        val icon = activity.findViewById<ImageView>(R.id.media_icon)
        // The app's icon, not the layout's placeholder
        assertNotEquals(R.drawable.media_icon, shadowOf(icon.drawable).createdFromResId)
        icon.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.valdetra.btav", started.action)
        assertEquals("com.valdetra.media", started.`package`)

        // With the picture-in-picture window showing, expand sets the flag to false once the
        // looper runs. During a call, expand is no longer clickable.
        StyleModel.pipWindowShowing.value = true
        activity.findViewById<View>(R.id.media_expand).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, StyleModel.pipWindowShowing.value)
        BluetoothModel.isCalling().value = true
        assertFalse(activity.findViewById<View>(R.id.media_expand).isClickable)
    }
}
