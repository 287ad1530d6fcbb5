/*
 * Pairs a token and login time with the logged-in user's details.
 */
package com.jalrenix.general_framework.bean

data class LoginBean(
    var token: String,
    var loginTime: String,
    var userDetail: UserInfoBean
)
