/*
 * Holds one user's profile, organization membership, emergency contact and service phone numbers
 * as an immutable value.
 */
package com.jalrenix.general_framework.bean

/**
 * Only customerServiceCall and policeCall have no default, so every construction must pass them;
 * equality and copy() cover all seventeen properties.
 */
data class UserInfoBean (
    val appIconUrl: String? = "",
    val headimageurl: String? = "",
    val emergencyAddress: String? = "",
    val emergencyMobilePhone: String? = "",
    val emergencyName: String? = "",
    val id: Int = 0,
    val mobilePhone: String? = "",
    val orgMemberId: Int? = 0,
    val orgMemberName: String? = "",
    val ownerOrgId: Int? = 0,
    val userName: String? = "",
    val nickname: String? = "",
    val approveType: Int? = 0,
    val weixinAuthBinding: Boolean = false,
    val inviteActivityEnable: Boolean = false,
    val customerServiceCall: String,
    val policeCall: String
)
