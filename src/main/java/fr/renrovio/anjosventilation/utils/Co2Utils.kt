/*
 * Maps a CO2 reading to a colour resource resolved through the given context.
 */
package fr.renrovio.anjosventilation.utils

import android.content.Context
import androidx.core.content.ContextCompat
import fr.renrovio.anjosventilation.R

object Co2Utils {
    fun getColorForValue(context: Context, value: Int) : Int {
        return when {
            // Thresholds are exclusive: 999 gives green, 1000 to 1199 orange, 1200 and above red.
            value < 1000 -> ContextCompat.getColor(context, R.color.renrovio_green)
            value < 1200 -> ContextCompat.getColor(context, R.color.renrovio_orange)
            else -> ContextCompat.getColor(context, R.color.renrovio_red)
        }
    }
}
