/*
 * Offers two suspend calls with empty bodies, so both return at once.
 */
package com.jalrenix.general_framework.viewmodel

suspend fun provideServiceEmpty() {}

class ProvideServiceEmpty() {
     suspend fun run() {
    }
}
