package com.jalrenix.general_framework.ui.fragment.officialvehicles

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.MyTasksBean
import com.jalrenix.general_framework.ui.adapter.OfficialApprovedCompletedItemsAdapter
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.PaymentApplicationActivity
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

import kotlinx.android.synthetic.main.fragment_official_approved_do_items.view.*

class OfficialApprovedCompletedItemsFragment : BaseFragment<OfficialVehiclesViewModel, ViewDataBinding>() {

    // Stays 0 in this code and is passed unchanged as the first argument of every getMyTasks2
    // call.
    private var arrpoveResult: Int = 0
    // Paging cursor for getMyTasks2: 0 requests the first page, and after a full page it holds the
    // last item's flowInstanceId so the next load continues from there.
    private var latestTaskId: Int = 0
    private val officialApprovedCompletedItemsAdapter by lazy { OfficialApprovedCompletedItemsAdapter() }
    // Accumulated rows across all loaded pages, handed to the adapter as its data; the click
    // handler indexes it by adapter position, so it must stay in step with what the adapter shows.
    var officialApprovedDoItems: ArrayList<MyTasksBean> = arrayListOf()
    // Filter passed to getMyTasks2, switched between "", "0" and "1" by the radio group in
    // initData.
    private var workflowType: String = ""

    override fun layoutId(): Int {
        return R.layout.fragment_official_approved_do_items
    }

