/*
 * Applies a running-order response to the transfer-station fragment. The scan keeps the last order
 * whose deliver is non-zero as runningOrderBean and runningOrderBeanAgain, and sets
 * hasTransferStation to match. With no such order, or a null or empty list, the screen either
 * shows the no-match state or collapses the place chooser and calls stopDisposable(2). With a
 * matched order, driver path planning or a GPS stop is chosen, and then setSpecialUseOrder
 * receives the server time.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.view.View

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.util.SpUtil

class RunningOrderRunnable(
    private val fragment: TransferStationFragment,
    private val response: HttpResult<List<RunningOrderBean>>
) : Runnable {
    override fun run() {
        if(null !=response.data&&response.data.isNotEmpty()) {
            // These two are reset before the scan so an order from an earlier response cannot
            // carry over. runningOrderBeanAgain is not reset and keeps the last match across
            // responses.
            fragment.hasTransferStation = false
            fragment.runningOrderBean = null
            for (item in response.data) {
                if (item.deliver != 0) {
                    fragment.hasTransferStation = true
                    fragment.runningOrderBean = item
                    fragment.runningOrderBeanAgain = item
                }
            }
            if (!fragment.hasTransferStation) {

                // No-match is shown only if some earlier response matched an order, deliver is 2
                // and planGetOnTime is empty. With a deliver of 1, the chooser is always
                // collapsed.
                if (fragment.runningOrderBeanAgain != null && fragment.deliver == 2
                    && fragment.planGetOnTime == ""
                ) {
                    fragment.showNoMatchDrive()
                } else {
                    fragment.setChosePlace(
                        0,
                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE
                    )
                    fragment.mViewModel.stopDisposable(2)
                }
            } else {//有进行中的服务
                // A matched order with a null or empty orderSeq only stops driver GPS, and
                // setSpecialUseOrder still runs below.
                if (fragment.runningOrderBean?.orderSeq == null
                    || fragment.runningOrderBean?.orderSeq == ""
                ) {

                    fragment.mViewModel.stopDriverGpsDisposable()
                } else {

                    if ((fragment.runningOrderBean?.orderStatus
                            ?: throw NullPointerException()) < 7
                    ) {
                        // Path planning needs a status above 2 and below 7 while the saved
                        // indexCurrent is 2. For example, status 4 with indexCurrent 2 plans the
                        // path, while status 2, status 7 or indexCurrent 1 stops driver GPS
                        // instead.
                        if ((fragment.runningOrderBean?.orderStatus
                                ?: throw NullPointerException()) > 2
                            && SpUtil.getInt("indexCurrent", 0) == 2
                        ) {
                            fragment.mViewModel.driverPathPlan(
                                "",
                                fragment.runningOrderBean?.orderSeq ?: throw NullPointerException(),
                                fragment.runningOrderBean ?: throw NullPointerException(),
                                2
                            )
                        } else {
                            fragment.mViewModel.stopDriverGpsDisposable()
                        }

                    } else {
                        fragment.mViewModel.stopDriverGpsDisposable()

                    }
                }
                if (fragment.runningOrderBean != null)
                    fragment.setSpecialUseOrder(response.systemTime, fragment.runningOrderBean!!)
            }
        }else{
            if (fragment.runningOrderBeanAgain != null && fragment.deliver == 2
                && fragment.planGetOnTime == ""
            ) {
                fragment.showNoMatchDrive()
            } else {
                fragment.setChosePlace(
                    0,
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.GONE
                )
                fragment.mViewModel.stopDisposable(2)
            }
        }
    }
}
