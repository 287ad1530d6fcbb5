/*
 * Immutable data class whose equality and copy() cover all five fields.
 */
package com.jalrenix.general_framework.bean

data class CompensateBean(
    val alreadyRead: Int,
    val id: Int,
    val message: String,
    val type: Int,
    val jump: Int
)
