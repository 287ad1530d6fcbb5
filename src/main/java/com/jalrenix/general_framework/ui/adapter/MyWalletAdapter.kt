package com.jalrenix.general_framework.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.InComeDayVosBean
import com.jalrenix.general_framework.bean.IncomeDetailVosBean

/**
 * Each row is one day, with its income entries in a nested list.
 */
class MyWalletAdapter : BaseQuickAdapter<InComeDayVosBean, BaseViewHolder>(R.layout.item_my_wallet) {
    var myWallet2Adapter: MyWallet2Adapter? = null
    var incomeDetailVos = ArrayList<IncomeDetailVosBean>()
    override fun convert(helper: BaseViewHolder, item: InComeDayVosBean?) {
        helper.setText(R.id.tv_mwa_date, "${item?.date}")
        // A new inner adapter is built on every bind. The shared incomeDetailVos field is emptied
        // and refilled here, so it holds only the most recently bound day's entries.
        myWallet2Adapter = MyWallet2Adapter()
        incomeDetailVos.clear()

        // When the detail list is null or empty, only the date is set and the inner adapter is cleared.
        // The inner RecyclerView's layout manager and adapter are assigned only inside this branch.
        if (item?.incomeDetailVos != null && !item.incomeDetailVos.isEmpty()) {
            incomeDetailVos.addAll(item.incomeDetailVos)
            val recyclerView = helper.getView<RecyclerView>(R.id.rv_mwa_money)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = myWallet2Adapter
            myWallet2Adapter?.setNewData(ArrayList(incomeDetailVos))
        } else {
            helper.getView<RecyclerView>(R.id.rv_mwa_money).adapter = null
        }
    }


}
