/*
 * Holds one outlet's CO2 and humidity readings with their maxima, plus a position.
 */
package fr.renrovio.anjosventilation.vo

data class InfosVentilationOutlet(
    val currentValueCO2: Int,
    val maxValueCO2: Int,
    val currentValueHumidity: Int,
    val maxValueHumidity: Int,
    val position: Int
)
