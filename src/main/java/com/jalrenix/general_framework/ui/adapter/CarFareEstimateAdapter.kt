/*
 * Binds fare-estimate rows. Each OrderPriceX shows its description and its amount, formatted by
 * Tools.getDecimal with 元 appended. A non-empty orderPriceDetail list is copied into a fresh list
 * and shown in the row's nested RecyclerView through a new CarFareEstimate2Adapter.
 */
package com.jalrenix.general_framework.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.OrderPriceDetail1
import com.jalrenix.general_framework.bean.OrderPriceX
import com.jalrenix.general_framework.util.Tools

class CarFareEstimateAdapter : BaseQuickAdapter<OrderPriceX, BaseViewHolder>(R.layout.item_details_of_expenses) {

    var carFareEstimate2Adapter: CarFareEstimate2Adapter? = null
    var incomeDetailVos = ArrayList<OrderPriceDetail1>()
    override fun convert(helper: BaseViewHolder, item: OrderPriceX?) {
        helper.setText(R.id.tv_doea_money, item?.priceDesc.toString())
            .setText(R.id.tv_doea_money_type, Tools.getDecimal(item?.amount) + "元")
        // Both fields are replaced on every bind, so they only point at the row bound last, while
        // each nested list keeps the adapter instance it was given.
        carFareEstimate2Adapter = CarFareEstimate2Adapter()
        incomeDetailVos = ArrayList()
        // When the detail list is null or empty, the nested RecyclerView's adapter is removed
        // in this bind.
        if (item?.orderPriceDetail != null && item.orderPriceDetail!!.isNotEmpty()) {
            incomeDetailVos.addAll(item.orderPriceDetail!!)
            helper.getView<RecyclerView>(R.id.rv_doea_desc).apply {
                layoutManager = LinearLayoutManager(this.context)
                adapter = carFareEstimate2Adapter
                carFareEstimate2Adapter?.setNewData(incomeDetailVos)
            }
        } else {
            // Clearing the adapter stops a recycled row from still showing the detail lines of the
            // item it held before.
            helper.getView<RecyclerView>(R.id.rv_doea_desc).adapter = null
        }
    }

}
