// Stand-in for the backend's ride endpoints (GeminiService paths "order/..."): served cities, price
// estimates, orders and their drivers, cancelling, fares, bills and paying, rating, order history,
// stations. Drivers are a plain stand-in: BackendServer.advance moves an order through its statuses
// (1 waiting, 2 accepted, 3 on the way, 4 arrived, 5/6 on board, 7 finished; 0 cancelled).
package backend

import java.math.BigDecimal
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

private const val SPEED = 8.0 // metres per second, for driver positions

fun Routes.orderApi() {
    get("order/cityService/{cityId}") { r ->
        World.cities.filter { r.p("cityId") == "0" || it.cityId.toString() == r.p("cityId") }
            .flatMap { c -> c.services.map { city(c, it) } }
    }
    get("order/serviceCitys/{serviceType}") { r ->
        World.cities.filter { r.p("serviceType").toIntOrNull() in it.services }.map { city(it, r.p("serviceType").toInt()) }
    }
    get("order/provideService") { r -> served(r.q("administrativeArea"), r.q("lat").toDoubleOrNull() ?: 0.0, r.q("lng").toDoubleOrNull() ?: 0.0); null }
    post("order/reverseGeocoding") { r ->
        val c = served("", r.dbl("lat"), r.dbl("lng"))
        // Reverse geocoding normally resolves a point to its actual address, but this one fixes
        // the country, repeats the served city's name as province and city, and builds
        // formattedAddress from only the city name and the rounded coordinates. A point outside
        // every served city fails with 330011 instead of getting an address.
        mapOf("lat" to r.dbl("lat"), "lng" to r.dbl("lng"), "country" to "中国", "province" to c.cityName, "city" to c.cityName,
            "cityId" to c.cityId, "adcode" to c.cityId, "groupId" to c.groupId,
            "formattedAddress" to String.format(Locale.ROOT, "%s(%.5f,%.5f)", c.cityName, r.dbl("lat"), r.dbl("lng")))
    }
    post("order/V3/estimatedPrice") { r ->
        val c = served(r.str("administrativeArea"), r.dbl("getOnLat"), r.dbl("getOnLon"))
        val road = r.body["roads"]?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 }?.asJsonArray?.get(0)?.asJsonObject
        val straight = distance(r.dbl("getOnLat"), r.dbl("getOnLon"), r.dbl("getOffLat"), r.dbl("getOffLon")) * 1.3
        val mile = road?.get("driveMile")?.asInt ?: straight.toInt()
        val secs = road?.get("duration")?.asInt ?: (straight / 8.3).toInt()
        estimate(c, mile, secs, r.userOrNull)
    }
    get("order/estimatedPriceApp") { r ->
        val c = served(r.q("administrativeArea"), 0.0, 0.0)
        estimate(c, r.q("driveMile").toIntOrNull() ?: 0, r.q("duration").toIntOrNull() ?: 0, r.userOrNull)
    }
    post("order/submitOrder") { r ->
        val u = r.user
        val c = served(r.str("administrativeArea"), r.dbl("getOnLat"), r.dbl("getOnLon"))
        if (Store.orders.values.any { it.userId == u.id && active(it) }) throw ApiError(330012, "您有未完成的订单")
        val now = System.currentTimeMillis()
        val o = Order(u.id, "SP" + java.text.SimpleDateFormat("yyyyMMddHHmmss").format(java.util.Date(now)) + Store.nextId(), now)
        o.orderType = r.int("orderType"); o.serviceType = r.int("serviceType"); o.vehicleType = r.int("vehicleType").coerceIn(1, 3)
        o.fareId = c.cityId * 10 + o.vehicleType
        o.getOnAddress = r.str("getOnAddress"); o.getOnLat = r.dbl("getOnLat"); o.getOnLon = r.dbl("getOnLon")
        o.getOffAddress = r.str("getOffAddress"); o.getOffLat = r.dbl("getOffLat"); o.getOffLon = r.dbl("getOffLon")
        o.numOfPeople = r.int("numOfPeople").coerceAtLeast(1); o.numOfChild = r.int("numOfChild"); o.largeLuggage = r.int("largeLuggage")
        o.trainNum = r.str("trainNum"); o.deliver = r.int("deliver"); o.canalAppKey = r.str("canalAppKey")
        o.estMile = r.int("driveMile"); o.estTime = r.int("driveTime"); o.payableAmount = r.dec("payableAmount").m()
        o.planGetOnTime = r.str("planGetOnTime").ifEmpty { o.createTime }
        val plan = parseTime(o.planGetOnTime) ?: now
        o.autoCancelTime = time(max(plan, now) + World.matchSeconds * 1000L)
        o.mobilePhone = u.mobilePhone; o.userName = u.userName; o.passengerId = u.id
        o.passengerName = r.str("passengerName").ifEmpty { u.userName }
        o.passengerPhone = r.str("passengerPhone").ifEmpty { u.mobilePhone }
        if (o.passengerPhone != u.mobilePhone && u.contacts.none { it.mobilePhone == o.passengerPhone })
            u.contacts.add(Contact(Store.nextId(), o.passengerPhone, o.passengerName))
        Store.orders[o.orderSeq] = o
        null
    }
    get("order/running") { r ->
        val u = r.user
        Store.orders.values.filter { it.userId == u.id }.forEach { expire(it) }
        Store.orders.values.filter { it.userId == u.id && active(it) }.sortedByDescending { it.created }
    }
    get("order/hisOrders") { r -> history(r) }
    get("order/V2/hisOrders") { r ->
        mapOf("orderInfoVos" to history(r), "ownerOrderVos" to FreeRides.page(r, true), "psOrderVos" to FreeRides.page(r, false))
    }
    get("order/driverGps/{orderSeq}") { r ->
        val o = userOrder(r, r.p("orderSeq"))
        val (lat, lng, dir) = position(o)
        mapOf("lat" to lat, "lng" to lng, "direction" to dir, "gpsType" to 1, "gpsTime" to time(System.currentTimeMillis()))
    }
    get("order/drivingRoute/{orderSeq}") { r ->
        val o = userOrder(r, r.p("orderSeq"))
        val (lat, lng, dir) = position(o)
        val (tLat, tLng) = target(o)
        val d = distance(lat, lng, tLat, tLng).toInt()
        mapOf("lat" to lat, "lng" to lng, "direction" to dir, "gpsType" to 1, "gpsTime" to time(System.currentTimeMillis()),
            "distance" to d, "duration" to (d / SPEED).toInt())
    }
    post("order/driverPathPlan") { r ->
        val o = userOrder(r, r.str("psOrderSeq"))
        val (lat, lng, dir) = position(o)
        val (tLat, tLng) = target(o)
        val (fLat, fLng) = if (o.orderStatus >= 5) o.getOnLat to o.getOnLon else o.driverLat to o.driverLng
        val d = distance(lat, lng, tLat, tLng).toInt()
        mapOf("driverLat" to lat, "driverLng" to lng, "direction" to dir, "distance" to d, "duration" to (d / SPEED).toInt(),
            "pathPlan" to line(fLat, fLng, tLat, tLng), "alreadyPath" to line(fLat, fLng, lat, lng),
            "pathPlanId" to if (o.orderStatus >= 5) 2 else 1)
    }
    get("order/AXBPhone/{orderSeq}") { r ->
        val o = userOrder(r, r.p("orderSeq"))
        if (o.orderStatus !in 2..6) throw ApiError(330002, "当前订单状态无法联系司机")
        // An AXB number-privacy service binds a virtual middle number that relays calls between
        // passenger and driver. Here the number is just "170" plus eight digits taken from the
        // order number's hash and the driver id, and nothing is bound to it.
        mapOf("phone" to "170" + "%08d".format(Locale.ROOT, abs(o.orderSeq.hashCode() + o.driverId) % 100_000_000))
    }
    post("order/call/{orderSeq}") { r ->
        val o = userOrder(r, r.p("orderSeq"))
        if (o.orderStatus != 1) throw ApiError(330005, "订单状态已变化")
        val now = System.currentTimeMillis()
        o.createTime = time(now)
        o.autoCancelTime = time(now + World.matchSeconds * 1000L)
        o.statusTime = now
        null
    }
    get("order/selectAmountIfCancel/{orderSeq}") { r -> mapOf("cancelAmount" to cancelFee(userOrder(r, r.p("orderSeq")))) }
    post("order/cancelOrder") { r ->
        val o = userOrder(r, r.str("orderSeq"))
        o.cancelAmount = cancelFee(o)
        o.payableAmount = o.cancelAmount
        o.reason = r.str("reason").ifEmpty { "乘客取消" }
        BackendServer.setStatus(o, 0)
        null
    }
    get("order/priceResult/{orderSeq}") { r ->
        val o = userOrder(r, r.p("orderSeq"))
        if (o.orderStatus !in 5..7) throw ApiError(330006, "行程尚未开始计费")
        val (mile, secs) = if (o.orderStatus == 7) o.driveMile to o.driveTime else tripSoFar(o)
        val f = fare(o.vehicleType, mile, secs)
        mapOf("orderSeq" to o.orderSeq, "driveMile" to mile, "driveTime" to secs, "fareId" to o.fareId,
            "totalAmount" to f.first, "orderPriceInfos" to f.second)
    }
    get("order/compensate") { r ->
        val u = r.user
        Store.compensations.lastOrNull { it.userId == u.id }
    }
    post("order/compensateToRead") { r ->
        val u = r.user
        Store.compensations.filter { it.userId == u.id && it.id == r.int("id") }.forEach { it.alreadyRead = 1 }
        null
    }
    get("order/bills/{orderSeq}") { r ->
        val o = userOrder(r, r.p("orderSeq"))
        Store.bills.values.filter { it.orderSeq == o.orderSeq }.map { mapOf("id" to it.id, "amount" to it.amount, "orderPrices" to it.prices) }
    }
    get("order/reckonBillAmount") { r -> reckon(r.user, r.q("billId"), r.q("orgRuleType").toIntOrNull() ?: 0, r.q("userCouponId")) }
    post("order/payBill") { r ->
        val u = r.user
        val rk = reckon(u, r.str("billId"), r.int("orgRuleType"), r.str("userInvoiceSeq"))
        if ((rk["realAmount"] as BigDecimal).compareTo(r.dec("realAmount")) != 0) throw ApiError(330004, "金额已变化，请重新确认")
        val bill = Store.bills[r.str("billId")]!!
        if ((rk["realAmount"] as BigDecimal).signum() == 0) {
            settle(bill, rk, 0)
            mapOf("prePayInfo" to "", "prePayTradeNo" to "")
        } else {
            val t = Trade("T" + Store.nextId(), u.id, rk["realAmount"] as BigDecimal, bill.id, null)
            t.payload = rk + ("tradePlat" to r.int("tradePlat"))
            Store.trades[t.no] = t
            prePay(t, r.int("tradePlat"), "车费-${bill.orderSeq}")
        }
    }
    get("order/assessTags") { r ->
        val star = r.q("star").toIntOrNull() ?: 5
        val tags = if (star <= 2) listOf("车内有异味", "绕路", "服务态度差", "驾驶不平稳") else if (star <= 3) listOf("车况一般", "等待较久", "路线不熟")
        else listOf("车内整洁", "驾驶平稳", "服务热情", "准时到达")
        tags.mapIndexed { i, t -> mapOf("id" to star * 10 + i, "sequence" to i + 1, "star" to star, "tag" to t) }
    }
    post("order/assessTags") { r ->
        val o = userOrder(r, r.str("orderSeq"))
        if (o.orderStatus != 7) throw ApiError(330007, "行程结束后才能评价")
        o.star = r.int("star")
        o.tagIds = r.body["tagIds"]?.asJsonArray?.map { it.asInt } ?: emptyList()
        null
    }
    post("order/blackTheDriver/{orderSeq}") { r ->
        val o = userOrder(r, r.p("orderSeq"))
        if (o.driverId == 0) throw ApiError(330008, "该订单没有司机")
        r.user.blacklist.add(o.driverId)
        null
    }
    get("user/queryUserStatementCoupon/{orderSeq}") { r ->
        val o = userOrder(r, r.p("orderSeq"))
        val done = ridesInTask(o.userId)
        // type 0 while the task runs (orderNum the rides it asks, needOrder those still missing), 1 once done (orderNum the rides done)
        val finished = done >= World.taskOrders
        mapOf("couponInfoDtos" to listOf(taskCoupon(0)), "needOrder" to (World.taskOrders - done).coerceAtLeast(0),
            "orderNum" to if (finished) done else World.taskOrders, "taskDuration" to World.taskDays, "type" to if (finished) 1 else 0)
    }
    post("order/queryTrainTickInfo") { r ->
        val no = r.str("trainNumber").uppercase()
        if (!no.matches(Regex("[GDCZTK]?\\d{1,4}"))) throw ApiError(330009, "未查询到该车次")
        val h = abs(no.hashCode())
        val c = World.cities[h % World.cities.size]
        val st = stations(c)[h / 7 % 3]
        val from = World.cities[(h / 3 + 1) % World.cities.size].cityName.removeSuffix("市") + "站"
        val date = parseTime(r.str("getOnDate")) ?: parseTime(day(System.currentTimeMillis()))!!
        val arrive = time(date - date % 60_000 + ((h % 14 + 7) * 60 + h % 6 * 10) * 60_000L).substring(0, 16)
        mapOf("trainNumer" to no, "startStation" to from, "distination" to c.cityName, "distinationTransport" to st["id"],
            "name" to st["name"], "address" to st["address"], "lat" to st["lat"], "lng" to st["lng"], "groupId" to c.groupId,
            "administrativeArea" to "${c.cityName},${c.cityName},", "arriveDateTime" to "$arrive:00",
            "arriveInfo" to "$no 次 ${arrive.substring(11)} 到达${st["name"]}", "ticketInfo" to "$no $from-${st["name"]}")
    }
    get("order/cityTransport/{cityId}") { r ->
        // id 0 (the first load) or an unknown id: the city the query's administrativeArea names
        (World.cities.firstOrNull { it.cityId.toString() == r.p("cityId") } ?: cityOf(r.q("administrativeArea"), 0.0, 0.0))
            ?.let { stations(it) } ?: emptyList<Any>()
    }
    get("order/{orderSeq}") { r -> userOrder(r, r.p("orderSeq")) }
}

