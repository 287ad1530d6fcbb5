/*
 * Observer for reverse-geocoding results: a non-null bean marks the fragment as geocoded and saves
 * its groupId.
 */
package com.jalrenix.general_framework.ui.fragment.map

import androidx.lifecycle.Observer
import com.jalrenix.general_framework.bean.ReverseGeocodingBean
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.viewmodel.MainViewModel

class ReverseGeocodingObserver(private val model: MainViewModel,private val fragment: BaiduMapFragment) : Observer<ReverseGeocodingBean?> {
    override fun onChanged(bean: ReverseGeocodingBean?) {
        //逆地理编码成功
        bean?.let {
            fragment.hasReverseGeocoding=true
            SpUtil.saveValue("groupId",it.groupId)
            // Resetting the LiveData to null means the next callback skips the let block, so each
            // result is acted on only once.
            model.reverseGeocodingSuccess.value = null
        }
    }
}
