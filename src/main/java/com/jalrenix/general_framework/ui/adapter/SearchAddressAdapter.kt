/*
 * Binds LastAddressBean entries into the search page's address rows, showing a title and an
 * address.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.LastAddressBean

/**
 * 搜索页 地址列表适配器
 */
class SearchAddressAdapter : BaseQuickAdapter<LastAddressBean, BaseViewHolder>(R.layout.item_search_address) {
    override fun convert(helper: BaseViewHolder, item: LastAddressBean?) {
        // Taps on cl_saa_content reach the adapter's item-child click listener instead of its item
        // click listener.
        helper.setText(R.id.tv_saa_name, item?.addressTitle).setText(R.id.tv_saa_address, item?.address).addOnClickListener(R.id.cl_saa_content)

    }
}
