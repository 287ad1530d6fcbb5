// Stand-in for UpdateAppUtils' OnInitUiListener (package listener): lets the app fill in the
// inflated update dialog.
package listener

import android.view.View
import model.UiConfig
import model.UpdateConfig

interface OnInitUiListener {
    fun onInitUpdateUi(view: View?, updateConfig: UpdateConfig, uiConfig: UiConfig)
}
