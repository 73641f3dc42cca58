/*
 * Turns the gap between two timestamps into a localised relative-time string, choosing seconds,
 * minutes, hours or days and a singular or plural resource.
 */
package fr.renrovio.anjosventilation.utils

import android.content.Context
import fr.renrovio.anjosventilation.R

object DateUtils {
    /**
     * Both arguments are seconds, as minutes divides the difference by 60; each unit truncates, so
     * 7199 gives minutes 119 and hours 1.
     */
    fun getTimeDiff(context: Context, time: Long, currentTime: Long): String {
        val diffTime = currentTime - time
        val minutes = (diffTime / 60).toInt()
        val hours = minutes / 60
        val days = hours / 24

        // Less than 1 minute
        if (diffTime < 60) {
            // A negative difference, where time is later than currentTime, also yields the now
            // string.
            return if (diffTime < 1) {
                context.getString(R.string.detail_time_now)
            } else if (diffTime == 1L) {
                context.getString(R.string.detail_time_second)
            } else {
                context.getString(R.string.detail_time_seconds, diffTime)
            }
        }

        // Minutes or hours
        if (days == 0) {
            if (hours == 0) {
                if (minutes == 1) {
                    return context.getString(R.string.detail_time_minute)
                } else {
                    return context.getString(R.string.detail_time_minutes, minutes)
                }
            } else {
                if (hours == 1) {
                    return context.getString(R.string.detail_time_hour)
                } else {
                    return context.getString(R.string.detail_time_hours, hours)
                }
            }
        }

        // Days
        if (days == 1) {
            return context.getString(R.string.detail_time_day)
        } else {
            return context.getString(R.string.detail_time_days, days)
        }
    }
}
