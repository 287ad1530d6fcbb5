/*
 * Pairs a numeric error code with its message, both read-only.
 */
package com.jalrenix.general_framework.bean

data class ErrorBean(

    val errorCode: Int,
    val errorMsg: String
)
