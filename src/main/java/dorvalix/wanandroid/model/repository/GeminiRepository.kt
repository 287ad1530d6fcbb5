/*
 * Wraps the app's server calls behind one repository of suspend functions. These cover login,
 * addresses, pricing, orders, bills and payment, coupons, approval workflows, invoices and
 * emergency contacts. Every GeminiRepository method runs its request inside apiCall from
 * BaseRepository and passes either its plain arguments or a fresh HashMap<String, Any> to the
 * ApiService object. The map is filled under the wire key names, often with some fixed values
 * added. For workflowDetail and workflowToRead, ApiService adds Constants.globalHeaders and
 * forwards to the Retrofit service held by GeminiRetrofitClient.instance. Each request map is
 * built per call, so the methods share no mutable state of their own.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.AssessTagBean
import com.jalrenix.general_framework.bean.BillBean
import com.jalrenix.general_framework.bean.BillCouponBean
import com.jalrenix.general_framework.bean.BillUserOrgBean
import com.jalrenix.general_framework.bean.BuyCouponBean
import com.jalrenix.general_framework.bean.CityBean
import com.jalrenix.general_framework.bean.CityServiceBean
import com.jalrenix.general_framework.bean.CityTranSportBean
import com.jalrenix.general_framework.bean.CompensateBean
import com.jalrenix.general_framework.bean.ContactBean
import com.jalrenix.general_framework.bean.CopyMeWorkFlowBean
import com.jalrenix.general_framework.bean.CouponBean
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.bean.CouponShareUrlBean
import com.jalrenix.general_framework.bean.DriverGpstBean
import com.jalrenix.general_framework.bean.DriverPathPlanBean
import com.jalrenix.general_framework.bean.DriverRouteBean
import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.bean.EmergencyContactNotifyBean
import com.jalrenix.general_framework.bean.EstimatedPriceBean
import com.jalrenix.general_framework.bean.HisOrdersV2Bean
import com.jalrenix.general_framework.bean.HomeCompanyAddressBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.InviteActivityRewardsInfo
import com.jalrenix.general_framework.bean.InviteRecordBean
import com.jalrenix.general_framework.bean.InvoiceApplyInfo
import com.jalrenix.general_framework.bean.InvoiceOrderDetailBean
import com.jalrenix.general_framework.bean.InvoiceOrderInfo
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.bean.LineRoadBean
import com.jalrenix.general_framework.bean.LoginBean
import com.jalrenix.general_framework.bean.MessageBean
import com.jalrenix.general_framework.bean.MyTasksBean
import com.jalrenix.general_framework.bean.OrderDetailBean
import com.jalrenix.general_framework.bean.OrgRuleTypeBean
import com.jalrenix.general_framework.bean.PayBillBean
import com.jalrenix.general_framework.bean.PhoneBean
import com.jalrenix.general_framework.bean.PriceResultBean
import com.jalrenix.general_framework.bean.QueryAdPageBean
import com.jalrenix.general_framework.bean.QueryOrgPriceDetailBean
import com.jalrenix.general_framework.bean.QueryTrainTickInfo
import com.jalrenix.general_framework.bean.QueryUserStatementCouponBean
import com.jalrenix.general_framework.bean.ReckOnBillAmountBean
import com.jalrenix.general_framework.bean.ReverseGeocodingBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.bean.SelectAmountIfCancelBean
import com.jalrenix.general_framework.bean.SplashBean
import com.jalrenix.general_framework.bean.SponsorFlowBean
import com.jalrenix.general_framework.bean.UserInfoBean
import com.jalrenix.general_framework.bean.UserInviteShareInfo
import com.jalrenix.general_framework.bean.VehicleCarTypeBean
import com.jalrenix.general_framework.bean.VehiclesHomePageBean
import com.jalrenix.general_framework.bean.VersionBean
import com.jalrenix.general_framework.bean.WorkFlowDetailBean
import com.jalrenix.general_framework.util.AppVersionUtil
import java.math.BigDecimal
import dorvalix.wanandroid.model.api.BaseRepository
import com.jalrenix.general_framework.util.Constants
import dorvalix.wanandroid.model.api.GeminiRetrofitClient

/**
 * The service calls with the global headers, as GeminiRepository names them (apiService.x): two
 * here, the others one per file in this package. Each call reads Constants.globalHeaders afresh,
 * so header changes apply to later requests.
 */
