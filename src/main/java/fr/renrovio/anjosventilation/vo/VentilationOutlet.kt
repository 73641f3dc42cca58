/*
 * Room entity for a ventilation outlet, keyed by its MAC address.
 */
package fr.renrovio.anjosventilation.vo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class VentilationOutlet(
    @PrimaryKey
    var macAddress: String,
    var name: String,
    var customName: String? = null
)
