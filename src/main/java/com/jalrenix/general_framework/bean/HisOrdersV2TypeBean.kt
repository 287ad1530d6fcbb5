/*
 * Wraps a HisOrdersV2Bean together with an Int type tag.
 */
package com.jalrenix.general_framework.bean

data class HisOrdersV2TypeBean(
    var data: HisOrdersV2Bean,
    var type: Int
)
