/*
 * Binds message rows with the title, content and send time from each item. A detail link and a
 * picture appear only when the item supplies them, and only the first row gets a 10dp top margin.
 */
package com.jalrenix.general_framework.ui.adapter

import android.widget.ImageView

import com.aiways.user.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.MessageBean
import com.jalrenix.general_framework.util.Tools

class ActivityListAdapter  :  BaseQuickAdapter<MessageBean,BaseViewHolder>(R.layout.item_message){
    override fun convert(helper: BaseViewHolder, item: MessageBean?) {
        if (helper.layoutPosition==0){
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 0f), Tools.dp2px(mContext, 10f), Tools.dp2px(mContext, 0f), 0)
        }else{
            Tools.setMargins(helper.itemView, Tools.dp2px(mContext, 0f), Tools.dp2px(mContext, 0f), Tools.dp2px(mContext, 0f), 0)
        }
        helper.addOnClickListener(R.id.tv_ma_detail)
                .setText(R.id.tv_ma_title,item?.messageTitle)
                .setText(R.id.tv_ma_content,item?.messageContent)
                .setText(R.id.tv_ma_date,item?.messageSendTime)
        // setGone(id, true) makes the view visible; a null item, or a null or empty url, hides the
        // detail link.
        if (item?.url!=null&&item?.url!=""){
            helper.setGone(R.id.tv_ma_detail,true)
        }else{
            helper.setGone(R.id.tv_ma_detail,false)
        }
        if (item?.pictureUrl!=null&&item?.pictureUrl!=""){
            helper.setGone(R.id.tv_ma_pic,true)
            // The picture loads only for a non-empty pictureUrl, and Glide caches both the source
            // and the transformed image on disk.
            Glide.with(mContext).load(item?.pictureUrl).diskCacheStrategy(
                DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.tv_ma_pic))
        }else{
            helper.setGone(R.id.tv_ma_pic,false)
        }
    }
}
