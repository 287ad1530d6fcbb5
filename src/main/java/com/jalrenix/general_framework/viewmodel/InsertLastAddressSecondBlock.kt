/*
 * Its suspend invoke has an empty body, so calling it changes nothing.
 */
package com.jalrenix.general_framework.viewmodel

internal class InsertLastAddressSecondBlock {
    suspend fun invoke()   {
    }
}
