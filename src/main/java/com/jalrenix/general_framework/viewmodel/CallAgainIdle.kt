/*
 * Its suspend run() returns at once and changes no state.
 */
package com.jalrenix.general_framework.viewmodel

class CallAgainIdle {
    suspend fun run() {
        //闲置的协程
    }
}
