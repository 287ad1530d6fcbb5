package com.jalrenix.lib_base.base

/**
 * A server answer: its code, message and data; isSuccess tells which of them the caller acts on.
 */
interface IBaseResponse<T> {
    fun errorCode(): Int
    fun errorMsg(): String
    fun data(): T?
    fun isSuccess(): Boolean
}