/** Free-ride (carpool) trips, booked in the mini program: as a passenger (psOrderVos) or as the car's owner (ownerOrderVos). */
object FreeRides {
    class Trip(val user: User, val owner: Boolean, val created: Long, val from: Place, val to: Place, val status: Int)
    private val trips = mutableListOf<Trip>()

    /** The mini program booked a free ride a minute ago for [phone] from [from] to [to] (status 1 booked … 7 done, 0 cancelled); returns its order number. */
    fun booked(phone: String, owner: Boolean, from: String, to: String, status: Int = 1): String = synchronized(Store) {
        val u = Store.userByPhone(phone, true)!!
        val c = World.cities.first()
        fun place(name: String, i: Int) = Place(name, name, c.cityName, c.lat + 0.01 * i, c.lng + 0.01 * i, 0, Store.nextId(), c.cityId)
        val t = Trip(u, owner, System.currentTimeMillis() - 60_000, place(from, 0), place(to, 1), status)
        trips.add(t)
        seq(t)
    }

    private fun seq(t: Trip) = (if (t.owner) "FO" else "FP") + t.from.id

    /** A page of the signed-in user's trips on one side, newest first, older than the query's createTime. */
    fun page(r: Req, owner: Boolean): List<Map<String, Any>> {
        val u = r.user
        val before = parseTime(r.q("createTime")) ?: Long.MAX_VALUE
        return trips.filter { it.user === u && it.owner == owner && it.created < before }.sortedByDescending { it.created }.take(10).map { t ->
            val on = time(t.created + 3_600_000)
            val common = mapOf("getOnAddress" to t.from.address, "getOnLat" to t.from.lat, "getOnLon" to t.from.lng, "getOnTime" to on,
                "getOffAddress" to t.to.address, "getOffLat" to t.to.lat, "getOffLon" to t.to.lng, "getOffTime" to "",
                "groupId" to t.from.cityId, "ownerId" to u.id, "planGetOnTimeMin" to on, "planGetOnTimeMax" to time(t.created + 5_400_000),
                "remark" to "", "createTime" to time(t.created))
            if (owner) common + mapOf("ownerOrderSeq" to seq(t), "ownerOrderStatus" to t.status, "seatNum" to 3)
            else common + mapOf("psOrderSeq" to seq(t), "psOrderStatus" to t.status, "psId" to u.id, "ownerOrderSeq" to "",
                "mumberOfPeople" to 1, "realAmount" to BigDecimal.ZERO.m(), "estimatedPrice" to 0)
        }
    }
}

