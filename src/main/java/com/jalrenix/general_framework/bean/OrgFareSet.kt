/*
 * Holds only a read-only integer id, unlike the mutable var-based beans.
 */
package com.jalrenix.general_framework.bean

data class OrgFareSet(
    val id: Int,
)
