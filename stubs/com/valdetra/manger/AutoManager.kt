// Stand-in for the car service's client (com.valdetra.manger): a command here only hands its key
// code to Android as a media key, so that the player answers it.
package com.valdetra.manger

import android.media.AudioManager
import android.view.KeyEvent
import syu.base.BaseApp

object AutoManager {
    fun requestInstance() = this

    fun command(module: Int, cmd: Int, keyCode: Int) {
        val audioManager = BaseApp.app.getSystemService(AudioManager::class.java)
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }
}
