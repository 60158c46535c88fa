/*
 * Holds the launcher's process-wide state: onCreate stores this instance in the companion's me and
 * builds the app model over a skin icon filter. Both are only usable after onCreate has run.
 */
package com.valdetra.launcher

import android.content.Intent
import android.graphics.Bitmap
import syu.base.BaseApp

class LauncherApplication : BaseApp() {
    lateinit var mLauncherModel: LauncherModel

    // The user's default maps app, chosen by the system.
    val defNavi: Intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MAPS)

    override fun onCreate() {
        super.onCreate()
        me = this
        mLauncherModel = LauncherModel(SkinIconFilter(this, R.xml.custom_icons))
    }

    /**
     * Receives an icon bitmap; MusicRes calls onUpdate with the Bluetooth music app's icon.
     */
    interface UpdateIcon {
        fun onUpdate(icon: Bitmap)
    }

    companion object {
        lateinit var me: LauncherApplication
    }
}
