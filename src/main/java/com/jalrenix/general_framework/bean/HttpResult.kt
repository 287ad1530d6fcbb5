/*
 * Wraps an API response's error code, message, service and time metadata, and a typed payload
 * behind IBaseResponse.
 */
package com.jalrenix.general_framework.bean

import com.jalrenix.lib_base.base.IBaseResponse

data class HttpResult<T>(
        val errorCode:Int,
        val errorMsg:String,
        val service:String,
        val systemTime:String,
        val data:T
) : IBaseResponse<T>{
    override fun errorCode(): Int = errorCode

    override fun errorMsg(): String = errorMsg

    override fun data(): T? = data

    /**
     * Success means errorCode is exactly zero, so any other code, negative included, counts as
     * failure.
     */
    override fun isSuccess(): Boolean  = errorCode==0
}
