/*
 * Lists cities grouped by first letter. Every row shows the city name, and only the first row of
 * each letter shows a header with cityFirstChar. The header test takes the row's first-character
 * code and scans from the top for the first row whose upper-cased first character has that code.
 * This only groups correctly when rows with the same letter are adjacent in mData. Name taps,
 * throttled to one per second, go to the listener registered with setOnItemClickListener.
 */
package com.jalrenix.general_framework.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.jalrenix.general_framework.bean.CityBean
import com.jakewharton.rxbinding3.view.clicks

import java.util.concurrent.TimeUnit

class CitySortAdapter(private val mContext: Context, private var mData: List<CityBean>) : RecyclerView.Adapter<CitySortAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.group_member_item, parent, false)
        val holder = ViewHolder(view)
        holder.tvTag = view.findViewById<View>(R.id.catalog) as TextView
        holder.tvName = view.findViewById<View>(R.id.title) as TextView
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 根据position获取首字母作为目录catalog
        val catalog = getSectionForPosition(position)

        // 如果当前位置等于该分类首字母的Position,则认为是第一次出现
        if (position == this.getPositionForSection(catalog)) {
            holder.tvTag?.visibility = View.VISIBLE
            holder.tvTag?.text = mData[position].cityFirstChar
        } else {
            holder.tvTag?.visibility = View.GONE
        }
        holder.tvName?.text = mData[position].cityName
        holder.tvName?.let {
            // throttleFirst passes the first tap and drops any further taps within the next
            // second.
            it.clicks().throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe {
                    // With no listener set, taps are ignored.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener?.onItemClick(mData[position])
                    }
                }
        }

    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var tvTag: TextView? = null
        internal var tvName: TextView? = null
    }

    /**
     * 更新列表
     *
     * @param list
     */
    fun updateList(list: List<CityBean>) {
        // Replaces the list reference and rebinds every row, so headers are recomputed against the
        // new order.
        this.mData = list
        notifyDataSetChanged()
    }

    /**
     * 获取Item
     *
     * @param position
     * @return
     */
    fun getItem(position: Int): Any {
        // Returned as Any, so callers must cast it; an out-of-range position throws.
        return mData[position]
    }

    /**
     * 根据当前位置获取分类的首字母的Char ascii值
     */
    fun getSectionForPosition(position: Int): Int {
        // Uses the first character exactly as stored, e.g. "B" gives 66; an empty cityFirstChar
        // throws an index exception.
        return mData[position].cityFirstChar[0].toInt()
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    fun getPositionForSection(section: Int?): Int {
        // Linear scan per call, so each bind costs up to the list length. Example: rows A, A, B
        // and section 66 return 2.
        for (i in 0 until itemCount) {
            // Only the scanned side is upper-cased, so a section taken from a lowercase letter
            // matches no row.
            val sortStr = mData[i].cityFirstChar.toUpperCase()
            val firstChar = sortStr[0]
            if (section != null) {
                if (firstChar.toInt() == section) {
                    return i
                }
            }
        }

        // -1 means no match or a null section, in which case onBindViewHolder hides the header.
        return -1
    }

    interface OnItemClickListener {
        fun onItemClick(cityInfo: CityBean?)
    }

}
