/*
 * Binds emergency contact cards that show a name and a grouped phone number, and sends taps on the
 * card through the adapter's item-child click listener.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.util.Tools

class EmergencyContactAdapter : BaseQuickAdapter<EmergencyContactBean, BaseViewHolder>(R.layout.item_emergency_contact) {
    override fun convert(helper: BaseViewHolder, item: EmergencyContactBean?) {
        // The first row gets a 10dp top margin, and every row keeps 20dp side margins.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 20f), Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 20f), 0)
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 20f), 0, Tools.dp2px(mContext, 20f), 0)
        }
        // Groups the number as 3 + 4 + rest digits
        var phoneText = ""
        // For example, 12345678901 becomes 123 4567 8901, and numbers shorter than 11 characters
        // show as empty text.
        if (item?.mobilePhone != null && item.mobilePhone.length >= 11) {
            phoneText = item.mobilePhone.substring(0, 3) + " " + item.mobilePhone.substring(3, 7) + " " + item.mobilePhone.substring(7, item.mobilePhone.length)
        }
        helper.setText(R.id.tv_eca_phone, phoneText)
                .setText(R.id.tv_eca_name, item?.userName)
                .addOnClickListener(R.id.cv_eca_content)
    }

}
