package com.jalrenix.general_framework.interfaces

/**
 * Told by MQTTService that a message arrived on the user's topic.
 */
interface IGetMessageCallBack {
    fun setMessage()
}
