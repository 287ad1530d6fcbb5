/*
 * Binds one month group of bills, made of a month checkbox, a "more" toggle and a nested
 * DrawBill2Adapter list of that month's bill details. Tapping the month checkbox posts a
 * DrawBillChoseEvent with 2 and the billDate, asking for the opposite of isChose. The checked
 * state comes only from isChose when the row is bound again. Which months are collapsed is kept in
 * collapsedMonths across binds, while the nested adapter and its list are built anew each time.
 */
package com.jalrenix.general_framework.ui.adapter

import android.widget.CompoundButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.InvoiceOrderInfo
import com.jalrenix.general_framework.bean.UnInvoiceBillDetailDto
import com.jalrenix.general_framework.event.DrawBillChoseEvent
import com.jalrenix.general_framework.util.Tools
import com.jeremyliao.liveeventbus.LiveEventBus

class DrawBillAdapter : BaseQuickAdapter<InvoiceOrderInfo, BaseViewHolder>(R.layout.item_draw_bill) {
    var drawBill2Adapter: DrawBill2Adapter? = null
    var incomeDetailVos = ArrayList<UnInvoiceBillDetailDto>()
    /**
     * Months missing from this set are expanded, so every month starts open, and a null billDate
     * is one shared key.
     */
    private val collapsedMonths = HashSet<String?>()
    override fun convert(helper: BaseViewHolder, item: InvoiceOrderInfo) {
        // The first row gets a 10dp top margin and no side margins, and later rows get 10dp side
        // margins and no top margin.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 0f), Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 0f), 0)
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 10f), 0, Tools.dp2px(mContext, 10f), 0)
        }
        // billDate is yyyyMM; show the month number
        if (item.billDate != null && item.billDate != "" && item.billDate.length == 6) {
            // For example, 202403 gives the substring 03, then toInt gives 3, so the label is 3月.
            // A billDate of any other length leaves the text from the previous bind in place.
            helper.setText(R.id.cb_dba1_chose, "${item.billDate.substring(4, 6).toInt()}月")
        }
        if (item.isChose) {
            helper.setChecked(R.id.cb_dba1_chose, true)
        } else {
            helper.setChecked(R.id.cb_dba1_chose, false)
        }
        helper.setOnClickListener(R.id.cb_dba1_chose) {
            if (item.isChose) {
                LiveEventBus.get<DrawBillChoseEvent>("drawBill").post(DrawBillChoseEvent(0, 2, false, item.billDate))
            } else {
                LiveEventBus.get<DrawBillChoseEvent>("drawBill").post(DrawBillChoseEvent(0, 2, true, item.billDate))
            }
        }
        // Checking "more" shows the bill details list, and unchecking it hides the list again.
        // Each month keeps its own state, so a recycled row does not show another month's.
        val expanded = !collapsedMonths.contains(item.billDate)
        // The old listener is removed first, so the setChecked below cannot fire a previous
        // month's listener on a recycled view and change collapsedMonths.
        helper.getView<CompoundButton>(R.id.cb_dba1_more).setOnCheckedChangeListener(null)
        helper.setChecked(R.id.cb_dba1_more, expanded)
        helper.setGone(R.id.rv_dba1_draw_bill_details, expanded)
        helper.setOnCheckedChangeListener(R.id.cb_dba1_more) { _: CompoundButton?, b: Boolean ->
            if (b) {
                collapsedMonths.remove(item.billDate)
                helper.setGone(R.id.rv_dba1_draw_bill_details, true)
            } else {
                collapsedMonths.add(item.billDate)
                helper.setGone(R.id.rv_dba1_draw_bill_details, false)
            }
        }
        // The adapter and its list are rebuilt on every bind, as in
        // DetailsOfExpensesAdapter.
        drawBill2Adapter = DrawBill2Adapter()
        // A new list is made on each bind, so the nested adapter can take it directly without the
        // copy that DetailsOfExpensesAdapter makes.
        incomeDetailVos = ArrayList()
        if (item.unInvoiceBillDetailDtos != null && !item.unInvoiceBillDetailDtos.isNullOrEmpty()) {
            incomeDetailVos.addAll(item.unInvoiceBillDetailDtos)
            val view = helper.getView<RecyclerView>(R.id.rv_dba1_draw_bill_details)
            view.layoutManager = LinearLayoutManager(view.context)
            view.adapter = drawBill2Adapter
            drawBill2Adapter?.setNewData(incomeDetailVos)
        } else {
            helper.getView<RecyclerView>(R.id.rv_dba1_draw_bill_details).adapter = null
        }
    }
}