object ApiService {

    /**
     * Looks up the client singleton and the global headers on every call, and passes the headers
     * ahead of the instance id. The result type is inferred from the service method, so it follows
     * any change to that signature.
     */
    suspend fun workflowDetail(
        flowInstanceId:String
    ) = GeminiRetrofitClient.instance.service.workflowDetail(Constants.globalHeaders,flowInstanceId)

    /**
     * Same pattern as workflowDetail, with the task id as the only argument after the headers.
     */
    suspend fun workflowToRead(
        taskId:String
    ) = GeminiRetrofitClient.instance.service.workflowToRead(Constants.globalHeaders,taskId)
}

/**
 * Repository methods that turn screen-level arguments into request maps or positional arguments,
 * each call wrapped in the inherited apiCall. Apart from the order of arguments, none of them
 * check or transform their inputs before sending.
 */
class GeminiRepository : BaseRepository() {
    /**
     * Refers to the ApiService object itself, so every method below reaches the service through
     * this one field.
     */
    private val apiService = ApiService

    suspend fun login(loginName: String, verifyCode: String,deviceId: String) =
        apiCall {
            // Values are typed as non-null Any, so every key put in a map is sent with a value.
            // Here the phone number goes under mobilePhone, the code under checkcode, and the
            // device id under channel, with appKey fixed to user_android.
            val map = HashMap<String, Any>()
            map["mobilePhone"] = loginName
            map["checkcode"] = verifyCode
            map["appKey"] = "user_android"
            map["channel"] =deviceId
            apiService.login(map)
        }

    /**
     * app版本更新
     */
    suspend fun getAppVersion() =
        apiCall {
            // Only version varies: it is read through AppVersionUtil from App.CONTEXT at call
            // time. The other fields are fixed: appType 1, osType 1, grayScaleVersion 0, and
            // cityName always present but empty.
            val map = HashMap<String, Any>()
            map["appType"] = 1
            map["cityName"] = ""
            map["grayScaleVersion"] = 0
            map["osType"] = 1
            map["version"] = AppVersionUtil.getAppVersionName(App.CONTEXT)
            apiService.getAppVersion(map)
        }

    suspend fun getDriverUserInfo() =
        apiCall {
            apiService.getDriverUserInfo()
        }

    suspend fun getRunningOrder() =
        apiCall {
            apiService.getRunningOrder()
        }


    suspend fun getSMSVerifyCode(phoneNumber: String) =
        apiCall {
            apiService.getSMSVerifyCode(phoneNumber)
        }


    suspend fun queryWelcomePage(administrativeArea:String) = apiCall {
        // Sends a map holding only administrativeArea, the same shape queryAdPage builds.
        val map=HashMap<String,Any>()
        map["administrativeArea"]=administrativeArea
        apiService.queryWelcomePage(map)
    }

    suspend fun weixinAuthLogin(jsCode:String,thirdType:Int,channel:String) = apiCall {
        // Unlike weixinCodeLogin, this map carries no fixed app key; thirdType and channel come
        // from the caller.
        val map=HashMap<String,Any>()
        map["jsCode"]=jsCode
        map["thirdType"]=thirdType
        map["channel"]=channel
        apiService.weixinAuthLogin(map)
    }

    suspend fun weixinAppAuthBind(jsCode: String) = apiCall {
        apiService.weixinAppAuthBind(jsCode)
    }

    suspend fun weixinCodeLogin(mobilePhone: String,checkcode:String ,jsCode: String,thirdType: Int,channel:String) = apiCall {
        val map = HashMap<String,Any>()
        map["mobilePhone"] =mobilePhone
        map["checkcode"] =checkcode
        map["jsCode"] =jsCode
        map["thirdType"] = thirdType
        // The fixed user_android key goes under canalAppKey here, while login and bindPhone send
        // the same value under appKey.
        map["canalAppKey"] = "user_android"
        map["channel"] =channel
        apiService.weixinCodeLogin(map)
    }

    /**
     * 首页广告列表
     * @param administrativeArea  行政区划
     */
    suspend fun queryAdPage(administrativeArea: String) = apiCall {
        val map = HashMap<String, Any>()
        map["administrativeArea"] = administrativeArea
        apiService.queryAdPage(map)
    }

