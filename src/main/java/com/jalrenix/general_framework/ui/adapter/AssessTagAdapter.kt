/*
 * Shows assessment tags as checkable buttons and tracks the chosen ones. contentMap maps each
 * checked row's position to its tag id, and every toggle updates it and sends the listener a new
 * list of all chosen ids. setEmptyTag forgets every choice without notifying the adapter, so rows
 * on screen keep their look until bound again.
 */
package com.jalrenix.general_framework.ui.adapter

import android.widget.CompoundButton

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.AssessTagBean
import com.jalrenix.general_framework.interfaces.ItemAssessTagListener

import java.util.ArrayList
import java.util.HashMap

class AssessTagAdapter : BaseQuickAdapter<AssessTagBean, BaseViewHolder>(R.layout.item_assess_tag) {
    private var itemAssessTagListener: ItemAssessTagListener? = null
    /**
     * Keyed by layout position, so entries follow row positions, not items.
     */
    private var contentMap: MutableMap<Int, Int> = HashMap()

    fun setItemAssessTagListener(listener: ItemAssessTagListener) {
        this.itemAssessTagListener = listener
    }



    override fun convert(helper: BaseViewHolder, item: AssessTagBean?) {

        // Every bound row shows its own state from the selection map, so a recycled view cannot
        // keep an old checked state.
        helper.getView<CompoundButton>(R.id.rb_ata_tag).setOnCheckedChangeListener(null)
        helper.setChecked(R.id.rb_ata_tag, contentMap.containsKey(helper.layoutPosition))
        helper.setText(R.id.rb_ata_tag, item?.tag)
            .setOnCheckedChangeListener(
                R.id.rb_ata_tag,
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                        if (isChecked) {
                            helper.setChecked(R.id.rb_ata_tag, true)
                            // Checking row 2 whose tag id is 7 stores 2→7, and unchecking it
                            // removes key 2. A null item or id throws here.
                            contentMap!![helper.layoutPosition] = item?.id!!
                        } else {
                            helper.setChecked(R.id.rb_ata_tag, false)
                            contentMap!!.remove(helper.layoutPosition)
                        }

                        // The listener gets a copy of the values, so later toggles don't change a
                        // list it already holds; the order follows the HashMap, not tap order.
                        val arr = ArrayList(contentMap!!.values)
                        if (itemAssessTagListener != null) {
                            itemAssessTagListener?.setAssessTag(arr)
                        }
                    }
                })
    }

    fun setEmptyTag() {
        contentMap?.clear()
        contentMap = HashMap()
    }
}
