/*
 * Binds price summary rows, each showing a description and an amount, with a nested list of that
 * entry's OrderPriceDetail items below it, drawn by DetailsOfExpenses2Adapter. Each bind builds a
 * fresh nested adapter, refills the shared incomeDetailVos buffer and gives the nested adapter a
 * copy of it.
 */
package com.jalrenix.general_framework.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.OrderPriceDetail
import com.jalrenix.general_framework.bean.OrderPriceInfo
import com.jalrenix.general_framework.util.Tools

class DetailsOfExpensesAdapter : BaseQuickAdapter<OrderPriceInfo, BaseViewHolder>(R.layout.item_details_of_expenses) {
    /**
     * Holds only the nested adapter of the most recently bound row.
     */
    var detailsOfExpenses2Adapter: DetailsOfExpenses2Adapter? = null
    var incomeDetailVos = ArrayList<OrderPriceDetail>()
    override fun convert(helper: BaseViewHolder, item: OrderPriceInfo?) {
        helper.setText(R.id.tv_doea_money,item?.priceDesc.toString())
                .setText(R.id.tv_doea_money_type, "${Tools.getDecimal(item?.amount)}元")
        detailsOfExpenses2Adapter = DetailsOfExpenses2Adapter()
        incomeDetailVos.clear()
        // Rows with no details skip the nested-list setup, and their RecyclerView has its adapter
        // cleared.
        if (item?.orderPriceDetail != null && !item.orderPriceDetail.isNullOrEmpty()) {
            incomeDetailVos.addAll(item.orderPriceDetail)
            val view = helper.getView<RecyclerView>(R.id.rv_doea_desc)
            view.layoutManager = LinearLayoutManager(view.context)
            view.adapter = detailsOfExpenses2Adapter
            // A copy is passed because incomeDetailVos is cleared on the next bind, and passing
            // the buffer itself would empty an earlier row's list.
            detailsOfExpenses2Adapter?.setNewData(ArrayList(incomeDetailVos))
        } else {
            helper.getView<RecyclerView>(R.id.rv_doea_desc).adapter = null
        }
    }

}
