package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.*
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import dorvalix.wanandroid.model.repository.GeminiRepository
import java.util.Optional

/**
 * <pre>
 *     desc  : main的ViewModel层级
 * </pre>
 */
class MainViewModel : UIToolViewModel() {

    /**
     * The repository is created on the first request, not with the ViewModel.
     */
    val repository by lazy { GeminiRepository() }

    /**
     * 查询价格结果
     */
    internal val queryPriceResult2Success = MutableLiveData<Optional<Pair<QueryPriceResultV2Response_Minio, String>>>()
    internal val queryPriceResult2Error = MutableLiveData<ResponseThrowable>()
    internal fun queryPriceResult2(orderSeq: String, mode: Int) {
        launch({
            val response = repository.queryPriceResult(orderSeq)
            executeResponse(response, {
                // The pair carries orderSeq so observers can tell which order this result belongs
                // to. The value is set before the mode handlers run.
                queryPriceResult2Success.value = Optional.of(Pair(response.data, orderSeq))
                // Modes other than 1 and 2 only publish the result and run no follow-up.
                if (mode == 1) {
                    queryPriceResultModeOne()
                } else if (mode == 2) {
                    setQueryPriceResultModeTwo()
                }
            }, { queryPriceResult2Error.value = ResponseThrowable(response.errorCode, response.errorMsg) })
        }, {}, {})
    }


    /**
     * 查询某车次在某日的车票信息
     */
    val queryTrainTickSuccess: LiveData<List<TrainResponse.TrainBean>> = MutableLiveData()
    /**
     * The success field is exposed as read-only LiveData and cast back to MutableLiveData inside,
     * which holds because it is created as one.
     */
    val queryTrainTickError = MutableLiveData<ResponseThrowable>()
    internal fun queryTrainTickInfo(trainNumber: String, getOnDate: String) {
        launch({
            val response = repository.queryTrainTickInfo(trainNumber, getOnDate)
            executeResponse(response,
                {
                    (queryTrainTickSuccess as MutableLiveData<List<TrainResponse.TrainBean>>).value = response.data
                },
                {
                    queryTrainTickError.value = ResponseThrowable(response.errorCode, response.errorMsg)
                })
        }, {}, {})
    }

    /**
     * 逆地理编码
     */
    val reverseGeocodingSuccess: LiveData<ReverseGeocodingResponse> = MutableLiveData()
    val reverseGeocodingError = MutableLiveData<ResponseThrowable>()
    fun reverseGeocoding(location: String) {
        launch({
            val response = repository.reverseGeocoding(location)
            executeResponse(response,
                {
                    (reverseGeocodingSuccess as MutableLiveData<ReverseGeocodingResponse>).value = response.data
                },
                {
                    reverseGeocodingError.value = ResponseThrowable(response.errorCode, response.errorMsg)
                })
        }, {}, {})
    }

}
