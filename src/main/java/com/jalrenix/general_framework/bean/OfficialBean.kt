/*
 * Wraps one mutable Int field, type, and, as a data class, compares by value.
 */
package com.jalrenix.general_framework.bean

data class OfficialBean(
    var type: Int
)
