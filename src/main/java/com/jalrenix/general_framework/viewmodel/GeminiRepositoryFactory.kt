/*
 * Function object that returns a fresh GeminiRepository each time it is invoked.
 */
package com.jalrenix.general_framework.viewmodel

import dorvalix.wanandroid.model.repository.GeminiRepository

internal object GeminiRepositoryFactory: () -> GeminiRepository {
    override fun invoke(): GeminiRepository = GeminiRepository()
}
