/*
 * Decides what the special-use screen shows from the list of running orders. After a 500 ms delay
 * it takes the first order with serviceType 11 and deliver 0 and stores it on the fragment. It
 * then starts or stops driver tracking according to the order's state and hands the order to
 * setSpecialUseOrder. With no such order, it shows showNoMatchDrive if an order was matched
 * before; otherwise it restores the place-choosing layout and calls stopDisposable(0). A null
 * result resets immediately, without the delay.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.util.SpUtil

/**
 * 打车订单的回调
 */
internal class RunningOrderObserver(
    private val fragment: SpecialUseFragment
) :
    Observer<HttpResult<List<RunningOrderBean>>?> {
    override fun onChanged(runningOrderBeanHttpResult: HttpResult<List<RunningOrderBean>>?) {
        if (runningOrderBeanHttpResult != null) {
            // Handler() binds to the calling thread's Looper, which is the main thread for a
            // LiveData observer. The block reads the fragment's fields when it runs, not when it
            // is posted.
            Handler().postDelayed({
                if (runningOrderBeanHttpResult.data != null) {
                    if (runningOrderBeanHttpResult.data!!.isNotEmpty()) {
                        // Cleared before the scan so that a list with no matching order leaves no
                        // stale selection.
                        fragment.hasSpecialUse = false
                        fragment.runningOrderBean = null
                        for (bean in runningOrderBeanHttpResult.data!!) {
                            // The loop stops at the first match. For example, with [type 11
                            // deliver 1, type 11 deliver 0], the second order is chosen.
                            if (bean.serviceType == 11) {
                                if (bean.deliver == 0) {
                                    fragment.apply {
                                        hasSpecialUse = true
                                        runningOrderBean = bean
                                        // runningOrderBeanAgain is never cleared in this observer,
                                        // so it records that some order was matched earlier.
                                        runningOrderBeanAgain = bean
                                    }
                                    break
                                }
                            }
                        }
                        if (fragment.hasSpecialUse) {
                            if (fragment.runningOrderBean?.orderSeq != null && fragment.runningOrderBean?.orderSeq != "") {
                                // Only statuses 3 to 6 pass this strict range. For example, 5 may
                                // start path planning, while 2 or 7 stop driver GPS. The !! throws
                                // if orderStatus is null.
                                if (fragment.runningOrderBean?.orderStatus!! < 7 && fragment.runningOrderBean?.orderStatus!! > 2) {
                                    // Path planning also needs the stored indexCurrent to be 1.
                                    // When nothing is stored, it defaults to 0 and driver GPS is
                                    // stopped.
                                    if (SpUtil.getInt("indexCurrent", 0) == 1) {
                                        fragment.mViewModel
                                            .driverPathPlan(
                                                "",
                                                fragment.runningOrderBean?.orderSeq!!,
                                                fragment.runningOrderBean!!,
                                                0
                                            )
                                    } else {
                                        fragment.mViewModel.stopDriverGpsDisposable()
                                    }
                                } else {
                                    fragment.mViewModel.stopDriverGpsDisposable()
                                }
                            } else {
                                fragment.mViewModel.stopDriverGpsDisposable()
                            }
                            fragment.runningOrderBean?.apply {
                                fragment.setSpecialUseOrder(
                                    runningOrderBeanHttpResult.systemTime,
                                    this
                                )
                            }
                            return@postDelayed
                        } else if (fragment.runningOrderBeanAgain != null) {//以前有订单，现在失败
                            fragment.showNoMatchDrive()
                        } else {
                            fragment.apply {
                                setChosePlace(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                                    View.GONE, View.GONE, View.GONE)
                                mViewModel.stopDisposable(0)
                            }
                        }
                    } else {//以前有订单，现在失败
                        if (fragment.runningOrderBeanAgain != null) {
                            fragment.showNoMatchDrive()
                        } else {
                            fragment.apply {
                                setChosePlace(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                                    View.GONE, View.GONE, View.GONE)
                                mViewModel.stopDisposable(0)
                            }
                        }
                    }
                } else {//以前有订单，现在失败
                    if (fragment.runningOrderBeanAgain != null) {
                        fragment.showNoMatchDrive()
                    } else {
                        fragment.apply {
                            setChosePlace(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                                View.GONE, View.GONE, View.GONE)
                            mViewModel.stopDisposable(0)
                        }
                    }
                }
            }, 500)
        } else {
            // A null result skips the delay and does not check runningOrderBeanAgain, so the
            // layout resets even after an earlier match.
            fragment.apply {
                hasSpecialUse = false
                runningOrderBean = null
                setChosePlace(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                    View.GONE, View.GONE, View.GONE)
                mViewModel.stopDisposable(0)
            }
        }
    }
}