    /**
     * Forwards both arguments positionally, with no map.
     */
    suspend fun getUserInviteShareInfo(inviterId: Int, shareAppKey: String) = apiCall {
        apiService.getUserInviteShareInfo(inviterId, shareAppKey)
    }

    /**
     * Both arguments are passed straight through in the same order.
     */
    suspend fun getUserInviteRecords(couponValueOnly: Boolean, lastRecordId: Int) = apiCall {
        apiService.getUserInviteRecords(couponValueOnly, lastRecordId)
    }

    suspend fun queryInviteActivityRewards() = apiCall {
        apiService.queryInviteActivityRewards()
    }


    suspend fun loginOut() = apiCall {
        apiService.loginOut()
    }

    suspend fun checkToken() = apiCall {
        apiService.checkToken()
    }

    suspend fun getHomeCompanyAddress() = apiCall {
        apiService.getHomeCompanyAddress()
    }

    suspend fun queryLastAddress() = apiCall {
        apiService.queryLastAddress()
    }

    suspend fun getContactInfo() = apiCall {
        apiService.getContactInfo()
    }

    suspend fun delContact(contactId: String) = apiCall {
        apiService.delContact(contactId)
    }

    suspend fun cityTransport(cityId: Int) = apiCall {
        apiService.cityTransport(cityId)
    }

    /**
     * Saves an address from string coordinates; compare insertLastAddress, which takes doubles.
     */
    suspend fun newUserAddress(
        address: String,
        addressTitle: String,
        administrativeArea: String,
        lat: String,
        lng: String,
        type: String
    ) = apiCall {
        val map = HashMap<String, Any>()
        map["address"] = address
        map["addressTitle"] = addressTitle
        map["administrativeArea"] = administrativeArea
        // lat and lng stay strings exactly as given and are not parsed or validated here.
        map["lat"] = lat
        map["lng"] = lng
        // cityId and id are always sent as empty strings, and pointType is always 2, whatever the
        // caller passes.
        map["cityId"] = ""
        map["id"] = ""
        map["type"] = type
        map["pointType"] = 2
        apiService.newUserAddress(map)
    }


    suspend fun hisOrders(createTime: String) = apiCall {
        apiService.hisOrders(createTime)
    }

    /**
     * Same as hisOrders with an extra type argument passed through in second position.
     */
    suspend fun hisOrdersV2(createTime: String, type: Int) = apiCall {
        apiService.hisOrdersV2(createTime, type)
    }

    suspend fun insertLastAddress(
        administrativeArea: String,
        address: String,
        addressTitle: String,
        lat: Double,
        lon: Double,
        searchType: Int
    ) = apiCall {
        // This map uses the key lon where newUserAddress uses lng, and it stores the coordinates
        // as Double values.
        val map = HashMap<String, Any>()
        map["administrativeArea"] = administrativeArea
        map["address"] = address
        map["addressTitle"] = addressTitle
        map["lat"] = lat
        map["lon"] = lon
        map["searchType"] = searchType
        // pointType is fixed to 2 here as well; searchType is the caller's.
        map["pointType"] = 2
        apiService.insertLastAddress(map)
    }

    suspend fun estimatedPriceApp(
        distance: Int,
        duration: Int,
        serviceType: Int,
        planGetOnTime: String
    ) = apiCall {
        // The four values go through positionally, without a map.
        apiService.estimatedPriceApp(distance, duration, serviceType, planGetOnTime)
    }

    suspend fun estimatedPriceAppV3(
        administrativeArea: String,
        canalAppKey: String,
        offAddress: String,
        offLat: Double,
        offLon: Double,
        onAddress: String,
        onLat: Double,
        onLon: Double,
        orderType: Int,
        planGetOnTime: String,
        pointType: Int,
        roads: List<LineRoadBean>,
        serviceType: Int
    ) = apiCall {
        // Parameter names and wire keys differ here: offAddress, offLat and offLon go out as
        // getOffAddress, getOffLat and getOffLon, and the on-side fields likewise gain a getOn
        // prefix.
        val map = HashMap<String, Any>()
        map["administrativeArea"] = administrativeArea
        map["canalAppKey"] = canalAppKey
        map["getOffAddress"] = offAddress
        map["getOffLat"] = offLat
        map["getOffLon"] = offLon
        map["getOnAddress"] = onAddress
        map["getOnLat"] = onLat
        map["getOnLon"] = onLon
        map["orderType"] = orderType
        map["planGetOnTime"] = planGetOnTime
        map["pointType"] = pointType
        // The roads list is put into the map as the same list object, not a copy.
        map["roads"] = roads
        map["serviceType"] = serviceType
        apiService.estimatedPriceAppV3(map)
    }

