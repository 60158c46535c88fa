/*
 * Shows a home panel of shortcut buttons and a picture-in-picture apps button. Without a sidebar,
 * the top padding comes from a system property. The buttons launch navigation, music, the
 * launcher's all-apps screen, Bluetooth and settings, and a long press on the panel opens the
 * wallpaper screen through MainActivity. The pip button is visible only while
 * StyleModel.pipWindowShowing is true, and tapping it flips StyleModel.pipOverlayShowing.
 * Observers on both LiveData values pick the expanded or normal icon into mSkinAttr and reapply it
 * through mSkinCore's skin delegate.
 */
package com.valdetra.launcher.style

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import com.valdetra.manger.module.main.MainModel
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.Utils
import java.util.Calendar
import qin.skin.SkinCore
import qin.skin.item.attr.base.DrawableSkinAttr
import syu.base.BaseFragment

class StyleHome: BaseFragment(R.layout.auto_style_host_home) {
    private var pipAppsBtn: ImageView? = null

    val mainModel: MainModel by lazy { createMainModel() }
    val mSkinCore: SkinCore by lazy { createSkinCore() }
    /**
     * Starts on the normal pip icon; each observer overwrites its name and resource before
     * applying, so this first value only matters until the first observer call.
     */
    val mSkinAttr: DrawableSkinAttr = createSkinAttr(R.drawable.icon_style_pip_apps)

    // Moves the system clock ten minutes ahead and repeats every ten seconds.
    var fixTime: Runnable = object: Runnable{
        override fun run() {
            val c = Calendar.getInstance()

            c.add(Calendar.MINUTE, 10)

            Log.e("Jme3", " =====>>>> set Time !!!")

            val am = requireContext().getSystemService(Context.ALARM_SERVICE)  as AlarmManager

            am.setTime(c.getTime().time)

            mh?.removeCallbacks(this)
            mh?.postDelayed(this, 10000)

        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!resources.getBoolean(R.bool.host_has_sidebar)) {
            // Only the top padding changes, to the property's value or 60 when the property is
            // unset; the other three sides stay as the layout set them.
            val pt = Utils.getPropForInt("sys.lsec.status_bar_height", 60)
            view.setPadding(view.paddingLeft,  pt, view.paddingRight, view.paddingBottom)

        }

        pipAppsBtn = view.findViewById(R.id.pip_apps_button)
        pipAppsBtn?.setOnClickListener {
            // A null value counts as not showing, and the click does nothing unless the window is
            // up. A null overlay value also reads as not true, so the first tap posts true.
            // Because postValue delivers later, the icon changes through the observer rather than
            // here.
            val pipWindowShowing = StyleModel.pipWindowShowing.value == true

            if (pipWindowShowing) {
                StyleModel.pipOverlayShowing.postValue(StyleModel.pipOverlayShowing.value != true)
            }
        }

        // Only this observer changes visibility. The overlay observer below re-skins only while
        // the window shows, so an overlay change while the window is hidden leaves the button
        // hidden with the icon chosen here.
        StyleModel.pipWindowShowing.observe(viewLifecycleOwner){
            if (it == true) {
                if (StyleModel.pipOverlayShowing.value == true) {
                    mSkinAttr.setAttr("icon_style_pip_apps_expanded", R.drawable.icon_style_pip_apps_expanded)
                } else {
                    mSkinAttr.setAttr("icon_style_pip_apps", R.drawable.icon_style_pip_apps)
                }

                pipAppsBtn?.visibility = View.VISIBLE
                pipAppsBtn?.let {
                    mSkinAttr.apply(it, mSkinCore.skinDelegate)
                }
            } else {
                pipAppsBtn?.visibility = View.GONE
            }
        }

        StyleModel.pipOverlayShowing.observe(viewLifecycleOwner) {
            if (StyleModel.pipWindowShowing.value == true) {
                if (it == true) {
                    mSkinAttr.setAttr("icon_style_pip_apps_expanded", R.drawable.icon_style_pip_apps_expanded)
                } else {
                    mSkinAttr.setAttr("icon_style_pip_apps", R.drawable.icon_style_pip_apps)
                }

                pipAppsBtn?.let {
                    mSkinAttr.apply(it, mSkinCore.skinDelegate)
                }
            }
        }

        // Returns true whether or not the activity is a MainActivity, so the long press is always
        // consumed.
        view.setOnLongClickListener {
            val activity = requireActivity()
            if (activity is MainActivity)
                activity.startWallpaperActivity()
            true
        }

        // The safe-call lets a layout variant that lacks any of these buttons skip its listener.
        view.findViewById<View>(R.id.style_home_btn_navi)?.setOnClickListener {
            ActivityUtils.startActivitySafely(
                requireContext(),
                LauncherApplication.me.defNavi
            )
        }
        view.findViewById<View>(R.id.style_home_btn_music)?.setOnClickListener {
            ActivityUtils.startActivitySafely(
                requireContext(),
                Intent("com.valdetra.music").also {
                    it.setPackage("com.valdetra.media")
                }
            )
        }
        view.findViewById<View>(R.id.style_home_btn_allapps)?.setOnClickListener {
            val i = Intent("com.valdetra.home")
            // The explicit component points at MainActivity inside this app's own package, so the
            // intent resolves there and nowhere else.
            i.component = ComponentName(view.context.packageName, MainActivity::class.java.name)
            startActivity(i)
        }
        view.findViewById<View>(R.id.style_home_btn_bt)?.setOnClickListener {
            ActivityUtils.startActivitySafely(
                requireContext(),
                Intent("com.valdetra.bt"),
            )
        }
        view.findViewById<View>(R.id.style_home_btn_setting)?.setOnClickListener {
            ActivityUtils.startActivitySafely(
                    requireContext(),
                    "com.android.settings",
            )
        }
        // Hands the pip button and its attribute to mSkinCore.addSkinAttr after the observers are
        // attached.
        pipAppsBtn?.let { mSkinCore.addSkinAttr(it, mSkinAttr) }
    }

    override fun onResume() {
        super.onResume()
    }
}
