// Stand-in for the backend's user endpoints (GeminiService paths "user/..."): sign-in by SMS code and
// WeChat, profile, welcome page, app version, ads, addresses, contacts, emergency contacts, messages, invites.
package backend

import java.math.BigDecimal
import java.util.UUID
import kotlin.random.Random

/**
 * Serves sign-in, profile, address, contact, emergency-contact, message and invite requests from
 * the in-memory Store, with World supplying the settings. A phone sign-in runs in three steps.
 * First, checkcode stores a six-digit code for the phone. Next, checkCode consumes that code
 * within CODE_VALID_MS. Finally, login replaces the user's token and, on the first sign-in only,
 * marks the user registered and gives a new-user coupon. WeChat sign-in maps a jsCode to a
 * WechatUser, then either finds the user already bound to it or binds one after an SMS check. Trip
 * sharing goes through share, which records each contact once per order and messages that contact
 * if they are a user.
 */
private const val CODE_VALID_MS = 5 * 60_000L

fun Routes.userApi() {
    post("user/queryWelcomePage") { r ->
        val city = r.str("administrativeArea").split(",").getOrNull(1).orEmpty()
        mapOf("id" to 1, "androidPic" to img("欢迎 $city".trim()), "skipTime" to World.welcomeSkipTime, "webDetailUrl" to page("welcome"))
    }
    get("user/checkcode/{mobilePhone}") { r ->
        val phone = r.p("mobilePhone")
        if (!phone.matches(Regex("1\\d{10}"))) throw ApiError(110001, "请输入正确的手机号码")
        val now = System.currentTimeMillis()
        if (Store.sms[phone]?.let { now - it.sentAt < World.smsInterval } == true) throw ApiError(110002, "验证码已发送，请稍后再试")
        // In this stub the code is only kept in Store.sms for checkCode to compare, and no SMS is
        // sent even though the reply says one was, unlike a real SMS sign-in, which texts the code
        // to the phone.
        Store.sms[phone] = Sms(Random.nextInt(100_000, 1_000_000).toString(), now)
        "验证码已发送至${phone.take(3)}****${phone.takeLast(4)}"
    }
    post("user/checkcodeLogin") { r -> login(Store.userByPhone(checkCode(r), true)!!) }
    post("user/weixinAuthLogin") { r ->
        val wx = wechat(r.str("jsCode"))
        val u = Store.users.values.firstOrNull { it.openId == wx.openId } ?: throw ApiError(110005, "请绑定手机号")
        login(u)
    }
    post("user/weixinCodeLogin") { r ->
        val wx = wechat(r.str("jsCode"))
        val u = Store.userByPhone(checkCode(r), true)!!
        if (u.openId != null && u.openId != wx.openId) throw ApiError(110006, "该手机号已绑定其他微信")
        bindWechat(u, wx)
        login(u)
    }
    post("user/weixinAppAuthBind/{jsCode}") { r ->
        val u = r.user
        bindWechat(u, wechat(r.p("jsCode")))
        null
    }
    get("user/checkToken") { r -> r.user; null }
    get("user/detail") { r -> detail(r.user) }
    get("user/logout") { r -> Store.tokens.remove(r.token.also { r.user }); null }
    post("user/changeMobileBind") { r ->
        val u = r.user
        val phone = r.str("mobilePhone")
        val other = Store.userByPhone(phone, false)
        if (other != null && other !== u && other.registered) throw ApiError(110007, "该手机号已被其他账号使用")
        checkCode(r)
        if (other != null && other !== u) Store.users.remove(other.id)
        u.mobilePhone = phone
        login(u)
    }
    post("user/appVersionInfo") { r ->
        val newer = World.newestVersion.isNotEmpty() && newer(World.newestVersion, r.str("version"))
        mapOf("appFilename" to if (newer) page("download/${World.newestVersion}") else "", "version" to World.newestVersion,
            "isForceUpgrade" to if (newer && World.forceUpgrade) 1 else 0, "remindMode" to World.remindMode,
            "title" to "发现新版本", "updateContent" to "版本${World.newestVersion}已发布")
    }
    post("user/queryAdPage") { r ->
        val city = r.str("administrativeArea").split(",").getOrNull(1).orEmpty()
        World.ads.mapIndexed { i, t -> mapOf("id" to i + 1, "orderId" to i + 1, "activityTitle" to t, "skipTime" to 5,
            "hangPicUrl" to img("$city $t".trim()), "webDetailUrl" to page("ad/$t")) }
    }

    // addresses
    get("user/home") { r -> r.user.places.sortedBy { it.type } }
    post("user/newUserAddress") { r ->
        val u = r.user
        val type = r.int("type")
        u.places.removeAll { it.type == type }
        u.places.add(Place(r.str("address"), r.str("addressTitle"), r.str("administrativeArea"), r.dbl("lat"), r.dbl("lng"), type,
            Store.nextId(), cityOf(r.str("administrativeArea"), r.dbl("lat"), r.dbl("lng"))?.cityId ?: 0))
        null
    }
    get("user/queryLastAddress") { r ->
        r.user.lastPlaces.map { mapOf("address" to it.address, "addressTitle" to it.addressTitle, "lat" to it.lat, "lon" to it.lng,
            "administrativeArea" to it.administrativeArea) }
    }
    post("user/insertLastAddress") { r ->
        val l = r.user.lastPlaces
        l.removeAll { it.addressTitle == r.str("addressTitle") && it.address == r.str("address") }
        l.add(0, Place(r.str("address"), r.str("addressTitle"), r.str("administrativeArea"), r.dbl("lat"), r.dbl("lon"), r.int("searchType"), Store.nextId(), 0))
        while (l.size > 10) l.removeAt(l.size - 1)
        null
    }

    // people the user called a car for, and emergency contacts
    get("user/contactInfo") { r -> r.user.contacts }
    post("user/delContact/{contactId}") { r -> r.user.contacts.removeAll { it.id.toString() == r.p("contactId") }; null }
    get("user/emergencyContact/list") { r -> r.user.emergency }
    post("user/emergencyContact") { r ->
        val u = r.user
        val phone = r.str("mobilePhone")
        if (u.emergency.any { it.mobilePhone == phone && it.id != r.int("id") }) throw ApiError(110008, "该联系人已添加")
        val e = u.emergency.firstOrNull { r.has("id") && it.id == r.int("id") }
        if (e == null) {
            if (u.emergency.size >= 5) throw ApiError(110009, "紧急联系人最多添加5位")
            u.emergency.add(Emergency(Store.nextId(), r.int("itineraryShare"), u.id, phone, r.str("shareEndTime"), r.str("shareStartTime"), r.str("userName")))
        } else {
            e.itineraryShare = r.int("itineraryShare"); e.mobilePhone = phone; e.userName = r.str("userName")
            e.shareStartTime = r.str("shareStartTime"); e.shareEndTime = r.str("shareEndTime")
        }
        null
    }
    post("user/emergencyContact/del/{contactId}") { r -> r.user.emergency.removeAll { it.id.toString() == r.p("contactId") }; null }
    get("user/emergencyContact/notifyResult/{orderSeq}") { r ->
        val u = r.user
        val o = userOrder(r, r.p("orderSeq"))
        val list = u.emergency.map { e ->
            mapOf("id" to e.id, "itineraryShare" to e.itineraryShare, "membershipId" to e.membershipId, "mobilePhone" to e.mobilePhone,
                "userName" to e.userName, "shareStartTime" to e.shareStartTime, "shareEndTime" to e.shareEndTime,
                "shared" to (e.id in o.shared), "shareType" to (o.shared[e.id] ?: 0),
                "shareTime" to (o.shareAt[e.id]?.let { time(it) } ?: ""))
        }
        mapOf("contacts" to list, "hasAllShared" to (u.emergency.isNotEmpty() && u.emergency.all { it.id in o.shared }),
            "hasAutoShared" to o.shared.containsValue(1))
    }
    post("order/emergencyContact/orderShare") { r ->
        val o = userOrder(r, r.str("orderSeq"))
        r.list("contactIds").mapNotNull { it.toDoubleOrNull()?.toInt() }.filter { id -> r.user.emergency.any { it.id == id } }
            .forEach { share(o, it, 2) }
        null
    }
    post("user/alarmAndNotify") { r ->
        val u = r.user
        val where = "${r.str("address")}（${r.dbl("lat")},${r.dbl("lon")}）"
        Store.message(u.id, "一键报警", "已收到您的报警，位置：$where，车牌：${r.str("vehicleNo")}")
        u.emergency.forEach { e ->
            Store.userByPhone(e.mobilePhone, false)?.let { Store.message(it.id, "紧急求助", "${u.userName}在行程中发出求助，位置：$where") }
        }
        null
    }

    // messages: type 2 the user's own, other types the running activities
    get("user/userMessageInfo") { r ->
        val u = r.user
        val type = r.q("type").toIntOrNull() ?: 2
        val all = if (type == 2) Store.messages.filter { it.userId == u.id }.reversed()
        else World.ads.mapIndexed { i, t -> Message(i + 1, 0, type, t, "${t}火热进行中", page("ad/$t"), img(t), time(System.currentTimeMillis())) }
        val limit = (r.q("limit").toIntOrNull() ?: 10).coerceAtLeast(1)
        val page = (r.q("page").toIntOrNull() ?: 1).coerceAtLeast(1)
        all.drop((page - 1) * limit).take(limit)
    }

    // invites
    get("user/getUserInviteShareInfo") { r ->
        val u = r.user
        val key = "inv${u.id}"
        val act = inviteActivity()
        mapOf("activity" to act, "registerActivity" to act, "activityId" to 1, "appKey" to r.q("shareAppKey").trim(), "inviterId" to u.id,
            "regShareKey" to key, "shareUrl" to page("invite/$key"), "shareQrCode" to img("邀请码 $key"), "posterUrl" to img("海报 $key"),
            "bannerUrl" to img("邀请好友"), "timestamp" to System.currentTimeMillis().toString())
    }
    get("user/getUserInviteRecords") { r ->
        val u = r.user
        val mine = Store.invites.filter { it.inviterId == u.id }
        val last = r.q("lastRecordId").toIntOrNull() ?: -1
        val shown = mine.filter { r.q("couponValueOnly") != "true" || it.couponValue.signum() > 0 }.reversed()
            .filter { last <= 0 || it.id < last }.take(10)
        val best = Store.invites.groupBy { it.inviterId }.maxByOrNull { it.value.size }?.key
        mapOf("inviteRecords" to shown.map { inviteRecord(it) }, "totalInviteeNum" to mine.size,
            "totalActiveInviteeNum" to mine.count { firstRide(it.inviteeId) != null },
            "totalCouponValue" to mine.fold(BigDecimal.ZERO) { a, i -> a + i.couponValue }.m(), "topTag" to (best == u.id))
    }
    get("user/queryInviteActivityRewards") { r ->
        r.user
        val (invitee, inviter) = inviteCoupons(0)
        inviteActivity() + mapOf("inviteeCoupons" to listOf(invitee), "inviterCoupons" to listOf(inviter),
            "inviteeTotalCouponAmount" to invitee.couponValue.toString(), "inviterTotalCouponAmount" to inviter.couponValue,
            "totalAmount" to invitee.couponValue + inviter.couponValue)
    }
}