    suspend fun getUserCoupons(couponId: String, couponStatus: Int) = apiCall {
        apiService.getUserCoupons(couponId, couponStatus)
    }

    /**
     * billCoupons and billUserOrg each pass the bill id alone.
     */
    suspend fun billCoupons(billId: String) = apiCall {
        apiService.billCoupons(billId)
    }

    suspend fun billUserOrg(billId: String) = apiCall {
        apiService.billUserOrg(billId)
    }

    suspend fun businessInfo() = apiCall {
        apiService.businessInfo()
    }

    /**
     * 获取公务用车首页基础信息
     */
    suspend fun getVehiclesHomePage() = apiCall {
        apiService.getVehiclesHomePage()
    }

    /**
     * 获取我的流程
     */
    suspend fun myWorkflows(flowInstanceId: Int) = apiCall {
        apiService.myWorkflows(flowInstanceId)
    }

    /**
     * 抄送我的流程
     */
    suspend fun copyMeWorkFlow(latestTaskId: Int) = apiCall {
        apiService.copyMeWorkFlow(latestTaskId)
    }

    /**
     *查询任务列表
     */
    suspend fun getMyTasks(arrpoveResult: Int, latestTaskId: Int, workflowType: String) = apiCall {
        // The three arguments keep their order, including the parameter spelled arrpoveResult.
        apiService.getMyTasks(arrpoveResult, latestTaskId, workflowType)
    }

    /**
     *审批
     */
    suspend fun optTask(reason: String, result: Int, taskId: Int) = apiCall {
        // The approval outcome travels as three keys; reason, result and taskId are all required
        // since the map holds no nulls.
        val map = HashMap<String, Any>()
        map["reason"] = reason
        map["result"] = result
        map["taskId"] = taskId
        apiService.optTask(map)
    }

    /**
     *获取账单列表
     */
    suspend fun selectBills(orderSeq: String) = apiCall {
        apiService.selectBills(orderSeq)
    }

    /**
     *结算前试算接口
     */
    suspend fun reckonBillAmount(billId: String, userCouponId: String, rule: Int) = apiCall {
        // Arguments are reordered: this method takes billId, userCouponId, rule but forwards
        // billId, rule, userCouponId. A call reckonBillAmount("b", "c", 1) therefore reaches the
        // service as ("b", 1, "c"), so keep both orders in step when changing either signature.
        apiService.reckonBillAmount(billId, rule, userCouponId)
    }


    suspend fun submitOrder(
        administrativeArea: String,
        canalAppKey: String,
        deliver: String,
        driveMile: Int,
        driveTime: Int,
        fareId: Int,
        firstPassenger: Int,
        getOffAddress: String,
        getOffLat: Double,
        getOffLon: Double,
        getOnAddress: String,
        getOnLat: Double,
        getOnLon: Double,
        largeLuggage: Int,
        numOfChild: Int,
        numOfPeople: Int,
        orderType: Int,
        passengerName: String,
        passengerPhone: String,
        payableAmount: Float,
        planGetOnTime: String,
        pointType: Int,
        serviceType: Int,
        trainNum: String,
        vehicleType: Int
    ) = apiCall {
        // Every parameter is stored under a key spelled exactly like it. That includes canalAppKey
        // and pointType, which the caller chooses here instead of getting fixed values.
        val map = HashMap<String, Any>()
        map["administrativeArea"] = administrativeArea
        map["canalAppKey"] = canalAppKey
        map["deliver"] = deliver
        map["driveMile"] = driveMile
        map["driveTime"] = driveTime
        map["fareId"] = fareId
        map["firstPassenger"] = firstPassenger
        map["getOffAddress"] = getOffAddress
        map["getOffLat"] = getOffLat
        map["getOffLon"] = getOffLon
        map["getOnAddress"] = getOnAddress
        map["getOnLat"] = getOnLat
        map["getOnLon"] = getOnLon
        map["largeLuggage"] = largeLuggage
        map["numOfChild"] = numOfChild
        map["numOfPeople"] = numOfPeople
        map["orderType"] = orderType
        map["passengerName"] = passengerName
        map["passengerPhone"] = passengerPhone
        // payableAmount is a Float, unlike the BigDecimal amounts that payBill, payBuyCoupon and
        // payApply send.
        map["payableAmount"] = payableAmount
        map["planGetOnTime"] = planGetOnTime
        map["pointType"] = pointType
        map["serviceType"] = serviceType
        map["trainNum"] = trainNum
        map["vehicleType"] = vehicleType
        apiService.submitOrder(map)
    }

