/*
 * Binds the vehicle-type price cards. vehicleType 1, 2 or 3 picks the label and image. isChose
 * switches between a highlighted style (raised, rounded, arrow, dark and accent colours) and a
 * flat grey style. In both states a non-zero discount shows the struck-through total, a discount
 * line and the total minus the discount as the price. Otherwise only the total is shown. Taps on
 * the card are reported through BaseQuickAdapter's child-click callback rather than a listener set
 * here.
 */
package com.jalrenix.general_framework.ui.adapter

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.EstimatedPriceBean
import com.jalrenix.general_framework.util.Tools

class CarTypeAdapter : BaseQuickAdapter<EstimatedPriceBean, BaseViewHolder>(R.layout.car_typr_item) {

    /**
     * Loaded once per adapter from the app assets and reused on every bind, so App.CONTEXT must
     * already be set when the adapter is constructed.
     */
    private val BebasNeue = Typeface.createFromAsset(App.CONTEXT.assets, "fonts/BebasNeue.otf")

    override fun convert(helper: BaseViewHolder, item: EstimatedPriceBean?) {

        // Registers the card view so the owner's item-child-click listener receives taps on it,
        // for example to change which item has isChose set.
        helper.addOnClickListener(R.id.cv_sctf_ssx)
        val mMoneyTv: TextView = helper.getView(R.id.tv_sctf_money)
        mMoneyTv.typeface = BebasNeue
        // Any other vehicleType leaves label and image untouched, so a recycled view keeps
        // whatever the previous item set there.
        when {
            item != null && item.vehicleType == 1 -> {
                helper.setText(R.id.tv_sctf_car_type_name, "舒享型")
                    .setBackgroundRes(R.id.iv_sctf_ssx, R.drawable.icon_car_ssx)
            }
            item != null && item.vehicleType == 2 -> {
                helper.setText(R.id.tv_sctf_car_type_name, "尊享型")
                    .setBackgroundRes(R.id.iv_sctf_ssx, R.drawable.icon_car_zxx)
            }
            item != null && item.vehicleType == 3 -> {
                helper.setText(R.id.tv_sctf_car_type_name, "商务六座")
                    .setBackgroundRes(R.id.iv_sctf_ssx, R.drawable.icon_car_swx)

            }
        }

        // Precondition: item and its isChose must be non-null, since the !! throws
        // NullPointerException otherwise.
        if (item?.isChose!!) {

            // translationZ exists only from API 21, so older devices get the corner radius below
            // but no raised elevation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                helper.getView<CardView>(R.id.cv_sctf_ssx).animate()
                    .translationZ(Tools.px2dp(mContext, 8f))
            }
            helper.getView<CardView>(R.id.cv_sctf_ssx).radius = Tools.px2dp(mContext, 4f)
            // setCompoundDrawables draws with the drawable's own bounds, so the next line must
            // give it a 10dp square (converted to px) or it would not appear.
            val drawableRight = mContext.resources.getDrawable(R.drawable.right_arrow_gray10_icon)
            drawableRight.setBounds(0, 0, Tools.dp2px(App.CONTEXT, 10f), Tools.dp2px(App.CONTEXT, 10f))
            helper.getView<TextView>(R.id.tv_sctf_money2)
                .setCompoundDrawables(null, null, drawableRight, null)
            helper.setTextColor(
                R.id.tv_sctf_car_type_name,
                mContext.resources.getColor(R.color.color_2F3A44)
            )
                .setTextColor(R.id.tv_sctf_money1, mContext.resources.getColor(R.color.color_2F3A44))
                .setTextColor(R.id.tv_sctf_money, mContext.resources.getColor(R.color.color_56BACF))
                .setTextColor(R.id.tv_sctf_money2, mContext.resources.getColor(R.color.color_2F3A44))
                .setTextColor(R.id.tv_sctf_total_amount, mContext.resources.getColor(R.color.color_A8B9C6))

            // The check compares the formatted text, so both "0" and "0.00" count as no discount;
            // any other output of Tools.getDecimal for zero would be treated as a discount.
            if (Tools.getDecimal(item?.discount) != "0" && Tools.getDecimal(item?.discount) != "0.00") {
                // Built as HTML so Html.fromHtml can colour the amount differently from the
                // surrounding words.
                val desc = "<font color='#73828D'>券已抵扣 </font><font color='#56BACF'>" +
                        Tools.getDecimal(item?.discount) + " </font>" + "<font color='#73828D'> 元</font><font color='#000000'>"
                helper.getView<TextView>(R.id.tv_sctf_total_amount).paint.isAntiAlias = true
                // Assigning flags replaces the whole flag set with strike-through plus
                // anti-aliasing. The no-discount branches hide this view rather than clearing the
                // flag.
                helper.getView<TextView>(R.id.tv_sctf_total_amount).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                // setGone's boolean means visible: true shows the view, false hides it. Example:
                // totalAmount 30 and discount 5 show 30 struck through and 25 as the price.
                // ll_sctf_money is shown and ll_sctf_coming_soon hidden in every branch.
                helper.setText(R.id.tv_sctf_discount, Html.fromHtml(desc))
                    .setGone(R.id.tv_sctf_discount, true)
                    .setGone(R.id.tv_sctf_total_amount, true)
                    .setText(R.id.tv_sctf_total_amount, Tools.getDecimal(item?.totalAmount))
                    .setText(
                        R.id.tv_sctf_money,
                        Tools.getDecimal(item?.totalAmount!!.subtract(item?.discount))
                    )
                    .setGone(R.id.ll_sctf_money, true)
                    .setGone(R.id.ll_sctf_coming_soon, false)
            } else {
                // Without a discount, the struck total and the discount line are hidden, and the
                // price is totalAmount unchanged.
                helper.setGone(R.id.tv_sctf_discount, false).setGone(R.id.tv_sctf_total_amount, false)
                    .setGone(R.id.ll_sctf_money, true)
                    .setText(
                        R.id.tv_sctf_money,
                        Tools.getDecimal(item?.totalAmount)
                    )
                    .setGone(R.id.ll_sctf_coming_soon, false)
            }

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Resets the elevation so a recycled card that was selected before does not stay
                // raised.
                helper.getView<CardView>(R.id.cv_sctf_ssx).animate().translationZ(0f)

            }
            helper.getView<CardView>(R.id.cv_sctf_ssx).radius = 0f
            // Removes the arrow that the selected style may have left on a recycled view.
            helper.getView<TextView>(R.id.tv_sctf_money2)
                .setCompoundDrawables(null, null, null, null)
            // Unlike the selected branch, this also greys tv_sctf_discount. In the selected style
            // that text takes its colours from the HTML font tags instead.
            helper.setTextColor(
                R.id.tv_sctf_car_type_name,
                mContext.resources.getColor(R.color.color_A8B9C6)
            )
                .setTextColor(R.id.tv_sctf_money1, mContext.resources.getColor(R.color.color_A8B9C6))
                .setTextColor(R.id.tv_sctf_money, mContext.resources.getColor(R.color.color_A8B9C6))
                .setTextColor(R.id.tv_sctf_money2, mContext.resources.getColor(R.color.color_A8B9C6))
                .setTextColor(R.id.tv_sctf_total_amount, mContext.resources.getColor(R.color.color_A8B9C6))
                .setTextColor(R.id.tv_sctf_discount, mContext.resources.getColor(R.color.color_A8B9C6))

