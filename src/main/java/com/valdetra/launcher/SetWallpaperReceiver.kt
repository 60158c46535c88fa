/*
 * Sets the system wallpaper when a launcher-choice broadcast names this app's package in its "msg"
 * extra. The work runs on the main thread 300 ms after the broadcast arrives. The drawable name
 * comes from AppViewModel's defWallpaper, or wallpaper_def when that is null or empty.
 */
package com.valdetra.launcher

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

class SetWallpaperReceiver : BroadcastReceiver()
{
    /**
     * Only broadcasts whose action equals this string are handled in onReceive.
     */
    val LAUNCHER_CHOOSE = "android.intent.LAUNCHER.LauncherChoose"
    // The handler posts to the main looper; the thread is not used, so it is quit once started
    val mHandler = Handler(HandlerThread("selectLauncherSetWall").run {
        start()
        quitSafely()
        return@run Looper.getMainLooper()
    })
    /**
     * Lazy, so the view model provider is first reached inside the delayed block rather than when
     * the receiver is built.
     */
    val appModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(AppViewModel::class.java)
    }

    override fun onReceive(context: Context?, intent: Intent?)
    {
        if (intent?.action?.equals(LAUNCHER_CHOOSE) == true)
        {
            mHandler.postDelayed({
                val msg = intent?.extras?.getString("msg")
                // The extra must equal this app's package name for the wallpaper to change.
                if (msg.equals(context?.packageName)) {
                    val wallpaperManager = WallpaperManager.getInstance(context)
                    val resName =
                        if (appModel.defWallpaper.value.isNullOrEmpty()) "wallpaper_def" else appModel.defWallpaper.value
                    val resId =
                        context?.resources?.getIdentifier(resName, "drawable", context.packageName)
                    // getIdentifier returns 0 when no drawable has that name, and a null context
                    // gives null; either way setResource is skipped.
                    if (resId != null && resId > 0) {
                        wallpaperManager.setResource(resId)
                    }
                }
            }, 300)
        }
    }
}
