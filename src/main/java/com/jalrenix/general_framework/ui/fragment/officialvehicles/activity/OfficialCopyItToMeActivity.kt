/*
 * Shows a paged list of workflow records copied to the current user. It loads pages through
 * OfficialVehiclesViewModel and renders them with OfficialCopyItToMeAdapter inside a
 * SmartRefreshLayout. initView wires up the list, item clicks and the refresh and load-more
 * listeners, then requests the first page. initData observes the success and error LiveData that
 * answer every request. copyMeWorkFlowBeanList is the one list shared by the adapter, the click
 * handler and both observers, and latestTaskId is the paging cursor sent with each request.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.CopyMeWorkFlowBean
import com.jalrenix.general_framework.ui.adapter.OfficialCopyItToMeAdapter
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

import java.util.concurrent.TimeUnit

/**
 * @Description 抄送我的
 */
class OfficialCopyItToMeActivity:BaseActivity<OfficialVehiclesViewModel, ViewDataBinding>(){

    /**
     * Created on first access, which happens in initView, so the same adapter instance serves the
     * RecyclerView and all later setNewData calls.
     */
    private val officialCopyItToMeAdapter: OfficialCopyItToMeAdapter by lazy { OfficialCopyItToMeAdapter() }

    /**
     * Paging cursor: 0 asks for the first page, and after a full page it holds the taskId of that
     * page's last item.
     */
    private var latestTaskId:Int = 0

    /**
     * Accumulates every loaded page in display order and is emptied only on refresh; click
     * positions index straight into it, so it must stay in step with what the adapter shows.
     */
    var copyMeWorkFlowBeanList = ArrayList<CopyMeWorkFlowBean>()
    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init();

        findViewById<TextView>(R.id.tv_common_new_back).text = "抄送我的"

        findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).run {
            layoutManager = LinearLayoutManager(this@OfficialCopyItToMeActivity)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(this@OfficialCopyItToMeActivity,10F), 0))
            adapter = officialCopyItToMeAdapter
        }
        // Binds the still-empty list so the adapter starts with no rows; later calls pass this
        // same list after pages are appended.
        officialCopyItToMeAdapter.setNewData(copyMeWorkFlowBeanList)
        officialCopyItToMeAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cv_ocitma_content -> {
                    // The adapter position is used directly as an index here, which relies on the
                    // adapter showing copyMeWorkFlowBeanList unchanged and in the same order.
                    val copyMeWorkFlowBean = copyMeWorkFlowBeanList[position]
                    val intent = Intent()
                    intent.setClass(
                        this@OfficialCopyItToMeActivity,
                        PaymentApplicationActivity::class.java
                    )
                    intent.putExtra(
                        "flowInstanceId",
                        copyMeWorkFlowBean.flowInstanceId.toString()
                    )
                    intent.putExtra(
                        "bottomDisplay",
                        3
                    )
                    startActivity(intent)

                    // Only an unread item (isRead 0) is updated: its flag is set locally so the
                    // row redraws at once, and its taskId is sent to workflowToRead; tapping a
                    // read item sends nothing.
                    if (copyMeWorkFlowBeanList[position].isRead==0){
                        copyMeWorkFlowBeanList[position].isRead = 1
                        officialCopyItToMeAdapter.notifyItemChanged(position)
                        mViewModel.workflowToRead(copyMeWorkFlowBeanList[position].taskId)
                    }
                }
            }
        }
        // Requests the first page with cursor 0; the reply arrives through copyMeWorkFlowSuccess
        // or copyMeWorkFlowError, observed in initData.
        mViewModel.getCopyMeWorkFlow(latestTaskId)
        findViewById<SmartRefreshLayout>(R.id.srl_oadf_refresh).run {
            setEnableAutoLoadMore(true)//开启自动加载功能（非必须）
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setRefreshHeader(ClassicsHeader(this@OfficialCopyItToMeActivity))
            setRefreshFooter(ClassicsFooter(this@OfficialCopyItToMeActivity))
            // Refresh turns load more back on, since a short page may have turned it off, then
            // empties the list and resets the cursor so the first page is fetched again.
            setOnRefreshListener {
                this@OfficialCopyItToMeActivity.findViewById<SmartRefreshLayout?>(R.id.srl_oadf_refresh)?.setEnableLoadMore(true)
                copyMeWorkFlowBeanList.clear()
                officialCopyItToMeAdapter.setNewData(copyMeWorkFlowBeanList)
                latestTaskId = 0
                mViewModel.getCopyMeWorkFlow(latestTaskId)
            }

            // Requests the page after latestTaskId; the cursor only advances on a full page, and
            // after a short page load more is already disabled.
            setOnLoadMoreListener {
                mViewModel.getCopyMeWorkFlow(latestTaskId)
            }
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_official_i_initiated
    }

    override fun initData() {
        val tvBack: TextView = findViewById(R.id.tv_common_new_back)
        //点击返回按钮
        tvBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { finish() }
        // Both indicators are stopped because this one observer answers refresh, load-more and the
        // initial request alike.
        mViewModel.copyMeWorkFlowSuccess.observe(this,{
            this@OfficialCopyItToMeActivity.findViewById<SmartRefreshLayout?>(R.id.srl_oadf_refresh)?.finishRefresh()
            this@OfficialCopyItToMeActivity.findViewById<SmartRefreshLayout?>(R.id.srl_oadf_refresh)?.finishLoadMore()
            // A null or empty page shows the empty message only when nothing has been loaded yet;
            // otherwise the rows already shown stay visible.
            if (it.isNullOrEmpty()){
                if (copyMeWorkFlowBeanList.size == 0) {

                    this@OfficialCopyItToMeActivity.findViewById<RelativeLayout>(R.id.rl_oadf_empty).visibility = View.VISIBLE
                    this@OfficialCopyItToMeActivity.findViewById<TextView>(R.id.tv_oadf_empty).text = "暂无抄送我的记录哦~"
                    this@OfficialCopyItToMeActivity.findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).visibility = View.GONE

                } else {
                    this@OfficialCopyItToMeActivity.findViewById<RelativeLayout>(R.id.rl_oadf_empty).visibility = View.GONE
                    this@OfficialCopyItToMeActivity.findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).visibility = View.VISIBLE
                }
            }else{
                copyMeWorkFlowBeanList.addAll(it)
                officialCopyItToMeAdapter.setNewData(copyMeWorkFlowBeanList)
                // a full page of 10 means more may follow
                if (it.size != 10) {
                    this@OfficialCopyItToMeActivity.findViewById<SmartRefreshLayout?>(R.id.srl_oadf_refresh)?.setEnableLoadMore(false)
                } else {
                    latestTaskId = it[it.size - 1].taskId
                }

                this@OfficialCopyItToMeActivity.findViewById<RelativeLayout>(R.id.rl_oadf_empty).visibility = View.GONE
                this@OfficialCopyItToMeActivity.findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).visibility = View.VISIBLE
            }
        })
        // Uses the same choice between the empty view and the list as the success path, then
        // either routes to login or shows the error text as a toast.
        mViewModel.copyMeWorkFlowError.observe(this,{
            this@OfficialCopyItToMeActivity.findViewById<SmartRefreshLayout>(R.id.srl_oadf_refresh).finishRefresh()
            this@OfficialCopyItToMeActivity.findViewById<SmartRefreshLayout>(R.id.srl_oadf_refresh).finishLoadMore()
            it?.let {
                if (copyMeWorkFlowBeanList.size == 0) {
                    this@OfficialCopyItToMeActivity.findViewById<RelativeLayout>(R.id.rl_oadf_empty).visibility = View.VISIBLE
                    this@OfficialCopyItToMeActivity.findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).visibility = View.GONE
                    this@OfficialCopyItToMeActivity.findViewById<TextView>(R.id.tv_oadf_empty).text =
                        "暂无抄送我的记录哦~"
                } else {
                    this@OfficialCopyItToMeActivity.findViewById<RelativeLayout>(R.id.rl_oadf_empty).visibility = View.GONE
                    this@OfficialCopyItToMeActivity.findViewById<RecyclerView>(R.id.rv_oadf_i_initiated).visibility = View.VISIBLE
                }
                // Error code 110004 calls setLogin only when findFragment returns no
                // LoginFragment, so repeated errors do not open it again while one is present.
                if (it.errorCode == 110004) {
                    val findFragment: LoginFragment? =
                        findFragment(LoginFragment::class.java)
                    if (findFragment == null) {
                        setLogin(it.errorMsg.toString(), this@OfficialCopyItToMeActivity)
                    }
                } else {
                    XToast.showCustomToast(
                        this@OfficialCopyItToMeActivity,
                        it.errorMsg.toString()
                    )
                }
            }
        })
    }
}
