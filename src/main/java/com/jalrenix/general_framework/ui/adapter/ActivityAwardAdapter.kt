/*
 * Binds award rows without setting any text from the item; each row only registers clicks on its
 * detail view, so the host's child-click listener receives them.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.MessageBean2

class ActivityAwardAdapter  :  BaseQuickAdapter<MessageBean2,BaseViewHolder>(R.layout.item_activity_award){
    override fun convert(helper: BaseViewHolder, item: MessageBean2?) {
        helper.addOnClickListener(R.id.tv_aad_detail)
    }
}
