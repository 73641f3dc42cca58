/*
 * Checks three value-to-resource mappings under Robolectric, so that strings and colours resolve:
 * DateUtils' relative-time text, Co2Utils' colour and PositionUtils' shutter drawable. Each test
 * pins values on both sides of each boundary.
 */
package fr.renrovio.anjosventilation.utils

import fr.renrovio.anjosventilation.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun timeDiffBands() {
        val now = 1_000_000L
        // Diffs are seconds before now, given as the earlier time. 119 still reads as a single
        // minute and 3599 as 59 minutes, so units are truncated. A negative diff, meaning a time
        // after now, reads as now.
        mapOf(
            -5L to app.getString(R.string.detail_time_now),
            0L to app.getString(R.string.detail_time_now),
            1L to app.getString(R.string.detail_time_second),
            59L to app.getString(R.string.detail_time_seconds, 59),
            60L to app.getString(R.string.detail_time_minute),
            119L to app.getString(R.string.detail_time_minute),
            3599L to app.getString(R.string.detail_time_minutes, 59),
            3600L to app.getString(R.string.detail_time_hour),
            86399L to app.getString(R.string.detail_time_hours, 23),
            86400L to app.getString(R.string.detail_time_day),
            172800L to app.getString(R.string.detail_time_days, 2)
        ).forEach { (diff, text) -> assertEquals("$diff s", text, DateUtils.getTimeDiff(app, now - diff, now)) }
    }

    @Test
    fun co2ColourThresholds() {
        val green = app.getColor(R.color.renrovio_green)
        val orange = app.getColor(R.color.renrovio_orange)
        val red = app.getColor(R.color.renrovio_red)
        // 999 is the last green value, 1000 to 1199 are orange, and red starts at 1200.
        assertEquals(listOf(green, orange, orange, red), listOf(999, 1000, 1199, 1200).map { Co2Utils.getColorForValue(app, it) })
    }

    @Test
    fun openingImageBands() {
        // Each band includes its upper bound: only 100 gives the full image, 75 to 99 give
        // seventy-five, 50 to 74 give fifty, 25 to 49 give twenty-five, and 24 gives zero.
        assertEquals(
            listOf(R.drawable.shutter_position_one_hundred_resgen, R.drawable.shutter_position_seventy_five_resgen,
                R.drawable.shutter_position_seventy_five_resgen, R.drawable.shutter_position_fifty_resgen,
                R.drawable.shutter_position_fifty_resgen, R.drawable.shutter_position_twenty_five_resgen,
                R.drawable.shutter_position_twenty_five_resgen, R.drawable.shutter_position_zero_resgen),
            listOf(100, 99, 75, 74, 50, 49, 25, 24).map { PositionUtils.getImageForValue(it) })
    }
}
