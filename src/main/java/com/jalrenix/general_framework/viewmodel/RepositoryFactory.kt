/*
 * Builds a new GeminiRepository on every call, and can be passed wherever a function returning one
 * is expected.
 */
package com.jalrenix.general_framework.viewmodel

import dorvalix.wanandroid.model.repository.GeminiRepository

object RepositoryFactory : () -> GeminiRepository {
    override fun invoke(): GeminiRepository {
        return GeminiRepository()
    }
}
