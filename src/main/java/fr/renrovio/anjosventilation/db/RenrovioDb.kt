/*
 * Room database for VentilationOutlet rows; the companion returns an unbuilt builder that
 * AppModule finishes with build().
 */
package fr.renrovio.anjosventilation.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import fr.renrovio.anjosventilation.vo.VentilationOutlet

@Database(entities = [VentilationOutlet::class], version = 1)
abstract class RenrovioDb : RoomDatabase() {

    companion object {
        fun databaseBuilder(context: Context): RoomDatabase.Builder<RenrovioDb> {
            // On a schema version change with no migration, Room drops and recreates the tables,
            // and queries on the main thread are permitted.
            return Room.databaseBuilder(context.applicationContext,
                    RenrovioDb::class.java,
                    "renrovio.db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
        }
    }

    abstract fun ventilationOutletDao(): VentilationOutletDao
}
