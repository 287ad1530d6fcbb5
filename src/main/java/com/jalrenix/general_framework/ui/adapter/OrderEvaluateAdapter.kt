/*
 * Fills a ViewPager with one card per coupon in resIds, inflating a fresh order_evaluate_page_item
 * view for each position and adding it to the container. The inflated view itself is returned as
 * the page key, so isViewFromObject compares by identity and destroyItem casts the key back to a
 * View to remove it. Each card is labeled 专车, and its amount, unit and condition lines depend on
 * couponType. One BebasNeue typeface, loaded from assets when the adapter is built, is shared by
 * the amount text of every page.
 */
package com.jalrenix.general_framework.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.aiways.user.R
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.util.Tools

/**
 * 描述：卡券的适配器
 */
class OrderEvaluateAdapter(mContext: Context, val resIds: ArrayList<CouponNewBean>?) : PagerAdapter() {

    /**
     * Loaded once per adapter and reused by every page, so the font file is not read again for
     * each card.
     */
    private var BebasNeue = Typeface.createFromAsset(mContext.assets, "fonts/BebasNeue.otf")

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    override fun getCount(): Int {
        // A null list counts as zero pages.
        return resIds?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.order_evaluate_page_item, container, false)

        var tvCarType: TextView = view.findViewById(R.id.tv_oea_car_type)
        var tvPrice: TextView = view.findViewById(R.id.tv_oea_money)
        var tvUnit: TextView = view.findViewById(R.id.tv_oea_unit)
        var tvDesc: TextView = view.findViewById(R.id.tv_oea_desc)
        var tvConditionDel: TextView = view.findViewById(R.id.tv_oea_desc1)
        var tvName: TextView = view.findViewById(R.id.tv_oea_name)
        var tvDate: TextView = view.findViewById(R.id.tv_oea_date)
        var tvCondition: TextView = view.findViewById(R.id.tv_oea_condition)
        var tvHintMessage: TextView = view.findViewById(R.id.tv_oea_price)

        tvPrice.typeface = BebasNeue

        var coupon: CouponNewBean? = resIds?.get(position)

        tvCarType.visibility = View.VISIBLE
        tvCarType.text = "专车"
        tvCarType.setBackgroundResource(R.drawable.coupon_car_type1_bg)

        // 按卡券类型设置金额、单位和说明
        if (coupon?.couponType == 1) {
            // Type 1 is a fixed amount in 元: the 最多抵 cap line is shown and the hint view is
            // hidden.
            tvPrice.text = coupon.couponValue.toString()
            tvUnit.text = "元"
            tvDesc.visibility = View.VISIBLE

            tvHintMessage.visibility = View.GONE
            tvConditionDel.visibility = View.VISIBLE
        } else if (coupon?.couponType == 2) {
            tvUnit.text = "折"
            // Discount type: discountRate is read in tenths, so an integer rate of 80 shows 8 and
            // 85 shows 8.5 through float division, with the unit 折.
            tvPrice.text = if (coupon.discountRate % 10 == 0) (coupon.discountRate / 10).toString() else (coupon.discountRate.toFloat() / 10).toString()
            tvDesc.visibility = View.VISIBLE
            tvConditionDel.visibility = View.VISIBLE

            tvHintMessage.visibility = View.GONE
        } else if (coupon?.couponType == 3) {
            // Type 3 shows the amount like type 1 but swaps the cap line for the hint view. Any
            // other type keeps the layout's default price, unit and visibility.
            tvPrice.text = coupon.couponValue.toString()
            tvUnit.text = "元"
            tvDesc.visibility = View.VISIBLE
            tvConditionDel.visibility = View.GONE

            tvHintMessage.visibility = View.VISIBLE
        }

        tvName.text = coupon?.couponName + ""
        // From here a non-null coupon is required, because the !! throws for a null one. With no
        // minimum amount the description keeps the inflated default text, since pages are never
        // reused.
        if (coupon?.minAmount!! > 0.0f) {
            tvDesc.text = "满" + Tools.getDecimalF(bF = coupon.minAmount) + "可用"
        }
        if (coupon.couponValue > 0.0f) {
            tvConditionDel.text = "最多抵" + Tools.getDecimalF(bF = coupon.couponValue)
        }
        // Both dates need at least 10 characters. A "yyyy-MM-dd…" value becomes "yyyy.MM.dd", and
        // the two are joined as start-end.
        tvDate.text = "${coupon.startDate.replace("-",".").substring(0, 10)}-${coupon.expiredDate.replace("-",".").substring(0, 10)}"
        // The vehicle restriction line is shown only when its description is non-null and
        // non-empty.
        if (coupon?.vehicleTypeDes != null && coupon?.vehicleTypeDes != "") {
            tvCondition.text = "${coupon.vehicleTypeDes}"
            tvCondition.visibility = View.VISIBLE
        } else {
            tvCondition.visibility = View.GONE
        }

        // A PagerAdapter must add the page to the container itself before it returns the key.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        container.removeView(o as View)
    }
}
