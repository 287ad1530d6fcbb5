/*
 * Singleton function object that builds a new GeminiRepository on every invocation.
 */
package com.jalrenix.general_framework.viewmodel

import dorvalix.wanandroid.model.repository.GeminiRepository

internal object LoginViewModelRepositoryFactory : () -> GeminiRepository {
    override fun invoke() = GeminiRepository()
}
