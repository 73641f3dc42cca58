/*
 * Picks one of three signal-strength chart drawables from an RSSI value, in a white variant by
 * default or blue when blueBackground is false.
 */
package fr.renrovio.anjosventilation.ext

import fr.renrovio.anjosventilation.R

fun Int.drawableFromRssi(blueBackground: Boolean = true): Int {
    return when {
        // Zero or above, or -92 and below, gives the "one" icon; for example -80 gives middle and
        // -50 gives full.
        this >= 0 || this <= -92 -> if (!blueBackground) R.drawable.chart_blue_one_resgen else R.drawable.chart_white_one_resgen
        this <= -72 -> if (!blueBackground) R.drawable.chart_blue_middle_resgen else R.drawable.chart_white_middle_resgen
        else -> if (!blueBackground) R.drawable.chart_blue_full_resgen else R.drawable.chart_white_full_resgen
    }
}
