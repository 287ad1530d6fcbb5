/*
 * Shows an order's unpaid bill, lets the user apply a coupon or an enterprise ride rule, and then
 * pays it through Alipay or WeChat or files an overtime payment application. initView reads the
 * order sequence and asks the view model for bills. The first bill's id then drives coupon loading
 * and amount reckoning, and every reckon result both redraws the screen and caches the amounts
 * that payBill later sends. Payment outcomes come back asynchronously, through mHandler for Alipay
 * and the "wechat_pay_status" event for WeChat. Both end by opening OrderEvaluateFragment and
 * posting "order_pay_success". The pay buttons only send correct amounts after at least one reckon
 * result has arrived; before that the cached amounts are still their zero defaults.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.BillBean
import com.jalrenix.general_framework.bean.OrderPriceInfo
import com.jalrenix.general_framework.bean.WechatPayReq
import com.jalrenix.general_framework.event.WXPayEvent
import com.jalrenix.general_framework.interfaces.ChosePayCallBack
import com.jalrenix.general_framework.ui.adapter.BillAdapter
import com.jalrenix.general_framework.ui.dialog.ChosePayTypeDialog
import com.jalrenix.general_framework.ui.fragment.user.activity.DetailsOfExpensesActivity
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.Constants
import com.jalrenix.general_framework.util.GsonUtil
import com.jalrenix.general_framework.util.PayResult
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.widget.SwitchButton
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xzy.ui.xtoast.XToast

import java.math.BigDecimal
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * All network work goes through mViewModel (a CouponViewModel), and each request's outcome arrives
 * on a matching LiveData that startObserve observes.
 */
