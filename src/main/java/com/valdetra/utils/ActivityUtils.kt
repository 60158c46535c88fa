package com.valdetra.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.valdetra.launcher.R

object ActivityUtils {
    /** Starts the activity in a new task; a missing app gives a short toast instead of a crash. */
    fun startActivitySafely(context: Context, intent: Intent) {
        try {
            // NEW_TASK lets a context that is not an activity start it; the flag goes onto the
            // caller's intent.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is caught; any other failure still propagates.
            Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_SHORT).show()
        }
    }

    /** Starts the launch activity of that package. */
    fun startActivitySafely(context: Context, packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        // With no launch activity, a bare MAIN intent for the package, which falls to the toast if
        // nothing answers.
        startActivitySafely(context, intent ?: Intent(Intent.ACTION_MAIN).setPackage(packageName))
    }
}
