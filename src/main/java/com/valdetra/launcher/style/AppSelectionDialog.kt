/*
 * Builds a dialog that lists the launcher model's apps by display name and passes the tapped app
 * to the callback.
 */
package com.valdetra.launcher.style

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.apps.AppMetaData

/** Lists the launchable apps and hands the one chosen to the callback. */
class AppSelectionDialog(private val callback: (AppMetaData) -> Unit) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // The list is read once, and the tapped index points back into this same list, so each
        // title stays paired with its app.
        val apps = LauncherApplication.me.mLauncherModel.getAllApps(requireContext())
        return AlertDialog.Builder(requireContext())
            .setItems(apps.map { it.mDisplayName }.toTypedArray()) { _, which -> callback(apps[which]) }
            .create()
    }
}
