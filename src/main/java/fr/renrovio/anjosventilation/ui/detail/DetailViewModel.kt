/*
 * View model for the detail screen that combines outlet lookups by MAC address with BleManager
 * commands and two RxJava timers. refreshDatas schedules one read 30 seconds later, and
 * startRefreshTimeTimer posts dateUpdate to timeRefresh every 5 seconds once dateUpdate is
 * positive. Each starter disposes its previous subscription first, and onCleared disposes both.
 */
package fr.renrovio.anjosventilation.ui.detail

import android.content.Context
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.qualifiers.ApplicationContext
import fr.renrovio.anjosventilation.ble.BleManager
import fr.renrovio.anjosventilation.core.AbstractViewModel
import fr.renrovio.anjosventilation.repository.VentilationOutletRepository
import fr.renrovio.anjosventilation.vo.VentilationOutlet
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class DetailViewModel(
    @ApplicationContext private val context: Context,
    private val ventilationOutletRepository: VentilationOutletRepository
) : AbstractViewModel() {

    private var disposableRefreshDatas: Disposable? = null
    private var disposableTime: Disposable? = null
    val timeRefresh = MutableLiveData<Long?>()

    /**
     * -1 means unset; startRefreshTimeTimer starts nothing until this value is above zero.
     */
    var dateUpdate: Long = -1

    fun connectToVentilationOutlet(macAddress: String) {
        val ventilationOutlet = ventilationOutletRepository.getVentilationOutlet(macAddress)
        // An unknown MAC address skips the connection without error.
        if(ventilationOutlet != null) {
            BleManager.connectToDevice(context, ventilationOutlet.macAddress)
        }
    }

    fun getVentilationOutlet(macAddress: String): VentilationOutlet? {
        return ventilationOutletRepository.getVentilationOutlet(macAddress)
    }

    fun disconnectVentilationOutlet() {
        BleManager.disconnectFromDevice()
        // Only the time ticker stops here; a pending refresh read stays scheduled.
        disposableTime?.dispose()
    }

    fun readDatas() {
        BleManager.readDatasVentilationOutlet()
    }

    fun refreshDatas() {
        disposableRefreshDatas?.dispose()
        // Calling again restarts the 30-second delay instead of queuing a second read.
        disposableRefreshDatas = Single.timer(30, TimeUnit.SECONDS).subscribe({
            readDatas()
        }, Timber::e)
    }

    fun startRefreshTimeTimer() {
        disposableTime?.dispose()

        if(dateUpdate > 0) {
            // repeat() resubscribes after each 5-second timer, giving one tick every 5 seconds;
            // postValue is used because the timer emits off the main thread.
            disposableTime = Single.timer(5, TimeUnit.SECONDS).repeat().subscribe({
                // dateUpdate is read at each tick, so later changes to it are picked up.
                timeRefresh.postValue(dateUpdate)
            }, Timber::e)
        }
    }

    override fun onCleared() {
        disposableRefreshDatas?.dispose()
        disposableTime?.dispose()
        super.onCleared()
    }

    fun startForcedMarch(){
        BleManager.startForcedMarch()
    }

    fun stopForcedMarch(){
        BleManager.stopForcedMarch()
    }

    fun startTest(){
        BleManager.startTest()
    }
}
