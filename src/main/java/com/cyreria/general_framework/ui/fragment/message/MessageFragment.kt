/*
 * Shows a paged, pull-to-refresh list of messages of one type, fetched 15 at a time through
 * MessageViewModel. initView reads the type, wires the list and refresh layout, and requests the
 * first page. startObserve's success observer appends each non-empty page to messageBeanList,
 * passes it to the adapter and advances page. Its error observer shows the error. Both observers
 * stop the refresh indicators and switch between the list and the empty view based on how many
 * items are loaded so far.
 */
package com.cyreria.general_framework.ui.fragment.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.MessageBean
import com.jalrenix.general_framework.ui.adapter.MessageAdapter
import com.jalrenix.general_framework.ui.fragment.message.activity.MessageDetailActivity
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MessageViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

import kotlinx.android.synthetic.main.fragment_message.*

class MessageFragment : BaseFragment<MessageViewModel, ViewDataBinding>() {
    companion object {
        /**
         * The type goes into the arguments Bundle so it survives fragment recreation; initView
         * reads it back under the same "type" key.
         */
        fun newInstance(type: Int): MessageFragment {
            val fragment = MessageFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Used when the fragment has no arguments or no "type" entry.
    private var type = 2
    var messageBeanList = ArrayList<MessageBean>()
    // The next page to request; it starts at 1 and only the success observer advances it.
    private var page = 1
    private val messageAdapter: MessageAdapter by lazy { MessageAdapter() }

    override fun layoutId(): Int {
        return R.layout.fragment_message
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarColor(R.color.bg_layout)
                .barColor(R.color.white)
                .navigationBarDarkIcon(true, 0.2f)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) type = args.getInt("type", 2)

        rv_mf_message.apply {
            layoutManager = LinearLayoutManager(_mActivity)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 0.5f), 0))
            adapter = messageAdapter.apply {
                // The position i indexes messageBeanList directly, which works because that same
                // list is what setNewData hands to the adapter.
                setOnItemChildClickListener { _, view, i ->
                    if (view.id == R.id.tv_ma_detail) {
                        val intent = Intent(_mActivity, MessageDetailActivity::class.java)
                        intent.putExtra("messageBean", messageBeanList[i])
                        startActivity(intent)
                    }
                }
            }
        }

        srl_mf_refresh.setRefreshHeader(ClassicsHeader(_mActivity))
        srl_mf_refresh.setRefreshFooter(ClassicsFooter(_mActivity))

        // Clearing the list and resetting page to 1 before the request makes the reloaded results
        // start from an empty adapter rather than append to old rows.
        srl_mf_refresh.setOnRefreshListener {
            messageBeanList.clear()
            page = 1
            messageAdapter.setNewData(messageBeanList)
            mViewModel.userMessageInfo(15, page, type)
        }
        // Load-more requests the current page value, so an empty or failed response leaves page
        // unchanged and the next load-more asks for the same page again.
        srl_mf_refresh.setOnLoadMoreListener {
            mViewModel.userMessageInfo(15, page, type)
        }

        mViewModel.userMessageInfo(15, page, type)
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.apply {
            userMessageInfoSuccess.observe(this@MessageFragment, {
                srl_mf_refresh.finishRefresh()
                srl_mf_refresh.finishLoadMore()
                // For example, a first response of 15 items makes the list size 15 and page 2; the
                // next load-more then asks for page 2.
                if (!it.isNullOrEmpty()) {
                    messageBeanList.addAll(it)
                    messageAdapter.setNewData(messageBeanList)
                    page++
                    rv_mf_message.visibility = View.VISIBLE
                    rl_mf_empty.visibility = View.GONE
                } else {
                    // An empty or null page shows the empty view only when nothing has been loaded
                    // yet, so existing rows stay visible at the end of the data.
                    if (messageBeanList.size == 0) {
                        rl_mf_empty.visibility = View.VISIBLE
                        rv_mf_message.visibility = View.GONE
                    } else {
                        rv_mf_message.visibility = View.VISIBLE
                        rl_mf_empty.visibility = View.GONE
                    }
                }
            })
            userMessageInfoError.observe(this@MessageFragment, {
                srl_mf_refresh.finishRefresh()
                srl_mf_refresh.finishLoadMore()
                // A null error only stops the indicators, with no message and no view change.
                it?.let {
                    // Code 110004 is passed to setLogin with its message; every other code is
                    // shown as a toast.
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity as FragmentActivity)
                    } else {
                        XToast.showCustomToast(_mActivity as Activity, it.errorMsg)
                    }
                    if (messageBeanList.size == 0) {
                        rl_mf_empty.visibility = View.VISIBLE
                        rv_mf_message.visibility = View.GONE
                    } else {
                        rv_mf_message.visibility = View.VISIBLE
                        rl_mf_empty.visibility = View.GONE
                    }
                }
            })
        }
    }

    // Left empty because the first request is already made at the end of initView.
    override fun initData() {
    }
}
