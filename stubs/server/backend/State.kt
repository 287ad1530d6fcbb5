// Stand-in for the backend's storage (part of the server behind GeminiService): what the server
// remembers, in memory, plus World — the settings an operator of the real service would configure.
// Entity fields keep the JSON names of the app's beans; @Transient ones stay on the server.
package backend

import java.math.BigDecimal

/** Operator settings; tests may change them before or while the server runs. */
object World {
    /** A served city: its centre, city group and the service types offered (1 ride-hailing, 11 official cars). */
    class City(val cityId: Int, val cityName: String, val cityFirstChar: String, val lat: Double, val lng: Double,
               val groupId: Int, val services: List<Int>)

    val cities = mutableListOf(
        City(310100, "上海市", "S", 31.2304, 121.4737, 1, listOf(1, 11)),
        City(110100, "北京市", "B", 39.9042, 116.4074, 2, listOf(1)),
        City(440300, "深圳市", "S", 22.5431, 114.0579, 3, listOf(1, 11)),
    )

    /** Adds (or replaces) a served city. */
    fun serveCity(cityId: Int, cityName: String, lat: Double, lng: Double, vararg services: Int) {
        cities.removeAll { it.cityId == cityId || it.cityName == cityName }
        cities.add(City(cityId, cityName, cityName.take(1), lat, lng, cityId, services.toList()))
    }

    /** A point belongs to a city within this distance of its centre (metres). */
    var cityRadius = 60_000.0

    /** Newest app version, whether it must be installed, and 1 = remind once / 2 = remind every start. */
    var newestVersion = ""
    var forceUpgrade = false
    var remindMode = 1

    var welcomeSkipTime = 3
    var customerServiceCall = "4008001234"
    var policeCall = "110"
    var smsInterval = 60_000L
    /** Seconds a passenger may wait for a driver before the order is called off. */
    var matchSeconds = 90
    /** Starting fee, per km, per minute for vehicle types 1 (舒享型), 2 (尊享型), 3 (商务六座). */
    val tariffs = mapOf(1 to Triple(12.0, 2.6, 0.5), 2 to Triple(18.0, 3.6, 0.8), 3 to Triple(22.0, 4.2, 0.9))
    val vehicleNames = mapOf(1 to "舒享型", 2 to "尊享型", 3 to "商务六座")
    /** Fee for a cancel after the driver has set out / arrived. */
    var cancelFee = BigDecimal("5.00")
    var cancelFeeArrived = BigDecimal("10.00")
    /** Rides within [taskDays] days that earn the ride task's coupon. */
    var taskOrders = 5
    var taskDays = 30
    var inviteEnabled = true
    val orgName = "示例科技有限公司"
    val fatherOrgName = "示例集团"
    /** Titles of the running activities: home-screen ads and the activity messages. */
    val ads = mutableListOf("新人专享礼包", "邀请好友得券")
    /** Coupon packages sold in the mall: name, price, coupon value, count, days valid, the city groups selling it. */
    val packages = mutableListOf(
        Package(1, "畅行卡", BigDecimal("19.90"), 10.0, 3, 30),
        Package(2, "通勤月卡", BigDecimal("49.90"), 8.0, 8, 30, listOf(1)),
    )

    /** Copies a coupon of a kind (by name) lets its owner give to friends (复制并转赠); other kinds (-1) are given away whole. */
    val copyCounts = mutableMapOf("邀请奖励券" to 3)

    class Package(val id: Int, val name: String, val price: BigDecimal, val value: Double, val count: Int, val days: Int,
                  val groupIds: List<Int> = cities.map { it.groupId })
}

class WechatUser(val openId: String, val nickname: String)
class Sms(val code: String, val sentAt: Long)

class User(val id: Int, var mobilePhone: String) {
    var openId: String? = null
    var nickname = ""
    var userName = "用户" + mobilePhone.takeLast(4)
    var orgMemberId = 0
    var orgMemberName = ""
    var approveType = 0
    var approver = false
    var registered = false
    val contacts = mutableListOf<Contact>()
    val emergency = mutableListOf<Emergency>()
    val places = mutableListOf<Place>()
    val lastPlaces = mutableListOf<Place>()
    val blacklist = mutableSetOf<Int>()
    var inviterId = 0
}

class Contact(val id: Int, var mobilePhone: String, var userName: String)

class Emergency(val id: Int, var itineraryShare: Int, val membershipId: Int, var mobilePhone: String,
                var shareEndTime: String, var shareStartTime: String, var userName: String)

class Place(var address: String, var addressTitle: String, var administrativeArea: String, var lat: Double,
            var lng: Double, var type: Int, val id: Int, var cityId: Int)

/** CouponNewBean. */
class Coupon(@Transient var userId: Int, var couponId: String, var couponType: Int, var couponName: String,
             var couponValue: Float, var minAmount: Float, @Transient val days: Int) {
    var status = 0
    var startDate = ""
    var expiredDate = ""
    var endTime = ""
    var discountRate = 0
    var fixedPrice = 0f
    var maxAmount = 0f
    var serviceType = 0
    var vehicleTypeDes = ""
    var conditions = mutableListOf("仅限本人使用")
    var couponDurationDesc = "领取后${days}天内有效"
    var copyCnt = World.copyCounts[couponName] ?: -1
    /** Transfers left: a coupon that still makes copies is shared by copying. */
    var sendCnt = if (copyCnt > 0) 0 else 1
    var fissionFlag = 0
    var canActivated = 1
    var activatedDes = ""
    @Transient var viewed = false
}

