/*
 * Confirms the time picker: it first asks the picker to deliver the chosen values, then closes it.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import android.view.View

internal class ConfirmClickListener(private val listener: MCustomListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.pvOptions?.returnData()
        listener.fragment.pvOptions?.dismiss()
    }

}
