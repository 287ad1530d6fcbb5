// Stand-in for the Fragmentation library's SupportActivity (me.yokeyword.fragmentation), which no
// registry serves: only the members the app calls, on AndroidX fragments.
package me.yokeyword.fragmentation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class SupportActivity : AppCompatActivity() {

    /** Adds [toFragment] as the first fragment of [containerId], with no back-stack entry. */
    fun loadRootFragment(containerId: Int, toFragment: SupportFragment) {
        supportFragmentManager.beginTransaction()
            .add(containerId, toFragment, toFragment.javaClass.name)
            .commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }

    fun <T : SupportFragment> findFragment(fragmentClass: Class<T>): T? =
        findIn(supportFragmentManager.fragments, fragmentClass)

    /** The top fragment may consume back; else one started fragment is popped, else the activity finishes. */
    open fun onBackPressedSupport() {
        val top = supportFragmentManager.fragments.lastOrNull { it is SupportFragment && it.isVisible } as SupportFragment?
        if (top != null && top.dispatchBackPressed()) return
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    @Deprecated("Routed to onBackPressedSupport")
    override fun onBackPressed() {
        onBackPressedSupport()
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        internal fun <T : Fragment> findIn(fragments: List<Fragment>, fragmentClass: Class<T>): T? =
            fragments.lastOrNull { it.javaClass == fragmentClass } as T?
    }
}
