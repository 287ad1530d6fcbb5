package com.jalrenix.general_framework.viewmodel

import dorvalix.wanandroid.model.repository.GeminiRepository

/**
 * Each call builds a fresh GeminiRepository; no instance is cached or shared.
 */
internal object RepositoryFactory : () -> GeminiRepository {
    override fun invoke(): dorvalix.wanandroid.model.repository.GeminiRepository {
        return dorvalix.wanandroid.model.repository.GeminiRepository()
    }
}