    /**
     *取消订单预览
     */
    suspend fun selectAmountIfCancel(orderSeq: String) = apiCall {
        apiService.selectAmountIfCancel(orderSeq)
    }

    /**
     *乘车申请
     */
    suspend fun userVehicleApply(
        getOffAddress: String,
        getOffLat: Double,
        getOffLon: Double,
        getOnAddress: String,
        getOnLat: Double,
        getOnLon: Double,
        passengerMobilePhone: String,
        passengerName: String,
        firstPassenger: Int,
        planGetOnTime: String,
        planUserDurationMin: Int,
        reason: String,
        ruleType: Int,
        vehicleType: Int,
        workflowType: Int
    ) = apiCall {

        // Builds the application body from the caller's fields and adds pointType fixed to 2.
        val map = HashMap<String, Any>()
        map["getOffAddress"] = getOffAddress
        map["getOffLat"] = getOffLat
        map["getOffLon"] = getOffLon
        map["getOnAddress"] = getOnAddress
        map["getOnLat"] = getOnLat
        map["getOnLon"] = getOnLon
        map["passengerMobilePhone"] = passengerMobilePhone
        map["passengerName"] = passengerName
        map["firstPassenger"] = firstPassenger
        map["planGetOnTime"] = planGetOnTime
        map["planUserDurationMin"] = planUserDurationMin
        map["reason"] = reason
        map["ruleType"] = ruleType
        map["vehicleType"] = vehicleType
        map["workflowType"] = workflowType
        map["pointType"] = 2
        apiService.userVehicleApply(map)
    }

    /**
     *重新发起没有乘车申请审批
     */
    suspend fun repeatVehicleApply(getOffAddress: String,
                                   getOffLat: Double,
                                   getOffLon: Double,
                                   getOnAddress: String,
                                   getOnLat: Double,
                                   getOnLon: Double,
                                   passengerMobilePhone: String,
                                   passengerName: String,
                                   firstPassenger: Int,
                                   planGetOnTime: String,
                                   planUserDurationMin: Int,
                                   reason: String,
                                   ruleType: Int,
                                   vehicleType: Int,
                                   workflowType: Int,
                                   flowInstanceId:String) = apiCall {
        // The body is identical to userVehicleApply's; only flowInstanceId differs, and it is
        // passed as a separate argument, not as a map key.
        val map = HashMap<String, Any>()
        map["getOffAddress"] = getOffAddress
        map["getOffLat"] = getOffLat
        map["getOffLon"] = getOffLon
        map["getOnAddress"] = getOnAddress
        map["getOnLat"] = getOnLat
        map["getOnLon"] = getOnLon
        map["passengerMobilePhone"] = passengerMobilePhone
        map["passengerName"] = passengerName
        map["firstPassenger"] = firstPassenger
        map["planGetOnTime"] = planGetOnTime
        map["planUserDurationMin"] = planUserDurationMin
        map["reason"] = reason
        map["ruleType"] = ruleType
        map["vehicleType"] = vehicleType
        map["workflowType"] = workflowType
        map["pointType"] = 2
        apiService.repeatVehicleApply(map,flowInstanceId)
    }

    /**
     *取消订单
     */
    suspend fun cancelOrder(orderSeq: String) = apiCall {
        // Cancellation always sends an empty reason and force set to the string "true", not a
        // Boolean.
        val map = HashMap<String, Any>()
        map["orderSeq"] = orderSeq
        map["reason"] = ""
        map["force"] = "true"
        apiService.cancelOrder(map)
    }