private fun city(c: World.City, service: Int) = mapOf("cityId" to c.cityId, "cityName" to c.cityName, "cityFirstChar" to c.cityFirstChar,
    "groupId" to c.groupId, "lat" to c.lat, "lng" to c.lng, "serviceType" to service)

/** The served city at an area or point; 330011 when it is not served. */
fun served(area: String, lat: Double, lng: Double, service: Int = 1): World.City =
    cityOf(area, lat, lng)?.takeIf { service in it.services } ?: throw ApiError(330011, "当前区域暂未开通服务")

fun active(o: Order) = o.orderStatus in 1..6 || (o.orderStatus == 7 && o.alreadyPaid == 1)

/** Train and air hubs of a city, placed around its centre. */
private fun stations(c: World.City) = listOf("站" to 0.0, "南站" to 2.1, "机场" to 4.2).mapIndexed { i, (n, a) ->
    val name = c.cityName.removeSuffix("市") + n
    mapOf("id" to c.cityId * 10 + i + 1, "cityId" to c.cityId, "name" to name, "address" to "${c.cityName}$name",
        "lat" to c.lat + 0.06 * (i + 1) * cos(a), "lng" to c.lng + 0.06 * (i + 1) * sin(a))
}

/** Fare for [mile] metres and [secs] seconds: the total and its OrderPriceInfo items. */
fun fare(vehicleType: Int, mile: Int, secs: Int): Pair<BigDecimal, List<Map<String, Any>>> {
    val (start, perKm, perMin) = World.tariffs[vehicleType] ?: World.tariffs.getValue(1)
    val km = mile / 1000.0
    val minutes = secs / 60.0
    val items = listOf("起步价" to money(start), "里程费" to money(km * perKm), "时长费" to money(minutes * perMin))
    val total = items.fold(BigDecimal.ZERO) { a, b -> a + b.second }
    return total to items.map { (d, a) -> mapOf("priceDesc" to d, "amount" to a, "orderPriceDetail" to listOf(mapOf("priceDesc" to d, "amount" to a))) }
}

