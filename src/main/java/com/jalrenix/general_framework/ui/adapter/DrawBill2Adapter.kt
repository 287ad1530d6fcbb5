/*
 * Binds one bill row with its departure time, from and to addresses, and an invoice amount shown
 * in the BebasNeue typeface. Tapping the row posts a DrawBillChoseEvent on the "drawBill"
 * LiveEventBus channel that asks for the opposite of the item's current isChose. The checkbox
 * image is drawn from isChose on each bind, so it changes only when the data is updated and the
 * row is bound again.
 */
package com.jalrenix.general_framework.ui.adapter

import android.graphics.Typeface
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.UnInvoiceBillDetailDto
import com.jalrenix.general_framework.event.DrawBillChoseEvent
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.getCreateTimeOrder
import com.jeremyliao.liveeventbus.LiveEventBus

class DrawBill2Adapter : BaseQuickAdapter<UnInvoiceBillDetailDto, BaseViewHolder>(R.layout.item_draw_bill2) {
    /**
     * Loaded once per adapter instance from the app assets and reused for every row's amount text.
     */
    private var BebasNeue = Typeface.createFromAsset(App.CONTEXT.assets, "fonts/BebasNeue.otf")
    override fun convert(helper: BaseViewHolder, item: UnInvoiceBillDetailDto?) {
        val createTimeOrder = item?.startTime?.let { getCreateTimeOrder(it) }

        helper.setText(R.id.tv_dba2_departure_time, createTimeOrder)
            .setText(R.id.tv_dba2_from, item?.getOnAddress)
            .setText(R.id.tv_dba2_to, item?.getOffAddress)
            .setText(R.id.tv_dba2_money, "${Tools.getDecimal(item?.invoiceAmount)}元")
            .addOnClickListener(R.id.cl_dba2_chose).getView<TextView>(R.id.tv_dba2_money).typeface = BebasNeue
        helper.getView<ConstraintLayout>(R.id.cl_dba2_chose).setOnClickListener {
            if (item?.isChose!!) {
                LiveEventBus.get<DrawBillChoseEvent>("drawBill").post(DrawBillChoseEvent(item.billId, 1, false, ""))
            } else {
                LiveEventBus.get<DrawBillChoseEvent>("drawBill").post(DrawBillChoseEvent(item.billId, 1, true, ""))
            }
        }
        if (item?.isChose!!) {
            helper.setBackgroundRes(R.id.iv_dba2_chose, R.drawable.checkbox_select_ic)
        } else {
            helper.setBackgroundRes(R.id.iv_dba2_chose, R.drawable.checkbox_normal_ic)
        }
        // Hides the divider on the last row only, because setGone shows the view when its flag is
        // true.
        if (helper.layoutPosition == mData.size - 1) {
            helper.setGone(R.id.v_dba1_line, false)
        } else {
            helper.setGone(R.id.v_dba1_line, true)
        }
    }
}
