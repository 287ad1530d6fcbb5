package com.jalrenix.lib_base.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import me.yokeyword.fragmentation.SupportFragment

/**
 * A fragment with its layout and its ViewModel (the first type argument). The ViewModel is the
 * activity's: the fragments of one activity observe the same LiveData.
 */
abstract class BaseFragment<VM : BaseViewModel?, DB : ViewDataBinding?> : SupportFragment() {

    val mViewModel: VM by lazy { BaseActivity.createViewModel<VM>(this, requireActivity()) }

    private var loadingDialog: Dialog? = null

    /** The page's view, made once: a pager that detaches and attaches the page gets it back with its listeners. */
    private var rootView: View? = null
    private var initialized = false

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    /** Sets the status bar for this page. */
    open fun initImmersionBar() {}

    /** Registers the page's observers. */
    open fun startObserve() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        rootView?.also { (it.parent as? ViewGroup)?.removeView(it) }
            ?: inflater.inflate(layoutId(), container, false).also { rootView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel?.let { vm ->
            vm.defUI.showDialog.observe(viewLifecycleOwner, Observer { showLoading() })
            vm.defUI.dismissDialog.observe(viewLifecycleOwner, Observer { dismissLoading() })
            vm.defUI.toastEvent.observe(viewLifecycleOwner, Observer {
                if (!it.isNullOrEmpty()) Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            })
        }
        // The page's observers are bound to the fragment, so they are registered with its view, once.
        if (initialized) return
        initialized = true
        initView(savedInstanceState)
        initImmersionBar()
        initData()
        startObserve()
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
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }
}
