package com.jalrenix.general_framework.base

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * A dialog fragment that keeps its host activity as _mActivity, as the app's fragments do.
 */
open class BaseDialogFragment : DialogFragment() {

    @Suppress("PropertyName")
    lateinit var _mActivity: FragmentActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = requireActivity()
    }
}
