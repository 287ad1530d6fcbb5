/*
 * Mutable, Serializable price estimate record whose isChose and isExit flags start false unless
 * given.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Data-class equality covers every field, so toggling isChose changes equals results.
 */
data class EstimatedPriceBean(
    var discount: BigDecimal,
    var distance: Int,
    var duration: Int,
    var fareId: Int,
    var orderPrices: List<OrderPriceX>,
    var totalAmount: BigDecimal,
    var vehiclePicUrl: String,
    var vehicleType: Int,
    var isChose:Boolean = false,    //是否被选中
    var isExit:Boolean = false
):Serializable
