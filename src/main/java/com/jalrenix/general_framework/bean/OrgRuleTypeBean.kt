/*
 * Holds one rule type record with its orgId, status and create/update audit fields, plus isChose,
 * which defaults to false.
 */
package com.jalrenix.general_framework.bean

data class OrgRuleTypeBean(
    var createOperId: Int,
    var createOperName: String,
    var createTime: String,
    var id: Int,
    var orgId: Int,
    var ruleTypeName: String,
    var status: Int,
    var updateOperId: Int,
    var updateOperName: String,
    var updateTime: String,
    var isChose: Boolean = false
)
