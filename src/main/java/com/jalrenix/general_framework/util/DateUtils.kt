package com.jalrenix.general_framework.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Differences between times and durations as text. Times in strings use "yyyy-MM-dd HH:mm:ss".
 */
object DateUtils {

    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** Seconds from start to end. */
    fun getTotalDay(endDate: Date, startDate: Date): Long {
        return (endDate.time - startDate.time) / 1000
    }

    /** Whole days from startDate to endDate. */
    fun getTotalDay2(endDate: Date, startDate: Date): Long {
        return (endDate.time - startDate.time) / (24 * 60 * 60 * 1000)
    }

    /** Whole minutes an official-car trip took from start to end. */
    fun getTotalDayByOfficial(endDate: Date?, startDate: Date?): Long {
        if (endDate == null || startDate == null) return 0
        return (endDate.time - startDate.time) / (60 * 1000)
    }

    /**
     * Calendar days left until expiredDate: 0 when it expires today, 1 tomorrow, and so on; -1
     * when it has passed or cannot be read.
     */
    fun getDay(expiredDate: String?): Int {
        val expired = try {
            SimpleDateFormat(PATTERN).parse(expiredDate ?: return -1)
        } catch (e: Exception) {
            null
        } ?: return -1
        if (expired.time < System.currentTimeMillis()) return -1
        val today = startOfDay(Date())
        val end = startOfDay(expired)
        return ((end - today) / (24 * 60 * 60 * 1000)).toInt()
    }

    /** planGetOnTime plus minutes, as "yyyy-MM-dd HH:mm:ss"; "" when planGetOnTime cannot be read. */
    fun getRealEndTate(planGetOnTime: String?, minutes: Int): String {
        val format = SimpleDateFormat(PATTERN)
        val start = try {
            format.parse(planGetOnTime ?: return "")
        } catch (e: Exception) {
            null
        } ?: return ""
        val calendar = Calendar.getInstance()
        calendar.time = start
        calendar.add(Calendar.MINUTE, minutes)
        return format.format(calendar.time)
    }

    /** A duration in milliseconds as days, hours, minutes and seconds, e.g. "1天02时03分04秒". */
    fun formatDuring(mss: Long): String {
        val days = mss / (1000 * 60 * 60 * 24)
        val hours = mss % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
        val minutes = mss % (1000 * 60 * 60) / (1000 * 60)
        val seconds = mss % (1000 * 60) / 1000
        return String.format("%d天%02d时%02d分%02d秒", days, hours, minutes, seconds)
    }

    /** Whole hours in a duration of seconds. */
    fun getHours(seconds: Int): Int = seconds / 3600

    /** The minutes left over after the whole hours in a duration of seconds. */
    fun getMins(seconds: Int): Int = seconds % 3600 / 60

    private fun startOfDay(date: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
