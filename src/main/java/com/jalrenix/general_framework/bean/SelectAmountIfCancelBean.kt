/*
 * Wraps a single cancellation amount, held as a Float.
 */
package com.jalrenix.general_framework.bean

data class SelectAmountIfCancelBean (
        var cancelAmount:Float
)
