package com.jalrenix.general_framework.bean

import java.io.Serializable

/**
 * Implements Serializable so it can be written with Java serialization; the string fields default
 * to empty.
 */
data class EmergencyContactBean(
    var id: Int,//	ID
    var itineraryShare: Int,//	行程分享
    var membershipId: Int,//	会员id
    var mobilePhone: String = "",//	手机号
    var shareEndTime: String = "",//	共享结束时间
    var shareStartTime: String = "",//	共享开始时间
    var userName: String = "",//	用户姓名
) : Serializable {
}
