/*
 * Shows a paged list of the user's pending approval tasks and lets them open an item, approve it,
 * or refuse it with a reason typed into a dialog. Paging state lives in the item list, the cursor
 * latestTaskId and the filter workflowType, all passed with arrpoveResult to getMyTasks. A
 * pull-to-refresh, a filter change, the refreshOfficialData bus event or a successful approve or
 * refuse each clears the list, resets the cursor to 0 and fetches again. Results come back through
 * the view model observers set up in startObserve, which append pages, move the cursor, toggle the
 * empty view and stop load-more after a short page.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.MyTasksBean
import com.jalrenix.general_framework.interfaces.TrainNoCallBack
import com.jalrenix.general_framework.ui.adapter.OfficialApprovedDoItemsAdapter
import com.jalrenix.general_framework.ui.dialog.OfficialRefuseDialog
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.PaymentApplicationActivity
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

class OfficialApprovedDoItemsFragment :
    BaseFragment<OfficialVehiclesViewModel, ViewDataBinding>() {
    private val officialApprovedDoItemsAdapter by lazy { OfficialApprovedDoItemsAdapter() }
    /**
     * Paging cursor sent to getMyTasks: 0 asks for the first page, and after a full page it holds
     * the last item's flowInstanceId.
     */
    private var latestTaskId = 0
    /**
     * The one list the adapter is bound to; pages are appended to it and it is cleared on every
     * reset, each change followed by setNewData so the adapter redraws.
     */
    var officialApprovedDoItems = ArrayList<MyTasksBean>()
    /**
     * Stays -1 throughout this code and is passed unchanged on every fetch.
     */
    private var arrpoveResult = -1
    /**
     * Task filter chosen by the radio group: "" for all, "0" or "1" for the two typed tabs.
     */
    private var workflowType = ""
    /**
     * Kept between refuse taps so one dialog is reused, and set back to null after a successful
     * approve or refuse.
     */
    private var officialRefuseDialog: OfficialRefuseDialog? = null

    override fun layoutId(): Int {
        return R.layout.fragment_official_approved_do_items
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true).init()

    }

    /**
     * Sets up the list and its click handling, loads the first page, then wires pull-to-refresh
     * and load-more to the shared paging state.
     */
    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rv_oadif_apply).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 10f), 0))
            adapter = officialApprovedDoItemsAdapter
        }
        // Binds the adapter to the same list object that later clear and addAll calls change.
        officialApprovedDoItemsAdapter.setNewData(officialApprovedDoItems)
        officialApprovedDoItemsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Tapping the card opens the detail screen for that item's flow instance, passed
                // as a string, with bottomDisplay 0.
                R.id.cv_oada_content -> {
                    val intent = Intent()
                    intent.setClass(_mActivity, PaymentApplicationActivity::class.java)
                        .putExtra(
                            "flowInstanceId",
                            officialApprovedDoItems[position].flowInstanceId.toString()
                        )
                        .putExtra("bottomDisplay", 0)
                    startActivity(intent)
                }
                R.id.tv_oada_agree -> {
                    val bean = officialApprovedDoItems[position]
                    // Approve sends an empty reason with 0; refuse below sends the typed reason
                    // with 1, both for the tapped item's taskId.
                    mViewModel.optTask("", 0, bean.taskId)
                }
                R.id.tv_oada_refuse -> {
                    val bean = officialApprovedDoItems[position]
                    // An existing dialog is shown again; only a new one gets the dismiss and key
                    // listeners attached.
                    if (officialRefuseDialog != null) {
                        officialRefuseDialog?.show()
                    } else {
                        officialRefuseDialog = OfficialRefuseDialog(_mActivity)
                        officialRefuseDialog?.show()
                        officialRefuseDialog?.setOnDismissListener {
                            Tools.hideInputMethod(_mActivity)
                        }
                        // Back dismisses the dialog and delete is passed on, both by returning
                        // false so the key is not consumed; every other key returns true and is
                        // swallowed here.
                        officialRefuseDialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                            val keyEntrue = false
                            if (KeyEvent.KEYCODE_BACK == keyCode) {
                                dialog?.dismiss()
                                return@OnKeyListener keyEntrue
                            } else {
                                if (KeyEvent.KEYCODE_DEL == keyCode) {
                                    return@OnKeyListener keyEntrue
                                }
                            }
                            true
                        })
                    }
                    // Set on every tap: a kept dialog refuses the task tapped now.
                    officialRefuseDialog?.setTrainNoCallBackk(object : TrainNoCallBack {
                        override fun setTrainNo(s: String) {
                            mViewModel.optTask(s, 1, bean.taskId)
                        }
                    })
                }
            }
        }
        // First load uses cursor 0 and the default "" filter.
        mViewModel.getMyTasks(arrpoveResult, latestTaskId, workflowType)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh).setRefreshHeader(
            ClassicsHeader(requireContext())
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh).setRefreshFooter(
            ClassicsFooter(requireContext())
        )
        // Refresh turns load-more back on, since a short page may have turned it off, then clears
        // the list and reloads from cursor 0.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh).setOnRefreshListener {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh)
                ?.setEnableLoadMore(true)
            officialApprovedDoItems.clear()
            officialApprovedDoItemsAdapter.setNewData(officialApprovedDoItems)
            latestTaskId = 0
            mViewModel.getMyTasks(arrpoveResult, latestTaskId, workflowType)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh)
            .setOnLoadMoreListener {
                mViewModel.getMyTasks(arrpoveResult, latestTaskId, workflowType)
            }
    }


    override fun initData() {
        requireView().findViewById<RadioGroup>(R.id.rg_oadif_type)
            .setOnCheckedChangeListener { _, checkedId ->
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh)
                    ?.setEnableLoadMore(true)
                // Every tab repeats the same reset (clear list, cursor 0, refetch) with its own
                // filter value, so pages of different types never mix.
                when (checkedId) {
                    R.id.rb_oadif_all -> {
                        workflowType = ""
                        latestTaskId = 0
                        officialApprovedDoItems.clear()
                        officialApprovedDoItemsAdapter.setNewData(officialApprovedDoItems)
                        mViewModel.getMyTasks(arrpoveResult, latestTaskId, workflowType)
                    }
                    R.id.rb_oadif_use_car_apply -> {
                        workflowType = "0"
                        latestTaskId = 0
                        officialApprovedDoItems.clear()
                        officialApprovedDoItemsAdapter.setNewData(officialApprovedDoItems)
                        mViewModel.getMyTasks(arrpoveResult, latestTaskId, workflowType)
                    }
                    R.id.rb_oadif_money_apply -> {
                        workflowType = "1"
                        latestTaskId = 0
                        officialApprovedDoItems.clear()
                        officialApprovedDoItemsAdapter.setNewData(officialApprovedDoItems)
                        mViewModel.getMyTasks(arrpoveResult, latestTaskId, workflowType)
                    }
                }
            }

    }

    override fun startObserve() {
        super.startObserve()
        // An outside screen can post this event to make this list reload from the start with the
        // current filter.
        LiveEventBus.get("refreshOfficialData", Boolean::class.java).observe(this,
            {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh)
                    ?.setEnableLoadMore(true)
                officialApprovedDoItems.clear()
                officialApprovedDoItemsAdapter.setNewData(officialApprovedDoItems)
                latestTaskId = 0
                mViewModel.getMyTasks(arrpoveResult, latestTaskId, workflowType)
            })
        // Ends both the refresh and load-more spinners first, since the response may answer either
        // one.
        mViewModel.myTasksSuccess.observe(this, {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh)?.finishLoadMore()
            // An empty or null page shows the empty message only when nothing is loaded; with
            // items already shown, the list stays visible.
            if (it == null || it.isEmpty()) {
                if (officialApprovedDoItems.size == 0) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_oadif_empty).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_oadif_empty).text = "暂无待办项记录哦~"
                    requireView().findViewById<RecyclerView>(R.id.rv_oadif_apply).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_oadif_empty).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_oadif_apply).visibility =
                        View.VISIBLE
                }
            } else {
                // Appends the new page, so load-more grows the list rather than replacing it.
                this.officialApprovedDoItems.addAll(it)
                officialApprovedDoItemsAdapter.setNewData(this.officialApprovedDoItems)
                // A full page of 10 means more may follow; otherwise stop loading more
                if (it.size == 10) {
                    latestTaskId = it[it.size - 1].flowInstanceId
                } else {

                    // A page of, say, 4 items disables load-more; the next reset turns it on
                    // again.
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh)
                        ?.setEnableLoadMore(false)
                }
                requireView().findViewById<RelativeLayout>(R.id.rl_oadif_empty).visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_oadif_apply).visibility =
                    View.VISIBLE
            }
        })
        // Ends both spinners and sets the empty view as the success path does, then reports the
        // error.
        mViewModel.myTasksError.observe(this, {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh).finishLoadMore()
            it?.apply {
                if (officialApprovedDoItems.size == 0) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_oadif_empty).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_oadif_apply).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_oadif_empty).text = "暂无待办项记录哦~"
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_oadif_empty).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_oadif_apply).visibility =
                        View.VISIBLE
                }
                // Error code 110004 starts the login flow, but only if a LoginFragment is not
                // already present; any other error is shown as a toast.
                if (it.errorCode == 110004) {
                    if (findFragment(LoginFragment::class.java) == null) {
                        setLogin(it.errorMsg.toString(), _mActivity)
                    }
                } else
                    XToast.showCustomToast(
                        _mActivity,
                        it.errorMsg.toString()
                    )

            }
        })
        // After an approve or refuse succeeds, the list reloads from the first page so the handled
        // task drops out.
        mViewModel.optTaskSuccess.observe(this, {
            if (it != null) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_oadif_refresh)
                    ?.setEnableLoadMore(true)
                officialApprovedDoItems.clear()
                officialApprovedDoItemsAdapter.setNewData(officialApprovedDoItems)
                latestTaskId = 0
                mViewModel.getMyTasks(arrpoveResult, latestTaskId, workflowType)
                // Dropping the reference makes the next refuse tap build a new dialog.
                if (officialRefuseDialog != null)
                    officialRefuseDialog = null
                // Clearing the value stops the same success from being handled again when the
                // observer next receives the current value.
                mViewModel.optTaskSuccess.value = null
            }
        })
        // Errors from approve or refuse follow the same login-or-toast rule as list errors but
        // leave the list as it is.
        mViewModel.optTaskError.observe(this, {
            it?.let {
                if (it.errorCode == 110004) {
                    if (findFragment(LoginFragment::class.java) == null) {
                        setLogin(it.errorMsg.toString(), _mActivity)
                    }
                } else
                    XToast.showCustomToast(
                        _mActivity,
                        it.errorMsg.toString()
                    )
                // Clearing the value stops the same error from being shown again when the observer
                // next receives the current value.
                mViewModel.optTaskError.value = null
            }
        })
    }

}
