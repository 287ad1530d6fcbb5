/*
 * Sets up each screen in a fixed order in onCreate: the layout, then the observers on the
 * ViewModel's defUI events, then the subclass's initView and initData. The ViewModel is found by
 * reflection on the class's type arguments and obtained through a ViewModelProvider on this
 * activity. One loading dialog is built on first use, reused afterwards and dismissed in
 * onDestroy.
 */
package com.jalrenix.lib_base.base

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import me.yokeyword.fragmentation.SupportActivity
import java.lang.reflect.ParameterizedType

/**
 * A screen with its layout and its ViewModel (the first type argument), whose defUI events show
 * the loading dialog and toasts. Fragments of this activity share the same ViewModel instance.
 */
abstract class BaseActivity<VM : BaseViewModel?, DB : ViewDataBinding?> : SupportActivity() {

    /**
     * Lazy, so the reflection in createViewModel runs on the first read, which happens no later
     * than registerDefUIChange in onCreate.
     */
    val mViewModel: VM by lazy { createViewModel(this) }

    private var loadingDialog: Dialog? = null

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // The observers are registered before initView and initData, so events those two post
        // already reach the dialog and toast handlers.
        registerDefUIChange()
        initView(savedInstanceState)
        initData()
    }

    private fun registerDefUIChange() {
        // VM's bound allows null, so the type requires this check before defUI is read.
        val vm = mViewModel ?: return
        vm.defUI.showDialog.observe(this, Observer { showLoading() })
        vm.defUI.dismissDialog.observe(this, Observer { dismissLoading() })
        // Null or empty messages are dropped instead of showing a blank toast.
        vm.defUI.toastEvent.observe(this, Observer { if (!it.isNullOrEmpty()) Toast.makeText(this, it, Toast.LENGTH_SHORT).show() })
    }

    fun showLoading() {
        // Showing a dialog on a finishing activity can fail with a window error, so the request is
        // ignored.
        if (isFinishing) return
        // Built once and kept; it can't be cancelled, so back won't close it and only
        // dismissLoading does.
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }.also { loadingDialog = it }
        dialog.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        // Dismissing the dialog before the window goes away avoids a leaked-window error if it is
        // still showing.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        /** The ViewModel of the first type argument of [owner]'s generic base class, kept by [store]. */
        @Suppress("UNCHECKED_CAST")
        internal fun <VM> createViewModel(owner: Any, store: androidx.lifecycle.ViewModelStoreOwner = owner as androidx.lifecycle.ViewModelStoreOwner): VM {
            // Walks up from the runtime class to the first parameterised superclass, e.g.
            // BaseActivity<SelectArriveViewModel, ViewDataBinding> for SetAddress1Activity; an
            // intermediate generic class must therefore also take the ViewModel as its first type
            // argument.
            var type: java.lang.reflect.Type? = owner.javaClass.genericSuperclass
            while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
            val vmClass = type.actualTypeArguments[0] as Class<BaseViewModel>
            // ViewModelProvider returns the instance that store already holds for this class,
            // creating it only the first time.
            return ViewModelProvider(store).get(vmClass) as VM
        }
    }
}
