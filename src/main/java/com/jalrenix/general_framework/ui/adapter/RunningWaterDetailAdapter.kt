/*
 * Supplies the inner list of each RunningWaterAdapter row with five rows inflated from
 * item_running_water_detail. No data is bound to these rows.
 */
package com.jalrenix.general_framework.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R

class RunningWaterDetailAdapter(var context: Context) : RecyclerView.Adapter<RunningWaterDetailAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItemView = LayoutInflater.from(context).inflate(R.layout.item_running_water_detail, parent, false)
        return ViewHolder(listItemView, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // The count is fixed at five for every parent row.
        return 5
    }

    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nothing is bound, so each row shows the layout exactly as inflated.
         */
        fun bind(position: Int) {
        }
    }
}
