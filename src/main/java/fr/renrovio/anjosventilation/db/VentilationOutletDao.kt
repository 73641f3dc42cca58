/*
 * Room DAO for VentilationOutlet rows looked up by macAddress, obtained from RenrovioDb through
 * DaoModule.
 */
package fr.renrovio.anjosventilation.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.renrovio.anjosventilation.vo.VentilationOutlet

@Dao
interface VentilationOutletDao {
    /**
     * Returns null when no row has this macAddress.
     */
    @Query("SELECT * FROM `VentilationOutlet` WHERE macAddress = :macAddress")
    fun getVentilationOutlet(macAddress: String): VentilationOutlet?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertVentilationOutlet(ventilationOutlet: VentilationOutlet)

    /**
     * Unlike insertVentilationOutlet, which aborts on a conflicting key, this replaces the
     * existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setVentilationOutlet(ventilationOutlet: VentilationOutlet)

    @Query("DELETE FROM VentilationOutlet")
    fun deleteAllVentilationOutlet()
}
