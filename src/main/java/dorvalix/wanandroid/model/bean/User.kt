/*
 * Immutable user record whose equality and hashing cover all three properties.
 */
package dorvalix.wanandroid.model.bean

data class User(val token: String,
                val loginFailCount: Int,
                val businessType: Int)
