/*
 * Shows a paged list of invite records with summary totals inside a pull-to-refresh layout.
 * initView styles the system bars, wires the refresh and load-more listeners and the RecyclerView,
 * then requests the first page with cursor -1. initData hooks the back button and observes the
 * view model's success and error LiveData. The shared state is inviteRecordList, which accumulates
 * every page, and lastRecordId, the cursor sent with each next request. A refresh resets both;
 * each success appends a page and either advances the cursor or turns off load-more.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.InviteRecord
import com.jalrenix.general_framework.ui.adapter.RecordAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SlideViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast
import java.util.concurrent.TimeUnit

class InviteRecordsActivity : BaseActivity<SlideViewModel, ViewDataBinding>() {
    private val inviteRecordAdapter by lazy { RecordAdapter() }
    /**
     * Holds every page loaded since the last refresh. The empty-view decision is made on its size,
     * not on the latest page.
     */
    var inviteRecordList = ArrayList<InviteRecord>()
    /**
     * Cursor for the next request: -1 asks for the first page, and otherwise it holds the id of
     * the last record of the last full page.
     */
    var lastRecordId: Int = -1

    override fun layoutId(): Int = R.layout.activity_invite_records

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        findViewById<TextView>(R.id.tv_common_new_back).text = "邀请记录"

        // 设置智能刷新 上下拉监听
        findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh).setEnableLoadMore(true)

        findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh).setRefreshHeader(ClassicsHeader(this))
        findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh).setRefreshFooter(ClassicsFooter(this))
        findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh).setOnRefreshListener {
            // Re-enabled here because an earlier short page may have switched load-more off.
            findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh)?.setEnableLoadMore(true)
            inviteRecordList.clear()
            inviteRecordAdapter.notifyDataSetChanged()
            // Resetting the cursor together with clearing the list makes the refresh start again
            // from the first page instead of appending after old data.
            lastRecordId = -1
            mViewModel.getUserInviteRecords(false, lastRecordId)
        }

        findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh).setOnLoadMoreListener {
            // Reuses the current cursor; the success observer moves it forward, so an error leaves
            // it unchanged and a retry asks for the same page again.
            mViewModel.getUserInviteRecords(false, lastRecordId)
        }

        findViewById<RecyclerView>(R.id.rv_ira_records).run {
            layoutManager = LinearLayoutManager(this@InviteRecordsActivity)
            adapter = inviteRecordAdapter
        }

        mViewModel.getUserInviteRecords(false, lastRecordId)
    }

    override fun initData() {
        // throttleFirst drops any further taps within one second of the first, so finish is
        // triggered once per burst of taps.
        findViewById<TextView>(R.id.tv_common_new_back).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            this.finish()
        }

        with(mViewModel) {
            mUserInviteRecordsSuccess.observe(this@InviteRecordsActivity, Observer {
                // Both indicators are stopped because the same LiveData answers the first load, a
                // refresh and load-more alike.
                findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh)?.finishLoadMore()

                if (it != null) {
                    // Summary totals are overwritten from each response rather than accumulated.
                    findViewById<TextView>(R.id.tv_ira_money).text = Tools.getDecimal2(it.totalCouponValue)
                    findViewById<TextView>(R.id.tv_ira_complete).text = it.totalActiveInviteeNum.toString()
                    findViewById<TextView>(R.id.tv_ira_regist_people).text = it.totalInviteeNum.toString()

                    if (it.inviteRecords.isNotEmpty()) {
                        inviteRecordList.addAll(it.inviteRecords)
                        // The adapter is given the whole accumulated list, not just the new page.
                        inviteRecordAdapter.setNewData(inviteRecordList)
                        // 满一页时记录最后一条的 id 用于加载更多，否则没有更多数据
                        if (it.inviteRecords.size == 10) {
                            // Example: a first page of 10 records whose last id is 57 sets the
                            // cursor to 57. If the next page then returns 4 records, the list
                            // grows to 14 and load-more is disabled.
                            lastRecordId = it.inviteRecords[it.inviteRecords.size - 1].id
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh)?.setEnableLoadMore(false)
                        }
                    }

                    // Decided on the accumulated list, so an empty later page keeps the existing
                    // records visible.
                    if (inviteRecordList.size == 0) {
                        findViewById<RelativeLayout>(R.id.rl_ira_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_ira_records).visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_ira_empty).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_ira_records).visibility = View.VISIBLE
                    }
                } else {
                    // A null result leaves the totals and the cursor untouched and only
                    // re-evaluates the empty view.
                    if (inviteRecordList.size == 0) {
                        findViewById<RelativeLayout>(R.id.rl_ira_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_ira_records).visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_ira_empty).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_ira_records).visibility = View.VISIBLE
                    }
                }
            })

            mUserInviteRecordsError.observe(this@InviteRecordsActivity, Observer {
                findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.srl_ira_refresh).finishLoadMore()

                if (null != it) {
                    // Same empty-view rule as on success, so a failed load-more keeps the records
                    // already shown.
                    if (inviteRecordList.size == 0) {
                        findViewById<RelativeLayout>(R.id.rl_ira_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_ira_records).visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_ira_empty).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_ira_records).visibility = View.VISIBLE
                    }

                    when {
                        it.errorCode == 110004 -> {
                            // 错误码 110004 交由 setLogin 处理
                            setLogin(it.errorMsg.toString(), this@InviteRecordsActivity)
                        }
                        else -> {
                            // Every error code other than 110004 is shown as a toast with the
                            // server message.
                            XToast.showCustomToast(this@InviteRecordsActivity, it.errorMsg.toString())
                        }
                    }
                }
            })
        }
    }

}
