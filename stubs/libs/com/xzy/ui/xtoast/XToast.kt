// Stand-in for XToast (com.xzy.ui.xtoast), which no registry serves: short messages shown as
// android.widget.Toast.
package com.xzy.ui.xtoast

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object XToast {

    /** The app's styled toast: a short message in the middle of the screen. */
    fun showCustomToast(context: Context?, msg: String?) {
        if (context == null) return
        val toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /** The system's plain short toast. */
    fun showDefaultToast(context: Context?, msg: String?) {
        if (context == null) return
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
