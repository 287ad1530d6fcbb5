/*
 * Keeps only those entries of a fixed list of three navigation apps that the package manager
 * knows, lets the user pick one in a dialog, and fires a VIEW intent built from that app's route
 * URI. Each entry pairs a label and a package with a function that builds the URI. When none is
 * installed, a toast says so and no dialog appears.
 */
package com.jalrenix.general_framework.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * Hands a destination to a navigation app on the device: offers the map apps installed (Baidu,
 * Amap, Tencent) and opens driving directions in the one picked.
 */
class CheckMapTool(private val activity: Activity) {

    /**
     * uri receives the destination name already URI-encoded, then the latitude, then the
     * longitude.
     */
    private class MapApp(val label: String, val packageName: String, val uri: (String, Double, Double) -> String)

    private val mapApps = listOf(
        MapApp("百度地图", "com.baidu.BaiduMap") { name, lat, lon ->
            "baidumap://map/direction?destination=latlng:$lat,$lon|name:$name&coord_type=gcj02&mode=driving&src=${activity.packageName}"
        },
        MapApp("高德地图", "com.autonavi.minimap") { name, lat, lon ->
            "amapuri://route/plan/?dlat=$lat&dlon=$lon&dname=$name&dev=0&t=0&sourceApplication=${activity.packageName}"
        },
        MapApp("腾讯地图", "com.tencent.map") { name, lat, lon ->
            "qqmap://map/routeplan?type=drive&tocoord=$lat,$lon&to=$name&referer=${activity.packageName}"
        }
    )

    /** Offers directions to [name] at the GCJ-02 point [latitude], [longitude]. */
    fun getMaps(name: String, latitude: Double, longitude: Double) {
        // The dialog's click index points into this filtered list, whose labels are the ones
        // shown, not into mapApps.
        val installed = mapApps.filter { isInstalled(it.packageName) }
        if (installed.isEmpty()) {
            Toast.makeText(activity, "未安装地图应用", Toast.LENGTH_SHORT).show()
            return
        }
        // An empty name would leave the apps' name parameter blank, so the generic 目的地 label is
        // sent.
        val destination = if (name.isEmpty()) "目的地" else name
        AlertDialog.Builder(activity)
            .setTitle("选择地图导航")
            .setItems(installed.map { it.label }.toTypedArray()) { _, which ->
                val app = installed[which]
                // Encoding keeps characters such as & or | in the name from splitting the query;
                // the coordinates go in as they are.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(app.uri(Uri.encode(destination), latitude, longitude)))
                // Binding the intent to the package stops another app that handles the same scheme
                // from taking it.
                intent.setPackage(app.packageName)
                activity.startActivity(intent)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, which is
     * what marks the app as missing.
     */
    private fun isInstalled(packageName: String): Boolean = try {
        activity.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
