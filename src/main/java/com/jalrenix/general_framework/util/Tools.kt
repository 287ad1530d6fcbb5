/*
 * Groups app-wide helpers: mobile-number validation, a login prompt dialog, login and OS-level
 * checks, a WeChat install check, turning server timestamps into relative-day or weekday labels,
 * slicing "yyyy-MM-dd HH:mm:ss" strings into Chinese month/day text, and copying an asset into
 * internal storage. The date helpers chain together: getToday parses through parseServerTime,
 * computes a day offset from today, and showDateDetail maps that offset to a label or falls back
 * to getWeek. The string formatters read fixed character positions, so their input must follow
 * that pattern.
 */
package com.jalrenix.general_framework.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.jalrenix.general_framework.interfaces.IDialogResultListener
import com.jalrenix.general_framework.ui.activity.LoginActivity
import com.jalrenix.general_framework.ui.dialog.CommonDialogFragment
import com.jalrenix.general_framework.ui.dialog.DialogFragmentHelper
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 手机号码
 */
fun isMobileNO(mobiles: String): Boolean {
    // "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的任一个，"\d{9}"代表后面是9位0～9的数字。
    val regex = "[1][3-9]\\d{9}"
    // Empty input is rejected before the regex runs; matches() must cover the whole string, so
    // only exactly 11 digits starting 13–19 pass, e.g. "13812345678" is true and "12812345678" is
    // false.
    return if (TextUtils.isEmpty(mobiles)) {
        false
    } else {
        mobiles.matches(regex.toRegex())
    }
}

fun setLogin(msg: String?, context: FragmentActivity) {
    DialogFragmentHelper.setLogin(
        context,
        context.supportFragmentManager,
        "提示",
        msg,
        "我知道了",
        object : IDialogResultListener<Int> {

            // Code -2 opens LoginActivity only while the dialog is still showing; otherwise, and
            // for any other code, the dialog is just dismissed, with state loss allowed so
            // dismissing after the activity saved its state does not throw.
            override fun onDataResult(integer: Int?, dialogFragment: CommonDialogFragment) {
                when (integer) {
                    -2 -> {
                        if (null == dialogFragment.dialog || !dialogFragment.dialog!!.isShowing) {
                            dialogFragment.dismissAllowingStateLoss()
                        } else {
                            dialogFragment.dismissAllowingStateLoss()
                            val intent = Intent()
                            intent.setClass(context, LoginActivity::class.java)
                            context.startActivity(intent)
                        }
                    }
                    else -> dialogFragment.dismissAllowingStateLoss()
                }
            }
        }
    )
}

//判断是否登录
fun isLogin(): Boolean {
    // Login state is simply a non-empty value under the "token" key; nothing here checks whether
    // the token is still valid.
    val token: String = SpUtil.getString("token", "")
    return token.isNotEmpty()
}