/** Uses up the SMS code sent to the body's mobilePhone; returns that phone. */
private fun checkCode(r: Req): String {
    val phone = r.str("mobilePhone")
    val s = Store.sms[phone]
    if (s == null || s.code != r.str("checkcode") || System.currentTimeMillis() - s.sentAt > CODE_VALID_MS)
        throw ApiError(110003, "验证码错误或已过期")
    Store.sms.remove(phone)
    return phone
}

private fun wechat(code: String): WechatUser {
    if (code.isEmpty()) throw ApiError(-1, "微信授权失败，请重试")
    // In this stub, any non-empty code is accepted and always yields the same WechatUser, whose
    // openId is "wx-" plus the code. Real WeChat login instead exchanges the code with WeChat's
    // servers, which return the openId and reject an unknown or already used code.
    return Store.wechatCodes.getOrPut(code) { WechatUser("wx-$code", "微信用户") }
}

private fun bindWechat(u: User, wx: WechatUser) {
    if (Store.users.values.any { it !== u && it.openId == wx.openId }) throw ApiError(110006, "该微信已绑定其他账号")
    u.openId = wx.openId
    u.nickname = wx.nickname
}

/** Issues a fresh token (the user's older one goes stale). */
private fun login(u: User): Map<String, Any> {
    Store.tokens.values.removeAll { it == u.id }
    val token = UUID.randomUUID().toString().replace("-", "")
    Store.tokens[token] = u.id
    if (!u.registered) {
        u.registered = true
        giveCoupon(u, "新人立减券", 10f, 20f, 7)
        Store.message(u.id, "欢迎加入", "新人立减券已放入您的账户")
    }
    return mapOf("token" to token, "loginTime" to time(System.currentTimeMillis()), "userDetail" to detail(u))
}

