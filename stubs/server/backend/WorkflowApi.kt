// Stand-in for the backend's official-car endpoints (GeminiService paths "workflow/..."): a company
// member applies for a car (workflowType 0) or for paying an overtime amount (1); the first approver of
// the company decides, the other approvers get a copy. Flow status: 0 pending, 1 refused, 2 agreed,
// 3 withdrawn. An agreed car application becomes an official order (type 2) waiting for a driver.
package backend

import java.math.BigDecimal

fun Routes.workflowApi() {
    get("workflow/homepage") { r ->
        val u = member(r)
        val mine = Store.flows.values.filter { it.sponsorId == u.id }.reversed()
        mapOf("orgName" to World.orgName, "fatherOrgName" to World.fatherOrgName,
            "operateNum" to tasks(u).count { it.result == -1 }, "copyMe" to copies(u).count { it.isRead == 0 },
            "sponsorFlows" to mine.filter { it.status == 0 }.map { flow(it) }, "sponsorNum" to mine.count { it.status == 0 },
            "refuseTasks" to mine.filter { it.status == 1 }.flatMap { f -> f.steps.filter { it.result == 1 && it.isRead == 0 }.map { flow(f, it) } },
            "workflowOrderVos" to Store.orders.values.filter { it.userId == u.id && it.type == 2 && (active(it) || it.payApplyStatus == 0) }
                .sortedByDescending { it.created })
    }
    post("workflow/toRead/{taskId}") { r ->
        val u = member(r)
        Store.flows.values.flatMap { it.steps + it.copies }.filter { it.taskId.toString() == r.p("taskId") }
            .filter { it.memberId == u.id || Store.flows[it.flowId]?.sponsorId == u.id }.forEach { it.isRead = 1 }
        null
    }
    get("workflow/orgRuleType") { r ->
        member(r)
        RULES.map { (id, name, _) -> mapOf("id" to id, "ruleTypeName" to name, "orgId" to 1, "status" to 1) }
    }
    get("workflow/vehicleType") { r ->
        member(r)
        served(r.q("administrativeArea"), r.q("getOnLat").toDoubleOrNull() ?: 0.0, r.q("getOnLon").toDoubleOrNull() ?: 0.0, 11)
        World.vehicleNames.map { (t, n) -> mapOf("vehicleType" to t, "vehicleTypeName" to n) }
    }
    post("workflow/userVehicleApply") { r ->
        val u = member(r)
        served("", r.dbl("getOnLat"), r.dbl("getOnLon"), 11)
        val f = Flow(Store.nextId(), u.id, 0, System.currentTimeMillis())
        f.fields = r.body
        Store.flows[f.id] = f
        route(f)
        null
    }
    post("workflow/repeatVehicleApply/{flowInstanceId}") { r ->
        val f = own(r, 0)
        f.fields = r.body
        route(f)
        null
    }
    post("workflow/repeatPayApply/{flowInstanceId}") { r -> route(own(r, 1)); null }
    post("workflow/payApply") { r ->
        val u = member(r)
        val o = userOrder(r, r.str("orderSeq"))
        val b = Store.bills[r.str("billId")]?.takeIf { it.orderSeq == o.orderSeq && !it.paid } ?: throw ApiError(330010, "账单不存在")
        if (o.payApplyStatus == 0) throw ApiError(350001, "支付申请审批中")
        val f = Flow(Store.nextId(), u.id, 1, System.currentTimeMillis())
        f.orderSeq = o.orderSeq
        f.billId = b.id
        f.billAmount = r.dec("realAmount").m()
        f.fields = Store.flows[o.flowInstanceId]?.fields ?: f.fields
        Store.flows[f.id] = f
        route(f)
        null
    }
    get("workflow/myTasks") { r ->
        val u = member(r)
        val pending = r.q("arrpoveResult") == "-1"
        val last = r.q("latestTaskId").toIntOrNull() ?: 0
        tasks(u).filter { (it.result == -1) == pending && (last <= 0 || it.taskId < last) }
            .map { Store.flows.getValue(it.flowId) to it }.filter { r.q("workflowType").isEmpty() || it.first.workflowType.toString() == r.q("workflowType") }
            .take(10).map { (f, s) -> flow(f, s) }
    }
    post("workflow/optTask") { r ->
        val u = member(r)
        val s = tasks(u).firstOrNull { it.taskId == r.int("taskId") } ?: throw ApiError(350002, "审批任务不存在")
        val f = Store.flows.getValue(s.flowId)
        if (s.result != -1 || f.status != 0) throw ApiError(350003, "该申请已处理")
        if (r.int("result") == 1 && r.str("reason").isBlank()) throw ApiError(350004, "请填写拒绝原因")
        s.result = r.int("result"); s.reason = r.str("reason"); s.solvedAt = System.currentTimeMillis()
        decide(f, if (s.result == 1) 1 else 2)
        null
    }
    get("workflow/myWorkflows") { r ->
        val u = member(r)
        val last = r.q("flowInstanceId").toIntOrNull() ?: 0
        Store.flows.values.filter { it.sponsorId == u.id && (last <= 0 || it.id < last) }.reversed().take(10).map { flow(it) }
    }
    get("workflow/copyMeWorkFlow") { r ->
        val u = member(r)
        val last = r.q("latestTaskId").toIntOrNull() ?: 0
        copies(u).filter { last <= 0 || it.taskId < last }.take(10).map { flow(Store.flows.getValue(it.flowId), it) }
    }
    get("workflow/workflowDetail/{flowInstanceId}") { r ->
        val u = member(r)
        val f = Store.flows[r.p("flowInstanceId").toIntOrNull() ?: 0]
            ?.takeIf { it.sponsorId == u.id || (it.steps + it.copies).any { s -> s.memberId == u.id } } ?: throw ApiError(350005, "申请不存在")
        val sponsor = Store.users.getValue(f.sponsorId)
        val start = mapOf("id" to f.id, "taskId" to f.id, "approveNodeType" to -1, "arrpoveResult" to 0, "memberId" to sponsor.id,
            "memberName" to sponsor.userName, "solveTime" to time(f.at), "refusalReason" to "", "hasAlreadyCopy" to f.copies.isNotEmpty())
        mapOf("workflowDto" to flow(f), "approveNodes" to listOf(start) + f.steps.map { node(it, f) }, "alreadyCopy" to f.copies.map { node(it, f) })
    }
    post("workflow/cancelFlow/{flowInstanceId}") { r ->
        val f = own(r, -1)
        if (f.status != 0) throw ApiError(350003, "该申请已处理")
        f.steps.filter { it.result == -1 }.forEach { it.result = 3; it.reason = "申请人撤销"; it.solvedAt = System.currentTimeMillis() }
        decide(f, 3)
        null
    }
}