    // Styles the status and navigation bars for this screen after the base setup runs.
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarColor(R.color.bg_layout).barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f).statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    // Sets up the list, the item click, the first page load and the pull-to-refresh and load-more
    // handlers, in that order.
    override fun initView(savedInstanceState: Bundle?) {

        requireView().rv_oadif_apply.apply {
            layoutManager = LinearLayoutManager(_mActivity)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 10f), 0))
            adapter = officialApprovedCompletedItemsAdapter
        }

        // Only taps on cv_oaca_content open the detail screen; other child views are ignored.
        officialApprovedCompletedItemsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cv_oaca_content -> {
                    val intent = Intent()
                    intent.setClass(_mActivity, PaymentApplicationActivity::class.java)
                    // flowInstanceId is sent as a String, so the receiving screen must read it as
                    // a String extra.
                    intent.putExtra("flowInstanceId", officialApprovedDoItems[position].flowInstanceId.toString())//流程实例id;
                    intent.putExtra("bottomDisplay", 1)
                    startActivity(intent)
                }
            }

        }

        //初始化数据
        mViewModel.getMyTasks2(arrpoveResult, latestTaskId, workflowType)

        //下拉刷新上拉加载数据
        requireView().srl_oadif_refresh.setEnableAutoLoadMore(true)
        requireView().srl_oadif_refresh.setEnableRefresh(true)
        requireView().srl_oadif_refresh.setEnableLoadMore(true)
        requireView().srl_oadif_refresh.setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().srl_oadif_refresh.setRefreshFooter(ClassicsFooter(requireContext()))

        // Restarts from page one. Load more is re-enabled because a short page may have switched
        // it off, and the list is emptied before the fetch so old rows are not merged with the new
        // results.
        requireView().srl_oadif_refresh.setOnRefreshListener {
            requireView().srl_oadif_refresh?.setEnableLoadMore(true)
            officialApprovedDoItems.clear()
            officialApprovedCompletedItemsAdapter.setNewData(officialApprovedDoItems)
            latestTaskId = 0
            mViewModel.getMyTasks2(arrpoveResult, latestTaskId, workflowType)
        }
        // Reuses the current cursor; the observer appends the returned page to the list.
        requireView().srl_oadif_refresh.setOnLoadMoreListener {
            mViewModel.getMyTasks2(arrpoveResult, latestTaskId, workflowType)
        }

    }

    override fun initData() {

        // Changing the filter clears the list and resets the cursor before fetching, so rows of
        // different types are not mixed.
        requireView().rg_oadif_type.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_oadif_all -> {
                    workflowType = ""
                    latestTaskId = 0
                    officialApprovedDoItems.clear()
                    officialApprovedCompletedItemsAdapter.setNewData(officialApprovedDoItems)
                    mViewModel.getMyTasks2(arrpoveResult, latestTaskId, workflowType)
                }
                R.id.rb_oadif_use_car_apply -> {
                    workflowType = "0"
                    latestTaskId = 0
                    officialApprovedDoItems.clear()
                    officialApprovedCompletedItemsAdapter.setNewData(officialApprovedDoItems)
                    mViewModel.getMyTasks2(arrpoveResult, latestTaskId, workflowType)
                }
                R.id.rb_oadif_money_apply -> {
                    workflowType = "1"
                    latestTaskId = 0
                    officialApprovedDoItems.clear()
                    officialApprovedCompletedItemsAdapter.setNewData(officialApprovedDoItems)
                    mViewModel.getMyTasks2(arrpoveResult, latestTaskId, workflowType)
                }
            }
        }

    }

    // Handles the external refresh event and the two result streams from the view model; every
    // fetch in this fragment reports through them.
    override fun startObserve() {
        super.startObserve()

        //刷新事件接收
        LiveEventBus.get("refreshOfficialData", Boolean::class.java).observe(this, Observer {
            // Another screen can post "refreshOfficialData", which triggers the same
            // reset-and-reload as pulling to refresh.
            requireView().srl_oadif_refresh?.setEnableLoadMore(true)
            officialApprovedDoItems.clear()
            officialApprovedCompletedItemsAdapter.setNewData(officialApprovedDoItems)
            latestTaskId = 0
            mViewModel.getMyTasks2(arrpoveResult, latestTaskId, workflowType)
        })

        // Both spinners are stopped first, whether the response came from a refresh or a load
        // more.
        mViewModel.myTasksSuccess2.observe(this, Observer {
            requireView().srl_oadif_refresh?.finishRefresh()
            requireView().srl_oadif_refresh?.finishLoadMore()
            // An empty page shows the empty view only when nothing has been loaded yet; otherwise
            // the rows already on screen stay visible.
            if (it.isNullOrEmpty()) {
                if (officialApprovedDoItems.size == 0) {
                    requireView().rl_oadif_empty.visibility = View.VISIBLE
                    requireView().tv_oadif_empty.text = "暂无已办项记录哦~"
                    requireView().rv_oadif_apply.visibility = View.GONE
                } else {
                    requireView().rl_oadif_empty.visibility = View.GONE
                    requireView().rv_oadif_apply.visibility = View.VISIBLE
                }
            } else {
                officialApprovedDoItems.addAll(it)
                officialApprovedCompletedItemsAdapter.setNewData(officialApprovedDoItems)
                // A page of exactly 10 is treated as "more may follow". For example, 10 items
                // whose last flowInstanceId is 57 make the next load request 57. Any shorter page
                // turns load more off until the next reset.
                if (it.size == 10)
                    latestTaskId = it[it.size - 1].flowInstanceId
                else {
                    requireView().srl_oadif_refresh?.setEnableLoadMore(false)
                }
                requireView().rl_oadif_empty.visibility = View.GONE
                requireView().rv_oadif_apply.visibility = View.VISIBLE
            }
        })

        // Failures get the same empty-view handling as an empty result, then show a message.
        mViewModel.myTasksError2.observe(this, Observer {
            requireView().srl_oadif_refresh.finishRefresh()
            requireView().srl_oadif_refresh.finishLoadMore()
            if (it != null) {
                if (officialApprovedDoItems.size == 0) {
                    requireView().rl_oadif_empty.visibility = View.VISIBLE
                    requireView().rv_oadif_apply.visibility = View.GONE
                    requireView().tv_oadif_empty.text = "暂无已办项记录哦~"
                } else {
                    requireView().rl_oadif_empty.visibility = View.GONE
                    requireView().rv_oadif_apply.visibility = View.VISIBLE
                }
                // Error code 110004 sends the user to login instead of showing a toast.
                if (it.errorCode == 110004) {
                    // The login screen is opened only if a LoginFragment is not already present,
                    // so repeated errors do not open it twice.
                    val loginFragment: LoginFragment? = findFragment(LoginFragment::class.java)
                    if (loginFragment == null)
                        setLogin(it.errorMsg.toString(), _mActivity)
                } else {
                    // Every error code other than 110004 shows its errorMsg as a toast.
                    XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                }
            }
        })
    }
}