/** RunningOrderBean / OrderDetailBean / WorkflowOrderVo. */
class Order(@Transient val userId: Int, val orderSeq: String, @Transient val created: Long) {
    var orderStatus = 1
    var type = 1
    var orderType = 1
    var serviceType = 1
    var vehicleType = 1
    var fareId = 0
    var createTime = time(created)
    var planGetOnTime = ""
    var autoCancelTime = ""
    var acceptTime = ""
    var startTime = ""
    var endTime = ""
    var getOnAddress = ""
    var getOnLat = 0.0
    var getOnLon = 0.0
    var getOffAddress = ""
    var getOffLat = 0.0
    var getOffLon = 0.0
    var mobilePhone = ""
    var userName = ""
    var passengerId = 0
    var passengerName = ""
    var passengerPhone = ""
    var numOfPeople = 1
    var numOfChild = 0
    var largeLuggage = 0
    var trainNum = ""
    var deliver = 0
    var ticketInfo = ""
    var arriveInfo = ""
    var canalAppKey = ""
    var driveMile = 0
    var driveTime = 0
    var payableAmount: BigDecimal = BigDecimal.ZERO
    var alreadyPaid = 0
    var driverId = 0
    var driverName = ""
    var driverPhone = ""
    var driverStar = 0f
    var driverOrderNum = 0
    var vehicleId = 0
    var vehicleNo = ""
    var vehicleModelName = ""
    var vehicleColor = ""
    var vehiclePicUrl = ""
    var reason = ""
    var ruleTypeName = ""
    var planUserDurationMin = 0
    var payApplyStatus = -1
    var flowInstanceId = 0
    var workflowType = 0
    var billAmount: BigDecimal = BigDecimal.ZERO
    var instanceCreateTime = ""
    var payItems = mutableListOf<PayItem>()
    @Transient var statusTime = created
    @Transient var acceptAt = 0L
    @Transient var startAt = 0L
    @Transient var driverLat = 0.0
    @Transient var driverLng = 0.0
    @Transient var estMile = 0
    @Transient var estTime = 0
    @Transient var cancelAmount: BigDecimal = BigDecimal.ZERO
    @Transient var star = 0
    @Transient var tagIds = listOf<Int>()
    @Transient var shared = mutableMapOf<Int, Int>()
    @Transient var shareAt = mutableMapOf<Int, Long>()
    @Transient var ruleType = 0
}

class PayItem(val payAmount: BigDecimal, val payType: Int, val payTypeName: String)

class Bill(val id: String, val orderSeq: String, val userId: Int, val amount: BigDecimal, val prices: List<Any>) {
    var paid = false
    var paidAt = 0L
    var applyId = 0
    var couponId = ""
    var orgAmount: BigDecimal = BigDecimal.ZERO
}

class Trade(val no: String, val userId: Int, val amount: BigDecimal, val billId: String?, val packageId: Int?) {
    var done = false
    var doneAt = 0L
    var payload: Any? = null
}

class Compensation(val id: Int, @Transient val userId: Int, val type: Int, val message: String, val jump: Int) {
    var alreadyRead = 0
}

class Message(val id: Int, @Transient val userId: Int, val type: Int, val messageTitle: String, val messageContent: String,
              val url: String, val pictureUrl: String, val messageSendTime: String)

class InvoiceApply(val id: Int, val userId: Int, val billIds: List<String>, val amount: BigDecimal, val title: String,
                   val invoiceType: Int, val taxpayerIdNum: String, val opeUserName: String, val postName: String,
                   val postPhone: String, val postAddress: String, val at: Long)

class Invite(val id: Int, val inviterId: Int, val inviteeId: Int, val phone: String, val at: Long, val couponValue: BigDecimal)

/** An application (workflowType 0 use a car, 1 pay an overtime amount) and its approval steps. */
class Flow(val id: Int, val sponsorId: Int, val workflowType: Int, val at: Long) {
    var status = 0
    var fields = com.google.gson.JsonObject()
    var orderSeq = ""
    var billId = ""
    var billAmount: BigDecimal = BigDecimal.ZERO
    val steps = mutableListOf<Step>()
    val copies = mutableListOf<Step>()
}

/** One approval task (or a copy) of a Flow; result -1 waiting, 0 agreed, 1 refused, 3 withdrawn. */
class Step(val taskId: Int, val flowId: Int, val memberId: Int) {
    var result = -1
    var reason = ""
    var solvedAt = 0L
    var isRead = 0
}

object Store {
    val users = LinkedHashMap<Int, User>()
    val tokens = HashMap<String, Int>()
    val sms = HashMap<String, Sms>()
    val wechatCodes = HashMap<String, WechatUser>()
    val coupons = LinkedHashMap<String, Coupon>()
    val orders = LinkedHashMap<String, Order>()
    val bills = LinkedHashMap<String, Bill>()
    val trades = LinkedHashMap<String, Trade>()
    val compensations = mutableListOf<Compensation>()
    val messages = mutableListOf<Message>()
    val invoices = mutableListOf<InvoiceApply>()
    val invites = mutableListOf<Invite>()
    val flows = LinkedHashMap<Int, Flow>()
    val purchases = mutableListOf<Trade>()
    private var seq = 1000

    fun nextId(): Int = ++seq

    fun reset() {
        listOf(users, tokens, sms, wechatCodes, coupons, orders, bills, trades, flows).forEach { it.clear() }
        listOf(compensations, messages, invoices, invites, purchases).forEach { it.clear() }
        seq = 1000
    }

    fun userByPhone(phone: String, create: Boolean): User? =
        users.values.firstOrNull { it.mobilePhone == phone } ?: if (create) User(nextId(), phone).also { users[it.id] = it } else null

    fun message(userId: Int, title: String, content: String) {
        messages.add(Message(nextId(), userId, 2, title, content, "", "", time(System.currentTimeMillis())))
    }
}
