/*
 * Shows the paged list of workflows the user started and opens one on tap. initView wires the list
 * to a shared adapter, fires the first getMyWorkFlows request with cursor 0, and sets up
 * pull-to-refresh (clear, reset the cursor, reload) and load-more (reuse the current cursor).
 * initData registers the success and error observers and the "refreshOfficialData" bus listener.
 * The success observer appends each page to officialApprovedDoItems and moves the cursor forward,
 * so every request adds to the list unless a refresh cleared it first.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles.activity

import android.content.Intent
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
import com.jalrenix.general_framework.bean.SponsorFlowBean
import com.jalrenix.general_framework.ui.adapter.OfficialInitiatedAdapter
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class OfficialIInitiatedActivity :
    BaseActivity<OfficialVehiclesViewModel, ViewDataBinding>() {

    /**
     * Lazy, so the one instance bound to the RecyclerView in initView is the same one the
     * observers in initData refill.
     */
    private val officialInitiatedAdapter: OfficialInitiatedAdapter by lazy {
        OfficialInitiatedAdapter()
    }

    //翻页用的最后一条流程实例id
    private var flowInstanceId = 0

    //我发起的数据
    var officialApprovedDoItems: ArrayList<SponsorFlowBean> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.activity_official_i_initiated
    }

    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        findViewById<TextView>(R.id.tv_common_new_back).text = "我发起的"

        //设置我发起的列表
        findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).apply {
            layoutManager = LinearLayoutManager(this@OfficialIInitiatedActivity)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(this@OfficialIInitiatedActivity, 10f), 0))
            adapter = officialInitiatedAdapter
            // Only taps on cv_oia_content are handled; the position is used as an index into
            // officialApprovedDoItems.
            officialInitiatedAdapter.setOnItemChildClickListener { _adapter, _view, _position ->
                when (_view.id) {
                    R.id.cv_oia_content -> {
                        val bean = officialApprovedDoItems[_position]
                        Intent().apply {
                            setClass(
                                this@OfficialIInitiatedActivity,
                                PaymentApplicationActivity::class.java
                            )
                            // The id is sent as a String, so the receiving screen must read it
                            // with getStringExtra.
                            putExtra(
                                "flowInstanceId",
                                officialApprovedDoItems[_position].flowInstanceId.toString()
                            )
                            putExtra("bottomDisplay", 2)

                        }.run {
                            this@OfficialIInitiatedActivity.startActivity(this)
                        }
                    }
                }
            }
        }

        // First page request; the result reaches the myWorkflowsSuccess observer registered in
        // initData.
        mViewModel.getMyWorkFlows(flowInstanceId)
        //设置我发起的列表刷新
        findViewById<SmartRefreshLayout>(R.id.srl_oadf_refresh).apply {
            setEnableAutoLoadMore(true)
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setRefreshHeader(ClassicsHeader(this@OfficialIInitiatedActivity))
            setRefreshFooter(ClassicsFooter(this@OfficialIInitiatedActivity))
            setOnRefreshListener {
                // Load-more is turned back on because a short page switches it off; the list is
                // cleared before the cursor goes back to 0, so the reload does not append to old
                // rows.
                this.setEnableLoadMore(true)

                officialApprovedDoItems.clear()
                officialInitiatedAdapter.setNewData(officialApprovedDoItems)
                flowInstanceId = 0
                mViewModel.getMyWorkFlows(flowInstanceId)
            }
            setOnLoadMoreListener {
                // Reuses the cursor that the success observer set from the previous full page.
                mViewModel.getMyWorkFlows(flowInstanceId)
            }
        }
    }

    override fun initData() {

        // throttleFirst passes the first tap and drops any more within one second, so finish runs
        // once per burst of taps.
        findViewById<TextView>(R.id.tv_common_new_back)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }

        // Does the same reset as pull-to-refresh, so another screen can post this event to force a
        // reload from the first page.
        LiveEventBus.get("refreshOfficialData", Boolean::class.java).observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.srl_oadf_refresh)?.apply {
                setEnableLoadMore(true)
            }

            officialApprovedDoItems.clear()
            officialInitiatedAdapter.setNewData(officialApprovedDoItems)
            flowInstanceId = 0
            mViewModel.getMyWorkFlows(flowInstanceId)
        })

        //我发起的
        mViewModel.myWorkflowsSuccess.observe(this, Observer {

            // Both indicators are stopped whichever gesture started the request.
            findViewById<SmartRefreshLayout>(R.id.srl_oadf_refresh)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl_oadf_refresh)?.finishLoadMore()

            if (!it.isNullOrEmpty()) {
                officialApprovedDoItems.addAll(it)
                officialInitiatedAdapter.setNewData(officialApprovedDoItems)
                // A page of exactly 10 means more may follow. For example, 10 items whose last id
                // is 57 make the next load-more call getMyWorkFlows(57), while 4 items switch
                // load-more off. If the last page holds exactly 10, the next request comes back
                // empty and goes to the else branch below.
                if (it.size == 10) {
                    flowInstanceId = it[(it.size - 1)].flowInstanceId
                } else {
                    findViewById<SmartRefreshLayout>(R.id.srl_oadf_refresh)?.setEnableLoadMore(false)
                }
                findViewById<RelativeLayout>(R.id.rl_oadf_empty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).visibility = View.VISIBLE
            } else {
                // An empty page shows the placeholder only when nothing has been loaded; otherwise
                // the rows already shown stay visible.
                if (officialApprovedDoItems.size == 0) {
                    findViewById<RelativeLayout>(R.id.rl_oadf_empty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_oadf_empty).text = "暂无我发起的记录哦~"
                    findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_oadf_empty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).visibility = View.VISIBLE
                }
            }
        })
        mViewModel.myWorkflowsError.observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.srl_oadf_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl_oadf_refresh).finishLoadMore()
            it?.let {
                // Same visibility rule as an empty success: the rows already loaded stay on screen
                // after a failed page.
                if (officialApprovedDoItems.size == 0) {
                    findViewById<RelativeLayout>(R.id.rl_oadf_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_oadf_empty).text = "暂无我发起的记录哦~"
                } else {
                    findViewById<RelativeLayout>(R.id.rl_oadf_empty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).visibility = View.VISIBLE
                }

                // Error 110004 goes to setLogin, and only when no LoginFragment is found, so a
                // second login screen is not opened; any other error is shown as a toast of
                // errorMsg.
                if (it.errorCode == 110004) {
                    if (findFragment(LoginFragment::class.java) == null)
                        setLogin(it.errorMsg.toString(), this)
                } else {
                    XToast.showCustomToast(this, it.errorMsg.toString())
                }

            }
        })

    }

}