private fun estimate(c: World.City, mile: Int, secs: Int, u: User?) = (1..3).map { vt ->
    val (start, perKm, perMin) = World.tariffs.getValue(vt)
    val (total, _) = fare(vt, mile, secs)
    val km = String.format(Locale.ROOT, "%.1f", mile / 1000.0)
    val mins = (secs / 60.0).roundToInt().toString()
    val parts = listOf(Triple("起步价", money(start), "" to ""), Triple("里程费", money(mile / 1000.0 * perKm), "${perKm}元/公里" to "${km}公里"),
        Triple("时长费", money(secs / 60.0 * perMin), "${perMin}元/分钟" to "${mins}分钟"))
    val best = u?.let { usable(it, total).maxOfOrNull { c -> discount(c, total) } } ?: BigDecimal.ZERO
    mapOf("vehicleType" to vt, "fareId" to c.cityId * 10 + vt, "distance" to mile, "duration" to secs, "totalAmount" to total,
        "discount" to best.m(), "vehiclePicUrl" to img(World.vehicleNames.getValue(vt)),
        "orderPrices" to parts.mapIndexed { i, (d, a, un) ->
            mapOf("amountType" to i + 1, "priceDesc" to d, "amount" to a, "num" to un.second,
                "orderPriceDetail" to listOf(mapOf("priceDesc" to d, "amount" to a, "unitPrice" to un.first, "num" to un.second)))
        })
}

