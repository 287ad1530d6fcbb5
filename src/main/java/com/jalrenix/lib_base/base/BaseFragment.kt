package com.jalrenix.lib_base.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import me.yokeyword.fragmentation.SupportFragment

/**
 * A fragment with its layout and its ViewModel (the first type argument). The ViewModel is the
 * activity's: the fragments of one activity observe the same LiveData.
 */
abstract class BaseFragment<VM : BaseViewModel?, DB : ViewDataBinding?> : SupportFragment() {

    val mViewModel: VM by lazy { BaseActivity.createViewModel<VM>(this, requireActivity()) }

    private var loadingDialog: Dialog? = null

    /** True while a new view is set up; [viewBound] holds what the page then bound to the fragment. */
    private var settingUpView = false
    private var endingView = false
    private val viewBound = ArrayList<LifecycleObserver>()

    /**
     * The fragment's lifecycle, except that what was bound to it while a view was set up ends with that view
     * (null only while Fragment's own constructor runs, before this field is set).
     */
    private val pageLifecycle: Lifecycle? = object : Lifecycle() {
        override fun addObserver(observer: LifecycleObserver) {
            if (settingUpView) viewBound.add(observer)
            super@BaseFragment.getLifecycle().addObserver(observer)
        }

        override fun removeObserver(observer: LifecycleObserver) {
            viewBound.remove(observer)
            super@BaseFragment.getLifecycle().removeObserver(observer)
        }

        override fun getCurrentState(): State =
            if (endingView) State.DESTROYED else super@BaseFragment.getLifecycle().currentState
    }

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    /** Sets the status bar for this page. */
    open fun initImmersionBar() {}

    /** Registers the page's observers. */
    open fun startObserve() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    /**
     * The pages observe with the fragment as owner while they set up a view, and each new view (a pager
     * detaches and attaches its pages) sets them up again: those observers end with their view, so each stands once.
     */
    override fun getLifecycle(): Lifecycle = pageLifecycle ?: super.getLifecycle()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel?.let { vm ->
            vm.defUI.showDialog.observe(viewLifecycleOwner, Observer { showLoading() })
            vm.defUI.dismissDialog.observe(viewLifecycleOwner, Observer { dismissLoading() })
            vm.defUI.toastEvent.observe(viewLifecycleOwner, Observer {
                if (!it.isNullOrEmpty()) Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            })
        }
        settingUpView = true
        try {
            initView(savedInstanceState)
            initImmersionBar()
            initData()
            startObserve()
        } finally {
            settingUpView = false
        }
    }

    fun showLoading() {
        val dialog = loadingDialog ?: Dialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }.also { loadingDialog = it }
        dialog.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        endingView = true
        viewBound.toList().forEach { (it as? LifecycleEventObserver)?.onStateChanged(this, Lifecycle.Event.ON_DESTROY) }
        endingView = false
        viewBound.clear()
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }
}
