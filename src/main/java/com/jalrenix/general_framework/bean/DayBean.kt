/*
 * Holds two mutable strings, with data-class equality and copy.
 */
package com.jalrenix.general_framework.bean

data class DayBean(
    var dayNumbers: String,
    var dayString: String
)
