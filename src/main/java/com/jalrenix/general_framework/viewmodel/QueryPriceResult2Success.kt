/*
 * Puts a price-result payload into the success holder that matches mode, pairing with the four
 * error holders above.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.PriceResultBean

fun MainViewModel.queryPriceResult2Success(
    mode: Int, response: HttpResult<PriceResultBean>
) {
    // Mode 2, for example, writes only mQueryPriceResultSuccess2; modes outside 0 to 3 change
    // nothing, and data is stored as is.
    if (mode == 0) {
        mQueryPriceResultSuccess.value = response.data
    } else if (mode == 1) {
        mQueryPriceResultSuccess1.value = response.data
    } else if (mode == 2) {
        mQueryPriceResultSuccess2.value = response.data
    } else if (mode == 3) {
        mQueryPriceResultSuccess3.value = response.data
    }
}
