/*
 * Immutable holder for a driver's position, heading, distance, duration and planned path with its
 * id.
 */
package com.jalrenix.general_framework.bean

data class DriverPathPlanBean(
    val alreadyPath: String,
    val distance: Int,
    val driverLat: Double,
    val driverLng: Double,
    val duration: Int,
    val direction: Float,
    val pathPlan: String,
    val pathPlanId: Int
)
