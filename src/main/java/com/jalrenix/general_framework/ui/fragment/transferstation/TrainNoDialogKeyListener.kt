package com.jalrenix.general_framework.ui.fragment.transferstation

import android.content.DialogInterface
import android.view.KeyEvent

class TrainNoDialogKeyListener : DialogInterface.OnKeyListener {
    // Back dismisses the dialog; every key except delete is consumed
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog?.dismiss()
            // Returning false lets the back event keep propagating after the dismiss.
            return false
        }
        return keyCode != KeyEvent.KEYCODE_DEL
    }
}
