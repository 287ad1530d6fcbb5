/*
 * Bundles an order's sequence text, integer status codes and vehicle details into one mutable
 * record.
 */
package com.jalrenix.general_framework.bean

data class HomeOrderVoBean(

    var nowOrder: Int,

    var orderSeq: String,

    var orderStatus: Int,

    var orderVehicleInfo: CurrentOrderInfoVo


)
