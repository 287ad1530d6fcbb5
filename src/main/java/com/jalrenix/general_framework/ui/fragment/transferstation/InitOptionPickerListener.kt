/*
 * Builds the custom layout of the fragment's pvOptions time picker. It stores the confirm and
 * now-use-car views on the fragment, wires the close, now and confirm taps, and prefills the
 * confirm text. Choosing now clears planGetOnTime and sets the main time field to 立即用车 without
 * returning any picker data. Confirming calls returnData before dismissing, so the chosen time
 * reaches the picker's select handler.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.view.View
import android.widget.TextView

import com.aiways.user.R
import com.bigkoo.pickerview.listener.CustomListener

import java.text.SimpleDateFormat
import java.util.Calendar

class InitOptionPickerListener(private val fragment: TransferStationFragment) : CustomListener {
    override fun customLayout(v: View) {
        fragment.tv_af_chose_time_dialog = v.findViewById<View>(R.id.tv_af_chose_time_dialog) as TextView
        fragment.ctv_af_now_use_car = v.findViewById<View>(R.id.ctv_af_now_use_car) as TextView
        // Closes the picker when the close icon is tapped
        v.findViewById<View>(R.id.img_close_anter_flight_dialog).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                fragment.pvOptions?.dismiss()
            }
        })
        // The now-use-car button is made visible every time this layout is built.
        if (fragment.ctv_af_now_use_car != null)
            fragment.ctv_af_now_use_car!!.visibility = View.VISIBLE
        if (fragment.ctv_af_now_use_car != null)
            fragment.ctv_af_now_use_car!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    fragment.planGetOnTime = ""
                    val afCtvChoseTime =
                        fragment.requireView().findViewById<TextView>(R.id.ctv_icpts_chose_time)
                    afCtvChoseTime?.text = "立即用车"

                    fragment.pvOptions?.dismiss()
                }
            })
        if (fragment.tv_af_chose_time_dialog != null) fragment.tv_af_chose_time_dialog!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    fragment.pvOptions?.returnData()
                    fragment.pvOptions?.dismiss()
                }
            })
        val sdf = SimpleDateFormat("MM月dd日")
        val calendar = Calendar.getInstance()
        // The text is today's two-digit month and day in the default locale, followed by the first
        // hour and the first minute option. For example, with "08" and "30" it reads MM月dd日
        // 08:30出发. Both option lists must be non-empty, or the indexing throws.
        fragment.tv_af_chose_time_dialog?.text = (sdf.format(calendar.time) + " "
                + fragment.mViewModel.options2Items[0][0] + ":"
                + fragment.mViewModel.options3Items.get(0)[0][0] + "出发")

    }


}
