/*
 * Copies the CityTranSportBean list from the response's data into cityTransportSuccess, serving as
 * the success branch that CityTransportAction runs.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.CityTranSportBean
import com.jalrenix.general_framework.bean.HttpResult

class CityTransportSuccessAction constructor(private val model: SelectArriveViewModel,private val response: HttpResult<List<CityTranSportBean>>){

    suspend fun run() {
        model.cityTransportSuccess.value = response.data
    }
}
