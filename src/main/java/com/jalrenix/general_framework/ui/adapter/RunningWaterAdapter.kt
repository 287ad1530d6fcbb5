/*
 * Shows a list of ten rows, each holding a nested vertical list. RunningWaterDetailAdapter fills
 * that nested list with five rows. No item data reaches either adapter; the position is passed
 * down but goes unused, so every row looks the same.
 */
package com.jalrenix.general_framework.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R

import kotlinx.android.synthetic.main.item_running_water.view.*

class RunningWaterAdapter(context: Context?) : RecyclerView.Adapter<RunningWaterAdapter.ViewHolder>() {

    // The constructor accepts a nullable Context, but this line throws NullPointerException at
    // construction when it is null.
    var context: Context = context!!

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItemView = LayoutInflater.from(context).inflate(R.layout.item_running_water, parent, false)
        return ViewHolder(listItemView,context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // The row count is fixed and not tied to any data.
        return 10
    }

    // Holds the adapter's context so bind can build the nested list's layout manager and adapter.
    class ViewHolder(itemView: View,val context: Context) : RecyclerView.ViewHolder(itemView) {
        var runningWaterDetailAdapter: RunningWaterDetailAdapter? = null

        /**
         * Every bind, including a rebind of a recycled holder, builds a new
         * RunningWaterDetailAdapter and replaces the inner list's previous one.
         */
        fun bind(position: Int) {
            itemView.rv_rwa_water_detail!!.setHasFixedSize(true)
            itemView.rv_rwa_water_detail!!.setHasFixedSize(true)
            // Turning nested scrolling off lets the inner list's scroll gestures pass to the outer
            // list.
            itemView.rv_rwa_water_detail!!.isNestedScrollingEnabled = false
            itemView.rv_rwa_water_detail!!.itemAnimator = DefaultItemAnimator()
            itemView.rv_rwa_water_detail!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            runningWaterDetailAdapter = RunningWaterDetailAdapter(context)
            itemView.rv_rwa_water_detail!!.adapter = runningWaterDetailAdapter
        }
    }


}
