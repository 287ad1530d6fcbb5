/*
 * Exposes a set of server calls for coupons, bills, payments and order ratings, each started by a
 * public method and read back through paired LiveData fields. Every method with a body hands
 * launchGo three blocks: the request itself, an error block that posts errorMsg to
 * defUI.toastEvent, and a completion block that either calls defUI.dismissDialog or does nothing.
 * Several requests are objects built with this view model, which gives them its public LiveData
 * fields. Only selectBills, submitOrderStar and blackTheDriver pass true for the dialog flag.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalrenix.general_framework.bean.AssessTagBean
import com.jalrenix.general_framework.bean.BillBean
import com.jalrenix.general_framework.bean.BillCouponBean
import com.jalrenix.general_framework.bean.BillUserOrgBean
import com.jalrenix.general_framework.bean.BuyCouponBean
import com.jalrenix.general_framework.bean.CouponBean
import com.jalrenix.general_framework.bean.CouponShareUrlBean
import com.jalrenix.general_framework.bean.PayBillBean
import com.jalrenix.general_framework.bean.QueryUserStatementCouponBean
import com.jalrenix.general_framework.bean.ReckOnBillAmountBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.bean.UserInfoBean
import com.jalrenix.general_framework.livedata.SafeMutableLiveData
import com.jalrenix.lib_base.base.BaseViewModel
import com.jalrenix.lib_base.network.ResponseThrowable

import java.math.BigDecimal

import dorvalix.wanandroid.model.repository.GeminiRepository

/**
 * Each request pairs a Success LiveData with a method that starts it through launchGo. Server
 * errors go to the matching Error LiveData; a failed request posts errorMsg to defUI.toastEvent.
 */
class CouponViewModel : BaseViewModel() {

    /**
     * Created on its first read rather than when the view model is constructed.
     */
    val repository by lazy { GeminiRepository() }


