package fr.renrovio.anjosventilation.vo

/**
 * The fields are var, so changing one while the object sits in a hash-based collection changes its
 * hash.
 */
data class VentilationOutlet(
    var mac_address: String,
    var name: String,
    var customName: String? = null
)
