// Stand-in for UpdateAppUtils (package update): offers an app update in a dialog inflated from
// the app's custom layout, on the activity last started (init(context), from Application.onCreate,
// lets it follow the activities). In that layout "tv_update_title" / "tv_update_content" get the
// title and content (OnInitUiListener may rewrite them), "btn_update_sure" hands apkUrl to the
// browser to download, and "btn_update_cancel" closes the dialog unless the cancel listener
// returns true.
package update

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import listener.OnBtnClickListener
import listener.OnInitUiListener
import model.UiConfig
import model.UpdateConfig
import java.lang.ref.WeakReference

object UpdateAppUtils {
    private var startedActivity: WeakReference<Activity>? = null
    private var apkUrl = ""
    private var updateTitle = ""
    private var updateContent = ""
    private var updateConfig = UpdateConfig()
    private var uiConfig = UiConfig()
    private var onInitUiListener: OnInitUiListener? = null
    private var cancelBtnClickListener: OnBtnClickListener? = null

    /** The update dialog last shown. */
    var dialog: Dialog? = null
        private set

    fun init(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityStarted(activity: Activity) {
                    startedActivity = WeakReference(activity)
                }

                override fun onActivityStopped(activity: Activity) {
                    if (startedActivity?.get() === activity) startedActivity = null
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
    }

    fun getInstance(): UpdateAppUtils = this

    fun apkUrl(url: String): UpdateAppUtils = apply { apkUrl = url }

    fun updateTitle(title: String): UpdateAppUtils = apply { updateTitle = title }

    fun updateContent(content: String): UpdateAppUtils = apply { updateContent = content }

    fun updateConfig(config: UpdateConfig): UpdateAppUtils = apply { updateConfig = config }

    fun uiConfig(config: UiConfig): UpdateAppUtils = apply { uiConfig = config }

    fun setOnInitUiListener(listener: OnInitUiListener?): UpdateAppUtils = apply { onInitUiListener = listener }

    fun setCancelBtnClickListener(listener: OnBtnClickListener?): UpdateAppUtils = apply { cancelBtnClickListener = listener }

    fun update() {
        val activity = startedActivity?.get()
            ?: throw IllegalStateException("UpdateAppUtils: no started activity (was init(context) called?)")
        // This stub builds the dialog only from customLayoutId and returns silently without one.
        // The library instead shows its own built-in layouts for its other UI types.
        val layoutId = uiConfig.customLayoutId ?: return
        val view = LayoutInflater.from(activity).inflate(layoutId, null)
        val shown = Dialog(activity)
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE)
        shown.setContentView(view)
        // Of UpdateConfig, this stub reads only force, for the back key and for closing after the
        // download starts. The library's other update settings, such as how and when to download
        // and its notifications, have no effect here.
        shown.setCancelable(!updateConfig.force)
        find<TextView>(view, "tv_update_title")?.text = updateTitle
        find<TextView>(view, "tv_update_content")?.text = updateContent
        onInitUiListener?.onInitUpdateUi(view, updateConfig, uiConfig)
        find<View>(view, "btn_update_sure")?.setOnClickListener {
            // This stub only passes apkUrl to whatever app handles ACTION_VIEW. By default the
            // library downloads the APK itself, shows the progress and starts the install, and it
            // opens the browser only when configured to.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))
            if (!updateConfig.force) shown.dismiss()
        }
        find<View>(view, "btn_update_cancel")?.setOnClickListener {
            if (cancelBtnClickListener?.onClick() != true) shown.dismiss()
        }
        dialog = shown
        shown.show()
    }

    private fun <T : View> find(root: View, idName: String): T? {
        val id = root.resources.getIdentifier(idName, "id", root.context.packageName)
        return if (id == 0) null else root.findViewById(id)
    }
}
