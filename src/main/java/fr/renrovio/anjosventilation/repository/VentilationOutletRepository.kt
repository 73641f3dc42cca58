/*
 * Repository that passes ventilation outlet inserts, MAC address lookups, updates and a bulk
 * delete straight to the DAO, with no caching or threading of its own.
 */
package fr.renrovio.anjosventilation.repository

import fr.renrovio.anjosventilation.db.VentilationOutletDao
import fr.renrovio.anjosventilation.vo.VentilationOutlet
import javax.inject.Inject

class VentilationOutletRepository @Inject constructor(private val ventilationOutletDao: VentilationOutletDao) {

    fun insertVentilationOutlet(ventilationOutlet: VentilationOutlet) {
        ventilationOutletDao.insertVentilationOutlet(ventilationOutlet)
    }

    fun deleteAllVentilationOutlet() {
        ventilationOutletDao.deleteAllVentilationOutlet()
    }

    /**
     * The DAO's result is returned unchanged, including null when no outlet matches.
     */
    fun getVentilationOutlet(macAddress: String): VentilationOutlet? {
        return ventilationOutletDao.getVentilationOutlet(macAddress)
    }

    /**
     * Updates go through the DAO's setVentilationOutlet method.
     */
    fun updateVentilationOutlet(ventilationOutlet: VentilationOutlet) {
        ventilationOutletDao.setVentilationOutlet(ventilationOutlet)
    }
}