            if (Tools.getDecimal(item?.discount) != "0" && Tools.getDecimal(item?.discount) != "0.00") {
                helper.getView<TextView>(R.id.tv_sctf_total_amount).paint.isAntiAlias = true
                helper.getView<TextView>(R.id.tv_sctf_total_amount).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                // Plain text here, as the whole line is drawn in the single grey colour set above.
                helper.setText(
                    R.id.tv_sctf_discount,
                    "券已抵扣 " + Tools.getDecimal(item?.discount) + " 元"
                )
                    .setGone(R.id.tv_sctf_discount, true).setGone(R.id.tv_sctf_total_amount, true)
                    .setText(R.id.tv_sctf_total_amount, Tools.getDecimal(item?.totalAmount))
                    .setText(
                        R.id.tv_sctf_money,
                        Tools.getDecimal(item?.totalAmount!!.subtract(item?.discount))
                    )
                    .setGone(R.id.ll_sctf_money, true)
                    .setGone(R.id.ll_sctf_coming_soon, false)

            } else {
                helper.setGone(R.id.tv_sctf_discount, false).setGone(R.id.tv_sctf_total_amount, false)
                    .setGone(R.id.ll_sctf_money, true)
                    .setText(
                        R.id.tv_sctf_money,
                        Tools.getDecimal(item?.totalAmount)
                    )
                    .setGone(R.id.ll_sctf_coming_soon, false)

            }

        }

    }
}
