// Stand-in for UpdateAppUtils' UpdateConfig (package model): how the update is offered.
package model

data class UpdateConfig(
    /** Show download progress in a notification. */
    var isShowNotification: Boolean = true,
    /** Offer the update every time, not once per version. */
    var isAlwaysShow: Boolean = true,
    /** The dialog cannot be dismissed without updating. */
    var force: Boolean = false
)
