package com.jaltavo.nationwideans.view.widget

import java.util.Calendar

/**
 * Times used for calendar reminders, next to CalendarHelper.
 */
object CalendarTimes {

    /**
     * Epoch milliseconds of hour:00:00.000 on the day of calendar, in its time zone. The
     * calendar itself is left unchanged.
     */
    @JvmStatic
    fun timeOfDay(calendar: Calendar, hour: Int): Long {
        val day = calendar.clone() as Calendar
        day.set(Calendar.HOUR_OF_DAY, hour)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        return day.timeInMillis
    }
}
