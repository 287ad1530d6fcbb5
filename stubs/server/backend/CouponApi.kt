// Stand-in for the backend's coupon, coupon-mall, company-account and invoice endpoints (GeminiService
// paths user/userCoupons, order/V2/billCoupons, user/queryBuyCouponInfo, user/businessInfo,
// user/queryInvoiceOrder … ). Coupon status: 0 usable, 3 to be activated, 1 used, 2 expired.
package backend

import java.math.BigDecimal
import java.util.Calendar

/**
 * Registers the coupon, coupon-mall, company-account and invoice handlers on Routes. Most handlers
 * resolve the caller through r.user and read or change the shared in-memory Store and World.
 * Coupon listings go through mine, which also turns overdue usable coupons to status 2 as a side
 * effect, so the usable and activatable filters never see them. Bills and coupons are looked up by
 * id and rejected with an ApiError unless they belong to the caller. A mall purchase creates a
 * Trade, and a zero price completes at once through paid; bought turns a paid Trade into count
 * waiting coupons (status 3) plus a purchase record. An invoice application stamps its id on each
 * bill, so those bills drop out of the uninvoiced list.
 */
fun Routes.couponApi() {
    get("user/userCoupons") { r ->
        val u = r.user
        val statuses = when (r.q("couponStatus")) { "0" -> listOf(0); "3" -> listOf(3); else -> listOf(1, 2, -1) }
        val after = r.q("couponId").toIntOrNull() ?: 0
        mapOf("canActivateNum" to activatable(u).size,
            "coupons" to mine(u).filter { it.status in statuses && it.couponId.toInt() > after }.take(10))
    }
    post("user/noViewCoupons") { r -> mine(r.user).filter { it.status == 0 && !it.viewed }.onEach { it.viewed = true } }
    get("order/V2/billCoupons") { r ->
        val u = r.user
        val b = Store.bills[r.q("billId")]?.takeIf { it.userId == u.id } ?: throw ApiError(330010, "账单不存在")
        val canUse = usable(u, b.amount)
        mapOf("canActivateNum" to activatable(u).size, "canActivate" to activatable(u).filter { it.minAmount <= b.amount.toFloat() },
            "canUse" to canUse, "canotUse" to mine(u).filter { it.status == 0 && it !in canUse })
    }
    post("order/exchangeCoupon/{couponId}") { r ->
        val c = owned(r, r.p("couponId"))
        if (c !in activatable(r.user)) throw ApiError(340001, "该优惠券暂不能激活")
        validFrom(c, System.currentTimeMillis())
        null
    }
    get("user/getCouponShareUrl/{couponId}") { r ->
        val c = owned(r, r.p("couponId"))
        val key = "cp" + c.couponId
        mapOf("couponShareKey" to key, "couponShareUrl" to page("coupon/$key"), "shareRecordId" to Store.nextId(),
            "title" to "送你一张${c.couponName}", "subTitle" to "${c.couponValue.toInt()}元出行券，先到先得")
    }
    post("user/sendCoupon") { r ->
        val u = r.user
        val c = owned(r, r.str("couponId"))
        if (c.status != 0 && c.status != 3) throw ApiError(340002, "该优惠券不可转赠")
        val to = r.str("mobilePhone").replace(" ", "")
        if (!to.matches(Regex("1\\d{10}")) || to == u.mobilePhone) throw ApiError(340003, "请输入正确的好友手机号")
        val friend = Store.userByPhone(to, true)!!
        if (c.copyCnt > 0) {
            // the owner keeps a copyable coupon; the friend gets a copy, which is given away whole
            val copy = Coupon(friend.id, Store.nextId().toString(), c.couponType, c.couponName, c.couponValue, c.minAmount, c.days)
            copy.status = c.status; copy.startDate = c.startDate; copy.expiredDate = c.expiredDate; copy.endTime = c.endTime
            copy.activatedDes = c.activatedDes; copy.copyCnt = -1; copy.sendCnt = 1
            Store.coupons[copy.couponId] = copy
            if (--c.copyCnt == 0) c.sendCnt = 1
        } else {
            c.userId = friend.id
            c.viewed = false
        }
        Store.message(friend.id, "收到优惠券", "${u.userName}送给您一张${c.couponName}")
        null
    }

    // coupon mall
    get("user/queryBuyCouponInfo/{groupId}") { r -> World.packages.filter { r.p("groupId").toInt() in it.groupIds }.map { pkg(it) } }
    post("order/payBuyCoupon") { r ->
        val u = r.user
        val p = World.packages.firstOrNull { it.id == r.int("activityId") } ?: throw ApiError(340004, "该套餐已下架")
        if (p.price.compareTo(r.dec("realAmount")) != 0) throw ApiError(330004, "金额已变化，请重新确认")
        val t = Trade("T" + Store.nextId(), u.id, p.price, null, p.id)
        Store.trades[t.no] = t
        if (p.price.signum() == 0) paid(t.no) // nothing to pay: the coupons arrive at once
        prePay(t, r.int("tradePlat"), p.name)
    }
    post("user/queryCouponHistory") { r ->
        val u = r.user
        Store.purchases.filter { it.userId == u.id }.reversed().map { t ->
            pkg(World.packages.first { it.id == t.packageId }) + mapOf("id" to t.packageId, "tradeStatus" to 1, "gmtPayment" to time(t.doneAt), "payAmount" to t.amount)
        }
    }

    // company account
    get("user/businessInfo") { r -> rules(r.user, null) }
    get("order/billUserOrg") { r ->
        val u = r.user
        rules(u, Store.bills[r.q("billId")]?.takeIf { it.userId == u.id } ?: throw ApiError(330010, "账单不存在"))
    }
    post("user/queryOrgPriceDetail") { r ->
        val u = r.user
        if (u.orgMemberId == 0) null
        else mapOf("id" to 1, "orgFareSets" to World.cities.flatMap { c -> (1..3).map { mapOf("id" to c.cityId * 10 + it) } })
    }

    // invoices
    get("user/queryInvoiceOrder") { r ->
        val u = r.user
        Store.bills.values.filter { it.userId == u.id && it.paid && it.applyId == 0 && paidByUser(it).signum() > 0 }
            .groupBy { time(it.paidAt).substring(0, 7).replace("-", "") }.map { (month, bills) ->
                mapOf("billDate" to month, "unInvoiceBillDetailDtos" to bills.map { invoiceLine(it) })
            }
    }
    post("user/updateInvoiceStatus") { r ->
        val u = r.user
        val bills = r.list("billIds").map { id -> Store.bills[id.toBigDecimal().toInt().toString()]
            ?.takeIf { it.userId == u.id && it.paid && it.applyId == 0 } ?: throw ApiError(340005, "账单不可开票") }
        if (bills.isEmpty()) throw ApiError(340005, "请选择开票行程")
        if (r.str("invoiceTitle").isEmpty()) throw ApiError(340006, "请填写发票抬头")
        val a = InvoiceApply(Store.nextId(), u.id, bills.map { it.id }, bills.fold(BigDecimal.ZERO) { s, b -> s + paidByUser(b) }.m(),
            r.str("invoiceTitle"), r.int("invoiceType"), r.str("taxpayerIdNum"), r.str("opeUserName"), r.str("postName"),
            r.str("postPhone"), r.str("postAddress"), System.currentTimeMillis())
        Store.invoices.add(a)
        bills.forEach { it.applyId = a.id }
        Store.message(u.id, "发票申请已提交", "发票抬头：${a.title}，金额${a.amount}元")
        null
    }
    get("user/queryInvoiceApplyInfo") { r ->
        val u = r.user
        Store.invoices.filter { it.userId == u.id }.reversed().map {
            mapOf("id" to it.id, "applyTime" to time(it.at), "createTime" to time(it.at), "invoiceAmount" to it.amount, "invoiceStatus" to 1,
                "invoiceTitle" to it.title, "invoiceType" to it.invoiceType, "taxpayerIdNum" to it.taxpayerIdNum, "opeUserName" to it.opeUserName,
                "postName" to it.postName, "postPhone" to it.postPhone, "postAddress" to it.postAddress, "membershipId" to u.id)
        }
    }
    post("user/queryInvoiceOrderDetail") { r ->
        val u = r.user
        val a = Store.invoices.firstOrNull { it.userId == u.id && it.id == r.int("applyId") } ?: throw ApiError(340007, "发票申请不存在")
        a.billIds.map { invoiceLine(Store.bills.getValue(it)) + ("createTime" to time(a.at)) }
    }
}

