// Stand-in for the car service's Bluetooth module (com.valdetra.manger): the state that the
// service would post, held as LiveData. Times are in milliseconds.
package com.valdetra.manger.module.bt

import androidx.lifecycle.MutableLiveData

object BluetoothModel {
    private val multiDevice = MutableLiveData(false)
    private val a2dpConnected = MutableLiveData(false)
    private val title = MutableLiveData("")
    private val artist = MutableLiveData("")
    private val totalTime = MutableLiveData(0)
    private val playTime = MutableLiveData(0)
    private val calling = MutableLiveData(false)

    fun isMultiDevice() = multiDevice
    fun isA2dpConnected() = a2dpConnected
    fun getTitle() = title
    fun getArtist() = artist
    fun getTotalTime() = totalTime
    fun getPlayTime() = playTime
    fun isCalling() = calling

    /** Whether A2DP is connected now. */
    fun isAd2dpConnecting() = a2dpConnected.value == true
}
