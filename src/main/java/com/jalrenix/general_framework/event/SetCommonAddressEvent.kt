package com.jalrenix.general_framework.event

import com.jalrenix.general_framework.bean.LastAddressBean

/**
 * An address just chosen as a common address, posted on "set_common_address": [type] "1" is home,
 * "2" is company.
 */
data class SetCommonAddressEvent(val addaress: LastAddressBean, val type: String)
