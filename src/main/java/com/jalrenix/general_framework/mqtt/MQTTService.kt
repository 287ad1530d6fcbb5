/*
 * Runs one MQTT client for the whole life of the service. onCreate builds the client, installs its
 * callbacks and starts connecting. connectComplete subscribes, and messageArrived hands a bare
 * notice to whatever callback setIGetMessageCallBack last stored. The main-thread handler carries
 * both those notices and the connect retries, so onDestroy can cancel all pending work with a
 * single call before it disconnects.
 */
package com.jalrenix.general_framework.mqtt

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.jalrenix.general_framework.interfaces.IGetMessageCallBack
import com.jalrenix.general_framework.util.SpUtil
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * Keeps the logged-in user's order pushes coming while a screen is bound: connects to the broker
 * named by the system property "mqtt.url" (default [DEFAULT_URL]), subscribes to the topic
 * "user/{userId}" and tells the bound screen of every message on the main thread.
 */
class MQTTService : Service() {

    /**
     * Stays null if the client constructor threw, which is why onDestroy uses safe calls on it.
     */
    private var client: MqttAsyncClient? = null
    /**
     * Null until a screen registers through the binder connection; while it is null, incoming
     * messages are dropped.
     */
    private var iGetMessageCallBack: IGetMessageCallBack? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    inner class CustomBinder : Binder() {
        val service: MQTTService get() = this@MQTTService
    }

    /**
     * Every bind returns a new binder, but each one points back to this same service instance.
     */
    override fun onBind(intent: Intent?): IBinder = CustomBinder()

    override fun onCreate() {
        super.onCreate()
        // The user id is read only once, so a user who logs in later needs a new service; with no
        // stored id the topic is "user/0".
        val topic = "user/" + SpUtil.getInt("userId", 0)
        try {
            val mqttClient = MqttAsyncClient(
                System.getProperty("mqtt.url", DEFAULT_URL),
                MqttAsyncClient.generateClientId(),
                MemoryPersistence()
            )
            mqttClient.setCallback(object : MqttCallbackExtended {
                // Runs after the first connect and after every automatic reconnect, so the
                // subscription survives a lost connection.
                override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                    try {
                        // QoS 1 asks the broker for at-least-once delivery, so the same message
                        // may arrive twice.
                        mqttClient.subscribe(topic, 1)
                    } catch (e: MqttException) {
                        Log.e(TAG, "subscribe $topic", e)
                    }
                }

                override fun connectionLost(cause: Throwable?) {}

                override fun messageArrived(topic: String?, message: MqttMessage?) {
                    // Paho calls back on its own thread, so the notice is posted to the main
                    // thread. The topic and payload are not passed on.
                    mainHandler.post { iGetMessageCallBack?.setMessage() }
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            })
            val options = MqttConnectOptions()
            // A clean session means the broker drops the subscription whenever the connection
            // ends, which is why connectComplete subscribes again every time.
            options.isCleanSession = true
            options.isAutomaticReconnect = true
            // The client is stored before connecting, so onDestroy can reach it even while connect
            // retries are still pending.
            client = mqttClient
            connectWithRetry(mqttClient, options)
        } catch (e: MqttException) {
            Log.e(TAG, "connect", e)
        }
    }

    // Automatic reconnect only covers connections that were once made, so a failed first
    // connect is tried again here.
    private fun connectWithRetry(mqttClient: MqttAsyncClient, options: MqttConnectOptions) {
        try {
            mqttClient.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {}

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Log.e(TAG, "connect", exception)
                    // Each retry waits maxReconnectDelay milliseconds; that value is never set
                    // here, so the library default applies.
                    mainHandler.postDelayed({ connectWithRetry(mqttClient, options) },
                        options.maxReconnectDelay.toLong())
                }
            })
        } catch (e: MqttException) {
            Log.e(TAG, "connect", e)
        }
    }

    fun setIGetMessageCallBack(callBack: IGetMessageCallBack?) {
        iGetMessageCallBack = callBack
    }

    override fun onDestroy() {
        iGetMessageCallBack = null
        // Removing every pending runnable stops a queued retry from connecting after the service
        // has been destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        try {
            client?.disconnect()
        } catch (e: MqttException) {
            Log.e(TAG, "disconnect", e)
        }
        try {
            client?.close()
        } catch (e: MqttException) {
            Log.e(TAG, "close", e)
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "MQTTService"
        const val DEFAULT_URL = "tcp://127.0.0.1:1883"
    }
}
