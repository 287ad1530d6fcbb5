/*
 * Invoking it does nothing; it takes no inputs and keeps no state.
 */
package com.jalrenix.general_framework.viewmodel

internal class QueryUserStatementCouponEmpty {
    operator fun invoke() {

    }
}
