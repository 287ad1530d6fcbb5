/*
 * Binds each ContactBean into a recent-contact row that shows the name and phone on one line. It
 * also registers the close icon and the content area as child click targets, so the list's
 * item-child click listener can tell the two taps apart.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.ContactBean

class RecentContactAdapter : BaseQuickAdapter<ContactBean, BaseViewHolder>(R.layout.item_recent_contact) {
    override fun convert(helper: BaseViewHolder, item: ContactBean?) {
        // Names longer than four characters are cut to their first four, so "Alexander" with phone
        // 123 shows as "Alex 123".
        if (item?.userName != null && item.userName != "" && item.userName.length > 4) {
            helper.setText(R.id.tv_rca_phone_name, "${item.userName.substring(0, 4)} ${item.mobilePhone}")
        } else {
            helper.setText(R.id.tv_rca_phone_name, "${item?.userName} ${item?.mobilePhone}")
        }
        helper.addOnClickListener(R.id.iv_rca_close).addOnClickListener(R.id.ll_rca_content)
    }
}