    /**
     * The user info pair is the only one typed as SafeMutableLiveData; every other result field
     * here is a plain MutableLiveData.
     */
    val mUserInfoSuccess: SafeMutableLiveData<UserInfoBean> = SafeMutableLiveData()
    val mUserInfoError: SafeMutableLiveData<ResponseThrowable> = SafeMutableLiveData()
    fun getUserInfo() {
        launchGo(
            {
                // The loading dialog is posted by hand inside the request block while isShowDialog
                // stays false, and the completion block is empty, so nothing in this method
                // dismisses it.
                defUI.dialogEvent.postValue(DEFAULT_LOADING)
                GetUserInfoRoutine(this@CouponViewModel).run()
            },
            {
                // Because of the string template, a null errorMsg is shown as the text null rather
                // than skipped; the same holds for every error block in this class.
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            {},
            isShowDialog = false
        )

    }

    val checkTokenSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val checkTokenError: MutableLiveData<ResponseThrowable> = MutableLiveData()
    fun checkToken() {
        launchGo(
            {
                // The request object is built fresh for each call and started with execute().
                CheckTokenRequest(this@CouponViewModel).execute()
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, isShowDialog = false
        )
    }
    val userCouponsSuccess: MutableLiveData<CouponBean> = MutableLiveData()
    val userCouponsError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    /**
     * couponId and couponStatus reach userCouponsTask unchanged; no dialog is requested, yet the
     * completion block still calls dismissDialog.
     */
    fun getUserCoupons(couponId: String, couponStatus: Int) {
        launchGo(
            { userCouponsTask(couponId, couponStatus) },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, false
        )
    }
    val userCouponsSuccess1: MutableLiveData<CouponBean> = MutableLiveData()
    val userCouponsError1: MutableLiveData<ResponseThrowable> = MutableLiveData()


    val userCouponsSuccess2: MutableLiveData<CouponBean> = MutableLiveData()
    val userCouponsError2: MutableLiveData<ResponseThrowable> = MutableLiveData()

    val billsSuccess: MutableLiveData<List<BillBean>> = MutableLiveData()
    val billsError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    /**
     * The bill list for one orderSeq is fetched with launchGo's dialog turned on.
     */
    fun selectBills(orderSeq: String) {
        launchGo(
            { requestSelectBills(orderSeq) },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, true
        )
    }

    /**
     * Two success and two error fields share the BillCouponBean type; which pair a call fills is
     * not decided in billCoupons itself.
     */
    val billCouponsSuccess: MutableLiveData<BillCouponBean> = MutableLiveData()
    val billCouponsSuccess1: MutableLiveData<BillCouponBean> = MutableLiveData()

    val billCouponsError: MutableLiveData<ResponseThrowable> = MutableLiveData()
    val billCouponsError1: MutableLiveData<ResponseThrowable> = MutableLiveData()

    fun billCoupons(billId: String, type: Int) {
        // The argument order flips here: billCouponsRequest takes type before billId, the reverse
        // of this method's parameters.
        launchGo(
            { billCouponsRequest(type, billId) },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, false
        )
    }

    val billUserOrgSuccess: MutableLiveData<List<BillUserOrgBean>> = MutableLiveData()
    val billUserOrgError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    /**
     * Yields a list of BillUserOrgBean for one bill; businessInfo below yields the same element
     * type but takes no bill id.
     */
    fun billUserOrg(billId: String) {
        launchGo(
            { billUserOrgRequest(billId) },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, false
        )
    }

    val businessInfoSuccess: MutableLiveData<List<BillUserOrgBean>> = MutableLiveData()
    val businessInfoError: MutableLiveData<ResponseThrowable> = MutableLiveData()
    /**
     * Same result type as billUserOrg but separate fields, so observers of one never receive the
     * other's list.
     */
    fun businessInfo() {
        launchGo(
            { BusinessInfoRequest(this@CouponViewModel).execute() },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, false
        )
    }

    val reckonBillAmountSuccess: MutableLiveData<ReckOnBillAmountBean> = MutableLiveData()
    val reckonBillAmountError: MutableLiveData<ResponseThrowable> = MutableLiveData()
    fun reckonBillAmount(billId: String, userCouponId: String, orgRuleType: Int) {
        launchGo(
            {
                // The three inputs go to requestReckonBillAmount in the same order they arrive.
                requestReckonBillAmount(billId, userCouponId, orgRuleType)
            },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, false
        )
    }

    val payBillSuccess: MutableLiveData<PayBillBean> = MutableLiveData()
    val payBillError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    fun payBill(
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
    ) {
        launchGo(
            {
                // All ten arguments pass into PayBillRoutine in declaration order, so adding or
                // reordering a parameter means changing the routine's constructor in step; the
                // amounts stay BigDecimal throughout, so a value such as 12.30 keeps its scale and
                // no floating-point rounding happens here.
                PayBillRoutine(this@CouponViewModel, billId, couponAmount, frontNotifyUrl, orgAmount, orgRuleType, realAmount, tradePlat, userInvoiceSeq, exemptionAmount, type).run()
            },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, false
        )
    }

    val payApplySuccess: MutableLiveData<String> = MutableLiveData()
    val payApplyError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    /**
     * Unlike payBill, the result is a plain String; the routine gets billId, orderSeq and
     * realAmount in that order.
     */
    fun payApply(billId: String, orderSeq: String, realAmount: BigDecimal) {
        launchGo(
            {
                PayApplyRoutine(this@CouponViewModel, billId, orderSeq, realAmount).run()
            },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, false
        )
    }

    val exchangeCouponSuccess: MutableLiveData<String> = MutableLiveData()
    val exchangeCouponError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    fun exchangeCoupon(couponId: String) {
        launchGo(
            {
                // A new request object carrying the coupon id is built for each call.
                ExchangeCouponRequest(this@CouponViewModel, couponId).execute()
            },
            {
                defUI.toastEvent.postValue("${it.errorMsg}")
            },
            { defUI.dismissDialog.call() }, false
        )
    }

    val getCouponShareUrlSuccess: MutableLiveData<CouponShareUrlBean> = MutableLiveData()
    val getCouponShareUrlError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    fun getCouponShareUrl(couponId: String) {
        // couponShareUrlTask fills a CouponShareUrlBean for the given couponId.
        launchGo(
            { couponShareUrlTask(couponId) },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, false
        )
    }

    val sendCouponSuccess: MutableLiveData<String> = MutableLiveData()
    val sendCouponError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    /**
     * phoneNum is forwarded as given; no formatting or checking happens in this method.
     */
    fun sendCoupon(couponId: String, phoneNum: String) {
        launchGo(
            { requestSendCoupon(couponId, phoneNum) },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, false
        )
    }

    /**
     * 该订单行程
     */
    val mCurrentOrderSuccess: MutableLiveData<RunningOrderBean> = MutableLiveData()
    val mCurrentOrderError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    /**
     * From here through queryCouponHistory, each completion block is empty, so unlike the earlier
     * coupon and bill calls these never call dismissDialog themselves.
     */
    fun getCurrentOrder(orderSeq: String) {
        launchGo(
            {
                currentOrderTask(orderSeq)
            },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            {}, false
        )
    }

    /**
     * 该订单优惠券
     */
    val queryUserStatementCouponSuccess: MutableLiveData<QueryUserStatementCouponBean> =
        MutableLiveData()
    val queryUserStatementCouponError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    fun queryUserStatementCoupon(orderSeq: String) {
        launchGo(
            {
                // Calling the object with () starts it through its invoke operator instead of
                // execute(); queryCouponHistory does the same.
                QueryUserStatementCouponRequest(this@CouponViewModel, orderSeq)()
            },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            {}, false
        )
    }

    /**
     * 评论标签
     */
    val mAssessTagSuccess: MutableLiveData<List<AssessTagBean>> = MutableLiveData()
    val mAssessTagError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    /**
     * star arrives here as a String, whereas submitOrderStar takes it as an Int.
     */
    fun getAssessTagList(star: String) {
        launchGo(
            {
                assessTagListTask(star)
            },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            {}, false
        )
    }

    /**
     * 提交评论
     */
    val mSubmitOrderStarSuccess: MutableLiveData<String> = MutableLiveData()
    val mSubmitOrderStarError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    /**
     * This method hands the caller's choseIds list itself to submitOrderStarTask without copying
     * it, and shows launchGo's dialog.
     */
    fun submitOrderStar(star: Int, orderSeq: String, choseIds: MutableList<Int>) {
        launchGo(
            { submitOrderStarTask(star, orderSeq, choseIds) },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            {}, true
        )
    }

    /**
     * 拉黑司机
     */
    val blackTheDriverSuccess: MutableLiveData<String> = MutableLiveData()
    val blackTheDriverError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    /**
     * Shows launchGo's dialog but, with an empty completion block, does not call dismissDialog
     * itself.
     */
    fun blackTheDriver(orderSeq: String) {
        launchGo(
            { BlackTheDriverRequest(this@CouponViewModel, orderSeq).execute() },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            {}, true
        )
    }

    /**
     * 买券信息
     */
    val queryBuyCouponInfoSuccess: MutableLiveData<List<BuyCouponBean>> = MutableLiveData()
    val queryBuyCouponInfoError: MutableLiveData<ResponseThrowable> = MutableLiveData()
    /**
     * groupId is forwarded to queryBuyCouponInfoTask; the history call below yields the same
     * List<BuyCouponBean> type through its own fields.
     */
    fun queryBuyCouponInfo(groupId: Int) {
        launchGo(
            { queryBuyCouponInfoTask(groupId) },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            {}, false
        )
    }

    /**
     * 买券历史记录
     */
    val queryCouponHistorySuccess: MutableLiveData<List<BuyCouponBean>> = MutableLiveData()
    val queryCouponHistoryError: MutableLiveData<ResponseThrowable> = MutableLiveData()
    fun queryCouponHistory() {
        // Built with only the view model and started through invoke, as in
        // queryUserStatementCoupon.
        launchGo(
            { QueryCouponHistoryRequest(this@CouponViewModel)() },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            {}, false
        )
    }

    /**
     * 领券
     */
    fun receiveBuyCoupon(couponId: Int) {
    }


    /**
     * 支付购券
     */
    val payBuyCouponSuccess: MutableLiveData<PayBillBean> = MutableLiveData()
    val payBuyCouponError: MutableLiveData<ResponseThrowable> = MutableLiveData()

    /**
     * Reuses PayBillBean as its result type, like payBill, but posts to its own fields; unlike the
     * calls since getCurrentOrder, its completion block dismisses the dialog again.
     */
    fun payBuyCoupon(activityId: Int, frontNotifyUrl: String, realAmount: BigDecimal, payType: Int) {
        launchGo(
            {
                payBuyCouponTask(activityId, frontNotifyUrl, realAmount, payType)
            },
            { defUI.toastEvent.postValue("${it.errorMsg}") },
            { defUI.dismissDialog.call() }, false
        )
    }



}
