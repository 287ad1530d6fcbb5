/*
 * Wires the two buttons of the custom train-number picker layout to the fragment's
 * trainNoCustomOptions picker. The confirm text hands back the current selection and then closes
 * the picker, while the cancel text only closes it.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.view.View
import android.widget.TextView

import com.aiways.user.R
import com.bigkoo.pickerview.listener.CustomListener

class BottomTrainNoDataDialogListener(private val fragment: TransferStationFragment) :
    CustomListener {
    override fun customLayout(v: View) {
        val tv_tnco_chose_time_dialog =
            v.findViewById<View>(R.id.tv_tnco_chose_time_dialog) as TextView
        val ctv_tnco_cancel =
            v.findViewById<View>(R.id.ctv_tnco_cancel) as TextView
        tv_tnco_chose_time_dialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The selection is returned before the picker is dismissed. Both calls do nothing
                // while trainNoCustomOptions is null.
                fragment.trainNoCustomOptions?.returnData()
                fragment.trainNoCustomOptions?.dismiss()
            }
        })
        ctv_tnco_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                fragment.trainNoCustomOptions?.dismiss()
            }
        })
    }
}
