/*
 * Formats, parses and shifts dates with a new SimpleDateFormat on every call, so no formatter is
 * shared between threads. Patterns use the device default locale and time zone unless the caller
 * passes a Locale or zone ID, and changeHour computes its fallback "now" in UTC. Failures are
 * absorbed: depending on the method, bad input gives "", null or the current time, and
 * non-positive millis give "".
 */
package com.callalin.core.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object NXDateUtil {

    const val DATE_FORMAT_YYYY_MM_DD = "yyyy.MM.dd"

    @JvmStatic
    fun getCurrentTimeFormat(format:String):String{
        val timeStamp = System.currentTimeMillis()
        // Uses the device's default locale and time zone.
        val sdf = SimpleDateFormat(format)
        return sdf.format(Date(timeStamp)).toString()
    }

    fun getCurrentTimeWithTimeZoneFormat(format:String, timeZone:String):String{
        val sdf = SimpleDateFormat(format)
        // Setting the zone on the formatter shifts only the printed wall-clock time; Date() is
        // still the current instant.
        sdf.timeZone = TimeZone.getTimeZone(timeZone)
        return sdf.format(Date()).toString()
    }

    val currentTimeZoneOffset: String get() {
        val local = TimeZone.getDefault()
        // rawOffset ignores daylight saving, and integer division drops minutes toward zero, so
        // +5:30 gives "5" and -3:30 gives "-3".
        val result = local.rawOffset/(3600*1000)
        return result.toString()
    }

    @JvmStatic
    fun changeHour(date: String?, fromFormatString: String, hour: Int): String {
        val timeZone: TimeZone = TimeZone.getTimeZone("UTC")
        val cal: Calendar = Calendar.getInstance(timeZone)
        val sdf = SimpleDateFormat(fromFormatString)

        // A null or empty date means "now", formatted in UTC with the same pattern, so the parse
        // below always gets matching input.
        var targetDate: String = date ?: ""
        if(targetDate.isNullOrEmpty()){
            // Only this branch sets the formatter to UTC; a caller's date is parsed and
            // re-formatted in the device default zone.
            sdf.timeZone = timeZone
            targetDate = sdf.format(cal.time)
        }
        var result = ""
        try {
            // Parsing and formatting use the same formatter and zone, so the hour shift carries
            // across day boundaries: "2020.01.01" with yyyy.MM.dd and hour 25 gives "2020.01.02".
            val temp = sdf.parse(targetDate)
            cal.time = temp
            // Calendar.add carries overflow into larger fields, so a negative hour can move the
            // date back: "2020.01.01" with yyyy.MM.dd and hour -1 gives "2019.12.31".
            cal.add(Calendar.HOUR_OF_DAY, hour)
            result = sdf.format(cal.time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Empty string when the input does not match the pattern.
        return result
    }

    fun getTodayDateString(format:String):String{
        val now = Calendar.getInstance()
        // Calendar.getInstance uses the default zone and locale, so this matches
        // getCurrentTimeFormat for the same pattern.
        return SimpleDateFormat(format).format(now.time)
    }

    /**
     * Returns null when strDate does not match formatString; parsing uses the default locale.
     */
    fun addHour(strDate: String, formatString: String, hour:Int): Date? {
        val date = try {
            val cal = Calendar.getInstance(Locale.ENGLISH)
            cal.time = SimpleDateFormat(formatString).parse(strDate)
            cal.add(Calendar.HOUR_OF_DAY, hour)
            // The shift is kept in the returned Date: "2020.01.01 10" with "yyyy.MM.dd HH" and
            // hour 3 gives 13:00 that day in the default zone.
            cal.time
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }

        return date
    }

    @JvmStatic
    fun formattedDate(date:String, fromFormatString: String, toFormatString: String, locale: Locale):String{
        val originalFormat = SimpleDateFormat(fromFormatString, locale)
        val targetFormat = SimpleDateFormat(toFormatString, locale)

        // Unparseable input falls back to the current time, so callers get a formatted "now"
        // rather than an error.
        val d = try {
            // date must match fromFormatString in this locale; month or weekday names are read in
            // that language.
            originalFormat.parse(date)
        } catch (e: ParseException) {
            Date()
        }
        return targetFormat.format(d ?: Date())
    }

    @JvmStatic
    fun formattedDate(date:String, fromFormatString: String, toFormatString: String):String{
        // Same as the overload above, but both patterns use the default locale.
        val originalFormat = SimpleDateFormat(fromFormatString)
        val targetFormat = SimpleDateFormat(toFormatString)

        val d = try {
            originalFormat.parse(date)
        } catch (e: ParseException) {
            Date()
        }
        return targetFormat.format(d ?: Date())
    }

    fun formattedMillisTime(time: Long, toFormatString: String): String{
        return try {
            // Zero or negative millis yield "", and so does an invalid pattern, which the
            // constructor rejects with IllegalArgumentException.
            if(time > 0)
                // format(Object) accepts the Long as a Number and reads it as epoch millis in the
                // default zone.
                SimpleDateFormat(toFormatString).format(time)
            else
                ""
        }catch (e: IllegalArgumentException){
            e.printStackTrace()
            ""
        }
    }

    fun formattedMillisTime(time: Long, toFormatString: String, timeZone:String): String{
        return try {
            if(time > 0){
                // An unknown zone ID resolves to GMT rather than failing.
                val timeZone = TimeZone.getTimeZone(timeZone)
                val targetFormat = SimpleDateFormat(toFormatString)
                targetFormat.timeZone = timeZone
                // The zone changes the printed wall-clock time: 3600000 with "HH:mm" and "UTC"
                // gives "01:00".
                return targetFormat.format(time)
            }
            else
                return ""
        }catch (e: IllegalArgumentException){
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun formattedDate(date:Date, toFormatString: String):String{
        val targetFormat = SimpleDateFormat(toFormatString)
        // Names such as "MMM" come out in the default locale's language.
        return targetFormat.format(date)
    }

    @JvmStatic
    fun formattedDate(date:Date, toFormatString: String, locale: Locale):String{
        val targetFormat = SimpleDateFormat(toFormatString, locale)
        // The locale picks the language of names, so "MMM" with Locale.ENGLISH gives "Jan" for a
        // January date.
        return targetFormat.format(date)
    }
}
