/*
 * Declares, as a Retrofit interface, the HTTP calls the client makes to one backend, covering
 * sign-in and account data, orders, pricing, bills, coupons, approval workflows, invitations and
 * invoices. Retrofit builds the implementation at runtime and resolves each relative path against
 * the base URL of the Retrofit instance that created it; every path here starts with the same
 * aiways-user/api prefix. Every method is a suspend function that takes a header map, so callers
 * must run it inside a coroutine and supply the headers on each call. The payload comes back
 * wrapped in HttpResult, and every return type is nullable except those of checkToken and
 * exchangeCoupon.
 */
package dorvalix.wanandroid.model.api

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

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GeminiService {

    @POST("aiways-user/api/user/checkcodeLogin")
    suspend fun login(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<LoginBean>?

    @POST("aiways-user/api/user/weixinAuthLogin")
    suspend fun weixinAuthLogin(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<LoginBean>?

    @POST("aiways-user/api/user/weixinCodeLogin")
    suspend fun weixinCodeLogin(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<LoginBean>?

    @POST("aiways-user/api/user/weixinAppAuthBind/{jsCode}")
    suspend fun weixinAppAuthBind(@HeaderMap hashMap: HashMap<String, Any>,@Path("jsCode") jsCode: String): HttpResult<Void>?

    @GET("aiways-user/api/user/checkToken")
    suspend fun checkToken(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<Void>

    /**
     * The phone number replaces {mobilePhone} in the path after percent-encoding, so a value of
     * "12345" yields aiways-user/api/user/checkcode/12345. A slash inside the value is encoded
     * instead of starting a new path segment, and Retrofit refuses a value of "." or ".." with
     * IllegalArgumentException. This call carries no body, unlike the POST endpoints, and the
     * reply is read as HttpResult<String>.
     */
    @GET("aiways-user/api/user/checkcode/{mobilePhone}")
    suspend fun getSMSVerifyCode(@HeaderMap hashMap: HashMap<String, Any>, @Path("mobilePhone") phoneNumber: String): HttpResult<String>?


    @POST("aiways-user/api/user/emergencyContact")
    suspend fun saveEmergencyContact(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    //单个紧急联系人删除
    @POST("aiways-user/api/user/emergencyContact/del/{contactId}")
    suspend fun deleteContact(@HeaderMap hashMap: HashMap<String, Any>, @Path("contactId") contactId: Int): HttpResult<Void>?

    @GET("aiways-user/api/user/detail")
    suspend fun getDriverUserInfo(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<UserInfoBean>?

    //varsion
    @POST("aiways-user/api/user/appVersionInfo")
    suspend fun appVersion(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<VersionBean>?

    @GET("aiways-user/api/user/logout")
    suspend fun loginOut(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<Void>?

    @GET("aiways-user/api/user/emergencyContact/list")
    suspend fun getEmergencyContactList(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<List<EmergencyContactBean>>?

    // 安全中心
    @POST("aiways-user/api/user/alarmAndNotify")
    suspend fun  alarmAndNotify(@HeaderMap hashMap: HashMap<String, Any>,@Body body: HashMap<String, Any>) : HttpResult<Void>?

    // 删除联系人
    @POST("aiways-user/api/user/delContact/{contactId}")
    suspend fun delContact(@HeaderMap hashMap: HashMap<String, Any>, @Path("contactId") contactId: String): HttpResult<Void>?

    // 获取联系人信息
    @GET("aiways-user/api/user/contactInfo")
    suspend fun getContactInfo(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<List<ContactBean>>?

    // 第三方确认并登录
    @POST("aiways-user/api/user/changeMobileBind")
    suspend fun bindPhone(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<LoginBean>?


    @GET("aiways-user/api/order/{orderSeq}")
    suspend fun getCurrentOrder(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<RunningOrderBean>?

    /**
     * 客户端轮询订单相关状态的接口
     */
    @GET("aiways-user/api/order/running")
    suspend fun getRunningOrder(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<List<RunningOrderBean>>?

    @GET("aiways-user/api/order/driverGps/{orderSeq}")
    suspend fun driverGps(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<DriverGpstBean>?

    @GET("aiways-user/api/order/drivingRoute/{orderSeq}")
    suspend fun drivingRoute(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<DriverRouteBean>?

    @GET("aiways-user/api/order/hisOrders")
    suspend fun hisOrders(@HeaderMap hashMap: HashMap<String, Any>, @Query("createTime") createTime: String): HttpResult<List<OrderDetailBean>>?

    @GET("aiways-user/api/order/V2/hisOrders")
    suspend fun hisOrdersV2(@HeaderMap hashMap: HashMap<String, Any>, @Query("createTime") createTime: String, @Query("type") type: Int): HttpResult<HisOrdersV2Bean>?

    @GET("aiways-user/api/order/estimatedPriceApp")
    suspend fun estimatedPriceApp(
        @HeaderMap hashMap: HashMap<String, Any>,
        @Query("administrativeArea") administrativeArea: String,
        @Query("driveMile") driveMile: String,
        @Query("duration") duration: String,
        @Query("serviceType") serviceType: String
    ): HttpResult<List<EstimatedPriceBean>>?

    @GET("aiways-user/api/order/estimatedPriceApp")
    suspend fun estimatedPriceApp(
        @HeaderMap hashMap: HashMap<String, Any>,
        @Query("administrativeArea") administrativeArea: String,
        @Query("driveMile") driveMile: String,
        @Query("duration") duration: String,
        @Query("serviceType") serviceType: String,
        @Query("planGetOnTime") planGetOnTime: String
    ): HttpResult<List<EstimatedPriceBean>>?

    @POST("aiways-user/api/order/V3/estimatedPrice")
    suspend fun estimatedPriceAppV3(
        @HeaderMap hashMap: HashMap<String, Any>,
        @Body body: HashMap<String, Any>
    ): HttpResult<List<EstimatedPriceBean>>?

    //获取历史地址接口
    @GET("aiways-user/api/user/queryLastAddress")
    suspend fun queryLastAddress(@HeaderMap hashMap: HashMap<String, Any>, @Query("pointType") pointType: String): HttpResult<List<LastAddressBean>>?


    //获取终点地址定制接口
    @GET("aiways-user/api/user/home")
    suspend fun getHomeCompanyAddress(@HeaderMap hashMap: HashMap<String, Any>, @Query("pointType") pointType: String): HttpResult<List<HomeCompanyAddressBean>>?

    @POST("aiways-user/api/order/reverseGeocoding")
    suspend fun reverseGeocoding(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<ReverseGeocodingBean>?

    @GET("aiways-user/api/order/priceResult/{orderSeq}")
    suspend fun queryPriceResult(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<PriceResultBean>?

    @POST("aiways-user/api/order/cancelOrder")
    suspend fun cancelOrder(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    @GET("aiways-user/api/order/bills/{orderSeq}")
    suspend fun selectBills(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<List<BillBean>>?

    @GET("aiways-user/api/order/V2/billCoupons")
    suspend fun billCoupons(@HeaderMap hashMap: HashMap<String, Any>, @Query("billId") billId: String): HttpResult<BillCouponBean>?

    @GET("aiways-user/api/order/billUserOrg")
    suspend fun billUserOrg(@HeaderMap hashMap: HashMap<String, Any>, @Query("billId") billId: String): HttpResult<List<BillUserOrgBean>>?

    @GET("aiways-user/api/order/reckonBillAmount")
    suspend fun reckonBillAmount(@HeaderMap hashMap: HashMap<String, Any>, @Query("billId") billId: String, @Query("orgRuleType") orgRuleType: Int, @Query("userCouponId") userCouponId: String): HttpResult<ReckOnBillAmountBean>?

    @POST("aiways-user/api/order/payBill")
    suspend fun payBill(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<PayBillBean>?

    @GET("aiways-user/api/order/selectAmountIfCancel/{orderSeq}")
    suspend fun selectAmountIfCancel(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<SelectAmountIfCancelBean>?

    @POST("aiways-user/api/user/queryCouponHistory")
    suspend fun queryCouponHistory(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<List<BuyCouponBean>>?

    @GET("aiways-user/api/user/queryBuyCouponInfo/{groupId}")
    suspend fun queryBuyCouponInfo(@HeaderMap hashMap: HashMap<String, Any>, @Path("groupId") groupId: Int): HttpResult<List<BuyCouponBean>>?

    @POST("aiways-user/api/order/payBuyCoupon")
    suspend fun payBuyCoupon(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<PayBillBean>?

    @GET("aiways-user/api/user/userCoupons")
    suspend fun getUserCoupons(@HeaderMap hashMap: HashMap<String, Any>, @Query(value = "couponId") couponId: String, @Query(value = "couponStatus") couponStatus: String): HttpResult<CouponBean>?

    @GET("aiways-user/api/order/assessTags")
    suspend fun getAssessTagList(@HeaderMap hashMap: HashMap<String, Any>, @Query("star") star: String): HttpResult<List<AssessTagBean>>?

    @POST("aiways-user/api/order/assessTags")
    suspend fun submitOrderStar(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    @GET("aiways-user/api/order/AXBPhone/{orderSeq}")
    suspend fun queryAXBPhone(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<PhoneBean>?

    //获取消息列表
    @GET("aiways-user/api/user/userMessageInfo")
    suspend fun userMessageInfo(@HeaderMap hashMap: HashMap<String, Any>, @Query("limit") limit: Int, @Query("page") page: Int, @Query("type") type: Int): HttpResult<List<MessageBean>>?

    @POST("aiways-user/api/order/submitOrder")
    suspend fun submitOrder(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    @GET("aiways-user/api/order/compensate")
    suspend fun getCompensate(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<CompensateBean>?

    @POST("aiways-user/api/order/compensateToRead")
    suspend fun compensateToRead(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    @GET("aiways-user/api/order/cityService/{cityId}")
    suspend fun getCityService(@HeaderMap hashMap: HashMap<String, Any>, @Path("cityId") cityId: Int, @Query("pointType") pointType: String): HttpResult<List<CityServiceBean>>?

    @GET("aiways-user/api/order/serviceCitys/{serviceType}")
    suspend fun getCityList(@HeaderMap hashMap: HashMap<String, Any>, @Path("serviceType") serviceType: Int, @Query("pointType") pointType: Int): HttpResult<List<CityBean>>?

    @POST("aiways-user/api/user/insertLastAddress")
    suspend fun insertLastAddress(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    @GET("aiways-user/api/user/businessInfo")
    suspend fun businessInfo(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<List<BillUserOrgBean>>?

    @POST("aiways-user/api/order/call/{orderSeq}")
    suspend fun callAgain(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<Void>?

    @POST("aiways-user/api/user/queryOrgPriceDetail")
    suspend fun queryOrgPriceDetail(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<QueryOrgPriceDetailBean>?

    //查询用户结算优惠券
    @GET("aiways-user/api/user/queryUserStatementCoupon/{orderSeq}")
    suspend fun queryUserStatementCoupon(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<QueryUserStatementCouponBean>?

    //开屏图片接口
    @POST("aiways-user/api/user/queryWelcomePage")
    suspend fun queryWelcomePage(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<SplashBean>?

    //查询火车票信息
    @POST("aiways-user/api/order/queryTrainTickInfo")
    suspend fun queryTrainTickInfo(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<QueryTrainTickInfo>?

    @POST("aiways-user/api/user/newUserAddress")
    suspend fun newUserAddress(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    @GET("aiways-user/api/workflow/homepage")
    suspend fun getVehiclesHomePage(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<VehiclesHomePageBean>?

    @GET("aiways-user/api/workflow/orgRuleType")
    suspend fun orgRuleType(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<List<OrgRuleTypeBean>>?

    @GET("aiways-user/api/workflow/vehicleType")
    suspend fun vehicleType(@HeaderMap hashMap: HashMap<String, Any>, @Query("administrativeArea") administrativeArea: String, @Query("planGetOnDate") planGetOnDate: String, @Query("getOnLat") getOnLat: Double, @Query("getOnLon") getOnLon: Double, @Query("pointType") pointType: Int): HttpResult<List<VehicleCarTypeBean>>?

    @POST("aiways-user/api/workflow/userVehicleApply")
    suspend fun userVehicleApply(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    @GET("aiways-user/api/workflow/copyMeWorkFlow")
    suspend fun copyMeWorkFlow(@HeaderMap hashMap: HashMap<String, Any>, @Query("latestTaskId") latestTaskId: String): HttpResult<List<CopyMeWorkFlowBean>>?

    @GET("aiways-user/api/workflow/myTasks")
    suspend fun getMyTasks(@HeaderMap hashMap: HashMap<String, Any>, @Query("arrpoveResult") arrpoveResult: Int, @Query("latestTaskId") latestTaskId: Int, @Query("workflowType") workflowType: String): HttpResult<List<MyTasksBean>>?

    @GET("aiways-user/api/workflow/myWorkflows")
    suspend fun myWorkflows(@HeaderMap hashMap: HashMap<String, Any>, @Query("flowInstanceId") flowInstanceId: String): HttpResult<List<SponsorFlowBean>>?

    @GET("aiways-user/api/workflow/workflowDetail/{flowInstanceId}")
    suspend fun workflowDetail(@HeaderMap hashMap: HashMap<String, Any>, @Path("flowInstanceId") flowInstanceId: String): HttpResult<WorkFlowDetailBean>?

    @POST("aiways-user/api/workflow/payApply")
    suspend fun payApply(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    @POST("aiways-user/api/workflow/optTask")
    suspend fun optTask(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    @POST("aiways-user/api/workflow/repeatVehicleApply/{flowInstanceId}")
    suspend fun repeatVehicleApply(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>, @Path("flowInstanceId") flowInstanceId: String): HttpResult<Void>?

    @POST("aiways-user/api/workflow/repeatPayApply/{flowInstanceId}")
    suspend fun repeatPayApply(@HeaderMap hashMap: HashMap<String, Any>, @Path("flowInstanceId") flowInstanceId: String): HttpResult<Void>?

    @POST("aiways-user/api/workflow/cancelFlow/{flowInstanceId}")
    suspend fun cancelFlow(@HeaderMap hashMap: HashMap<String, Any>, @Path("flowInstanceId") flowInstanceId: String): HttpResult<Void>?

    @POST("aiways-user/api/workflow/toRead/{taskId}")
    suspend fun workflowToRead(@HeaderMap hashMap: HashMap<String, Any>, @Path("taskId") taskId: String): HttpResult<Void>?

    @GET("aiways-user/api/order/cityTransport/{cityId}")
    suspend fun cityTransport(@HeaderMap hashMap: HashMap<String, Any>, @Path("cityId") cityId: Int, @Query("administrativeArea") administrativeArea: String, @Query("pointType") pointType: Int): HttpResult<List<CityTranSportBean>>?

    //判断当前地区是否提供服务
    @GET("aiways-user/api/order/provideService")
    suspend fun provideService(@HeaderMap hashMap: HashMap<String, Any>, @Query("administrativeArea") administrativeArea: String, @Query("orderType") orderType: Int, @Query("pointType") pointType: Int, @Query("lat") lat: Double, @Query("lng") lng: Double): HttpResult<Void>?

    @GET("aiways-user/api/user/getCouponShareUrl/{couponId}")
    suspend fun getCouponShareUrl(@HeaderMap hashMap: HashMap<String, Any>, @Path("couponId") couponId: String): HttpResult<CouponShareUrlBean>?

    /**
     * 邀请活动
     */
    @GET("aiways-user/api/user/queryInviteActivityRewards")
    suspend fun queryInviteActivityRewards(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<InviteActivityRewardsInfo>?

    @GET("aiways-user/api/user/getUserInviteShareInfo")
    suspend fun getUserInviteShareInfo(@HeaderMap hashMap: HashMap<String, Any>, @Query("inviterId") inviterId: Long, @Query("shareAppKey") shareAppKey: String): HttpResult<UserInviteShareInfo>?

    @GET("aiways-user/api/user/getUserInviteRecords")
    suspend fun getUserInviteRecords(@HeaderMap hashMap: HashMap<String, Any>, @Query("couponValueOnly")couponValueOnly: Boolean,@Query("lastRecordId") lastRecordId: Long): HttpResult<InviteRecordBean>?

    @POST("aiways-user/api/order/emergencyContact/orderShare")
    suspend fun emergencyContactOrderShare(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    @POST("aiways-user/api/order/driverPathPlan")
    suspend fun driverPathPlan(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<DriverPathPlanBean>?

    @GET("aiways-user/api/user/emergencyContact/notifyResult/{orderSeq}")
    suspend fun notifyResult(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<EmergencyContactNotifyBean>?

    @POST("aiways-user/api/order/blackTheDriver/{orderSeq}")
    suspend fun blackTheDriver(@HeaderMap hashMap: HashMap<String, Any>, @Path("orderSeq") orderSeq: String): HttpResult<Void>?


    @POST("aiways-user/api/order/exchangeCoupon/{couponId}")
    suspend fun exchangeCoupon(@HeaderMap hashMap: HashMap<String, Any>,@Path("couponId") couponId: String): HttpResult<Void>

    /**
     * From here to the end the endpoints take one of two shapes. The POST calls carry their
     * parameters in the body map, while GET calls such as queryInvoiceApplyInfo and
     * queryInvoiceOrder take only the header map as input. All of these declare a nullable
     * HttpResult, so callers must null-check the wrapper before reading its list or payload.
     * exchangeCoupon, just above, is the exception: it declares a non-null result.
     */
    @POST("aiways-user/api/user/noViewCoupons")
    suspend fun noViewCoupons(@HeaderMap hashMap: HashMap<String, Any>,@Body body: HashMap<String, Any>) : HttpResult<List<CouponNewBean>>?

    @POST("aiways-user/api/user/queryAdPage")
    suspend fun queryAdPage(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<List<QueryAdPageBean>>?

    @POST("aiways-user/api/user/sendCoupon")
    suspend fun sendCoupon(@HeaderMap hashMap: HashMap<String, Any>, @Body body: HashMap<String, Any>): HttpResult<Void>?

    /**
     * 发票接口
     */
    @GET("aiways-user/api/user/queryInvoiceApplyInfo")
    suspend fun queryInvoiceApplyInfo(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<List<InvoiceApplyInfo>>?

    @GET("aiways-user/api/user/queryInvoiceOrder")
    suspend fun queryInvoiceOrder(@HeaderMap hashMap: HashMap<String, Any>): HttpResult<List<InvoiceOrderInfo>>?

    @POST("aiways-user/api/user/queryInvoiceOrderDetail")
    suspend fun queryInvoiceOrderDetail(@HeaderMap hashMap: HashMap<String, Any>,@Body body: HashMap<String, Any>): HttpResult<List<InvoiceOrderDetailBean>>?

    @POST("aiways-user/api/user/updateInvoiceStatus")
    suspend fun updateInvoiceStatus(@HeaderMap hashMap: HashMap<String, Any>,@Body body: HashMap<String, Any>): HttpResult<Void>?
}
