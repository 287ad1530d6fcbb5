/*
 * Shows the coupons given to newInstance in a dialog fragment. The list travels in the arguments
 * Bundle under couponList and is read back in onCreateView. setCouponStyle then inflates one row
 * per coupon inside a scroll view of fixed height. The background and scroll height depend on
 * whether there are at least two coupons. onCreate sets the style before the dialog exists, and
 * onStart stretches the window to the display width. Buttons either open CouponNewActivity or
 * dismiss the dialog, and any dismissal outside a configuration change posts true to the
 * display_queryAdPage LiveEventBus key.
 */
package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.aiways.user.R
import com.jalrenix.general_framework.base.BaseDialogFragment
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.ui.fragment.user.activity.CouponNewActivity
import com.jalrenix.general_framework.util.Tools
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.Serializable
import java.util.concurrent.TimeUnit

class CouponMainDialogFragment : BaseDialogFragment() {
    /**
     * Loaded from assets in onCreateView before setCouponStyle runs, so every row can apply it to
     * its amount text.
     */
    private var BebasNeue: Typeface? = null
    /**
     * Starts empty and is replaced from the arguments; with no arguments the dialog shows zero
     * rows.
     */
    internal var list: List<CouponNewBean> = mutableListOf()

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart(), when the dialog window exists. The width is the display
        // width in pixels and the height wraps the content.
        val dialog: Dialog? = dialog
        val dm = DisplayMetrics()
        _mActivity.windowManager.defaultDisplay.getMetrics(dm)
        if (dialog != null) {
            val mhight = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window?.setLayout(dm.widthPixels, mhight)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_coupon_main_dialog, container, false)
        if (arguments != null) {
            // Reads what newInstance stored under the same key; only the List part of this cast is
            // checked at runtime, not the element type.
            list = arguments!!.getSerializable("couponList") as List<CouponNewBean>
        }

