/*
 * Fetches transport data for the given city id and passes the response to executeResponse, with
 * CityTransportSuccessAction and CityTransportErrorAction as its two branches.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

class CityTransportAction(private val model: SelectArriveViewModel,private val cityId:Int){

    suspend fun run() {
        val result =  model.repository.cityTransport(cityId)
        executeResponse(result, { CityTransportSuccessAction(model,result).run() }, {CityTransportErrorAction(model,result).run()})

    }
}
