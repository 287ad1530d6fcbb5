/*
 * Observer of Float values that ignores every value it receives.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import androidx.lifecycle.Observer

// 空实现的 Float 观察者。
object NoOpFloatObserver : Observer<Float?> {
    override fun onChanged(aFloat: Float?) {}
}
