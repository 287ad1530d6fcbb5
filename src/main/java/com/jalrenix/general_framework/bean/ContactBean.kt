/*
 * Mutable data class holding an id, a phone string and a user name.
 */
package com.jalrenix.general_framework.bean

data class ContactBean(
    var id: Int,
    var mobilePhone: String,
    var userName: String
)
