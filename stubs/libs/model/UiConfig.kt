// Stand-in for UpdateAppUtils' UiConfig (package model): the update dialog's look; uiType
// "CUSTOM" inflates customLayoutId.
package model

data class UiConfig(
    var uiType: String = "CUSTOM",
    var customLayoutId: Int? = null
)
