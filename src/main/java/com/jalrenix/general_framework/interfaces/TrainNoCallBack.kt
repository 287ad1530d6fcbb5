package com.jalrenix.general_framework.interfaces

/**
 * Hands the text confirmed in an input dialog (the train number of TrainNoDialog) back to the
 * screen that opened it.
 */
interface TrainNoCallBack {
    fun setTrainNo(trainNo: String)
}
