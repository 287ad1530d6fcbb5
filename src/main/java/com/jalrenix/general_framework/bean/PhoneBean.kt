/*
 * Wraps a single phone number string in a mutable data class.
 */
package com.jalrenix.general_framework.bean

data class PhoneBean(var phone: String)
