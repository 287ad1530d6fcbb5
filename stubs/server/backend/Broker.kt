// Part of the backend stand-in: the MQTT broker (Moquette, in-process on 127.0.0.1) on which the
// server publishes each order status change to the topic "user/{userId}" that the app's
// MQTTService subscribes to. Its address goes to the app through the system property "mqtt.url".
package backend

import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.net.ServerSocket
import java.util.Properties

object Broker {
    private var server: Server? = null
    private var publisher: MqttClient? = null

    @Synchronized
    fun start(): String {
        val running = System.getProperty("mqtt.url")
        if (server != null && running != null) return running
        val port = ServerSocket(0).use { it.localPort }
        val config = Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
        }
        server = Server().apply { startServer(MemoryConfig(config)) }
        val url = "tcp://127.0.0.1:$port"
        publisher = MqttClient(url, "backend", MemoryPersistence()).apply {
            connect(MqttConnectOptions().apply { isCleanSession = true })
        }
        System.setProperty("mqtt.url", url)
        BackendServer.onOrderStatus = { o ->
            publisher?.publish("user/${o.userId}", BackendServer.gson.toJson(o).toByteArray(), 1, false)
        }
        return url
    }
}
