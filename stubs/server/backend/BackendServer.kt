// Stand-in for the app's backend: the HTTP server behind dorvalix.wanandroid.model.api.GeminiService.
// It answers the paths that interface declares (everything after ".../api/") on 127.0.0.1 with the
// HttpResult envelope {errorCode, errorMsg, service, systemTime, data}. State lives in memory and every
// answer is computed from the requests; World holds the settings an operator would configure (cities,
// tariffs, ads, the newest app version). Tests and the start example play the outside world through
// the accessors here (read an SMS, sign in at WeChat, drive an order, confirm a payment).
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import javax.imageio.ImageIO
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/** An answer with errorCode != 0. */
class ApiError(val code: Int, msg: String) : Exception(msg)

/** One call: path parameters, query, JSON body and the token header. */
class Req(val path: Map<String, String>, val query: Map<String, String>, val body: JsonObject, val token: String) {
    fun p(name: String) = path[name] ?: ""
    fun q(name: String) = query[name] ?: ""
    fun has(name: String) = body.has(name) && !body[name].isJsonNull
    fun str(name: String): String = if (has(name)) body[name].asString else ""
    fun int(name: String): Int = if (has(name)) body[name].asString.toDoubleOrNull()?.toInt() ?: 0 else 0
    fun dbl(name: String): Double = if (has(name)) body[name].asString.toDoubleOrNull() ?: 0.0 else 0.0
    fun dec(name: String): BigDecimal = if (has(name)) body[name].asString.toBigDecimalOrNull() ?: BigDecimal.ZERO else BigDecimal.ZERO
    fun list(name: String): List<String> = if (has(name) && body[name].isJsonArray) body[name].asJsonArray.map { it.asString } else emptyList()

    /** The signed-in user; a missing or stale token is 110004. */
    val user: User get() = userOrNull ?: throw ApiError(110004, "登录已失效，请重新登录")
    val userOrNull: User? get() = Store.tokens[token]?.let { Store.users[it] }
}

internal class Route(val method: String, pattern: String, val handler: (Req) -> Any?) {
    val parts = pattern.split("/")
    fun match(method: String, segs: List<String>): Map<String, String>? {
        if (method != this.method || segs.size != parts.size) return null
        val vars = HashMap<String, String>()
        for (i in parts.indices) {
            val p = parts[i]
            if (p.startsWith("{")) vars[p.trim('{', '}')] = segs[i] else if (p != segs[i]) return null
        }
        return vars
    }
}

/** Registers the endpoints of one area. */
class Routes {
    internal val list = ArrayList<Route>()
    fun get(pattern: String, h: (Req) -> Any?) { list.add(Route("GET", pattern, h)) }
    fun post(pattern: String, h: (Req) -> Any?) { list.add(Route("POST", pattern, h)) }
}

object BackendServer {
    private var server: HttpServer? = null
    private val routes: List<Route> by lazy {
        // a fixed segment wins over a {variable} one ("order/running" before "order/{orderSeq}")
        Routes().apply { userApi(); orderApi(); couponApi(); workflowApi() }.list.sortedBy { r -> r.parts.count { it.startsWith("{") } }
    }
    val gson: Gson = GsonBuilder().create()

    /** Base URL of the running server, ending with "/"; "" when stopped. */
    var baseUrl = ""
        private set

    /**
     * Starts on 127.0.0.1 at a free port (or keeps the running server) with fresh state, points the
     * system property "backend.url" (read once by the app's GeminiRetrofitClient) at it and returns
     * the base URL.
     */
    @Synchronized
    fun start(): String {
        synchronized(Store) { Store.reset() }
        Broker.start()
        if (server != null) return baseUrl
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        System.setProperty("backend.url", baseUrl)
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        baseUrl = ""
    }

    /** Called after every order status change (one place, so a publisher can be hooked in). */
    @Volatile
    var onOrderStatus: ((Order) -> Unit)? = null

    // ---- the outside world, for tests and the start example ----

    /** The last SMS code sent to a phone, as its owner reads it; null if none. */
    fun lastSmsCode(phone: String): String? = synchronized(Store) { Store.sms[phone]?.code }

    /** Signs in at WeChat as [openId] and returns the one-time auth code WeChat hands to the app. */
    fun wechatCode(openId: String, nickname: String = openId): String = synchronized(Store) {
        val code = "wx" + Store.nextId()
        Store.wechatCodes[code] = WechatUser(openId, nickname)
        code
    }

    /** Makes the user with this phone a member of the organisation (department [department]). */
    fun joinOrg(phone: String, department: String, approveType: Int = 0, approver: Boolean = false) = synchronized(Store) {
        val u = Store.userByPhone(phone, true)!!
        u.orgMemberId = u.id
        u.orgMemberName = department
        u.approveType = approveType
        u.approver = approver
    }

    /** Moves an order one status ahead (1 → 2 a driver accepts … 6 → 7 finished); returns the new status. */
    fun advance(orderSeq: String): Int = synchronized(Store) {
        val o = Store.orders[orderSeq] ?: error("no order $orderSeq")
        if (o.orderStatus in 1..6) setStatus(o, o.orderStatus + 1)
        o.orderStatus
    }

    /** Advances an order until it reaches [status]. */
    fun advanceTo(orderSeq: String, status: Int) {
        while (synchronized(Store) { Store.orders[orderSeq]!!.orderStatus } in 1 until status) advance(orderSeq)
    }

