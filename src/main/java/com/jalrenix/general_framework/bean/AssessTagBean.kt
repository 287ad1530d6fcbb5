/*
 * Mutable data record pairing a tag string with an integer id, sequence and star.
 */
package com.jalrenix.general_framework.bean

data class AssessTagBean(
    var id: Int,
    var sequence: Int,
    var star: Int,
    var tag: String
)
