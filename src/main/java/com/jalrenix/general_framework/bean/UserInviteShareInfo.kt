/*
 * Carries one invite share's mutable data; only posterUrl and bannerUrl have defaults, so
 * constructor calls may omit them.
 */
package com.jalrenix.general_framework.bean

data class UserInviteShareInfo(
    var activity: Activity,
    var activityId: Int,
    var appKey: String,
    var inviterId: Int,
    var regShareKey: String,
    var registerActivity: RegisterActivity,
    var shareQrCode: String,
    var shareUrl: String,
    var timestamp : String,
    var posterUrl: String = "",
    var bannerUrl: String = ""
)
