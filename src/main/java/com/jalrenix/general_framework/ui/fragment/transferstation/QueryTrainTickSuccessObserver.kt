/*
 * Applies a successful train ticket query. It stores the arrival time on the fragment, fills the
 * meet panel's train number and arrival texts, and saves the station's coordinates, address, area
 * and train number through SpUtil. It then switches to the meet layout, posts 338f on
 * setStationHeight, clears the result, and marks the fragment as having a ticket.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.bean.QueryTrainTickInfo
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

internal class QueryTrainTickSuccessObserver(private val viewModel: MainViewModel, private val fragment: TransferStationFragment) : Observer<QueryTrainTickInfo?> {
    override fun onChanged(info: QueryTrainTickInfo?) {
        if (info != null) {
            // planGetOnTimeMeet holds the arrival time as a string; a null arriveDateTime becomes
            // the text "null".
            fragment.planGetOnTimeMeet = info.arriveDateTime.toString()
            fragment.view!!.findViewById<TextView>(R.id.tv_icpts_train_no_meet).text = info.ticketInfo.toString()
            fragment.view!!.findViewById<TextView>(R.id.tv_icpts_travel_from_name_meet).text = info.arriveInfo.toString()
            // Each field goes through toString() before saving, so a null field is stored as the
            // string "null" rather than being skipped.
            SpUtil.saveValue("station_getOnLat", info.lat.toString())
            SpUtil.saveValue("station_getOnLon", info.lng.toString())
            SpUtil.saveValue("station_getOnAddress", info.name.toString())
            SpUtil.saveValue("station_administrativeArea", info.administrativeArea.toString())
            SpUtil.saveValue("station_trainNumber", info.trainNumer.toString())
            fragment.view!!.findViewById<ConstraintLayout>(R.id.cl_icpts_pick_up).visibility = View.GONE
            fragment.view!!.findViewById<ConstraintLayout>(R.id.cl_icpts_meet).visibility = View.VISIBLE
            // This posts 338f for the meet layout, while the error observer posts 280f for the
            // pick-up layout.
            LiveEventBus.get<Float>("setStationHeight").post(338f)
            viewModel.queryTrainTickSuccess.value = null
            // hasTickct becomes true only after the view, the stored values and the reset have all
            // been done.
            fragment.hasTickct = true
        }
    }

}