private fun history(r: Req): List<Order> {
    val u = r.user
    val before = parseTime(r.q("createTime")) ?: Long.MAX_VALUE
    return Store.orders.values.filter { it.userId == u.id && (parseTime(it.createTime) ?: 0) < before }.sortedByDescending { it.created }.take(10)
}

/** Where the driver heads now: the pickup before boarding, the destination after. */
private fun target(o: Order) = if (o.orderStatus >= 5) o.getOffLat to o.getOffLon else o.getOnLat to o.getOnLon

/** Driver position now, moving at SPEED from where it was toward the target. */
private fun position(o: Order): Triple<Double, Double, Float> {
    val now = System.currentTimeMillis()
    val (fLat, fLng, since) = when (o.orderStatus) {
        2, 3 -> Triple(o.driverLat, o.driverLng, o.acceptAt)
        5 -> Triple(o.getOnLat, o.getOnLon, o.startAt)
        6, 7 -> Triple(o.getOffLat, o.getOffLon, now)
        else -> Triple(o.getOnLat, o.getOnLon, now)
    }
    val (tLat, tLng) = target(o)
    val total = distance(fLat, fLng, tLat, tLng)
    val f = if (total < 1) 1.0 else min(1.0, SPEED * (now - since) / 1000 / total) * if (o.orderStatus in 2..3) 0.98 else 1.0
    return Triple(fLat + (tLat - fLat) * f, fLng + (tLng - fLng) * f, bearing(fLat, fLng, tLat, tLng))
}

