/*
 * Shows a paged, pull-to-refresh list of message entries of one type and opens an entry's URL in
 * CommonWebActivity when its detail view is tapped. initView reads the type from the arguments
 * that newInstance builds, then wires the list and the refresh layout, and finally requests page
 * 1. Refresh and load-more both call mViewModel.userMessageInfo with the current page. The
 * observers registered in startObserve receive every result: they stop the refresh animations,
 * append data, advance page and switch between the list and the empty view. messageBeanList and
 * page are shared by the listeners and the observers.
 */
package com.cyreria.general_framework.ui.fragment.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.MessageBean
import com.jalrenix.general_framework.ui.activity.CommonWebActivity
import com.jalrenix.general_framework.ui.adapter.ActivityListAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MessageViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xzy.ui.xtoast.XToast

class ActivityListFragment : BaseFragment<MessageViewModel, ViewDataBinding>() {

    /**
     * Created lazily once per fragment instance, so the RecyclerView, the click handler and the
     * observers all share the same adapter.
     */
    private val messageAdapter: ActivityListAdapter by lazy { ActivityListAdapter() }
    /**
     * Holds every page received since the last refresh; the adapter is given this same list, and
     * the click handler indexes into it by position.
     */
    var messageBeanList: ArrayList<MessageBean> = arrayListOf()
    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh and rises only when a
     * non-empty page arrives, so an empty or failed load-more asks for the same page again.
     */
    private var page = 1;
    /**
     * Stays 3 when there are no arguments or no "type" key, matching the default read in initView.
     */
    private var type = 3


    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarColor(R.color.bg_layout).barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f).statusBarDarkFont(true).fitsSystemWindows(true)
            .init()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_message
    }

    /**
     * The arguments are read before the first request, so the initial userMessageInfo call already
     * uses the passed type.
     */
    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            type = it.getInt("type", 3)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_mf_message).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            // Half a dp is converted to pixels for the current screen density.
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 0.5f), 0))
            adapter = messageAdapter
        }
        // Only taps on tv_ma_detail react; any other child id falls through the when and does
        // nothing.
        messageAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_ma_detail -> {
                    val intent = Intent(_mActivity, CommonWebActivity::class.java)
                    val bundle = Bundle()
                    // position is used directly on messageBeanList, which matches the rows only
                    // while the adapter shows this same list.
                    bundle.putString("url", messageBeanList[position].url)
                    bundle.putString("title", "活动详情")
                    intent.putExtras(bundle)    //把需要传入值丢入intent中
                    startActivity(intent)
                }
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_mf_refresh)
            .setRefreshHeader(ClassicsHeader(_mActivity))
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_mf_refresh)
            .setRefreshFooter(ClassicsFooter(_mActivity))
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_mf_refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Clearing the list and handing it to the adapter empties the screen before
                    // page 1 arrives; the observer then appends to the empty list.
                    messageBeanList.clear()
                    page = 1
                    messageAdapter.setNewData(messageBeanList)
                    mViewModel.userMessageInfo(15, page, type)
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_mf_refresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Uses page as the success observer left it, already past the last loaded
                    // page; for example, after pages 1 and 2 have loaded, page is 3.
                    mViewModel.userMessageInfo(15, page, type)
                }
            })
        mViewModel.userMessageInfo(15, page, type)
    }

    /**
     * Left empty; all loading starts from initView.
     */
    override fun initData() {

    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.apply {
            // Both animations are finished first on every result, so the header or footer stops
            // whether or not the page has data.
            userMessageInfoSuccess3.observe(this@ActivityListFragment, Observer {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_mf_refresh).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_mf_refresh)
                    .finishLoadMore()
                // A null or empty page leaves the data untouched; the list stays visible if
                // earlier pages exist, otherwise the empty layout replaces it.
                if (it == null || it.isEmpty()) {
                    if (messageBeanList.size == 0) {
                        requireView().findViewById<RecyclerView>(R.id.rv_mf_message).visibility =
                            View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.rl_mf_empty).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rv_mf_message).visibility =
                            View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rl_mf_empty).visibility =
                            View.GONE
                    }
                } else {
                    // Appends rather than replaces, so pages build up; two non-empty pages move
                    // page from 1 to 3.
                    messageBeanList.addAll(it)
                    messageAdapter.setNewData(messageBeanList)
                    page++
                    requireView().findViewById<RecyclerView>(R.id.rv_mf_message).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_mf_empty).visibility =
                        View.GONE
                }
            })
            // A null error only stops the animations; the message and the list or empty toggle run
            // only for a non-null error.
            userMessageInfoError3.observe(this@ActivityListFragment, Observer {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_mf_refresh).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_mf_refresh)
                    .finishLoadMore()
                if (it != null) {
                    when (it.errorCode) {
                        // this error code sends the user to login
                        110004 -> {
                            setLogin(it.errorMsg, _mActivity)
                        }
                        else -> {
                            // Every other error code is shown as a toast with the error's message.
                            XToast.showCustomToast(_mActivity, it.errorMsg)
                        }
                    }
                    // After an error, items that were already loaded stay on screen; the empty
                    // layout appears only when nothing has been loaded.
                    if (messageBeanList.size == 0) {
                        requireView().findViewById<RecyclerView>(R.id.rv_mf_message).visibility =
                            View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.rl_mf_empty).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rv_mf_message).visibility =
                            View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rl_mf_empty).visibility =
                            View.GONE
                    }
                }
            })
        }
    }


    companion object {
        /**
         * Stores the type under "type", the key initView reads; a fragment created without this
         * factory uses type 3.
         */
        fun newInstance(
            type: Int
        ): ActivityListFragment {
            val mineFragment = ActivityListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type);
            mineFragment.arguments = bundle
            return mineFragment
        }
    }
}