class SpecialPayFragment : BaseFragment<CouponViewModel, ViewDataBinding>() {
    /**
     * Holds the first element of the bills list; later bills in the response are ignored.
     */
    private var billBean: BillBean?=null
    private var chosePayTypeDialog: ChosePayTypeDialog?=null
    /**
     * Count of coupons shown in the coupon row: the canUse count, or the canActivate count only
     * when canUse is empty. The reckon observer reuses it to rebuild the label when no coupon is
     * chosen or the chosen one gives no discount.
     */
    private var coupon=0
    /**
     * Set only by the second switch: 0 when it is checked (application mode), 1 when it is
     * unchecked. The reckon observer reads it to choose the overtime button text; it starts at 0
     * before the switch is touched.
     */
    private var isCompany=0
    /**
     * Enterprise ride rule returned by EnterprisePaymentBalanceFragment; 0 means none is chosen.
     * It is sent to reckonBillAmount and payBill, and the reckon result's own rule values 1 to 4
     * are mapped to labels.
     */
    private var orgRuleType=0
    private var orderSeq="0"
    /**
     * Opaque selection marker that is passed to the coupon picker and returned by it unchanged in
     * meaning here.
     */
    private var choseType = "0"
    private val billAdapter: BillAdapter by lazy {
        BillAdapter()
    }
    /**
     * Becomes 1 or 2 from the reckon result's type and is forwarded to the expense details screen.
     */
    private var userCarType=1
    var billList=ArrayList<OrderPriceInfo>()
    /**
     * Empty until the bills response arrives; every coupon, reckon, pay and apply request uses it.
     */
    private var billId=""
    /**
     * The Handler is created with no looper argument, so it binds to the thread that constructs
     * the fragment. This lets the Alipay result, produced on a worker thread, be handled there.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                101->{
                    // msg.obj is the result map produced by PayTask.payV2 in the payBillSuccess
                    // observer.
                    val payResult = PayResult(msg.obj as Map<String, String>)

                    val resultStatus: String = payResult.getResultStatus()

                    // Only the status string "9000" counts as success; any other status shows a
                    // failure toast and leaves the user on this screen.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        start(OrderEvaluateFragment.newInstance(orderSeq))
                        LiveEventBus.get<String>("order_pay_success").post("success")
                    } else {
                        XToast.showCustomToast(_mActivity,"支付失败")
                    }
                }
            }
        }
    }
    /**
     * Selects the payment channel in payBillSuccess: 3 starts the Alipay path, 4 the WeChat path.
     * It defaults to 3 and is overwritten by the dialog choice.
     */
    private var payType=3
    /**
     * The next fields are copied from the latest reckon result and sent back in payBill. They are
     * nullable, so the payBill calls force-unwrap them.
     */
    private var couponAmount: BigDecimal?=BigDecimal.ZERO
    private var exemptionAmount: BigDecimal?=BigDecimal.ZERO
    /**
     * Copied from the reckon result; 1 selects the normal-order layout, and any other value
     * selects the enterprise approval layout.
     */
    private var type=1
    /**
     * Not reassigned anywhere in this class, so payBill receives an empty string for it.
     */
    private var frontNotifyUrl=""
    private var orgAmount: BigDecimal?=BigDecimal.ZERO
    private var realAmount: BigDecimal?=BigDecimal.ZERO
    /**
     * Trade platform used by the two direct payBill calls; the dialog path passes 3 or 4 literally
     * instead.
     */
    private var tradePlat=3
    /**
     * Filled from the reckon result's userCouponId field and sent to payBill.
     */
    private var userInvoiceSeq=""
    /**
     * "0" means no coupon is chosen; the reckon observer branches on this exact value.
     */
    private var userCouponId="0"
    companion object {
        /**
         * The only way arguments are set: initView reads "orderSeq" back from this bundle.
         */
        fun newInstance(orderSeq: String): SpecialPayFragment {
            val args = Bundle()
            args.putString("orderSeq", orderSeq)
            val fragment = SpecialPayFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun layoutId(): Int {
        return R.layout.activity_special_pay
    }


    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)  //修改状态栏颜色，默认白色，支持颜色类型
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)//状态栏深色字体，默认黑色
            .fitsSystemWindows(true)//使用该属性，必须指定状态栏颜色和状态栏文字颜色
            .init()
        // Initial title; the reckon observer rewrites it once the order type is known.
        requireView().findViewById<TextView>(R.id.tv_common_new_back).text="待支付"
        // getString with a default yields "" when the key is absent, so orderSeq is never null
        // here.
        arguments?.apply {
            getString("orderSeq", "").also {
                orderSeq = it
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_spa_amount).layoutManager=LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_spa_amount).adapter=billAdapter
        // Tapping a bill row opens the expense details. userCarType is still 1 until a reckon
        // result has set it.
        billAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cl_ba_content->{

                    val intent: Intent = Intent(
                        _mActivity,
                        DetailsOfExpensesActivity::class.java
                    )
                    intent.putExtra("orderSeq", orderSeq)
                    intent.putExtra("userCarType", userCarType)
                    startActivity(intent)


                }
            }
        }
        // Starts the request chain: the bills result arrives in billsSuccess, which then triggers
        // the coupon and reckon requests.
        mViewModel.selectBills(orderSeq)
        // The enterprise switch starts unchecked on every view creation.
        requireView().findViewById<SwitchButton>(R.id.s_spa_enterprise).setOncheck(false)
    }

    override fun initData() {
        // throttleFirst keeps only the first tap in each one-second window. This prevents double
        // navigation and duplicate pay or apply requests.
        requireView().findViewById<TextView>(R.id.tv_common_new_back).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            _mActivity.finish()
        })
        requireView().findViewById<TextView>(R.id.tv_spa_coupon).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            // Compares the label text against the empty-coupon message. The observers set exactly
            // this string when there are no coupons, so the two literals must stay identical.
            if (requireView().findViewById<TextView>(R.id.tv_spa_coupon).text!="暂无优惠券可用"){
                // Request code 1003 is matched in onFragmentResult, which reads back choseType and
                // userCouponId.
                startForResult(OrderCouponFragment.newInstance(billId, choseType, userCouponId),
                    1003)
            }else{
                XToast.showCustomToast(_mActivity,"暂无优惠券可用")
            }

        })
        requireView().findViewById<RelativeLayout>(R.id.rl_spa_enterprise).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            // Request code 1004 is matched in onFragmentResult, which reads back orgRuleType.
            startForResult(EnterprisePaymentBalanceFragment.newInstance(billId,orgRuleType ),
                1004)
        })
        requireView().findViewById<SwitchButton>(R.id.s_spa_enterprise).setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener{
            // Checking recomputes with the current rule, and with no rule chosen it greys the pay
            // button and resets the enterprise label. Unchecking recomputes with rule 0, so no
            // enterprise discount applies.
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                if (isChecked){
                    mViewModel.reckonBillAmount(billId, userCouponId, orgRuleType)
                    if (orgRuleType!=0){
                        requireView().findViewById<TextView>(R.id.tv_spa_pay).setBackgroundResource(R.drawable.round_button_56bacf_bg)
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_spa_pay).setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise_detail).visibility=View.GONE
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise).text="请选择用车类型"
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise).setTextColor(resources.getColor(R.color.color_73828D))
                    }
                }else{
                    mViewModel.reckonBillAmount(billId, userCouponId, 0)
                    requireView().findViewById<TextView>(R.id.tv_spa_pay).setBackgroundResource(R.drawable.round_button_56bacf_bg)
                }
            }

        })
        requireView().findViewById<SwitchButton>(R.id.s_spa_enterprise2).setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener{
            // Toggles overtime application mode. Checked hides the pay channel and coupon rows and
            // reckons with no coupon and rule 0. Unchecked restores both rows and reckons with the
            // current coupon and rule. isCompany only changes text once the next reckon result
            // arrives.
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                if (isChecked){
                    requireView().findViewById<TextView>(R.id.tv_spa_payment_application).visibility=View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.cl_spa_pay).visibility=View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_spa_coupon).visibility=View.GONE
                    mViewModel.reckonBillAmount(billId, "", 0)
                    isCompany=0
                }else{
                    requireView().findViewById<TextView>(R.id.tv_spa_payment_application).visibility=View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.cl_spa_pay).visibility=View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_spa_coupon).visibility=View.VISIBLE
                    mViewModel.reckonBillAmount(billId, userCouponId, orgRuleType)
                    isCompany=1
                }
            }
        })
        // compareTo is used instead of equals so the scale does not matter: a realAmount of 0.00
        // compares equal to ZERO. A non-zero amount opens the channel dialog; zero goes straight
        // to payBill with tradePlat.
        requireView().findViewById<TextView>(R.id.tv_spa_pay).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            if (BigDecimal.ZERO.compareTo(realAmount)!=0){
                showPayDialog()
            }else{
                mViewModel.payBill(
                    billId,
                    couponAmount!!,
                    frontNotifyUrl,
                    orgAmount!!,
                    orgRuleType,
                    realAmount!!,
                    tradePlat,
                    userInvoiceSeq,
                    exemptionAmount!!, type
                )
            }

        })
        // A non-zero amount submits an overtime payment application for realAmount. A zero amount
        // is settled directly through payBill, like the pay button.
        requireView().findViewById<TextView>(R.id.tv_spa_payment_application).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            if (BigDecimal.ZERO.compareTo(realAmount)!=0){
                mViewModel.payApply(billId,orderSeq,realAmount!!)
            }else{
                mViewModel.payBill(
                    billId,
                    couponAmount!!,
                    frontNotifyUrl,
                    orgAmount!!,
                    orgRuleType,
                    realAmount!!,
                    tradePlat,
                    userInvoiceSeq,
                    exemptionAmount!!, type
                )
            }
        })
    }

    override fun startObserve() {
        super.startObserve()
        // WeChat results are posted to this event elsewhere; success mirrors the Alipay handler,
        // and other messages are ignored.
        LiveEventBus.get("wechat_pay_status", WXPayEvent::class.java)//参数是返回类型
            .observe(this, Observer{
                when {
                    it?.msg != null -> {
                        when {
                            it.msg=="wechat_pay_success" -> {
                                start(OrderEvaluateFragment.newInstance(orderSeq))
                                LiveEventBus.get<String>("order_pay_success").post("success")
                            }
                            it.msg=="wechat_pay_failed" -> {
                                XToast.showCustomToast(_mActivity,"支付失败")
                            }
                        }
                    }
                }
            })

        // Resetting the value to null after handling means a later observer only receives null,
        // which the null check ignores.
        mViewModel.payApplySuccess.observe(this){
            if (it!=null){
                XToast.showCustomToast(_mActivity,"提交超时用车支付申请成功")
                _mActivity.finish()
                LiveEventBus.get<String>("order_pay_success").post("success")
                mViewModel.payApplySuccess.value=null
            }
        }
        mViewModel.payApplyError.observe(this){
            if (it!=null){
                // Error code 110004 is routed to setLogin with the server message; every other
                // code only shows a toast. The other error observers follow the same split.
                if (it.errorCode==110004){
                    setLogin(it.errorMsg, _mActivity)
                }else{
                    XToast.showCustomToast(_mActivity,it.errorMsg)
                }
                mViewModel.payApplyError.value=null
            }
        }
        mViewModel.billsSuccess.observe(this){
            // Only a non-empty list is handled; an empty or null result leaves the screen
            // unchanged.
            if ((it!=null)&&(it.isNotEmpty())){
                billBean=it[0]
                // The displayed total comes from the bill itself, not from the reckon result.
                requireView().findViewById<TextView>(R.id.tv_spa_car_fee).text=Tools.getDecimal(billBean?.amount)
                val orderPrices = billBean?.orderPrices
                if ((orderPrices!=null)&&(orderPrices.isNotEmpty())){
                    requireView().findViewById<RecyclerView>(R.id.rv_spa_amount).visibility= View.VISIBLE
                    // billList is cleared and refilled, so the adapter always shows exactly the
                    // first bill's price lines.
                    billList.clear()
                    billList.addAll(orderPrices)
                    billAdapter.setNewData(billList)
                }else{
                    requireView().findViewById<RecyclerView>(R.id.rv_spa_amount).visibility= View.GONE
                }
                // A missing or empty id stops the chain. With a valid id, coupons (second argument
                // 0) and the amount are requested, since both need billId.
                billBean?.id?.apply {
                    if (this!=""){
                        billId=this
                        mViewModel.billCoupons(billId, 0)
                        mViewModel.reckonBillAmount(billId, userCouponId, orgRuleType)
                    }
                }

            }
        }
        mViewModel.billsError.observe(this){
            if (it!=null){
                if (it.errorCode== 110004){
                    setLogin(it.errorMsg, _mActivity)
                }else{
                    XToast.showCustomToast(_mActivity,it.errorMsg)
                }
            }
        }
        mViewModel.billCouponsSuccess.observe(this){
            if (it!=null){
                coupon=0
                // For example, canUse with 2 entries gives 2 regardless of canActivate; an empty
                // canUse with 3 canActivate entries gives 3; both empty gives 0.
                if ((it.canUse!=null)&&(it.canUse.isNotEmpty())){
                    coupon=it.canUse.size
                }else if((it.canActivate!=null)&&(it.canActivate.isNotEmpty())){
                    coupon=it.canActivate.size
                }
                if (coupon>0){
                    requireView().findViewById<ImageView>(R.id.iv_spa_coupon_arrow).visibility=View.VISIBLE
                    // The count and the rest of the text are coloured separately through
                    // Html.fromHtml.
                    val couponStr="<font color='#56BACF'>$coupon</font><font color='#73828D'> 张优惠券可用</font>"
                    requireView().findViewById<TextView>(R.id.tv_spa_coupon).text=Html.fromHtml(couponStr)
                    requireView().findViewById<TextView>(R.id.tv_spa_coupon).setTextColor(resources.getColor(R.color.color_73828D))
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_spa_coupon_arrow).visibility=View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tv_spa_coupon).text="暂无优惠券可用"
                    requireView().findViewById<TextView>(R.id.tv_spa_coupon).setTextColor(resources.getColor(R.color.color_73828D))
                }
                // Cleared so a re-attached observer does not redraw a stale coupon count.
                mViewModel.billCouponsSuccess.value=null
            }
        }
        mViewModel.billCouponsError.observe(this){
            if (it!=null){
                if (it.errorCode==110004){
                    setLogin(it.errorMsg, _mActivity)
                }else{
                    XToast.showCustomToast(_mActivity,it.errorMsg)
                }
            }
        }
        // Redraws the coupon row, then the enterprise row, then the layout for the order type, and
        // finally caches the amounts that the pay buttons send.
        mViewModel.reckonBillAmountSuccess.observe(this){
            if ((it!=null)){
                // With a coupon chosen and a non-zero discount, the row shows "-" plus
                // Tools.getDecimal(discount) plus "元" in the highlight colour. A zero discount
                // falls back to the coupon-count text.
                if (userCouponId!="0"){
                    if (BigDecimal.ZERO.compareTo(it.discount)!=0){
                        requireView().findViewById<ImageView>(R.id.iv_spa_coupon_arrow).visibility=View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_spa_coupon).text="-${Tools.getDecimal(it.discount)}元"
                        requireView().findViewById<TextView>(R.id.tv_spa_coupon).setTextColor(resources.getColor(R.color.color_56BACF))
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_spa_coupon_arrow).visibility=View.VISIBLE
                        val couponStr="<font color='#56BACF'>$coupon</font><font color='#73828D'> 张优惠券可用</font>"
                        requireView().findViewById<TextView>(R.id.tv_spa_coupon).text=Html.fromHtml(couponStr)
                        requireView().findViewById<TextView>(R.id.tv_spa_coupon).setTextColor(resources.getColor(R.color.color_73828D))
                    }
                }else if (coupon>0){
                    requireView().findViewById<ImageView>(R.id.iv_spa_coupon_arrow).visibility=View.VISIBLE
                    val couponStr="<font color='#56BACF'>$coupon</font><font color='#73828D'> 张优惠券可用</font>"
                    requireView().findViewById<TextView>(R.id.tv_spa_coupon).text=Html.fromHtml(couponStr)
                    requireView().findViewById<TextView>(R.id.tv_spa_coupon).setTextColor(resources.getColor(R.color.color_73828D))
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_spa_coupon_arrow).visibility=View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tv_spa_coupon).text="暂无优惠券可用"
                    requireView().findViewById<TextView>(R.id.tv_spa_coupon).setTextColor(resources.getColor(R.color.color_73828D))
                }
                // The enterprise discount is shown only when a rule is chosen locally and the
                // result's orgDiscount is non-zero. The label comes from the result's orgRuleType;
                // values other than 1 to 4 give empty text.
                if (orgRuleType!=0){
                    if (BigDecimal.ZERO.compareTo(it.orgDiscount)!=0){
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise).text="-${Tools.getDecimal(it.orgDiscount)}元"
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise).setTextColor(resources.getColor(R.color.color_56BACF))
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise_detail).visibility=View.VISIBLE
                        val ruleTypeName = when {
                            it.orgRuleType==1 -> {
                                "日常用车"
                            }
                            it.orgRuleType==2 -> {
                                "加班用车"
                            }
                            it.orgRuleType==3 -> {
                                "出差用车 "
                            }
                            it.orgRuleType==4 -> {
                                "其他用车"
                            }
                            else -> {
                                ""
                            }
                        }
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise_detail).text=ruleTypeName
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise_detail).visibility=View.GONE
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise).text="请选择用车类型"
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise).setTextColor(resources.getColor(R.color.color_73828D))
                    }

                }else{
                    requireView().findViewById<TextView>(R.id.tv_spa_enterprise_detail).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tv_spa_enterprise).text="请选择用车类型"
                    requireView().findViewById<TextView>(R.id.tv_spa_enterprise).setTextColor(resources.getColor(R.color.color_73828D))
                }
                // For type 1, the enterprise row is shown only when the stored orgMemberId is
                // non-zero and the stored approveType is 0. Both approval panels are hidden.
                if (it.type==1){
                    requireView().findViewById<TextView>(R.id.tv_common_new_back).text="待支付"
                    userCarType=1
                    requireView().findViewById<TextView>(R.id.tv_spa_pay).text="去支付"
                    if ((SpUtil.getInt("orgMemberId",0)!=0)&&(SpUtil.getInt("approveType",0)==0)){
                        //显示企业用车余额
                        requireView().findViewById<RelativeLayout>(R.id.rl_spa_enterprise).visibility=View.VISIBLE
                    }else{
                        requireView().findViewById<RelativeLayout>(R.id.rl_spa_enterprise).visibility=View.GONE
                    }
                    requireView().findViewById<ConstraintLayout>(R.id.cl_spa_enterprise_approval).visibility=View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.cl_spa_overtime_use_car).visibility=View.GONE
                }else{
                    // For any other type, the approval panel is shown and the title and button
                    // switch to confirmation wording.
                    userCarType=2
                    requireView().findViewById<RelativeLayout>(R.id.rl_spa_enterprise).visibility=View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.cl_spa_enterprise_approval).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_common_new_back).text="金额待确认"
                    requireView().findViewById<TextView>(R.id.tv_spa_pay).text = "信息无误，去支付"
                    // A non-zero realAmount shows the overtime panel, and the button text follows
                    // isCompany: 0 gives the application wording, 1 the pay wording. At zero, the
                    // application button becomes a plain confirm while the pay and coupon rows are
                    // hidden.
                    if (BigDecimal.ZERO.compareTo(it.realAmount)!=0){
                        requireView().findViewById<ConstraintLayout>(R.id.cl_spa_overtime_use_car).visibility=View.VISIBLE
                        if (isCompany==0){
                            requireView().findViewById<TextView>(R.id.tv_spa_payment_application).text="信息无误，提交超时用车支付申请${Tools.getDecimal(it.realAmount)}元"
                        }else{
                            requireView().findViewById<TextView>(R.id.tv_spa_payment_application).text="信息无误，去支付${Tools.getDecimal(it.realAmount)}元"
                        }
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_spa_payment_application).visibility=View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_spa_payment_application).text="信息无误，确认支付"
                        requireView().findViewById<ConstraintLayout>(R.id.cl_spa_pay).visibility=View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.rl_spa_coupon).visibility=View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.cl_spa_overtime_use_car).visibility=View.GONE

                    }
                    requireView().findViewById<TextView>(R.id.tv_spa_enterprise_approval_money).text="-${Tools.getDecimal(it.orgDiscount)}元"
                    requireView().findViewById<TextView>(R.id.tv_spa_overtime_use_car_money).text="${Tools.getDecimal(it.realAmount)}元"
                    // A stored duration of 0 hides the approval-duration row.
                    if (SpUtil.getInt("official_plan_user_duration_min",0)!=0){
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise_approval_date).text="用车审批时长： ${SpUtil.getInt("official_plan_user_duration_min",0)}分钟"
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise_approval_date).visibility=View.VISIBLE
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_spa_enterprise_approval_date).visibility=View.GONE
                    }
                    if (SpUtil.getInt("official_user_over_time",0)!=0){
                        // The stored overtime value is made positive with abs before being
                        // formatted by AMapUtil.getFriendlyTime.
                        requireView().findViewById<TextView>(R.id.tv_spa_overtime_use_car_date).text="用车超时时长： ${AMapUtil.getFriendlyTime(abs(SpUtil.getInt("official_user_over_time",0)))}"
                        requireView().findViewById<TextView>(R.id.tv_spa_overtime_use_car_date).visibility=View.VISIBLE
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_spa_overtime_use_car_date).visibility=View.GONE
                    }
                }
                requireView().findViewById<TextView>(R.id.tv_spa_paid_in_amount).text="${Tools.getDecimal(it.realAmount)}"
                // These cached values are what payBill and payApply send, so the pay buttons
                // reflect only the latest reckon result.
                couponAmount = it.discount
                userInvoiceSeq = it.userCouponId
                orgAmount = it.orgDiscount
                realAmount = it.realAmount
                exemptionAmount = it.exemptionAmount
                type = it.type
            }
        }
        mViewModel.reckonBillAmountError.observe(this){
            if (it!=null){
                if (it.errorCode==110004){
                    setLogin(it.errorMsg, _mActivity)
                }else{
                    XToast.showCustomToast(_mActivity,it.errorMsg)
                }
            }
        }
        // The cached realAmount, not the response, decides the branch. Non-zero dispatches on
        // payType; zero counts as already paid and goes straight to evaluation.
        mViewModel.payBillSuccess.observe(this){
            if (it!=null){
                if (BigDecimal.ZERO.compareTo(realAmount)!=0){
                    when{
                        payType==3->{
                            // payV2 blocks until Alipay returns, so it runs on a new thread. The
                            // result map is handed to mHandler with what 101.
                            Thread(Runnable {
                                val payTask: PayTask = PayTask(_mActivity)
                                val result: Map<String?, String?> = payTask.payV2(it.prePayInfo, true)
                                val msg = Message()
                                msg.what = 101
                                msg.obj = result
                                mHandler.sendMessage(msg)
                            }).start()

                        }
                        payType==4->{
                            // prePayInfo is parsed as JSON into WechatPayReq, whose fields are
                            // copied one by one into the SDK's PayReq.
                            val result = GsonUtil.gson().fromJson(it.prePayInfo, WechatPayReq::class.java)
                            // The install check uses the appId from the parsed response.
                            val wxFlag = Tools.isWXAppInstalledAndSupported(_mActivity, result.appId)
                            if (wxFlag){
                                val req = PayReq()
                                req.appId = result.appId
                                req.partnerId = result.partnerId
                                req.prepayId = result.prepayId
                                req.packageValue = result.packageValue
                                req.nonceStr = result.nonceStr
                                req.timeStamp = result.timeStamp
                                req.sign = result.sign
                                // The API object is created and registered with Constants.APP_ID
                                // rather than the response appId, and registration happens before
                                // the request is sent.
                                val api = WXAPIFactory.createWXAPI(_mActivity, Constants.APP_ID)
                                api.registerApp(Constants.APP_ID)
                                // sendReq runs on its own thread; the outcome arrives later
                                // through the "wechat_pay_status" event handled above.
                                Thread(Runnable { api.sendReq(req) }).start()
                            }else{
                                XToast.showCustomToast(_mActivity,"你未安装微信!")
                            }
                        }
                    }
                }else{
                    start(OrderEvaluateFragment.newInstance(orderSeq))
                    LiveEventBus.get<String>("order_pay_success").post("success")
                }
            }
        }

        mViewModel.payBillError.observe(this){
            if (it!=null){
                if (it.errorCode==110004){
                    setLogin(it.errorMsg, _mActivity)
                }else{
                    XToast.showCustomToast(_mActivity,it.errorMsg)
                }
            }
        }
    }
    /**
     * Builds a new dialog on each call, showing realAmount. The callback stores the chosen channel
     * and calls payBill with that channel as tradePlat. Choices other than 3 or 4 only update
     * payType.
     */
    private fun showPayDialog() {
        chosePayTypeDialog=ChosePayTypeDialog(_mActivity,realAmount!!)
        chosePayTypeDialog?.show()
        chosePayTypeDialog?.setChosePayCallBack(object : ChosePayCallBack {
            override fun setPayType(chosenPayType: Int) {
                payType=chosenPayType
                when {
                    payType==3->{
                        mViewModel.payBill(billId, couponAmount!!, frontNotifyUrl, orgAmount!!, orgRuleType, realAmount!!,3, userInvoiceSeq, exemptionAmount!!, type)
                    }
                    payType==4->{
                        mViewModel.payBill(billId, couponAmount!!, frontNotifyUrl, orgAmount!!, orgRuleType, realAmount!!,  4, userInvoiceSeq, exemptionAmount!!, type)
                    }
                }
            }
        })
    }
    /**
     * Null data ignores the result. Code 1003 takes the picked coupon, with userCouponId
     * defaulting to "0" when missing, and reckons again. Code 1004 takes the ride rule, reckons
     * again, then checks the switch and highlights the pay button for a non-zero rule, or greys
     * the button and resets the enterprise label for rule 0.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if ((requestCode== 1003)&&data!=null){
            choseType=data.getString("choseType", "")
            userCouponId=data.getString("userCouponId","0")
            mViewModel.reckonBillAmount(billId, userCouponId, orgRuleType)
        }else if((requestCode== 1004)&&data!=null){
            orgRuleType=data.getInt("orgRuleType",0)
            mViewModel.reckonBillAmount(billId, userCouponId, orgRuleType)
            if (orgRuleType!=0){
                requireView().findViewById<SwitchButton>(R.id.s_spa_enterprise).setOncheck(true)
                requireView().findViewById<TextView>(R.id.tv_spa_pay).setBackgroundResource(R.drawable.round_button_56bacf_bg)
            }else{
                requireView().findViewById<TextView>(R.id.tv_spa_pay).setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                requireView().findViewById<TextView>(R.id.tv_spa_enterprise_detail).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.tv_spa_enterprise).text="请选择用车类型"
                requireView().findViewById<TextView>(R.id.tv_spa_enterprise).setTextColor(resources.getColor(R.color.color_73828D))
            }
        }
    }
}
