/*
 * Pairs an organization price record id with its list of fare sets.
 */
package com.jalrenix.general_framework.bean

data class QueryOrgPriceDetailBean(
    val id: Int,
    val orgFareSets: List<OrgFareSet>
)
