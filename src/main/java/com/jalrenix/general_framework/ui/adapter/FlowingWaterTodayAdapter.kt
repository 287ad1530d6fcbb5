/*
 * Declares a list adapter for TodayIncomeDetailBean rows on item_flowing_water_today whose convert
 * binds nothing, so each row shows its layout exactly as inflated.
 */
package com.jalrenix.general_framework.ui.adapter

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalrenix.general_framework.bean.TodayIncomeDetailBean

/**
 * @ClassName FlowingWaterTodayAdapter
 */
class FlowingWaterTodayAdapter : BaseQuickAdapter<TodayIncomeDetailBean?, BaseViewHolder>(R.layout.item_flowing_water_today) {
    override fun convert(helper: BaseViewHolder, item: TodayIncomeDetailBean?) {
    }
}
