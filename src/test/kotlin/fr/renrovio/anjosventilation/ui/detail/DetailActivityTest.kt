/*
 * Drives DetailActivity end to end against an OutletStandIn whose characteristics the test sets
 * and whose writes it records. Rx computation work is routed to a TestScheduler, so the 5 s label
 * refresh and the 30 s reread only fire when the test moves its clock. TestHost.waitUntil then
 * polls until the main thread has shown the result. The tests cover the readings and forced
 * ventilation, a fragment view torn down and rebuilt while a tick is in flight, and timers
 * stopping when the view model is cleared.
 */
package fr.renrovio.anjosventilation.ui.detail

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.google.android.material.card.MaterialCardView
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.TestHost
import fr.renrovio.anjosventilation.db.RenrovioDb
import fr.renrovio.anjosventilation.di.AppModule
import fr.renrovio.anjosventilation.outlet.OutletStandIn
import fr.renrovio.anjosventilation.repository.VentilationOutletRepository
import fr.renrovio.anjosventilation.vo.VentilationOutlet
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The detail screen as the app opens it, reading a stand-in outlet and driving its forced ventilation. */
@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {

    // The 5 s and 30 s timers run on this scheduler; its clock starts late enough for the BLE scan throttle.
    private val timers = TestScheduler().apply { advanceTimeTo(1, TimeUnit.HOURS) }

    @Before
    fun setUp() {
        // Every Schedulers.computation() lookup now returns timers, so nothing time-based runs
        // until advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler { timers }
    }

    @After
    fun tearDown() {
        // Screens are closed before the scheduler hook is reset, so nothing still open picks up
        // the real computation scheduler.
        TestHost.closeScreens()
        RxJavaPlugins.reset()
    }

    /** A named outlet in the app's store, advertising on a host with location and Bluetooth on. */
    private fun storedOutletOnTheHost(stored: VentilationOutlet): OutletStandIn {
        // Clears BLE state left by an earlier test before the new outlet starts advertising.
        TestHost.resetBleManager()
        TestHost.grantLocationAndBluetooth()
        // The row is written through a separately built database, and the screen has to find it
        // there; the toolbar title check on the custom name depends on this.
        RenrovioDb.databaseBuilder(RuntimeEnvironment.getApplication()).build().ventilationOutletDao().insertVentilationOutlet(stored)
        // The outlet advertises at -60 under its stored MAC and name, so the screen can find it by
        // MAC.
        return OutletStandIn(stored.macAddress, stored.name, -60).apply { advertise() }
    }

    @Test
    fun showsTheReadingsAndStartsThenStopsForcedVentilation() {
        val app = RuntimeEnvironment.getApplication()
        val mac = "AA:BB:CC:00:00:06"
        val outlet = storedOutletOnTheHost(VentilationOutlet(mac, "ANJOS-0006", "Salon"))
        outlet[OutletStandIn.CO2] = byteArrayOf(0x04, 0xB0.toByte(), 0, 2)
        outlet[OutletStandIn.HUMIDITY] = byteArrayOf(0x08, 0x98.toByte(), 0, 0x10)
        outlet[OutletStandIn.POSITION] = byteArrayOf(80)

        // Started only: the loading dialog shows while the connection waits for the main looper.
        val controller = TestHost.open(DetailActivity::class.java, DetailActivity.getIntent(app, mac)).create().start()
        // With the activity only started, the dialog and toolbar can be checked before any data
        // arrives.
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        // Gives the resource id the image's drawable was loaded from, so icons are compared by id.
        fun image(id: Int) = shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId
        // Reads the card's default color from its color state list, which is where the CO2 level
        // shows.
        fun cardColor() = activity.findViewById<MaterialCardView>(R.id.cardViewCO2).cardBackgroundColor.defaultColor
        assertEquals("Salon", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val loading = fragment.childFragmentManager.findFragmentByTag("loading_datas_progress_dialog") as DialogFragment
        val dialog = loading.dialog!!
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.data_acquisition_title), dialog.findViewById<TextView>(R.id.textViewProgressDialogTitle).text)
        assertEquals(app.getString(R.string.data_acquisition_body_droid), dialog.findViewById<TextView>(R.id.textViewProgressDialogMessage).text)
        // Resuming lets the main looper run, so the connection proceeds and the first read can
        // complete.
        controller.postCreate(null).resume().visible()

        TestHost.waitUntil { text(R.id.textViewCO2Value) == "1200" }
        // With these bytes, the expected screen shows CO2 at 1200 on a red card and humidity as
        // 22.
        assertEquals(app.getColor(R.color.renrovio_red), cardColor())
        assertEquals("22", text(R.id.textViewHumidityValue))
        // A position of 80 is expected to pick the seventy-five shutter image while the text keeps
        // the raw 80.
        assertEquals(R.drawable.shutter_position_seventy_five_resgen, image(R.id.imageViewOpening))
        assertEquals("80", text(R.id.textViewOpeningValue))
        assertEquals(app.getString(R.string.detail_opening_value, "80"), text(R.id.textViewOpeningValueMeterPerHour))
        assertEquals(app.getString(R.string.detail_time_now), text(R.id.textViewTimeLastUpdate))
        assertFalse(dialog.isShowing)

        // The last-update text is redrawn every 5 s; the data are read again 30 s after the read.
        ViewModelProvider(fragment)[DetailViewModel::class.java].dateUpdate -= 120
        // The clock moves 5 s, which fires one refresh tick. Because dateUpdate was moved back by
        // 120, the label is expected to read two minutes.
        timers.advanceTimeBy(5, TimeUnit.SECONDS)
        val twoMinutes = app.getString(R.string.detail_time_there_is) + " " + app.getString(R.string.detail_time_minutes, 2)
        TestHost.waitUntil { text(R.id.textViewTimeLastUpdate) == twoMinutes }
        // Zeroed readings are set before the reread so the next values can be told apart from the
        // first ones.
        outlet[OutletStandIn.CO2] = byteArrayOf(0, 0, 0, 0)
        outlet[OutletStandIn.HUMIDITY] = byteArrayOf(0, 0, 0, 0)
        // 5 s plus these 25 s makes the 30 s after the first read, so the reread fires and
        // all-zero bytes show as "-" on a light blue card.
        timers.advanceTimeBy(25, TimeUnit.SECONDS)
        TestHost.waitUntil { text(R.id.textViewCO2Value) == "-" }
        assertEquals(app.getColor(R.color.renrovio_light_blue), cardColor())
        assertEquals("-", text(R.id.textViewHumidityValue))

        val bar = activity.findViewById<ProgressBar>(R.id.progressBarForceMarch)
        val minutes = activity.findViewById<TextView>(R.id.textViewForceMarchMinutes)
        val forcedMarch = activity.findViewById<View>(R.id.constraintLayoutForcedMarch)
        // At rest the bar is full, the minutes label is hidden and the arrow icon shows.
        assertEquals(100, bar.progress)
        assertEquals(View.GONE, minutes.visibility)
        assertEquals(R.drawable.arrow_right_white_resgen, image(R.id.imageViewForceMarch))
        // Starting forced ventilation empties the bar, shows 30 minutes and swaps in the cross
        // icon.
        forcedMarch.performClick()
        TestHost.waitUntil { minutes.text.toString() == app.getString(R.string.detail_forced_march_minutes, 30) }
        assertEquals(0, bar.progress)
        assertEquals(View.VISIBLE, minutes.visibility)
        assertEquals(R.drawable.cross_white_resgen, image(R.id.imageViewForceMarch))
        // The second click stops it: bar and label go back at once, without waiting, while the
        // write is still on its way.
        forcedMarch.performClick()
        assertEquals(100, bar.progress)
        assertEquals(View.GONE, minutes.visibility)
        // The writes reach the outlet asynchronously, so the test waits for both before checking
        // them.
        TestHost.waitUntil { outlet.writes.size == 2 }
        // The expected writes are 0x1e, which is 30 and matches the minutes label, then 0, in that
        // order and to the same characteristic.
        assertEquals(listOf(OutletStandIn.FORCED_MARCH to 0x1e, OutletStandIn.FORCED_MARCH to 0), outlet.writes.map { (uuid, value) -> uuid to value.single().toInt() })
    }

    @Test
    fun aViewRecreatedOnTheOpenScreenFollowsBluetoothAndTheDestroyedOneIsNotRedrawn() {
        val app = RuntimeEnvironment.getApplication()
        val mac = "AA:BB:CC:00:00:08"
        storedOutletOnTheHost(VentilationOutlet(mac, "ANJOS-0008", "Chambre"))
        // setup() runs the whole lifecycle, so this test skips the loading-dialog stage.
        val activity = TestHost.open(DetailActivity::class.java, DetailActivity.getIntent(app, mac)).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // The "now" label means the first read has finished and the refresh timer has started.
        TestHost.waitUntil { activity.findViewById<TextView>(R.id.textViewTimeLastUpdate).text.toString() == app.getString(R.string.detail_time_now) }

        // A 5 s tick is on its way to the main thread when the view goes.
        timers.advanceTimeBy(5, TimeUnit.SECONDS)
        // Detaching destroys the fragment's view while the tick from the 5 s step is still queued
        // on the main looper.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Running the queued tick here, with no view, must not redraw the destroyed view.
        shadowOf(Looper.getMainLooper()).idle()
        // Attaching builds a new view on the same fragment and view model.
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()

        // Turning the adapter off and broadcasting STATE_OFF is the change the new view must react
        // to.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        val motion = fragment.requireView().findViewById<MotionLayout>(R.id.motionLayoutScan)
        // The panel is looked up inside the recreated MotionLayout, so it has to be the new view
        // that shows it.
        TestHost.waitUntil { TestHost.drawnState(motion).let { motion.findViewById<View>(R.id.bluetoothDisablePanel).isShown } }
    }

    @Test
    fun aClearedViewModelStopsItsTimers() {
        val app = RuntimeEnvironment.getApplication()
        // The view model is built by hand with a ViewModelStore, so clearing the store is the only
        // thing that ends it.
        val repository = VentilationOutletRepository(AppModule().provideDatabase(app).ventilationOutletDao())
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = DetailViewModel(app, repository) as T
        })[DetailViewModel::class.java]
        // A nonzero date gives the timer a label to post.
        viewModel.dateUpdate = 1
        viewModel.startRefreshTimeTimer()

        // Clearing the store clears its view models, which must dispose the running timer.
        store.clear()
        timers.advanceTimeBy(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        // Had the tick at 5 s still run, timeRefresh would hold a value, not null.
        assertNull(viewModel.timeRefresh.value)
    }
}
