// Stand-in for UpdateAppUtils' OnBtnClickListener (package listener): a dialog button click;
// returning true keeps the dialog's own handling from running.
package listener

interface OnBtnClickListener {
    fun onClick(): Boolean
}
