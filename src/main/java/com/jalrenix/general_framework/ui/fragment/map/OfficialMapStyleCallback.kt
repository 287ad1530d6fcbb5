/*
 * Custom map style callback for the official map that takes no action: the pre-load, load-success
 * and load-failure hooks each only return false.
 */
package com.jalrenix.general_framework.ui.fragment.map

import com.baidu.mapapi.map.CustomMapStyleCallBack

class OfficialMapStyleCallback : CustomMapStyleCallBack{
    override fun onPreLoadLastCustomMapStyle(customStylePath: String): Boolean {
        return false
    }

    override fun onCustomMapStyleLoadSuccess(hasUpdate: Boolean, customStylePath: String): Boolean {
        return false
    }

    override fun onCustomMapStyleLoadFailed(status: Int, message: String, customStylePath: String): Boolean {
        return false
    }
}