/** Gives [u] a cash coupon of [value] for orders of at least [min], valid [days] days from now. */
fun giveCoupon(u: User, name: String, value: Float, min: Float, days: Int): Coupon {
    val c = Coupon(u.id, Store.nextId().toString(), 1, name, value, min, days)
    validFrom(c, System.currentTimeMillis())
    Store.coupons[c.couponId] = c
    return c
}

fun validFrom(c: Coupon, now: Long) {
    c.status = 0
    c.canActivated = 1
    c.startDate = time(now)
    c.expiredDate = time(now + c.days * 86_400_000L)
    c.endTime = c.expiredDate
}

/** The user's coupons, oldest first; an expired usable one turns to status 2. */
private fun mine(u: User): List<Coupon> = Store.coupons.values.filter { it.userId == u.id }.onEach {
    if (it.status == 0 && it.expiredDate < time(System.currentTimeMillis())) it.status = 2
}

/** Waiting coupons the user may activate now: the app offers "去激活" for canActivated != 0 (0 shows the card without it). */
private fun activatable(u: User) = mine(u).filter { it.status == 3 && it.canActivated == 1 }

private fun owned(r: Req, id: String) = Store.coupons[id]?.takeIf { it.userId == r.user.id } ?: throw ApiError(340008, "优惠券不存在")

/** Usable coupons for an amount. */
fun usable(u: User, amount: BigDecimal) = mine(u).filter {
    it.status == 0 && amount.toFloat() >= it.minAmount && (it.couponType != 3 || amount.toFloat() <= it.maxAmount)
}

