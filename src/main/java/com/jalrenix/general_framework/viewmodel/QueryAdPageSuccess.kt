/*
 * Publishes the QueryAdPageBean list from a successful HttpResult to queryAdPageSuccess by casting
 * it to MutableLiveData.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.QueryAdPageBean

suspend fun MainViewModel.queryAdPageSuccess(it: HttpResult<List<QueryAdPageBean>>) {
    (queryAdPageSuccess as MutableLiveData).value = it.data
}
