/*
 * Shows the user's owner orders in a pull-to-refresh, paged list and opens a DCUniMPSDK page when
 * an order is tapped. initView stamps createTime with the current time and requests the first
 * page, while initData wires the refresh and load-more listeners, the RecyclerView and two
 * ViewModel observers. Each page's results are appended to orderList, which is then handed back to
 * the adapter. createTime works as the paging cursor: refresh resets it to now, and a full page
 * moves it to the last item's creation time. Empty results and errors switch between the empty
 * placeholder and the list.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.OwnerOrderVo
import com.jalrenix.general_framework.ui.adapter.MyOwnerAdapter
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OrderViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast
import io.dcloud.feature.sdk.DCUniMPSDK
import kotlinx.android.synthetic.main.fragment_my_order.*
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MyOwnerFragment : BaseFragment<OrderViewModel, ViewDataBinding>() {
    private val myOrderAdapter: MyOwnerAdapter by lazy { MyOwnerAdapter() }
    /**
     * Holds every page fetched since the last refresh, and the click listener indexes it by
     * adapter position, so it must stay in the same order as the adapter's data.
     */
    var orderList = arrayListOf<OwnerOrderVo>()
    /**
     * Cursor in "yyyyMMddHHmmss" form, sent with every getOrderListV2 call.
     */
    private var createTime = ""
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        val c = Calendar.getInstance()
        createTime = simpleDateFormat.format(c.time)
        // The second argument, 3, is echoed back as the response type, and only responses of type
        // 3 are handled by the success observer.
        mViewModel.getOrderListV2(createTime, 3)
        srl_moa_refresh.setEnableAutoLoadMore(true)
        srl_moa_refresh.setEnableRefresh(true)
        srl_moa_refresh.setEnableLoadMore(true)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_my_order
    }

    override fun initData() {
        srl_moa_refresh.setRefreshHeader(ClassicsHeader(_mActivity))
        srl_moa_refresh.setRefreshFooter(ClassicsFooter(_mActivity))
        // A refresh turns load-more back on, which may have been turned off after a short page. It
        // also empties the list and restarts the cursor at the current time.
        srl_moa_refresh.setOnRefreshListener {
            srl_moa_refresh?.setEnableLoadMore(true)
            orderList.clear()
            myOrderAdapter.setNewData(orderList)
            val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
            val c = Calendar.getInstance()
            createTime = simpleDateFormat.format(c.time)
            mViewModel.getOrderListV2(createTime, 3)
        }
        // Load-more reuses the cursor as it stands, whether it was set by a refresh or moved
        // forward by the previous full page.
        srl_moa_refresh.setOnLoadMoreListener {
            mViewModel.getOrderListV2(createTime, 3)
        }

        rv_moa_order.layoutManager = LinearLayoutManager(_mActivity)
        rv_moa_order.addItemDecoration(
            SpaceItemDecoration(
                Tools.dp2px(
                    _mActivity, 10F
                ), 0
            )
        )
        rv_moa_order.adapter = myOrderAdapter
        // Only taps on the cl_moa_content child are handled. Other child views fall through with
        // no action.
        myOrderAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.cl_moa_content) {
                val item = orderList[position]
                try {
                    // Statuses 0 and 7 open the order detail page with the order's status and
                    // sequence in the query string. Every other status opens the index page
                    // instead. Both branches send the same appKey, token and env values.
                    if (item.ownerOrderStatus == 0 || item.ownerOrderStatus == 7) {
                        val secrets = JSONObject()
                        secrets.put("appKey", "user_android")
                        secrets.put("secret", "YOUR_SECRET")
                        secrets.put("token", SpUtil.getString("token", ""))
                        secrets.put("env", "release")
                        DCUniMPSDK.getInstance().startApp(
                            _mActivity,
                            "__UNI__0468B11",
                            null,
                            "pages/private-car/order-detail-wind/order-detail-wind?from=order-list&orderStatus=${item.ownerOrderStatus}&orderSeq=${item.ownerOrderSeq}&windType=driver&action=redirect",
                            secrets
                        )
                    } else {
                        val secrets = JSONObject()
                        secrets.put("appKey", "user_android")
                        secrets.put("secret", "YOUR_SECRET")
                        secrets.put("token", SpUtil.getString("token", ""))
                        secrets.put("env", "release")
                        DCUniMPSDK.getInstance().startApp(
                            _mActivity,
                            "__UNI__0468B11",
                            null,
                            "/pages/wind-car-index/wind-car-index?nacType=wind&nowType=owner&action=redirect",
                            secrets
                        )
                    }
                } catch (e: Exception) {
                    // Any exception from building the JSON or starting the app is shown as a toast
                    // rather than thrown.
                    XToast.showCustomToast(_mActivity, e.message.toString())
                }
            }
        }
        mViewModel.apply {
            // Both loading indicators are stopped before the type check, so a response of another
            // type still ends the spinner.
            mOrderListV2Success.observe(viewLifecycleOwner, Observer {
                srl_moa_refresh?.finishRefresh()
                srl_moa_refresh?.finishLoadMore()
                if (it?.type == 3) {
                    // An empty or null page adds nothing to the list. It only decides visibility,
                    // showing the placeholder just when no orders have been loaded at all.
                    if (it.data?.ownerOrderVos.isNullOrEmpty()) {
                        if (orderList.size == 0){
                            rl_moa_empty.visibility = View.VISIBLE
                            rv_moa_order.visibility = View.GONE
                        }else{
                            rl_moa_empty.visibility = View.GONE
                            rv_moa_order.visibility = View.VISIBLE
                        }
                    } else {
                        // New items are appended to the existing list, so pages build up until the
                        // next refresh clears them.
                        orderList.addAll(it.data!!.ownerOrderVos!!)
                        myOrderAdapter.setNewData(orderList)
                        // A full page of 10 means more may follow; page on from the last item's time
                        if (it.data.ownerOrderVos.size == 10) {
                            // Stripping "-", " " and ":" turns a "yyyy-MM-dd HH:mm:ss" value into
                            // the same 14-digit "yyyyMMddHHmmss" shape that initView produces. For
                            // example, "2000-01-02 03:04:05" becomes "20000102030405".
                            createTime =
                                it.data.ownerOrderVos[it.data.ownerOrderVos.size - 1].createTime.replace(
                                    "-",
                                    ""
                                ).replace(" ", "").replace(":", "")
                        } else {
                            // A page with fewer than 10 items is treated as the last one, so
                            // load-more stays off until the next refresh.
                            srl_moa_refresh?.setEnableLoadMore(false)
                        }
                        rl_moa_empty.visibility = View.GONE
                        rv_moa_order.visibility = View.VISIBLE
                    }
                }
            })
            mOrderListV2Error.observe(viewLifecycleOwner, Observer {
                srl_moa_refresh.finishRefresh()
                srl_moa_refresh.finishLoadMore()
                // A null error still stops the loading indicators but changes nothing else.
                if (it == null) return@Observer
                if (orderList.size == 0){
                    rl_moa_empty.visibility = View.VISIBLE
                    rv_moa_order.visibility = View.GONE
                }else{
                    rl_moa_empty.visibility = View.GONE
                    rv_moa_order.visibility = View.VISIBLE
                }
                // For error code 110004, setLogin is called unless a LoginFragment is already
                // found, which keeps the login screen from opening twice. Any other error shows
                // its message as a toast.
                if (it.errorCode == 110004) {
                    if (findFragment(LoginFragment::class.java) == null) {
                        setLogin(it.errorMsg.toString(), _mActivity as FragmentActivity)
                    }
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                }
            })
        }
    }

}
