package com.jalrenix.general_framework.interfaces

/**
 * Gets the ids of all rating tags checked so far, after each change.
 */
interface ItemAssessTagListener {
    fun setAssessTag(tagIds: MutableList<Int>)
}
