// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry serves: the
// answer for one runtime permission (or, combined, for several).
package com.tbruyelle.rxpermissions2

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean
)
