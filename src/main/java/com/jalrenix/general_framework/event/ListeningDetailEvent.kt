/*
 * Pairs the integer keyNext with the Boolean isClickClose; neither has a default value.
 */
package com.jalrenix.general_framework.event

data class ListeningDetailEvent(var keyNext:Int,var isClickClose:Boolean) {
}
