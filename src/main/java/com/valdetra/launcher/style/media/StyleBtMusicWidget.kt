/*
 * Shows a Bluetooth music card. It binds the card's views and sends media key commands through
 * AutoManager. It also mirrors the bluetooth model's title, artist, progress and call state into
 * the views. The observers use viewLifecycleOwner, so they stop when the view is destroyed. The
 * icon callback from MusicRes is registered on resume or when the fragment is shown, and removed
 * on pause or when it is hidden; icons arrive through onUpdate.
 */
package com.valdetra.launcher.style.media

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.CardFragment
import com.valdetra.launcher.style.StyleModel
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.manger.AutoManager

class StyleBtMusicWidget : CardFragment(R.layout.auto_style_host_media), LauncherApplication.UpdateIcon {
    var mIcon: ImageView? = null
    var titleView: TextView? = null
    var playView: ImageView? = null
    var artistView: TextView? = null
    private var mSeekBar: SeekBar? = null
    private var expand: ImageView? = null
    private var curPlayTime: TextView? = null
    private var totalTime: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById(R.id.media_play_pause)
        titleView = view.findViewById<TextView>(R.id.media_title)
        artistView = view.findViewById<TextView>(R.id.media_artist)
        mSeekBar = view.findViewById<SeekBar>(R.id.media_progress)
        mIcon = view.findViewById<ImageView>(R.id.media_icon)
        expand = view.findViewById<ImageView>(R.id.media_expand)
        curPlayTime = view.findViewById<TextView>(R.id.media_play_time)
        totalTime = view.findViewById<TextView>(R.id.media_play_remine)
        // Expanding posts false to the shared pip-window flag instead of changing this fragment
        // directly.
        expand?.setOnClickListener {
            StyleModel.getPipWindowShowing().postValue(false)
        }
        mIcon?.setOnClickListener {
            val intent = Intent("com.valdetra.btav")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }
        // The seek bar only displays progress, which is set by the play-time observer below.
        mSeekBar?.setEnabled(false)
        // Previous, play/pause and next all call command with the same first two arguments and
        // differ only in the KeyEvent media keycode.
        view.findViewById<View>(R.id.media_prev).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
        }
        playView?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }
        view.findViewById<View>(R.id.media_next).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_NEXT)
        }
        getBluetoothModel().isMultiDevice().observe(viewLifecycleOwner, Observer { })
        // When disconnected, the title always shows the disconnection text; when connected, a null
        // or empty stored title falls back to title_unknown.
        getBluetoothModel().isA2dpConnected().observe(viewLifecycleOwner, Observer {
            Log.e("Bt","111 ======>>>" + this.javaClass.simpleName + "  isA2dpConnected: " + it)
             val value = getBluetoothModel().getTitle().value
            titleView?.setText(
                if (!it) getString(R.string.bluetooth_disconnection)
                else if (value.isNullOrEmpty()) getString(R.string.title_unknown) else value
            )
        })
        // This checks isAd2dpConnecting() rather than an observed value and falls back to
        // mode_btav_title, so an empty title reads differently depending on which observer fired
        // last.
        getBluetoothModel().getTitle().observe(viewLifecycleOwner, Observer {
            titleView?.setText(
                if (!getBluetoothModel().isAd2dpConnecting()) getString(R.string.bluetooth_disconnection)
                else if (it.isNullOrEmpty()) getString(R.string.mode_btav_title) else it
            )
        })
        getBluetoothModel().getArtist().observe(viewLifecycleOwner, Observer {
            artistView?.setText(if (it.isNullOrEmpty()) getString(R.string.artist_unknown) else it)
        })
        // A total of zero or less resets both time labels to 00:00 but leaves the seek bar
        // progress unchanged.
        getBluetoothModel().getTotalTime().observe(viewLifecycleOwner, Observer {
            mSeekBar?.max = it
            if (it <= 0) {
                curPlayTime?.setText("00:00")
                totalTime?.setText("00:00")
            }
        })
        // A play time greater than the known total is ignored, so progress never passes max; for
        // example, total 185000 and play 65000 show 01:05 and 03:05.
        getBluetoothModel().getPlayTime().observe(viewLifecycleOwner, Observer {
            // This local shadows the totalTime field, hence this.totalTime below; a missing total
            // counts as 0.
            val totalTime = getBluetoothModel().getTotalTime().value ?: 0
            if (totalTime >= it) {
                mSeekBar?.progress = it
                val endSec = totalTime / 1000
                val curSec = it / 1000
                curPlayTime?.setText(String.format("%02d:%02d", curSec / 60, curSec % 60))
                this.totalTime?.setText(String.format("%02d:%02d", endSec / 60, endSec % 60))
            }
        })
        // The expand button stops taking clicks while a call is active.
        getBluetoothModel().isCalling().observe(viewLifecycleOwner, Observer {
            expand?.setClickable(!it)
        })
    }

    /**
     * Removing the handler while hidden stops icon updates from reaching a card that is not shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden){
            MusicRes.require().removeUpdateBtAvIconHandler(this)
        }else{
            MusicRes.require().addUpdateBtAvIconHandler(this)
        }
    }

    override fun onResume() {
        MusicRes.require().addUpdateBtAvIconHandler(this)
        super.onResume()
    }

    override fun onPause() {
        MusicRes.require().removeUpdateBtAvIconHandler(this)
        super.onPause()
    }

    override fun onUpdate(icon: Bitmap) {
        mIcon?.setImageBitmap(icon)
    }

    override fun getBindId(): Int {
        return 3
    }
}
