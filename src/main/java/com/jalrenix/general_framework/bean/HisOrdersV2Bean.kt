/*
 * Groups three mutable lists of order records, one per element type.
 */
package com.jalrenix.general_framework.bean

data class HisOrdersV2Bean(
    var orderInfoVos:MutableList<OrderDetailBean>,
    var ownerOrderVos:MutableList<OwnerOrderVo>,
    var psOrderVos:MutableList<PsOrderVo>
)