/** Metres and seconds driven since boarding. */
private fun tripSoFar(o: Order): Pair<Int, Int> {
    val secs = ((System.currentTimeMillis() - o.startAt) / 1000).toInt()
    val whole = if (o.estMile > 0) o.estMile else (distance(o.getOnLat, o.getOnLon, o.getOffLat, o.getOffLon) * 1.3).toInt()
    if (o.orderStatus == 6) return whole to max(secs, 60)
    val (lat, lng, _) = position(o)
    val f = distance(o.getOnLat, o.getOnLon, lat, lng) / max(1.0, distance(o.getOnLat, o.getOnLon, o.getOffLat, o.getOffLon))
    return (whole * f).toInt() to secs
}

/** Fee for cancelling now: free while waiting or within 2 minutes of acceptance. */
private fun cancelFee(o: Order): BigDecimal = when {
    o.orderStatus == 1 -> BigDecimal.ZERO.m()
    o.orderStatus in 2..3 -> if (System.currentTimeMillis() - o.acceptAt < 120_000) BigDecimal.ZERO.m() else World.cancelFee
    o.orderStatus == 4 -> World.cancelFeeArrived
    else -> throw ApiError(330003, "当前订单状态无法取消")
}

/** Calls off an order nobody accepted in time (the app's countdown plus its 5-minute retry window), with a coupon for the trouble. */
private fun expire(o: Order) {
    if (o.orderStatus != 1 || System.currentTimeMillis() < (parseTime(o.autoCancelTime) ?: Long.MAX_VALUE) + 300_000) return
    o.reason = "暂无司机接单"
    BackendServer.setStatus(o, 0)
    val u = Store.users[o.userId] ?: return
    val c = giveCoupon(u, "等待补偿券", 5f, 0f, 7)
    Store.compensations.add(Compensation(Store.nextId(), u.id, 1, "很抱歉让您久等，已送您${c.couponValue.toInt()}元补偿券", 1))
}