/** What a coupon takes off an amount: cash up to the amount, a discount up to couponValue, a fixed price. */
fun discount(c: Coupon, amount: BigDecimal): BigDecimal = when (c.couponType) {
    2 -> (amount * BigDecimal(100 - c.discountRate) / BigDecimal(100)).let { if (c.couponValue > 0) it.min(BigDecimal(c.couponValue.toDouble())) else it }
    3 -> (amount - BigDecimal(c.fixedPrice.toDouble())).max(BigDecimal.ZERO)
    else -> BigDecimal(c.couponValue.toDouble()).min(amount)
}.m()

private fun pkg(p: World.Package): Map<String, Any> {
    val sample = Coupon(0, "", 1, p.name + "券", p.value.toFloat(), 0f, p.days)
    val total = money(p.value * p.count)
    return mapOf("id" to p.id, "couponDetail" to listOf(mapOf("couponDto" to sample, "couponDuration" to p.days, "couponNum" to p.count)),
        "dayNum" to p.days, "endTime" to saleLeft(), "newActivity" to 0, "payAmount" to p.price,
        "totalAmount" to total, "totalCouponNum" to p.count, "totalFree" to (total - p.price).m(), "tradeStatus" to 0, "gmtPayment" to "")
}

/** Milliseconds until the mall's sale ends (the end of the current month); the app counts this down. */
private fun saleLeft(): Long {
    val end = Calendar.getInstance().apply { add(Calendar.MONTH, 1); set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
    return end.timeInMillis - System.currentTimeMillis()
}

/** A package was paid: its coupons arrive waiting to be activated, activatable for the package's days. */
fun bought(t: Trade) {
    val p = World.packages.first { it.id == t.packageId }
    repeat(p.count) {
        val c = Coupon(t.userId, Store.nextId().toString(), 1, p.name + "券", p.value.toFloat(), 0f, p.days)
        c.status = 3
        c.activatedDes = "激活后${p.days}天内有效"
        c.startDate = time(t.doneAt)
        c.expiredDate = time(t.doneAt + p.days * 86_400_000L)
        c.endTime = c.expiredDate
        Store.coupons[c.couponId] = c
    }
    Store.purchases.add(t)
    Store.message(t.userId, "购买成功", "${p.name}的${p.count}张券已到账，激活后即可使用")
}

val RULES = listOf(
    Triple(1, "日常用车", Pair(100, 1000)), Triple(2, "加班用车", Pair(80, 800)),
    Triple(3, "出差用车", Pair(200, 2000)), Triple(4, "其他用车", Pair(50, 300)))

/** The company's car-use rules for a member and what is left of each quota (for a bill, whether it applies). */
fun rules(u: User, b: Bill?): List<Map<String, Any>> {
    if (u.orgMemberId == 0) return emptyList()
    val cal = Calendar.getInstance()
    val today = day(cal.timeInMillis)
    val month = today.substring(0, 7)
    val hour = cal.get(Calendar.HOUR_OF_DAY)
    return RULES.map { (type, name, quota) ->
        val spent = Store.bills.values.filter { it.userId == u.id && it.paid && Store.orders[it.orderSeq]?.ruleType == type }
        val day = BigDecimal(quota.first) - spent.filter { day(it.paidAt) == today }.fold(BigDecimal.ZERO) { s, x -> s + x.orgAmount }
        val mon = BigDecimal(quota.second) - spent.filter { day(it.paidAt).startsWith(month) }.fold(BigDecimal.ZERO) { s, x -> s + x.orgAmount }
        val left = day.min(mon).max(BigDecimal.ZERO)
        val msg = when {
            type == 2 && hour < 18 -> "仅限18:00后使用"
            left.signum() == 0 -> "今日额度已用完"
            else -> ""
        }
        mapOf("id" to type, "rullId" to type, "ruleType" to type, "status" to if (msg.isEmpty()) 0 else 1, "unavailableMsg" to msg,
            "dayQuota" to quota.first.toString(), "dayRemainQuota" to left.m().toPlainString(), "monthlyQuota" to quota.second.toString(),
            "monthlyRemainQuota" to mon.max(BigDecimal.ZERO).m().toPlainString(), "singleQuota" to quota.first.toString(),
            "weeks" to "1,2,3,4,5,6,7", "weeksTimeDisplay" to if (type == 2) "每天 18:00-23:59" else "每天 00:00-23:59",
            "startTime" to if (type == 2) "18:00" else "00:00", "endTime" to "23:59", "vehicleTypes" to "1,2,3", "ruleTypeName" to name)
    }
}

private fun paidByUser(b: Bill): BigDecimal = Store.orders[b.orderSeq]?.payItems?.filter { it.payType == 4 || it.payType == 6 }
    ?.fold(BigDecimal.ZERO) { s, p -> s + p.payAmount } ?: BigDecimal.ZERO

private fun invoiceLine(b: Bill): Map<String, Any> {
    val o = Store.orders.getValue(b.orderSeq)
    return mapOf("billId" to b.id.toInt(), "orderSeq" to o.orderSeq, "getOnAddress" to o.getOnAddress, "getOffAddress" to o.getOffAddress,
        "startTime" to o.startTime, "endTime" to o.endTime, "invoiceAmount" to paidByUser(b).m())
}
