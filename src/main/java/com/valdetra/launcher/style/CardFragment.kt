package com.valdetra.launcher.style

import com.valdetra.manger.module.bt.BluetoothModel
import syu.base.BaseFragment

/** A card of the home screen that shows the car service's state. */
abstract class CardFragment(layoutId: Int) : BaseFragment(layoutId) {
    abstract fun getBindId(): Int

    /**
     * Every card gets the same instance, so they all see one Bluetooth state.
     */
    fun getBluetoothModel() = BluetoothModel
}
