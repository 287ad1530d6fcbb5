/*
 * Binds OrgRuleTypeBean entries into picker rows, each showing a use-type label chosen by id and a
 * checked or unchecked box chosen by isChose. Taps on cl_occta_content go to the child click
 * listener.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.OrgRuleTypeBean

class OfficialChoseCarTypeAdapter : BaseQuickAdapter<OrgRuleTypeBean, BaseViewHolder>(R.layout.item_official_chose_car_type) {
    override fun convert(helper: BaseViewHolder, item: OrgRuleTypeBean?) {
        // Ids 1 to 4 map to the four labels; any other id or a null item gives an empty label.
        var type = when{
            item?.id == 1 ->{
                "日常用车"
            }
            item?.id == 2 ->{
                "加班用车"
            }
            item?.id == 3 ->{
                "出差用车 "
            }
            item?.id == 4 ->{
                "其他用车"
            }
            else -> ""
        }
        helper.setText(R.id.tv_occta_type, type)
            .addOnClickListener(R.id.cl_occta_content)

        // isChose must be non-null, because the !! throws otherwise.
        if (item?.isChose!!){
            helper.setBackgroundRes(R.id.iv_occta_chose, R.drawable.box_checked)
        }else{
            helper.setBackgroundRes(R.id.iv_occta_chose, R.drawable.box_unchecked)
        }
    }
}
