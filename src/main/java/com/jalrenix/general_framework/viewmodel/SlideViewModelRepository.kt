/*
 * Lazily creates one GeminiRepository on first access, then reuses it.
 */
package com.jalrenix.general_framework.viewmodel

import dorvalix.wanandroid.model.repository.GeminiRepository

/**
 * repository 层使用by lazy懒加载模式
 */
private val repository by lazy {
    GeminiRepository()
}
