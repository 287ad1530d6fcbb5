package com.jalrenix.general_framework.ui.adapter

import android.widget.TextView

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.MessageBean
import com.jalrenix.general_framework.util.Tools

/**
 * @ClassName MessageAdapter
 * @description 消息
 */
class MessageAdapter : BaseQuickAdapter<MessageBean?, BaseViewHolder>(R.layout.item_message) {

    override fun convert(helper: BaseViewHolder, item: MessageBean?) {
        // Only the first row gets the 10dp top margin, which spaces it from the top of the list.
        if (helper.layoutPosition == 0) {
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 0f), Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 0f), 0)
        } else {
            Tools.setMargins(helper.itemView, 0, 0, 0, 0)
        }
        helper.addOnClickListener(R.id.tv_ma_detail)
                .setText(R.id.tv_ma_title, item?.messageTitle)
                .setText(R.id.tv_ma_content, item?.messageContent)
                .setText(R.id.tv_ma_date, item?.messageSendTime)
                .setGone(R.id.tv_ma_pic, false)

        // With no content there is nothing to truncate, so the detail entry stays hidden.
        if (item?.messageContent != null && item?.messageContent != "") {
            val textView: TextView = helper.getView(R.id.tv_ma_content)
            textView.post { //在这里使用textView就会拿到TextView的实际行数。
                //最后一行被省略的字符数，大于0表示内容显示不全，显示详情入口
                val lineEndIndex: Int = textView.layout.getEllipsisCount(textView.lineCount - 1)
                // setGone with true shows the view, so the detail link appears only when the last
                // line is ellipsized.
                helper.setGone(R.id.tv_ma_detail, lineEndIndex > 0)
            }
        } else{
            helper.setGone(R.id.tv_ma_detail, false)
        }
    }
}