fun detail(u: User): Map<String, Any?> = mapOf(
    "id" to u.id, "mobilePhone" to u.mobilePhone, "userName" to u.userName, "nickname" to u.nickname,
    "headimageurl" to (u.openId?.let { img("头像 ${u.nickname}") } ?: ""), "weixinAuthBinding" to (u.openId != null),
    "orgMemberId" to u.orgMemberId, "orgMemberName" to u.orgMemberName, "ownerOrgId" to if (u.orgMemberId != 0) 1 else 0,
    "approveType" to u.approveType, "inviteActivityEnable" to World.inviteEnabled,
    "emergencyName" to (u.emergency.firstOrNull()?.userName ?: ""), "emergencyMobilePhone" to (u.emergency.firstOrNull()?.mobilePhone ?: ""),
    "customerServiceCall" to World.customerServiceCall, "policeCall" to World.policeCall)

/** True when version a is above b ("1.10.0" > "1.9.2"). */
private fun newer(a: String, b: String): Boolean {
    val x = a.split(".").map { it.toIntOrNull() ?: 0 }
    val y = b.split(".").map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
        if (d != 0) return d > 0
    }
    return false
}

/** The served city an "province,city,district" area (or else a point) lies in. */
fun cityOf(area: String, lat: Double, lng: Double): World.City? {
    val name = area.split(",").getOrNull(1).orEmpty()
    return World.cities.firstOrNull { name.isNotEmpty() && it.cityName == name }
        ?: World.cities.filter { distance(lat, lng, it.lat, it.lng) < World.cityRadius }.minByOrNull { distance(lat, lng, it.lat, it.lng) }
}

