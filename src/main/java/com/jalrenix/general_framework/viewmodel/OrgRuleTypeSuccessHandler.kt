/*
 * Called like a function; it writes the response's data unchanged, without checking the response's
 * code or whether the list is empty.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.OrgRuleTypeBean

/** OrgRuleTypeCoroutine's success: the rule types go to orgRuleTypeSuccess. */
class OrgRuleTypeSuccessHandler(
    private val viewModel: OfficialVehiclesViewModel,
    private val response: HttpResult<List<OrgRuleTypeBean>>
) {
    operator fun invoke() {
        viewModel.orgRuleTypeSuccess.value = response.data
    }
}
