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

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        dialogBuilder?.invoke() ?: super.onCreateDialog(savedInstanceState)
}
