/*
 * Picks a shutter drawable for a position value in quarter steps.
 */
package fr.renrovio.anjosventilation.utils

import fr.renrovio.anjosventilation.R

object PositionUtils {
    fun getImageForValue(value: Int) : Int {
        return when {
            // Only exactly 100 gets the full image; 150 falls to the 75 image, and anything under
            // 25 gets the zero image.
            value == 100 -> R.drawable.shutter_position_one_hundred_resgen
            value >= 75 -> R.drawable.shutter_position_seventy_five_resgen
            value >= 50 -> R.drawable.shutter_position_fifty_resgen
            value >= 25 -> R.drawable.shutter_position_twenty_five_resgen
            else -> R.drawable.shutter_position_zero_resgen
        }
    }
}
