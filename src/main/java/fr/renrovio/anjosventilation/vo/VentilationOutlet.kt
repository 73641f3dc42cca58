package fr.renrovio.anjosventilation.vo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The fields are var, so changing one while the object sits in a hash-based collection changes its
 * hash.
 */
@Entity
data class VentilationOutlet(
    @PrimaryKey
    @ColumnInfo(name = "macAddress")
    var mac_address: String,
    var name: String,
    var customName: String? = null
)
