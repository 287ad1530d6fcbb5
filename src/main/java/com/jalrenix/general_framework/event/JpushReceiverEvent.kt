/*
 * Carries a title and a content string; both are required, with no defaults.
 */
package com.jalrenix.general_framework.event

data class JpushReceiverEvent(var title:String,var content:String) {
}
