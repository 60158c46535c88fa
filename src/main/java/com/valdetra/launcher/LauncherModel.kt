package com.valdetra.launcher

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import com.valdetra.launcher.apps.AppMetaData

class LauncherModel(private val mFilter: Filter) {

    /**
     * A null from fixTitle keeps the app's own label; fixIcon's result replaces the icon as it is.
     */
    interface Filter {
        fun hideApp(pkg: String): Boolean
        fun fixIcon(componentName: ComponentName, icon: Drawable?): Drawable?
        fun fixTitle(componentName: ComponentName): String?
    }

    /** Every launchable app that the filter does not hide, with the filter's title and icon. */
    fun getAllApps(context: Context): List<AppMetaData> {
        val pm = context.packageManager
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Flags 0: only what the system returns for the launcher intent, in the system's order.
        return pm.queryIntentActivities(main, 0)
            .filter { !mFilter.hideApp(it.activityInfo.packageName) }
            .map {
                val component = ComponentName(it.activityInfo.packageName, it.activityInfo.name)
                AppMetaData(
                    mFilter.fixTitle(component) ?: it.loadLabel(pm).toString(),
                    component,
                    mFilter.fixIcon(component, it.loadIcon(pm))
                )
            }
    }

    /** The apps of these components, in the same order; components not installed are dropped. */
    fun getBestApps(context: Context, components: List<ComponentName>): MutableList<AppMetaData> {
        // If two entries shared a component the last wins; a component listed twice in components
        // appears twice.
        val apps = getAllApps(context).associateBy { it.componentName }
        return components.mapNotNull { apps[it] }.toMutableList()
    }
}