private fun member(r: Req): User = r.user.takeIf { it.orgMemberId != 0 } ?: throw ApiError(350000, "您不是企业用户")

private fun own(r: Req, type: Int): Flow {
    val u = member(r)
    val f = Store.flows[r.p("flowInstanceId").toIntOrNull() ?: 0]?.takeIf { it.sponsorId == u.id && (type < 0 || it.workflowType == type) }
        ?: throw ApiError(350005, "申请不存在")
    if (type >= 0 && f.status != 1 && f.status != 3) throw ApiError(350003, "该申请已处理")
    return f
}

private fun approvers(sponsor: User) = Store.users.values.filter { it.approver && it.orgMemberId != 0 && it.id != sponsor.id }

private fun tasks(u: User) = Store.flows.values.flatMap { it.steps }.filter { it.memberId == u.id }.sortedByDescending { it.taskId }
private fun copies(u: User) = Store.flows.values.flatMap { it.copies }.filter { it.memberId == u.id }.sortedByDescending { it.taskId }

/** (Re)starts a flow at the company's first approver; with none, it is agreed at once. */
private fun route(f: Flow) {
    val sponsor = Store.users.getValue(f.sponsorId)
    f.status = 0
    f.steps.clear(); f.copies.clear()
    if (f.workflowType == 1) Store.orders[f.orderSeq]?.payApplyStatus = 0
    val first = approvers(sponsor).firstOrNull()
    if (first == null) decide(f, 2)
    else {
        f.steps.add(Step(Store.nextId(), f.id, first.id))
        Store.message(first.id, "待审批", "${sponsor.userName}提交了${kind(f)}，请及时审批")
    }
}

/** A flow ends: the other approvers get a copy, the sponsor a message, an agreed application its effect. */
private fun decide(f: Flow, status: Int) {
    f.status = status
    val sponsor = Store.users.getValue(f.sponsorId)
    if (status != 3) approvers(sponsor).filter { a -> f.steps.none { it.memberId == a.id } }
        .forEach { f.copies.add(Step(Store.nextId(), f.id, it.id).apply { result = if (status == 2) 0 else 1; solvedAt = System.currentTimeMillis() }) }
    Store.message(sponsor.id, kind(f), "您的${kind(f)}" + mapOf(1 to "已被拒绝", 2 to "已通过", 3 to "已撤销").getValue(status))
    if (f.workflowType == 1) {
        val o = Store.orders[f.orderSeq] ?: return
        o.payApplyStatus = if (status == 2) 1 else 2
        if (status == 2) settle(Store.bills.getValue(f.billId), reckon(sponsor, f.billId, 0, ""), 0)
    } else if (status == 2) officialOrder(f, sponsor)
}

private fun kind(f: Flow) = if (f.workflowType == 0) "用车申请" else "超时支付申请"