fun userOrder(r: Req, seq: String): Order {
    val u = r.user
    return Store.orders[seq]?.takeIf { it.userId == u.id } ?: throw ApiError(330001, "订单不存在")
}

/** Shares a trip with emergency contact [id]; type 1 automatic, 2 by the passenger. */
fun share(o: Order, id: Int, type: Int) {
    if (id in o.shared) return
    o.shared[id] = type
    o.shareAt[id] = System.currentTimeMillis()
    val u = Store.users[o.userId] ?: return
    val e = u.emergency.firstOrNull { it.id == id } ?: return
    Store.userByPhone(e.mobilePhone, false)?.let {
        Store.message(it.id, "行程分享", "${u.userName}正在从${o.getOnAddress}前往${o.getOffAddress}，车牌${o.vehicleNo}")
    }
}

/** At boarding, contacts who asked for it get the trip when the time of day is in their window. */
fun shareTrip(o: Order) {
    val now = java.text.SimpleDateFormat("HH:mm").format(java.util.Date())
    Store.users[o.userId]?.emergency?.filter {
        it.itineraryShare == 1 && (it.shareStartTime.isEmpty() || it.shareStartTime <= now) && (it.shareEndTime.isEmpty() || now <= it.shareEndTime)
    }?.forEach { share(o, it.id, 1) }
}

private fun inviteActivity() = mapOf("id" to 1, "activityName" to "邀请好友", "activityType" to 1, "couponIf" to 1, "status" to 1,
    "ownerOrgId" to 0, "shareTitle" to "送你出行优惠券", "shareSubTitle" to "注册即得新人券", "totalAmount" to "15",
    "startTime" to day(System.currentTimeMillis() - 86_400_000L * 30), "endTime" to day(System.currentTimeMillis() + 86_400_000L * 60))

/** The invitee's and the inviter's reward coupons, owned by [userId] (0 = a template). */
private fun inviteCoupons(userId: Int) =
    Coupon(userId, "", 1, "好友注册礼", 10f, 15f, 15) to Coupon(userId, "", 1, "邀请奖励券", 5f, 10f, 30)

fun invited(inviterPhone: String, phone: String) {
    val inviter = Store.userByPhone(inviterPhone, false) ?: error("no user $inviterPhone")
    val u = Store.userByPhone(phone, true)!!
    require(!u.registered) { "$phone already registered" }
    u.registered = true
    u.inviterId = inviter.id
    val (a, b) = inviteCoupons(0)
    giveCoupon(u, a.couponName, a.couponValue, a.minAmount, a.days)
    giveCoupon(inviter, b.couponName, b.couponValue, b.minAmount, b.days)
    Store.invites.add(Invite(Store.nextId(), inviter.id, u.id, phone, System.currentTimeMillis(), BigDecimal(b.couponValue.toDouble()).m()))
    Store.message(inviter.id, "邀请成功", "好友${phone.take(3)}****${phone.takeLast(4)}已注册，奖励券已到账")
}

private fun firstRide(userId: Int) = Store.orders.values.filter { it.userId == userId && it.orderStatus == 7 }.minByOrNull { it.created }

private fun inviteRecord(i: Invite) = mapOf("id" to i.id, "activityId" to 1, "couponNum" to 1, "inviteeId" to i.inviteeId,
    "inviteeMobile" to i.phone.take(3) + "****" + i.phone.takeLast(4), "inviterCouponValue" to i.couponValue,
    "inviteStatus" to if (firstRide(i.inviteeId) != null) 2 else 1, "registerTime" to time(i.at),
    "orderTime" to (firstRide(i.inviteeId)?.endTime ?: ""))
