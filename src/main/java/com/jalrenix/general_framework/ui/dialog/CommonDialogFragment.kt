package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A DialogFragment showing the dialog that [dialogBuilder] builds; DialogFragmentHelper sets it
 * before showing the fragment.
 */
class CommonDialogFragment : DialogFragment() {
    var dialogBuilder: (() -> Dialog)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored after its activity was recreated, the fragment has no builder: it goes instead
        // of showing an empty dialog.
        if (dialogBuilder == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        dialogBuilder?.invoke() ?: super.onCreateDialog(savedInstanceState)
}
