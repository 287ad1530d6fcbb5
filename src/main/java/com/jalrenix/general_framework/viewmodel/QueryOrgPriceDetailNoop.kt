/*
 * Holds a file-private suspending function whose body only returns Unit.
 */
package com.jalrenix.general_framework.viewmodel

private suspend fun queryOrgPriceDetailNoop() = Unit