    /**
     *结算接口
     */
    suspend fun payBill(
        billId: String,
        couponAmount: BigDecimal,
        frontNotifyUrl: String,
        orgAmount: BigDecimal,
        orgRuleType: Int,
        realAmount: BigDecimal,
        tradePlat: Int,
        userInvoiceSeq: String,
        exemptionAmount: BigDecimal,
        type: Int
    ) = apiCall {
        // Every amount is placed as a BigDecimal object, with no conversion to Double or String in
        // this method.
        val map = HashMap<String, Any>()
        map["billId"] = billId
        map["couponAmount"] = couponAmount
        map["frontNotifyUrl"] = frontNotifyUrl
        map["orgAmount"] = orgAmount
        map["orgRuleType"] = orgRuleType
        map["realAmount"] = realAmount
        map["tradePlat"] = tradePlat
        map["userInvoiceSeq"] = userInvoiceSeq
        map["exemptionAmount"] = exemptionAmount
        map["type"] = type
        apiService.payBill(map)
    }

    /**
     *购买优惠券
     */
    suspend fun payBuyCoupon(
        activityId: Int,
        frontNotifyUrl: String,
        realAmount: BigDecimal,
        payType: Int
    ) = apiCall {
        val map = HashMap<String, Any>()
        map["activityId"] = activityId
        map["frontNotifyUrl"] = frontNotifyUrl
        map["realAmount"] = realAmount
        // The payType parameter is sent under the key tradePlat, the same key payBill uses for its
        // tradePlat argument.
        map["tradePlat"] = payType
        apiService.payBuyCoupon(map)
    }

    /**
     *支付申请
     */
    suspend fun payApply(billId: String, orderSeq: String, realAmount: BigDecimal) = apiCall {
        // Three-field body; realAmount stays a BigDecimal as in payBill.
        val map = HashMap<String, Any>()
        map["billId"] = billId
        map["orderSeq"] = orderSeq
        map["realAmount"] = realAmount
        apiService.payApply(map)

    }

    /**
     *公务用车城市列表
     */
    suspend fun getCityList(serviceType: Int) = apiCall {
        apiService.getCityList(serviceType)
    }

    /**
     *是否提供服务
     */
    suspend fun provideService(
        administrativeArea: String,
        orderType: Int,
        pointType: Int,
        lat: Double,
        lng: Double
    ) = apiCall {
        // All five values go through positionally, pointType included.
        apiService.provideService(administrativeArea, orderType, pointType, lat, lng)
    }

    suspend fun reverseGeocoding(lat: Double, lng: Double, type: Int) = apiCall {
        // Coordinates go as Double values under lat and lng, plus the caller's type.
        val map = HashMap<String, Any>()
        map["lat"] = lat
        map["lng"] = lng
        map["type"] = type
        apiService.reverseGeocoding(map)
    }

    /**
     *获取进行中的订单
     */
    suspend fun getCurrentOrder(orderSeq: String) = apiCall {
        apiService.getCurrentOrder(orderSeq)
    }

    /**
     * 用户对账单优惠券
     */
    suspend fun queryUserStatementCoupon(orderSeq: String)= apiCall {
        apiService.queryUserStatementCoupon(orderSeq)
    }

    /**
     * 查询AXB号码
     */
    suspend fun queryAXBPhone(orderSeq: String)= apiCall {
        apiService.queryAXBPhone(orderSeq)
    }

    /**
     * 查询计价结果
     */
    suspend fun queryPriceResult(orderSeq: String)= apiCall {
        apiService.queryPriceResult(orderSeq)
    }

    /**
     * 查询司机位置
     */
    suspend fun driverGps(orderSeq: String) = apiCall {
        apiService.driverGps(orderSeq)
    }

    /**
     * 查询司机实时路线
     */
    suspend fun drivingRoute(orderSeq: String) = apiCall {
        apiService.drivingRoute(orderSeq)
    }

    /**
     * 电话再次拨打
     */
    suspend fun callAgain(orderSeq: String)= apiCall {
        apiService.callAgain(orderSeq)
    }

    /**
     *查询实时车票信息
     */
    suspend fun queryTrainTickInfo(trainNumber: String, getOnDate: String) = apiCall {
        // Train lookup body: the caller's two strings, plus pointType fixed to 2.
        val map = HashMap<String, Any>()
        map["trainNumber"] = trainNumber
        map["getOnDate"] = getOnDate
        map["pointType"] = 2
        apiService.queryTrainTickInfo(map)
    }

