/*
 * Holds one launchable app's title, component and icon, plus a callback that starts that
 * component's main activity through ActivityUtils, so a missing app gives a toast instead of a
 * crash.
 */
package com.valdetra.launcher.apps

import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import com.valdetra.utils.ActivityUtils
import java.util.function.Consumer

class AppMetaData(val mDisplayName: String, val componentName: ComponentName, val mIcon: Drawable?) {
    // Starts the app from the view that was tapped.
    val mLaunchCallback = Consumer<View> {
        ActivityUtils.startActivitySafely(it.context, Intent(Intent.ACTION_MAIN).setComponent(componentName))
    }
}