internal fun assignDriver(o: Order, now: Long) {
    val u = Store.users[o.userId]
    var id = abs(o.orderSeq.hashCode()) % 90 + 1
    while (u != null && id in u.blacklist) id = id % 90 + 1
    val model = mapOf(1 to "电动轿车", 2 to "豪华电动轿车", 3 to "电动商务车").getValue(o.vehicleType)
    o.driverId = id; o.driverName = "王李张刘陈杨赵黄周吴"[id % 10] + "师傅"; o.driverPhone = "139" + "%08d".format(Locale.ROOT, id * 7919)
    o.driverStar = 4.5f + id % 5 / 10f
    o.driverOrderNum = id * 37 % 800 + Store.orders.values.count { it.driverId == id && it.orderStatus == 7 }; o.vehicleId = 500 + id; o.vehicleNo = "A·D" + "%04d".format(Locale.ROOT, id * 37 % 10000)
    o.vehicleModelName = model; o.vehicleColor = listOf("白色", "黑色", "银色", "蓝色")[id % 4]; o.vehiclePicUrl = img(model)
    o.acceptAt = now; o.acceptTime = time(now)
    val a = Math.toRadians((id * 47 % 360).toDouble())
    val m = 1500.0 + id * 13 % 1500
    o.driverLat = o.getOnLat + m * cos(a) / 111_000
    o.driverLng = o.getOnLon + m * sin(a) / (111_000 * cos(Math.toRadians(o.getOnLat)))
}

/** Status 7: the fare from the route length and the time on board; a bill to pay. */
internal fun finishTrip(o: Order, now: Long) {
    o.driveMile = if (o.estMile > 0) o.estMile else (distance(o.getOnLat, o.getOnLon, o.getOffLat, o.getOffLon) * 1.3).toInt()
    o.driveTime = max(((now - o.startAt) / 1000).toInt(), o.estTime)
    o.startTime = time(o.startAt); o.endTime = time(now)
    val (total, items) = fare(o.vehicleType, o.driveMile, o.driveTime)
    o.payableAmount = total
    o.alreadyPaid = 1
    val b = Bill(Store.nextId().toString(), o.orderSeq, o.userId, total, items)
    Store.bills[b.id] = b
    if (o.type == 2) o.billAmount = total
    Store.message(o.userId, "行程已结束", "本次行程${o.driveMile / 1000.0}公里，费用${total}元，请及时支付")
    if (ridesInTask(o.userId) == World.taskOrders) Store.users[o.userId]?.let { giveCoupon(it, taskCoupon(0).couponName, 8f, 0f, 15) }
}

private fun ridesInTask(userId: Int) = Store.orders.values.count {
    it.userId == userId && it.orderStatus == 7 && System.currentTimeMillis() - it.created < World.taskDays * 86_400_000L
}

/** The ride task's reward coupon, with the dates it would be valid from now. */
private fun taskCoupon(userId: Int) = Coupon(userId, "", 1, "完成${World.taskOrders}单奖励券", 8f, 0f, 15).also { validFrom(it, System.currentTimeMillis()) }

