/*
 * Mutable coupon entity that is Serializable and implements MultiItemEntity, so a multi-type list
 * adapter gets each item's view type from getItemType, which returns itemTypeS. Every field has a
 * default, so an instance can be created empty and filled one property at a time. It is not a data
 * class, so two instances are equal only when they are the same object.
 */
package com.jalrenix.general_framework.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 优惠券列表详情实体类
 */
class CouponNewBean : MultiItemEntity, Serializable {

    /** 优惠券id **/
    var couponId: String = ""
    /**
     * Starts at 0, so it must be set before binding for the item to get any other view type.
     */
    var itemTypeS: Int = 0
    override fun getItemType(): Int = itemTypeS

    /** 优惠券类型  **/
    var couponType: Int = 0

    /** 优惠券状态 **/
    var status: Int = 0

    /**  结束时间 **/
    var endTime: String = ""
    var vehicleTypeDes: String = ""

    /** 优惠券名称  **/
    var couponName: String = ""

    /**  优惠券金额值  **/
    var couponValue: Float = 0.0f

    /** 开始日期 **/
    var startDate: String = ""

    /** 有效日期 **/
    var expiredDate: String = ""

    /**  折扣值  **/
    var discountRate: Int = 0

    /**  优惠券使用条件  **/
    var conditions: MutableList<String>? = null

    /**  优惠券的固定的金额 **/
    var fixedPrice: Float = 0f

    /**  优惠券介绍  **/
    var couponDurationDesc: String = ""

    /** 最大金额 **/
    var maxAmount: Float = 0f

    /**  优惠券使用渠道  **/
    var serviceType: Int = 0

    /** 最小金额 **/
    var minAmount: Float = 0f

    /**  优惠券本次发放张数  **/
    var sendCnt: Int = 0

    /** 是否选中使用 **/
    var isChose: Boolean = false

    /** 是否支持裂变分享的券 **/
    var fissionFlag: Int = 0

    /**  能否转赠  **/
    var canActivated: Int = 1

    /**  转赠间隔描述  **/
    var activatedDes: String = ""

    /**  优惠券已拆份数  **/
    var copyCnt: Int = 0

}