//是否为Android Q及以上
fun checkedAndroid_Q(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

fun isWXAppInstalledAndSupported(activity: Activity, appId: String): Boolean {
    // The app id is registered before querying, and the result is only isWXAppInstalled; no
    // version or support level is checked.
    val msgApi: IWXAPI = WXAPIFactory.createWXAPI(activity, appId)
    msgApi.registerApp(appId)
    return msgApi.isWXAppInstalled
}

/**
 * 按东八区解析服务器时间，格式为空时使用 yyyy-MM-dd HH:mm:ss，解析失败返回 null
 */
fun parseServerTime(serverTime: String, format: String?): Date? {
    val pattern = if (format == null || format.isEmpty()) "yyyy-MM-dd HH:mm:ss" else format
    val sdf = SimpleDateFormat(pattern, Locale.CHINESE)
    // Parsing in GMT+8 makes the returned Date the correct instant whatever the device zone; any
    // exception, including a malformed pattern, leaves date null.
    sdf.timeZone = TimeZone.getTimeZone("GMT+8:00")
    var date: Date? = null
    try {
        date = sdf.parse(serverTime)
    } catch (e: Exception) {
    }
    return date
}

val TODAY = "今天"
val YESTERDAY = "昨天"
val TOMORROW = "明天"
val BEFORE_YESTERDAY = "前天"
val AFTER_TOMORROW = "后天"

fun getToday(time: String): String {
    // "Today" is taken in the device's default zone, while the server time is parsed as GMT+8 and
    // then read back through a default-zone Calendar.
    val cal = Calendar.getInstance()
    cal.time = Date(System.currentTimeMillis())
    //这一年的第几天
    val today = cal[Calendar.DAY_OF_YEAR]
    val year = cal[Calendar.YEAR]

    val currentDate = Calendar.getInstance()

    var date: Date? = null
    try {
        date = parseServerTime(time, "")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Unparseable input is returned unchanged, so callers always get a displayable string.
    if (date == null) return time
    currentDate.time = date

    val dataOfYear = currentDate[Calendar.DAY_OF_YEAR]

    val dataYear = currentDate[Calendar.YEAR]

    // 如果是同年
    if (dataYear == year) {
        //相对于今天的天数
        val feelDay = dataOfYear - today
        // Same year: the offset is the plain day-of-year difference, e.g. today day 100 and date
        // day 98 give -2, "前天"; offsets beyond ±2 become a weekday name.
        return showDateDetail(feelDay, time)
    } else if (dataYear == year - 1) {
        // Previous year: subtracting that year's length gives a negative offset, e.g. date day 365
        // of a 365-day year and today day 1 give 365-365-1 = -1, "昨天"; anything earlier than -2
        // returns the raw time.
        val feelDay = dataOfYear - currentDate.getActualMaximum(Calendar.DAY_OF_YEAR) - today
        return if (feelDay >= -2) showDateDetail(feelDay, time) else time
    } else if (dataYear == year + 1) {
        // Next year: the days left in this year plus the date's day, e.g. today day 365 of 365 and
        // date day 2 give 365-365+2 = 2, "后天"; offsets above 2 return the raw time.
        val feelDay = cal.getActualMaximum(Calendar.DAY_OF_YEAR) - today + dataOfYear
        return if (feelDay <= 2) showDateDetail(feelDay, time) else time
    } else {
        return time
    }
}

/**
 * Offsets -2..2 map to the fixed labels; any other offset falls back to getWeek, which re-parses
 * the original string.
 */
private fun showDateDetail(feelDay: Int, time: String): String {
    return when (feelDay) {
        -2 -> {
            BEFORE_YESTERDAY
        }
        -1 -> {
            YESTERDAY
        }
        0 -> {
            TODAY
        }
        1 -> {
            TOMORROW
        }
        2 -> {
            AFTER_TOMORROW
        }
        else -> {
            getWeek(time)
        }
    }
}

fun getWeek(data: String): String {
    // Uses the device's default zone and locale; a parse failure leaves week at 0, so the result
    // is "".
    val formate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var week = 0
    try {
        val date = formate.parse(data)
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar.SUNDAY=1,Calendar.SATURDAY=7
        week = calendar[Calendar.DAY_OF_WEEK]
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    return when (week) {
        Calendar.SUNDAY -> {
            "星期日"
        }
        Calendar.MONDAY -> {
            "星期一"
        }
        Calendar.TUESDAY -> {
            "星期二"
        }
        Calendar.WEDNESDAY -> {
            "星期三"
        }
        Calendar.THURSDAY -> {
            "星期四"
        }
        Calendar.FRIDAY -> {
            "星期五"
        }
        Calendar.SATURDAY -> {
            "星期六"
        }
        else -> ""
    }
}

/**
 * 获取计划时间
 */
fun getPlanTime(inputTime: String): String {
    var outputTime: String = ""
    // Reads fixed positions of "yyyy-MM-dd HH:mm…": chars 5–6 month, 8–9 day, 11–12 hour, 14–15
    // minute, giving "MM月dd日 HH:mm"; empty input gives "".
    if (!TextUtils.isEmpty(inputTime) && inputTime.length > 12) {
        val month = inputTime.substring(5, 7)
        val day = inputTime.substring(8, 10)
        val hour = inputTime.substring(11, 13)
        val minute = inputTime.substring(14, 16)
        outputTime = (month + "月" + day + "日" + " " + hour + ":" + minute)
    }
    return outputTime
}

//获取时间差（分钟）
fun getDayAndHour2(endTime: String): Int {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var minute = 0;
    try {
        val endTimes = format.parse(endTime)
        // Formatting and re-parsing now drops milliseconds, so both sides have second precision;
        // the result is now minus endTime, positive when endTime is past, and division truncates,
        // so 90 seconds give 1.
        val current = format.parse(format.format(Date()))
        minute = ((current!!.time - endTimes!!.time) / 1000 / 60).toInt()
    } catch (e: Exception) {
    }
    return minute
}

/**
 * 订单中的创建时间
 */
fun getCreateTimeOrder(inputTime: String): String {

    var outputTime = ""
    if (!TextUtils.isEmpty(inputTime) && inputTime.length > 12) {
        val month = inputTime.substring(5, 7)
        val day = inputTime.substring(8, 10)
        val hour = inputTime.substring(11, 13)
        val minute = inputTime.substring(14, 16)
        // The first 12 chars are "yyyy-MM-dd H"; dateToWeek's pattern parses only the leading date
        // and ignores the trailing text, and its weekday goes between the date and the time.
        val dateTime = inputTime.substring(0, 12)
        outputTime =
            (month + "月" + day + "日" + " " + dateToWeek(dateTime) + " " + hour + ":" + minute)
    }
    return outputTime
}

/**
 * 订单中的创建时间
 */
fun getCreateTimeOrder2(inputTime: String): String {
    var outputTime: String = ""
    if (!TextUtils.isEmpty(inputTime) && inputTime.length > 12) {
        val month = inputTime.substring(5, 7)
        val day = inputTime.substring(8, 10)
        val hour = inputTime.substring(11, 13)
        val minute = inputTime.substring(14, 16)
        outputTime = (month + "月" + day + "日" + " " + hour + ":" + minute)
    }
    return outputTime
}

/**
 * 订单中的创建时间
 */
fun getCreateTimeOrder3(inputTime: String): String {
    var outputTime: String = ""
    if (!TextUtils.isEmpty(inputTime) && inputTime.length > 12) {
        val month = inputTime.substring(5, 7)
        val day = inputTime.substring(8, 10)
        val hour = inputTime.substring(11, 13)
        val minute = inputTime.substring(14, 16)
        // Same slicing as getCreateTimeOrder2 but without a space between the day and the hour.
        outputTime =
            (month + "月" + day + "日" + hour + ":" + minute)
    }
    return outputTime
}

/**
 * 订单中的创建时间
 */
fun getCreateTimeOrder4(inputTime: String): String {
    var outputTime: String = ""
    if (!TextUtils.isEmpty(inputTime) && inputTime.length > 12) {
        val year = inputTime.substring(0, 4)
        val month = inputTime.substring(5, 7)
        val day = inputTime.substring(8, 10)
        val hour = inputTime.substring(11, 13)
        val minute = inputTime.substring(14, 16)
        // Only year, month and day appear in the output, as "yyyy年MM月dd日".
        outputTime =
            (year + "年" + month + "月" + day + "日")
    }
    return outputTime
}

// 格式 2017-4-14
fun dateToWeek(datetime: String): String {
    val f = SimpleDateFormat("yyyy-MM-dd")
    val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    val cal = Calendar.getInstance() // 获得一个日历
    try {
        // On a parse failure cal keeps the current time, so today's weekday is returned rather
        // than an error.
        val datet = f.parse(datetime)
        cal.time = datet
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes weekDays, which starts at Sunday.
    var w = cal.get(Calendar.DAY_OF_WEEK) - 1 // 指示一个星期中的某天。
    if (w < 0)
        w = 0
    return weekDays[w]
}

/**
 * 从assets取得自定义样式文件路径
 */
fun getCustomStyleFilePath(context: Context, customStyleFileName: String): String? {
    var inputStream: InputStream? = null
    var fos: FileOutputStream? = null
    var parentPath: String? = null
    try {
        // Reads the asset from "customConfigdir/" into one buffer, then replaces any existing copy
        // in filesDir, so each call rewrites the file.
        inputStream = context.getAssets().open("customConfigdir/$customStyleFileName")
        val b = ByteArray(inputStream.available())
        inputStream.read(b)

        parentPath = context.getFilesDir().getAbsolutePath()
        val customStyleFile = File("$parentPath/$customStyleFileName")
        if (customStyleFile.exists()) {
            customStyleFile.delete()
        }
        customStyleFile.createNewFile()
        fos = FileOutputStream(customStyleFile)
        fos.write(b)
    } catch (e: IOException) {
        // 读写失败时仍返回目标路径
    } finally {
        try {
            inputStream?.close()
            fos?.close()
        } catch (e: IOException) {
            return null
        }

    }
    return "$parentPath/$customStyleFileName"
}
