/*
 * Pins the RSSI bands of drawableFromRssi. With the default flag, -71 to -30 give the full white
 * bars, -72 to -91 the middle one, and -92, -120, 0 and 5 the single bar. Passing false picks the
 * blue images with the same shape of bands.
 */
package fr.renrovio.anjosventilation.ext

import fr.renrovio.anjosventilation.R
import org.junit.Assert.assertEquals
import org.junit.Test

class RssiExtTest {

    @Test
    fun rssiBandsPickTheBarImage() {
        listOf(0, 5, -92, -120).forEach { assertEquals(R.drawable.chart_white_one_resgen, it.drawableFromRssi()) }
        listOf(-72, -91).forEach { assertEquals(R.drawable.chart_white_middle_resgen, it.drawableFromRssi()) }
        listOf(-71, -30).forEach { assertEquals(R.drawable.chart_white_full_resgen, it.drawableFromRssi()) }
        assertEquals(R.drawable.chart_blue_one_resgen, (-95).drawableFromRssi(false))
        assertEquals(R.drawable.chart_blue_middle_resgen, (-80).drawableFromRssi(false))
        assertEquals(R.drawable.chart_blue_full_resgen, (-60).drawableFromRssi(false))
    }
}