private fun officialOrder(f: Flow, u: User) {
    val now = System.currentTimeMillis()
    val o = Order(u.id, "GW" + java.text.SimpleDateFormat("yyyyMMddHHmmss").format(java.util.Date(now)) + Store.nextId(), now)
    val b = f.fields
    fun s(k: String) = if (b.has(k) && !b[k].isJsonNull) b[k].asString else ""
    o.type = 2; o.serviceType = 11; o.workflowType = 0; o.flowInstanceId = f.id; o.instanceCreateTime = time(f.at)
    o.vehicleType = s("vehicleType").toDoubleOrNull()?.toInt()?.coerceIn(1, 3) ?: 1
    o.getOnAddress = s("getOnAddress"); o.getOnLat = s("getOnLat").toDouble(); o.getOnLon = s("getOnLon").toDouble()
    o.getOffAddress = s("getOffAddress"); o.getOffLat = s("getOffLat").toDouble(); o.getOffLon = s("getOffLon").toDouble()
    o.fareId = (cityOf("", o.getOnLat, o.getOnLon)?.cityId ?: 0) * 10 + o.vehicleType
    o.estMile = (distance(o.getOnLat, o.getOnLon, o.getOffLat, o.getOffLon) * 1.3).toInt()
    o.estTime = (o.estMile / 8.3).toInt()
    o.planGetOnTime = s("planGetOnTime").ifEmpty { o.createTime }
    o.autoCancelTime = time(maxOf(parseTime(o.planGetOnTime) ?: now, now) + World.matchSeconds * 1000L)
    o.planUserDurationMin = s("planUserDurationMin").toDoubleOrNull()?.toInt() ?: 0
    o.ruleType = s("ruleType").toDoubleOrNull()?.toInt() ?: 0
    o.ruleTypeName = RULES.firstOrNull { it.first == o.ruleType }?.second ?: ""
    o.mobilePhone = u.mobilePhone; o.userName = u.userName; o.passengerId = u.id
    o.passengerName = s("passengerName").ifEmpty { u.userName }; o.passengerPhone = s("passengerMobilePhone").ifEmpty { u.mobilePhone }
    Store.orders[o.orderSeq] = o
    f.orderSeq = o.orderSeq
}

/** A flow as SponsorFlowBean / WorkflowDto, or with [s] as MyTasksBean / CopyMeWorkFlowBean / RefuseTask. */
private fun flow(f: Flow, s: Step? = null): Map<String, Any?> {
    val b = f.fields
    fun v(k: String): Any? = if (b.has(k) && !b[k].isJsonNull) b[k].asJsonPrimitive.let { if (it.isNumber) it.asDouble else it.asString } else null
    val sponsor = Store.users.getValue(f.sponsorId)
    val current = f.steps.lastOrNull()
    val ruleType = (v("ruleType") as? Number)?.toInt() ?: 0
    val o = Store.orders[f.orderSeq]
    val m = linkedMapOf<String, Any?>("flowInstanceId" to f.id, "workflowType" to f.workflowType, "workflowDefId" to f.workflowType + 1,
        "status" to f.status, "processType" to f.status, "instanceCreateTime" to time(f.at), "billAmount" to f.billAmount,
        "sponsorId" to sponsor.id, "sponsorName" to sponsor.userName, "orgName" to World.orgName, "ownerOrgId" to 1,
        "currentApproveNodeId" to (current?.taskId ?: 0), "taskMemberName" to (current?.let { Store.users[it.memberId]?.userName } ?: ""),
        "ruleType" to ruleType, "ruleTypeName" to (RULES.firstOrNull { it.first == ruleType }?.second ?: ""),
        "userVehicleInfoId" to f.id, "userDurationMin" to (o?.driveTime?.div(60) ?: 0), "autoCancelTime" to (o?.autoCancelTime ?: ""))
    for (k in listOf("getOnAddress", "getOnLat", "getOnLon", "getOffAddress", "getOffLat", "getOffLon", "passengerName",
            "passengerMobilePhone", "firstPassenger", "planGetOnTime", "planUserDurationMin", "reason", "vehicleType")) m[k] = v(k) ?: if (k.endsWith("Lat") || k.endsWith("Lon")) 0.0 else ""
    m["planUserDurationMin"] = (v("planUserDurationMin") as? Number)?.toInt() ?: 0
    m["vehicleType"] = (v("vehicleType") as? Number)?.toInt() ?: 0
    m["firstPassenger"] = (v("firstPassenger") as? Number)?.toInt() ?: 0
    if (s != null) m += mapOf("taskId" to s.taskId, "approveNodeId" to s.taskId, "arrpoveResult" to s.result, "isRead" to s.isRead,
        "operatorId" to s.memberId, "refusalReason" to s.reason, "solveTime" to if (s.solvedAt > 0) time(s.solvedAt) else "")
    return m
}

private fun node(s: Step, f: Flow) = mapOf("id" to s.taskId, "taskId" to s.taskId, "approveNodeType" to 1, "arrpoveResult" to s.result,
    "memberId" to s.memberId, "memberName" to (Store.users[s.memberId]?.userName ?: ""), "refusalReason" to s.reason, "isRead" to s.isRead,
    "solveTime" to if (s.solvedAt > 0) time(s.solvedAt) else "", "ownerOrgId" to 1, "workflowDefId" to f.workflowType + 1,
    "hasAlreadyCopy" to f.copies.isNotEmpty())
