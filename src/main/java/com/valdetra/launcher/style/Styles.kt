package com.valdetra.launcher.style

import android.os.Handler
import android.os.Looper
import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.main.MainModel
import qin.skin.SkinCore
import qin.skin.item.attr.base.DrawableSkinAttr

// What the cards share: the main thread's handler, the car service's model and the skin.
val mh: Handler? = Handler(Looper.getMainLooper())

/**
 * A new model on each call; nothing is shared through it.
 */
fun createMainModel() = MainModel()

fun createSkinCore() = SkinCore.skinCore()

// Needs no context of the fragment's own, so that it can run while the fragment is constructed.
fun createSkinAttr(resId: Int) = DrawableSkinAttr().apply {
    // An id with no resource makes getResourceEntryName throw Resources.NotFoundException.
    setAttr(LauncherApplication.me.resources.getResourceEntryName(resId), resId)
}
