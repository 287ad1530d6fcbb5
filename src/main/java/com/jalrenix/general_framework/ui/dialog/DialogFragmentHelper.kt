package com.jalrenix.general_framework.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.jalrenix.general_framework.interfaces.IDialogResultListener

/**
 * Shows the app's common dialogs as CommonDialogFragments.
 */
object DialogFragmentHelper {
    private const val LOGIN_TAG = "DialogFragmentHelper.setLogin"

    /**
     * The "log in again" notice: [title], [msg] and one button [buttonText], which hands
     * DialogInterface.BUTTON_NEGATIVE (-2) to [listener]. It can't be cancelled otherwise, and while
     * one is shown a second call shows nothing.
     */
    fun setLogin(
        context: Context,
        fragmentManager: FragmentManager,
        title: String,
        msg: String?,
        buttonText: String,
        listener: IDialogResultListener<Int>
    ) {
        if (fragmentManager.findFragmentByTag(LOGIN_TAG) != null) return
        val fragment = CommonDialogFragment()
        fragment.dialogBuilder = {
            AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(buttonText) { _, which -> listener.onDataResult(which, fragment) }
                .create()
        }
        fragment.isCancelable = false
        fragmentManager.beginTransaction().add(fragment, LOGIN_TAG).commitAllowingStateLoss()
    }
}
