/*
 * Passes couponId unchanged to the service's exchangeCoupon call, prefixed by the shared global
 * headers.
 */
package dorvalix.wanandroid.model.repository

import com.jalrenix.general_framework.util.Constants

import dorvalix.wanandroid.model.api.GeminiRetrofitClient

suspend fun ApiService.exchangeCoupon(couponId: String) =
    GeminiRetrofitClient.instance.service.exchangeCoupon(Constants.globalHeaders, couponId)