    /**
     *查询未读优惠券
     */
    suspend fun noViewCoupons() = apiCall {
        // An empty map is passed instead of omitting the argument; queryCouponHistory and
        // queryOrgPriceDetail do the same.
        val map = HashMap<String, Any>()
        apiService.noViewCoupons(map)
    }

    /**
     *兑换优惠券
     */
    suspend fun exchangeCoupon(couponId: String) = apiCall {
        apiService.exchangeCoupon(couponId)
    }

    suspend fun sendCoupon(couponId: String,phoneNum: String) = apiCall {
        // The phone number argument is renamed to mobilePhone on the wire.
        val map = HashMap<String, Any>()
        map["couponId"] = couponId
        map["mobilePhone"] = phoneNum
        apiService.sendCoupon(map)
    }

    suspend fun getCouponShareUrl(couponId: String) = apiCall {
        apiService.getCouponShareUrl(couponId)
    }

    /**
     * This call and workflowToRead go through the ApiService functions above, which attach
     * Constants.globalHeaders.
     */
    suspend fun workflowDetail(flowInstanceId: String) = apiCall {
        apiService.workflowDetail(flowInstanceId)
    }

    suspend fun repeatPayApply(flowInstanceId: String) = apiCall {
        apiService.repeatPayApply(flowInstanceId)
    }

    suspend fun cancelFlow(flowInstanceId: String) = apiCall {
        apiService.cancelFlow(flowInstanceId)
    }

    /**
     *抄送暗红点去除
     */
    suspend fun workflowToRead(taskId: String) = apiCall {
        apiService.workflowToRead(taskId)
    }

    /**
     *车辆类型
     */
    suspend fun vehicleType(administrativeArea:String,planGetOnTime:String,getOnLat:Double,getOnLon:Double) = apiCall {
        // Four arguments go through positionally, in the same order as this method's parameters.
        apiService.vehicleType(administrativeArea,planGetOnTime,getOnLat,getOnLon)
    }

    suspend fun orgRuleType() = apiCall {
        apiService.orgRuleType()
    }

    /**
     *获取评价标签
     */
    suspend fun getAssessTagList(star: String) = apiCall {
        apiService.getAssessTagList(star)
    }

    /**
     *提交评价和评分
     */
    suspend fun submitOrderStar(star: Int, orderSeq: String,choseIds: MutableList<Int>) = apiCall {
        // choseIds goes in as the same list under tagIds, and assessType is always 0.
        val map = HashMap<String, Any>()
        map["orderSeq"] = orderSeq
        map["star"] = star
        map["tagIds"] = choseIds
        map["assessType"] = 0
        apiService.submitOrderStar(map)
    }

    /**
     *拉黑司机
     */
    suspend fun blackTheDriver(orderSeq: String) = apiCall {
        apiService.blackTheDriver(orderSeq)
    }

    /**
     *绑定手机
     */
    suspend fun bindPhone(phoneNumber: String,codeNumber:String) = apiCall {
        // Same body as login without channel: mobilePhone, checkcode and appKey fixed to
        // user_android.
        val map = HashMap<String, Any>()
        map["mobilePhone"] = phoneNumber
        map["checkcode"] = codeNumber
        map["appKey"] = "user_android"
        apiService.bindPhone(map)
    }

    /**
     *消息查询
     */
    suspend fun userMessageInfo(limit: Int, page: Int, type: Int) = apiCall {
        // limit, page and type are passed through in that order.
        apiService.userMessageInfo(limit, page, type)
    }

    /**
     * 查询发票申请信息
     */
    suspend fun queryInvoiceApplyInfo() = apiCall {
        apiService.queryInvoiceApplyInfo()
    }

    /**
     * 查询可开票订单
     */
    suspend fun queryInvoiceOrder()= apiCall {
        apiService.queryInvoiceOrder()
    }

    /**
     * 查询发票订单详情
     */
    suspend fun queryInvoiceOrderDetail(applyId: Int) = apiCall {
        // The single applyId is wrapped in a map instead of being passed directly.
        val map = HashMap<String, Any>()
        map["applyId"] = applyId
        apiService.queryInvoiceOrderDetail(map)
    }