    /** Order numbers of a user's orders, newest first. */
    fun orders(phone: String): List<String> = synchronized(Store) {
        val u = Store.userByPhone(phone, false) ?: return emptyList()
        Store.orders.values.filter { it.userId == u.id }.sortedByDescending { it.created }.map { it.orderSeq }
    }

    /** The payment platform reports trade [tradeNo] paid (Alipay/WeChat notify). */
    fun confirmPayment(tradeNo: String) = synchronized(Store) { paid(tradeNo) }

    /** Trade numbers still waiting for payment. */
    fun openTrades(): List<String> = synchronized(Store) { Store.trades.filter { !it.value.done }.keys.toList() }

    /** Someone registers through [inviterPhone]'s share link with [phone]. */
    fun registerInvitee(inviterPhone: String, phone: String) = synchronized(Store) { invited(inviterPhone, phone) }

    /** The single place where an order's status changes. */
    internal fun setStatus(o: Order, status: Int) {
        val now = System.currentTimeMillis()
        o.orderStatus = status
        o.statusTime = now
        when (status) {
            2 -> assignDriver(o, now)
            5 -> { o.startAt = now; shareTrip(o) }
            7 -> finishTrip(o, now)
        }
        onOrderStatus?.invoke(o)
    }

    // ---- HTTP plumbing ----

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath
            when {
                path.startsWith("/img/") -> send(ex, 200, "image/png", png(decode(path.substring(5).removeSuffix(".png"))))
                path.startsWith("/page/") -> send(ex, 200, "text/html; charset=utf-8",
                    "<html><body><h2>${decode(path.substring(6)).replace('/', ' ')}</h2></body></html>".toByteArray())
                path.contains("/api/") -> send(ex, 200, "application/json; charset=utf-8", api(ex, path.substringAfter("/api/")).toByteArray())
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            send(ex, 500, "text/plain", t.toString().toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, path: String): String {
        val segs = path.split("/").map { decode(it) }
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { decode(it.substringBefore("=")) to decode(it.substringAfter("=")) }
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        val token = ex.requestHeaders.getFirst("token") ?: ""
        val out = JsonObject()
        var code = 0
        var msg = "success"
        var data: JsonElement? = null
        try {
            var found = false
            for (r in routes) {
                val vars = r.match(ex.requestMethod, segs) ?: continue
                found = true
                val result = synchronized(Store) { r.handler(Req(vars, query, body, token)) }
                if (result != null) data = gson.toJsonTree(result)
                break
            }
            if (!found) throw ApiError(404, "no such endpoint: ${ex.requestMethod} $path")
        } catch (e: ApiError) {
            code = e.code
            msg = e.message ?: ""
        }
        out.addProperty("errorCode", code)
        out.addProperty("errorMsg", msg)
        out.addProperty("service", segs.firstOrNull() ?: "")
        out.addProperty("systemTime", time(System.currentTimeMillis()))
        if (data != null) out.add("data", data)
        return gson.toJson(out)
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    /** A plain picture: the path's text (where a font shows it) on a colour computed from it. */
    private fun png(label: String): ByteArray {
        System.setProperty("java.awt.headless", "true")
        val img = BufferedImage(360, 240, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color.getHSBColor((label.hashCode() and 0xff) / 255f, 0.45f, 0.85f)
        g.fillRect(0, 0, 360, 240)
        g.color = Color.WHITE
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 24)
        // the machine's fonts may lack the label's script: the colour alone then tells pictures apart
        if (g.font.canDisplayUpTo(label) == -1) g.drawString(label, 16, 130)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}

// ---- helpers shared by the areas ----

/** Absolute URL of a picture (its name percent-encoded) / web page served by this server. */
fun img(name: String) = BackendServer.baseUrl + "img/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20") + ".png"
fun page(name: String) = BackendServer.baseUrl + "page/" + name

fun time(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(ms))
fun day(ms: Long): String = SimpleDateFormat("yyyy-MM-dd").format(Date(ms))
fun parseTime(s: String): Long? = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", "yyyy-MM-dd")
    .firstNotNullOfOrNull { f -> runCatching { SimpleDateFormat(f).apply { isLenient = false }.parse(s)?.time }.getOrNull() }

fun money(v: Double): BigDecimal = BigDecimal(v).setScale(2, RoundingMode.HALF_UP)
fun BigDecimal.m(): BigDecimal = setScale(2, RoundingMode.HALF_UP)

/** Great-circle distance in metres. */
fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = Math.toRadians(1.0)
    val dLat = (lat2 - lat1) * r
    val dLng = (lng2 - lng1) * r
    val a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1 * r) * cos(lat2 * r) * sin(dLng / 2) * sin(dLng / 2)
    return 6371000 * 2 * atan2(sqrt(a), sqrt(1 - a))
}

/** Compass bearing from the first point to the second, in degrees. */
fun bearing(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
    val d = Math.toDegrees(atan2((lng2 - lng1) * cos(Math.toRadians(lat1)), lat2 - lat1))
    return ((d + 360) % 360).toFloat()
}

/** "lat,lng;lat,lng;…" along the straight line between two points. */
fun line(lat1: Double, lng1: Double, lat2: Double, lng2: Double, steps: Int = 8): String =
    (0..steps).joinToString(";") { i ->
        val f = i.toDouble() / steps
        String.format(java.util.Locale.ROOT, "%.6f,%.6f", lat1 + (lat2 - lat1) * f, lng1 + (lng2 - lng1) * f)
    }

fun Double.km1(): Double = (this / 100).roundToInt() / 10.0
