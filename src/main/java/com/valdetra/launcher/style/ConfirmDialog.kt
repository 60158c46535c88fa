package com.valdetra.launcher.style

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.valdetra.launcher.R

/** Asks to confirm; the callback runs on OK only. A null title asks to remove an app. */
class ConfirmDialog(private val title: String?, private val callback: () -> Unit) : DialogFragment() {
    /**
     * Cancel has no listener: it only dismisses, and the callback does not run.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title ?: getString(R.string.confirm_remove))
            .setPositiveButton(android.R.string.ok) { _, _ -> callback() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
