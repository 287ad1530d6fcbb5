/*
 * Binds each IncomeDetailVosBean into an item_my_wallet2 row. createTime and desc, joined by a
 * space, form the date line, and amount is shown unformatted.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.IncomeDetailVosBean

class MyWallet2Adapter : BaseQuickAdapter<IncomeDetailVosBean, BaseViewHolder>(R.layout.item_my_wallet2) {
    override fun convert(helper: BaseViewHolder, item: IncomeDetailVosBean?) {
        helper.setText(R.id.tv_mwa_date2, "${item?.createTime} ${item?.desc}")
            .setText(R.id.tv_mwa_money2, "${item?.amount}")
    }
}
