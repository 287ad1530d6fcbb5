/*
 * Observer for request errors that acts only on error code 330011. For that code it saves
 * isChosePlace as false and posts the error message on the boarding-point event channel. Null
 * throwables and other codes are ignored.
 */
package com.jalrenix.general_framework.ui.fragment.map

import androidx.lifecycle.Observer
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.lib_base.network.ResponseThrowable
import com.jeremyliao.liveeventbus.LiveEventBus

object ErrorObserver : Observer<ResponseThrowable?> {
    override fun onChanged(throwable: ResponseThrowable?) {
        throwable?.let {
            if (it.errorCode == 330011) {
                SpUtil.saveValue("isChosePlace",false)
                LiveEventBus.get<String>("map_bd_location_boarding_point").post(it.errorMsg.toString())
            }
        }
    }
}