    suspend fun updateInvoiceStatus(
        billIds: ArrayList<Int>,
        invoiceTitle: String,
        invoiceType: Int,
        opeUserName: String,
        postAddress: String,
        postName: String,
        postPhone: String,
        taxpayerIdNum: String
    ) = apiCall {
        // billIds is put in as the caller's list object; the remaining fields are strings plus the
        // invoiceType number.
        val map = HashMap<String, Any>()
        map["billIds"] = billIds
        map["invoiceTitle"] = invoiceTitle
        map["invoiceType"] = invoiceType
        map["opeUserName"] = opeUserName
        map["postAddress"] = postAddress
        map["postName"] = postName
        map["postPhone"] = postPhone
        map["taxpayerIdNum"] = taxpayerIdNum
        apiService.updateInvoiceStatus(map)
    }

    /**
     * 我的紧急联系人列表
     */
    suspend fun getEmergencyContactList() = apiCall {
        apiService.getEmergencyContactList()
    }

    /**
     * Saves a contact; the same call serves both a first save and a re-save.
     */
    suspend fun saveEmergencyContact(
        id: Int,
        itineraryShare: Int,
        membershipId: Int,
        mobilePhone: String,
        shareEndTime: String,
        shareStartTime: String,
        userName: String,
        isReSave: Boolean
    ) = apiCall {
        val map = HashMap<String, Any>()
        map["itineraryShare"] = itineraryShare
        map["mobilePhone"] = mobilePhone
        map["shareEndTime"] = shareEndTime
        map["shareStartTime"] = shareStartTime
        map["userName"] = userName
        // isReSave decides whether id and membershipId are sent. With false, both are left out and
        // the values passed for them are ignored. For example, saveEmergencyContact(0, 1, 0,
        // phone, end, start, name, false) sends only itineraryShare, mobilePhone, shareEndTime,
        // shareStartTime and userName.
        if (isReSave) {
            map["membershipId"] = membershipId
            map["id"] = id
        }
        apiService.saveEmergencyContact(map)
    }

    suspend fun deleteContact(id: Int) = apiCall {
        // Takes an Int id, unlike delContact, which takes a String contactId.
        apiService.deleteContact(id)
    }

    suspend fun notifyResult(orderSeq: String) = apiCall {
        apiService.notifyResult(orderSeq)
    }

    suspend fun emergencyContactOrderShare(contacts: List<String>,orderSeq: String) = apiCall {
        val map=HashMap<String,Any>()
        // The contacts list is sent under contactIds.
        map["contactIds"]=contacts
        map["orderSeq"]=orderSeq
        apiService.emergencyContactOrderShare(map)
    }

    suspend fun alarmAndNotify(address: String,gpsType:Int,lat:Double,lon:Double,orderSeq: String,vehicleNo:String) = apiCall {
        val map=HashMap<String,Any>()
        map["address"]=address
        map["gpsType"]=gpsType
        map["lat"]=lat
        map["lon"]=lon
        map["orderSeq"]=orderSeq
        map["vehicleNo"]=vehicleNo
        // The alarm body adds canalAppKey fixed to user_android to the caller's location and order
        // fields.
        map["canalAppKey"]="user_android"
        apiService.alarmAndNotify(map)
    }

    suspend fun getCompensate()=apiCall {
        apiService.getCompensate()
    }

    suspend fun compensateToRead(id:Int,type:Int)=apiCall {
        // Both id and type are required keys in the map.
        val map=HashMap<String,Any>()
        map["id"]=id
        map["type"]=type
        apiService.compensateToRead(map)
    }

    suspend fun queryBuyCouponInfo(groupId:Int)=apiCall {
        apiService.queryBuyCouponInfo(groupId)
    }

    suspend fun queryCouponHistory()=apiCall {
        val map=HashMap<String,Any>()
        apiService.queryCouponHistory(map)
    }

    suspend fun getCityService(cityId:Int)=apiCall {
        apiService.getCityService(cityId)
    }

    /**
     *车辆路经规划信息
     */
    suspend fun driverPathPlan(driverGpsTime:String,psOrderSeq:String)=apiCall {
        // The path-plan body is the one place that fixes pointType to 1; the other fixed values in
        // this class are 2.
        val map=HashMap<String,Any>()
        map["driverGpsTime"]=driverGpsTime
        map["psOrderSeq"]=psOrderSeq
        map["pointType"]= 1
        apiService.driverPathPlan(map)
    }

    suspend fun queryOrgPriceDetail()=apiCall {
        val map=HashMap<String,Any>()
        apiService.queryOrgPriceDetail(map)
    }
}
