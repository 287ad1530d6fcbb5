/*
 * Carries a single mutable string; being a data class, it gets value-based equality and copy.
 */
package com.jalrenix.general_framework.event

data class CloseNaviEvent(var close:String) {
}
