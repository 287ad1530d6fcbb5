// Stand-in for the Fragmentation library's SupportFragment (me.yokeyword.fragmentation), which no
// registry serves: only the members the app calls, on AndroidX fragments. start() stacks a fragment
// in the same container with a back-stack entry; a result set with setFragmentResult reaches the
// starter's onFragmentResult when the started fragment is popped.
package me.yokeyword.fragmentation

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

open class SupportFragment : Fragment() {

    @Suppress("PropertyName")
    lateinit var _mActivity: FragmentActivity

    private var resultCode = Activity.RESULT_CANCELED
    private var resultData: Bundle? = null
    private var supportVisible = false

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        _mActivity = requireActivity()
    }

    open fun onSupportVisible() {}

    open fun onSupportInvisible() {}

    /** Return true when the fragment consumed the back press. */
    open fun onBackPressedSupport(): Boolean = false

    open fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {}

    internal fun dispatchBackPressed(): Boolean {
        val child = childFragmentManager.fragments.lastOrNull { it is SupportFragment && it.isVisible } as SupportFragment?
        if (child != null && child.dispatchBackPressed()) return true
        return onBackPressedSupport()
    }

    fun setFragmentResult(resultCode: Int, bundle: Bundle?) {
        this.resultCode = resultCode
        resultData = bundle
    }

    fun start(toFragment: SupportFragment) {
        val manager = parentFragmentManager
        val containerId = (view?.parent as? android.view.View)?.id ?: id
        manager.beginTransaction()
            .hide(this)
            .add(containerId, toFragment, toFragment.javaClass.name)
            .addToBackStack(toFragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    fun startForResult(toFragment: SupportFragment, requestCode: Int) {
        toFragment.requireArgumentsOrNew().apply {
            putInt(KEY_REQUEST_CODE, requestCode)
            putString(KEY_REQUEST_FROM, tag)
        }
        start(toFragment)
    }

    /** Pops the fragment on top of this fragment's stack; a root fragment stays. */
    fun pop() {
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
    }

    fun <T : SupportFragment> findFragment(fragmentClass: Class<T>): T? =
        SupportActivity.findIn(parentFragmentManager.fragments, fragmentClass)

    fun <T : SupportFragment> findChildFragment(fragmentClass: Class<T>): T? =
        SupportActivity.findIn(childFragmentManager.fragments, fragmentClass)

    fun loadRootFragment(containerId: Int, toFragment: SupportFragment) {
        childFragmentManager.beginTransaction()
            .add(containerId, toFragment, toFragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        dispatchVisible(seenByUser())
    }

    /** A pager marks its current page visible to the user and the others not. */
    @Deprecated("Called by pagers")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) dispatchVisible(seenByUser())
    }

    override fun onPause() {
        super.onPause()
        dispatchVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) dispatchVisible(seenByUser())
    }

    override fun onDestroy() {
        val args = arguments
        if (args != null && args.containsKey(KEY_REQUEST_CODE)) {
            val from = parentFragmentManager.findFragmentByTag(args.getString(KEY_REQUEST_FROM)) as? SupportFragment
            from?.onFragmentResult(args.getInt(KEY_REQUEST_CODE), resultCode, resultData)
            args.remove(KEY_REQUEST_CODE)
        }
        super.onDestroy()
    }

    /** Shown, the current page of its pager, and inside a parent that the user sees. */
    @Suppress("DEPRECATION")
    private fun seenByUser(): Boolean =
        isResumed && !isHidden && userVisibleHint && (parentFragment as? SupportFragment)?.supportVisible != false

    private fun dispatchVisible(visible: Boolean) {
        if (visible == supportVisible) return
        supportVisible = visible
        if (visible) onSupportVisible() else onSupportInvisible()
        childFragmentManager.fragments.forEach { if (it is SupportFragment) it.dispatchVisible(it.seenByUser()) }
    }

    private fun requireArgumentsOrNew(): Bundle = arguments ?: Bundle().also { arguments = it }

    private companion object {
        const val KEY_REQUEST_CODE = "fragmentation_request_code"
        const val KEY_REQUEST_FROM = "fragmentation_request_from"
    }
}
