package com.valdetra.launcher

import android.content.ComponentName
import android.content.Context

/**
 * An unset key reads as an empty list; a stored piece that does not unflatten makes the getter
 * throw.
 */
class Settings(context: Context) {
    private val prefs = context.getSharedPreferences("launcher", Context.MODE_PRIVATE)

    // The hot seat's apps in order, kept as flattened component names.
    var commonApps: List<ComponentName>
        get() = prefs.getString("common_apps", "")!!.split(";").filter { it.isNotEmpty() }
            .map { ComponentName.unflattenFromString(it)!! }
        set(value) = prefs.edit().putString("common_apps", value.joinToString(";") { it.flattenToString() }).apply()
}
