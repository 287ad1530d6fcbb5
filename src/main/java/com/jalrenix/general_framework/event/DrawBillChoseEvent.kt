/*
 * Carries an applyId, an integer type, a chosen flag and a bill date string, none with defaults.
 */
package com.jalrenix.general_framework.event

data class DrawBillChoseEvent(var applyId:Int, var type:Int, var isChose:Boolean,var billDate:String) {
}
