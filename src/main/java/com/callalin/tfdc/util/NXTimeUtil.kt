/*
 * Wall-clock helpers built on System.currentTimeMillis and on Calendar in the default time zone.
 */
package com.callalin.tfdc.util

import java.util.Calendar

object NXTimeUtil {

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    /**
     * Epoch millis of the given point of the day [days] days from today, in the device's time
     * zone. DayOfLast is the day's last millisecond, e.g. 23:59:59.999 of the day after tomorrow
     * for 2.
     */
    @JvmStatic
    fun getTime(option: NXTimeOption, days: Int): Long = Calendar.getInstance().run {
        // Adding to DAY_OF_MONTH rolls over months and years, e.g. Jan 31 plus 1 gives Feb 1;
        // negative days go back.
        add(Calendar.DAY_OF_MONTH, days)
        when (option) {
            NXTimeOption.DayOfLast -> {
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }
        }
        timeInMillis
    }
}