/** What the passenger pays for a bill with coupon [couponId] and, for company members, rule [orgRuleType]. */
fun reckon(u: User, billId: String, orgRuleType: Int, couponId: String): Map<String, Any> {
    val b = Store.bills[billId]?.takeIf { it.userId == u.id } ?: throw ApiError(330010, "账单不存在")
    if (b.paid) throw ApiError(330013, "账单已支付")
    val o = Store.orders.getValue(b.orderSeq)
    val c = Store.coupons[couponId]?.takeIf { it in usable(u, b.amount) }
    val discount = c?.let { discount(it, b.amount) } ?: BigDecimal.ZERO.m()
    var rest = (b.amount - discount).max(BigDecimal.ZERO)
    val org = when {
        o.type == 2 && o.payApplyStatus == 1 -> rest
        o.type == 2 -> fare(o.vehicleType, o.driveMile, min(o.driveTime, o.planUserDurationMin * 60)).first.min(rest)
        orgRuleType != 0 && u.orgMemberId != 0 && u.approveType == 0 -> rules(u, b).firstOrNull { it["ruleType"] == orgRuleType && it["status"] == 0 }
            ?.let { (it["dayRemainQuota"] as String).toBigDecimal().min(rest) } ?: BigDecimal.ZERO
        else -> BigDecimal.ZERO
    }.m()
    rest -= org
    return mapOf("billId" to b.id, "discount" to discount, "orgDiscount" to org, "exemptionAmount" to BigDecimal.ZERO.m(),
        "realAmount" to rest.m(), "orgRuleType" to orgRuleType, "userCouponId" to (c?.couponId ?: ""), "type" to o.type)
}

/** Marks a bill paid: the coupon is used, the company quota spent, the order settled. */
fun settle(b: Bill, rk: Map<String, Any>, tradePlat: Int) {
    val now = System.currentTimeMillis()
    b.paid = true; b.paidAt = now
    b.couponId = rk["userCouponId"] as String
    b.orgAmount = rk["orgDiscount"] as BigDecimal
    Store.coupons[b.couponId]?.status = 1
    val o = Store.orders.getValue(b.orderSeq)
    o.alreadyPaid = 0
    o.ruleType = rk["orgRuleType"] as Int
    // payType as the order detail reads it: 2 coupon, 3 company, 4 WeChat, 6 Alipay
    o.payItems = listOf(Triple(rk["discount"], 2, "优惠券抵扣"), Triple(rk["orgDiscount"], 3, "企业支付"),
        Triple(rk["realAmount"], if (tradePlat == 4) 4 else 6, if (tradePlat == 4) "微信支付" else "支付宝支付"))
        .filter { (it.first as BigDecimal).signum() > 0 }.map { PayItem(it.first as BigDecimal, it.second, "${it.third} ${it.first}元") }.toMutableList()
    Store.message(b.userId, "支付成功", "订单${o.orderSeq}已支付${rk["realAmount"]}元")
}

/** Pay info the app hands to Alipay (tradePlat 3: an order string) or WeChat (4: the PayReq fields as JSON). */
fun prePay(t: Trade, tradePlat: Int, subject: String): Map<String, String> {
    // Both payment strings are built locally and not signed. WeChat Pay's PayReq needs a prepayId
    // issued by WeChat and a real signature over its fields. Here appId and partnerId are fixed,
    // prepayId is "wx" plus the trade number, and sign is only the hex hashCode of trade number
    // and amount. An Alipay app-pay order string carries sign and sign_type and puts out_trade_no,
    // total_amount and subject inside biz_content. The Alipay string built here has neither a
    // signature nor biz_content.
    val info = if (tradePlat == 4) BackendServer.gson.toJson(mapOf("appId" to "wx_app_id", "partnerId" to "1900000109", "prepayId" to "wx" + t.no,
        "packageValue" to "Sign=WXPay", "nonceStr" to t.no.hashCode().toString(16), "timeStamp" to (System.currentTimeMillis() / 1000).toString(),
        "sign" to Integer.toHexString((t.no + t.amount).hashCode())))
    else "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=${t.no}&total_amount=${t.amount}&subject=$subject"
    return mapOf("prePayInfo" to info, "prePayTradeNo" to t.no)
}

/** The payment platform's notice that trade [no] is paid. */
@Suppress("UNCHECKED_CAST")
fun paid(no: String) {
    val t = Store.trades[no] ?: error("no trade $no")
    if (t.done) return
    t.done = true; t.doneAt = System.currentTimeMillis()
    if (t.billId != null) settle(Store.bills.getValue(t.billId), t.payload as Map<String, Any>, (t.payload as Map<String, Any>)["tradePlat"] as Int)
    else bought(t)
}
