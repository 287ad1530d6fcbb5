/*
 * Carries version text and integer codes, and can be written through Java object serialization.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable

/**
 * Every field is a String or Int, so serializing needs no extra handling.
 */
data class VersionBean(
    var appFilename: String,
    var downLoadType: Int,
    var grayScaleVersion: Int,
    var isForceUpgrade: Int,
    var releaseEnv: Int,
    var remindMode: Int,
    var title: String,
    var updateContent: String,
    var version: String,
    var versionUpdateContent: String
) : Serializable
