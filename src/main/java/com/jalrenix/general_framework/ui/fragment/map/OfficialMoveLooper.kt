/*
 * Background thread that slides the official fragment's moving marker from one point toward
 * another. It puts the marker at the start, posts an OfficialRotateTask to face the end, then
 * walks the line through both points using the fragment's slope, intercept and step helpers. Each
 * step's point goes to the fragment's handler as an OfficialPositionTask, so the marker is moved
 * on the handler's thread, and the thread sleeps 30 ms between steps.
 */
package com.jalrenix.general_framework.ui.fragment.map

import com.baidu.mapapi.model.LatLng

class OfficialMoveLooper(internal val fragment: OfficialBaiduMapFragment,private val startPointNext:LatLng?,private val startPoint2:LatLng?) : Thread() {
    override fun run() {
        /**
         * 缓慢移动逻辑
         */
        val startPointNext = this.startPointNext!!
        val startPoint2 = this.startPoint2!!
        if (startPointNext != null && startPoint2 != null) {//判断条件
            fragment.mMoveMarker!!.position = startPointNext//移动点默认到起点
            fragment.mHandler!!.post(OfficialRotateTask(this,startPointNext,startPoint2))//设置图标旋转

            val slope = fragment.getSlope(startPointNext, startPoint2)//计算斜率
            val isYDown = startPointNext.latitude > startPoint2.latitude//判断y方向是否向下
            val isXDown = startPointNext.longitude > startPoint2.longitude//判断x方向是否向左
            val interception = fragment.getInterception(slope, startPointNext)//计算截距

            // Steps are negated when heading east or north because the loop subtracts them; start
            // longitude 120 and end 121 make xMoveDistance negative, so longitude rises.
            val xMoveDistance = if (isXDown) fragment.getXMoveDistance(
                slope
            ) else -1 * fragment.getXMoveDistance(
                slope
            ) //X轴移动距离
            val yMoveDistance = if (isYDown) fragment.getYMoveDistance(
                slope
            ) else -1 * fragment.getYMoveDistance(
                slope
            ) //Y轴移动距离

            var currentLatitude = startPointNext.latitude//当前纬度
            var currentLongitude = startPointNext.longitude//当前经度
            // The loop continues while both coordinates are still on the start side of the end,
            // and crossing either one ends it.
            while (!(isYDown xor (currentLatitude > startPoint2.latitude)) && !(isXDown xor (currentLongitude > startPoint2.longitude))) {//只要有一个到终点就停止
                //计算当前经纬度
                val currLatLng: LatLng =
                    //当前经纬度
                    when (slope) {
                        // A slope of exactly Double.MAX_VALUE is treated as vertical, so only
                        // latitude changes.
                        Double.MAX_VALUE -> {//斜率不存在的情况
                            val latLng = LatLng(currentLatitude, currentLongitude)
                            currentLatitude -= yMoveDistance//垂直移动，y轴改变
                            latLng
                        }
                        0.0 -> {//水平情况
                            // Unlike the other branches, this branch steps before building the
                            // point, so the start itself is not emitted.
                            currentLongitude -= xMoveDistance//水平移动，x轴改变
                            LatLng(currentLatitude, currentLongitude)
                        }
                        else -> {//其他情况根据斜截式计算x值
                            // Longitude is solved from latitude = slope * longitude +
                            // interception.
                            val latLng = LatLng(currentLatitude, (currentLatitude - interception) / slope)
                            currentLatitude -= yMoveDistance
                            latLng
                        }
                    }
                // A point at exactly 0,0 is never posted.
                if (currLatLng.latitude != 0.0 || currLatLng.longitude != 0.0) {
                    fragment.mHandler!!.post(OfficialPositionTask(this,currLatLng))//切换线程
                }
                try {
                    sleep(30)//休眠30毫秒
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