        BebasNeue = Typeface.createFromAsset(_mActivity.assets, "fonts/BebasNeue.otf")
        if (list != null) {

            // Two or more coupons get background bg3 and a scroll area 308dp high; one or zero
            // coupons get bg1 and 188dp. For example, 3 coupons give a 308dp area, and the rows
            // scroll inside it once they are taller.
            if(list!!.size >= 2){
                rootView.findViewById<ConstraintLayout>(R.id.fl_cmdf_bg).setBackgroundResource( R.drawable.main_coupon_dialog_bg3)
                setCouponStyle(list!!,rootView!!.findViewById<LinearLayout>(R.id.ll_cmdf_content),Tools.dp2px(_mActivity, 308f),rootView!!.findViewById<ScrollView>(R.id.sv_cmdf_scroll))
            }else{
                rootView.findViewById<ConstraintLayout>(R.id.fl_cmdf_bg).setBackgroundResource( R.drawable.main_coupon_dialog_bg1)
                setCouponStyle(list!!,rootView!!.findViewById<LinearLayout>(R.id.ll_cmdf_content),Tools.dp2px(_mActivity, 188f),rootView!!.findViewById<ScrollView>(R.id.sv_cmdf_scroll))
            }


            val tv_cmdf_tip1 = rootView.findViewById<TextView>(R.id.tv_cmdf_tip1)
            tv_cmdf_tip1.setTypeface(BebasNeue)
            // The count in the header is list.size, so an empty list shows 0.
            tv_cmdf_tip1.setText("获得"+list!!.size+"张优惠券");
        }
        rootView.findViewById<TextView>(R.id.tv_cmdf_coupon).run {
            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        // Opens CouponNewActivity without dismissing this dialog.
                        val intent = Intent()
                        intent.setClass(_mActivity,CouponNewActivity::class.java)
                        startActivity(intent)
                    }
        }
        rootView.findViewById<Button>(R.id.btn_cmdf_dismiss).run {
            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        // dismissAllowingStateLoss does not throw when the activity state is
                        // already saved. This button and iv_cmdf_close close the dialog the same
                        // way, and onDismiss then posts the event.
                        dismissAllowingStateLoss()
                    }
        }
        rootView.findViewById<ImageView>(R.id.iv_cmdf_close).run {
            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        dismissAllowingStateLoss()
                    }
        }
        return rootView
    }
    private fun setCouponStyle(
            list: List<CouponNewBean>,
            ll_cmdf_content:LinearLayout,height:Int,sv_cmdf_scroll:ScrollView) {
        // Posting defers this until the scroll view has been measured, so getMeasuredWidth returns
        // a real width. The view is then pinned to that width and to the pixel height passed in.
        sv_cmdf_scroll!!.post(Runnable {
            val layoutParams = sv_cmdf_scroll!!.getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams!!.width = sv_cmdf_scroll!!.getMeasuredWidth()
            layoutParams!!.height = height
            sv_cmdf_scroll!!.setLayoutParams(layoutParams)
        })
        val size = list.size
        for (i in 0..size-1) {
            // With a null parent, layout_* attributes on the item root are dropped, and addView
            // below gives the row the LinearLayout's default params.
            val contentView = View.inflate(getActivity(),R.layout.main_coupon_dialog_item, null);
            val tv_cmdf_item_car_type = contentView!!.findViewById<TextView>(R.id.tv_cmdf_item_car_type)
            val tv_cmdf_item_money = contentView!!.findViewById<TextView>(R.id.tv_cmdf_item_money)
            val tv_cmdf_item_unit = contentView!!.findViewById<TextView>(R.id.tv_cmdf_item_unit)
            val tv_cmdf_item_desc = contentView!!.findViewById<TextView>(R.id.tv_cmdf_item_desc)
            val tv_cmdf_item_desc1 = contentView!!.findViewById<TextView>(R.id.tv_cmdf_item_desc1)
            val tv_cmdf_item_name = contentView!!.findViewById<TextView>(R.id.tv_cmdf_item_name)
            val tv_cmdf_item_condition = contentView!!.findViewById<TextView>(R.id.tv_cmdf_item_condition)
            val tv_cmdf_item_date = contentView!!.findViewById<TextView>(R.id.tv_cmdf_item_date)
            val tv_cmdf_item_price = contentView!!.findViewById<TextView>(R.id.tv_cmdf_item_price)
            tv_cmdf_item_money!!.setTypeface(BebasNeue)
            val bean = list.get(i)
            // serviceType 0 or -1 hides the tag, while 1 and 2 show it with their own text and
            // background. Any other value leaves the tag as inflated.
            if (bean.serviceType == 0 || bean.serviceType == -1) {
                tv_cmdf_item_car_type!!.setVisibility(GONE)
            } else if (bean.serviceType == 1) {
                tv_cmdf_item_car_type!!.setVisibility(VISIBLE)
                tv_cmdf_item_car_type!!.setText("专车")
                tv_cmdf_item_car_type!!.setBackgroundResource(R.drawable.coupon_car_type1_bg)
            } else if (bean.serviceType == 2) {
                tv_cmdf_item_car_type!!.setVisibility(VISIBLE)
                tv_cmdf_item_car_type!!.setText("顺风车")
                tv_cmdf_item_car_type!!.setBackgroundResource(R.drawable.coupon_car_type2_bg)
            }
            // Types 1 and 3 show couponValue with 元. Type 1 adds a minimum-spend line when
            // minAmount > 0. Type 3 adds a maximum line when maxAmount > 0 and shows price in
            // place of desc1. Other types set neither amount nor unit.
            if (bean.couponType == 1) {
                tv_cmdf_item_money!!.setText(bean.couponValue.toString())
                tv_cmdf_item_unit!!.setText("元")
                tv_cmdf_item_desc!!.setVisibility(VISIBLE)
                tv_cmdf_item_price!!.setVisibility(GONE)
                tv_cmdf_item_desc1!!.setVisibility(VISIBLE)
                if (bean.minAmount > 0) {
                    tv_cmdf_item_desc!!.setText("满" + Tools.getDecimalF(bean.minAmount) + "可用")
                }
            } else if (bean.couponType == 2) {
                tv_cmdf_item_unit!!.setText("折")
                // discountRate is read in tenths: 80 shows as 8 through integer division, while 85
                // fails the check and shows 8.5 through float division.
                if (bean.discountRate % 10 == 0) {
                    tv_cmdf_item_money!!.setText((bean.discountRate / 10).toString())
                } else {
                    tv_cmdf_item_money!!.setText((bean.discountRate.toFloat() / 10).toString())
                }

                tv_cmdf_item_desc!!.setVisibility(VISIBLE)
                tv_cmdf_item_desc1!!.setVisibility(VISIBLE)
                tv_cmdf_item_price!!.setVisibility(GONE)
                if (bean.minAmount > 0) {
                    tv_cmdf_item_desc!!.setText("满" + Tools.getDecimalF(bean.minAmount) + "可用")
                }
            } else if (bean.couponType == 3) {
                tv_cmdf_item_money!!.setText(bean.couponValue.toString())
                tv_cmdf_item_unit!!.setText("元")
                tv_cmdf_item_desc!!.setVisibility(VISIBLE)
                tv_cmdf_item_desc1!!.setVisibility(GONE)
                tv_cmdf_item_price!!.setVisibility(VISIBLE)
                if (bean.maxAmount > 0) {
                    tv_cmdf_item_desc!!.setText(Tools.getDecimalF(bean.maxAmount) + "以内可用")
                }
            }
            tv_cmdf_item_name!!.setText("" + bean.couponName)
            // Set for every couponType, but for type 3 this view stays hidden.
            if (bean.couponValue > 0) {
                tv_cmdf_item_desc1!!.setText("最多抵" + Tools.getDecimalF(bean.couponValue))
            }
            // Both dates have '-' replaced by '.' and are cut to their first 10 characters, so a
            // value starting yyyy-MM-dd shows as yyyy.MM.dd. A string shorter than 10 characters
            // throws StringIndexOutOfBoundsException.
            tv_cmdf_item_date!!.setText(
                    bean.startDate.replace("-", ".").substring(0, 10) + "-" +
                            bean.expiredDate.replace("-", ".").substring(0, 10))
            // The condition line appears only when vehicleTypeDes is non-null and non-empty.
            if (bean.vehicleTypeDes != null && bean.vehicleTypeDes!!.equals("") == false) {
                tv_cmdf_item_condition!!.setText(bean.vehicleTypeDes.toString())
                tv_cmdf_item_condition!!.setVisibility(VISIBLE)
            } else {
                tv_cmdf_item_condition!!.setVisibility(GONE)
            }
            ll_cmdf_content!!.addView(contentView)
        }
    }
    /**
     * Outside taps and back presses also arrive here, so the ad-page event follows every
     * dismissal that is not caused by a configuration change.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // During a configuration change this returns early, so neither the extra dismissal nor the
        // event happens.
        if (activity?.isChangingConfigurations == true) {
            return
        }
        dismissAllowingStateLoss()

        LiveEventBus.get<Boolean>("display_queryAdPage").post(true)

    }
    companion object {
        fun newInstance(list: List<CouponNewBean>): CouponMainDialogFragment {
            val mCouponDialogFragment = CouponMainDialogFragment()
            val args = Bundle()
            // The cast throws ClassCastException unless the List implementation passed in is
            // Serializable. The key must match the one read in onCreateView.
            args.putSerializable("couponList", list as Serializable)
            mCouponDialogFragment.arguments = args
            return mCouponDialogFragment
        }
    }
}
