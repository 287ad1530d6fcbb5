package com.jalrenix.general_framework.mqtt

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.jalrenix.general_framework.interfaces.IGetMessageCallBack

/**
 * Binds a screen to MQTTService. The callback may be set before the service is connected; it is
 * handed on once the service is there.
 */
class MyServiceConnection : ServiceConnection {

    private var mqttService: MQTTService? = null
    private var iGetMessageCallBack: IGetMessageCallBack? = null

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        mqttService = (binder as? MQTTService.CustomBinder)?.service
        mqttService?.setIGetMessageCallBack(iGetMessageCallBack)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        mqttService = null
    }

    fun setIGetMessageCallBack(callBack: IGetMessageCallBack) {
        iGetMessageCallBack = callBack
        mqttService?.setIGetMessageCallBack(callBack)
    }
}
