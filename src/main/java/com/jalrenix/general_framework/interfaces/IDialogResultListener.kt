package com.jalrenix.general_framework.interfaces

import com.jalrenix.general_framework.ui.dialog.CommonDialogFragment

/**
 * Gets the result of a dialog shown through DialogFragmentHelper: [result] is the value the
 * dialog hands back (for a button, its DialogInterface.BUTTON_* value), with the dialog itself.
 */
interface IDialogResultListener<T> {
    fun onDataResult(result: T?, dialogFragment: CommonDialogFragment)
}
