package com.jalrenix.general_framework.ui.fragment.callforother

import android.view.View

// Consumes clicks on the empty area of the picker dialog
internal object NoOpClickListener : View.OnClickListener {
    /**
     * Empty on purpose: any listener makes the view clickable, so the tap is absorbed.
     */
    override fun onClick(view: View?) {

    }
}
