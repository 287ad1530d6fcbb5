/*
 * Binds contact rows in a selectable list, showing a name, a grouped phone number and a checkbox
 * image drawn from isChose. Rows whose item is shared hide the checkbox and take no clicks. Other
 * rows send card taps through the adapter's item-child click listener.
 */
package com.jalrenix.general_framework.ui.adapter

import android.view.View
import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.EmergencyContactNotifyInfo
import com.jalrenix.general_framework.util.Tools

class EmergencyContactListAdapter : BaseQuickAdapter<EmergencyContactNotifyInfo, BaseViewHolder>(R.layout.item_emergency_contact_list) {
    override fun convert(helper: BaseViewHolder, item: EmergencyContactNotifyInfo) {
        // The first row gets a 13dp top margin, and every row keeps 20dp side margins.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 20f), Tools.dp2px(mContext, 13f), Tools.dp2px(mContext, 20f), 0)
        } else {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 20f), 0, Tools.dp2px(mContext, 20f), 0)
        }
        // Groups the number as 3 + 4 + rest digits
        var phoneText = ""
        // Numbers shorter than 11 characters show empty, as in EmergencyContactAdapter.
        if (item.mobilePhone != null && item.mobilePhone.length >= 11) {
            phoneText = item.mobilePhone.substring(0, 3) + " " + item.mobilePhone.substring(3, 7) + " " + item.mobilePhone.substring(7, item.mobilePhone.length)
        }
        helper.setText(R.id.tv_ecla_phone, phoneText)
                .setText(R.id.tv_ecla_name, item.userName)
        if (item.shared) {
            helper.setGone(R.id.iv_ecla_chose, false)
            // Clears any listener left from an earlier bind of this recycled view, so a shared row
            // cannot be tapped.
            helper.getView<View>(R.id.mcv_ecla_content).setOnClickListener(null)
        } else {
            helper.addOnClickListener(R.id.mcv_ecla_content).setGone(R.id.iv_ecla_chose, true)
        }
        if (item.isChose) {
            helper.setBackgroundRes(R.id.iv_ecla_chose, R.drawable.checkbox_select_ic)
        } else {
            helper.setBackgroundRes(R.id.iv_ecla_chose, R.drawable.checkbox_normal_ic)
        }
    }
}
