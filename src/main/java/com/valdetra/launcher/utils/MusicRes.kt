/*
 * Keeps a set of icon listeners on one shared instance and gives each new listener the Bluetooth
 * music app's icon, drawn into a bitmap, as soon as it registers. The icon is resolved again on
 * each registration, and removing a listener only drops it from the set.
 */
package com.valdetra.launcher.utils

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.valdetra.launcher.LauncherApplication

/** The Bluetooth music app's icon, handed to the views that show it. */
class MusicRes private constructor() {
    private val handlers = HashSet<LauncherApplication.UpdateIcon>()

    fun addUpdateBtAvIconHandler(handler: LauncherApplication.UpdateIcon) {
        handlers.add(handler)
        btAvIcon()?.let { handler.onUpdate(it) }
    }

    fun removeUpdateBtAvIconHandler(handler: LauncherApplication.UpdateIcon) {
        handlers.remove(handler)
    }

    private fun btAvIcon(): Bitmap? {
        val pm = LauncherApplication.me.packageManager
        // If nothing in com.valdetra.media answers com.valdetra.btav, the result is null and the
        // new listener gets no call.
        val info = pm.resolveActivity(Intent("com.valdetra.btav").setPackage("com.valdetra.media"), 0) ?: return null
        val icon = info.loadIcon(pm)
        // A drawable with no intrinsic size reports -1, so each side is raised to at least 1 pixel
        // and createBitmap gets a valid size; a 48 by 48 icon gives a 48 by 48 bitmap.
        val bitmap = Bitmap.createBitmap(icon.intrinsicWidth.coerceAtLeast(1), icon.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        icon.setBounds(0, 0, bitmap.width, bitmap.height)
        icon.draw(Canvas(bitmap))
        return bitmap
    }

    companion object {
        private val musicRes = MusicRes()

        fun require() = musicRes
    }
}
