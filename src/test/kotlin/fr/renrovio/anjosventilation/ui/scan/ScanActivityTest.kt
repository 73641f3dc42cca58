/*
 * Tests the outlet scan screen and its view model against advertising OutletStandIn devices and a
 * table emptied before each test. Rows show a stored outlet's custom name, or else the advertised
 * name, and only one row can be selected at a time. Next opens the detail screen for a stored
 * outlet, or the settings screen for a new one, and finishes the scan screen. The last test feeds
 * scan events straight to ScanViewModel to check that results are merged per MAC, filtered by an
 * RSSI floor and named.
 */
package fr.renrovio.anjosventilation.ui.scan

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.polidea.rxandroidble2.RxBleClient
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.TestHost
import fr.renrovio.anjosventilation.db.RenrovioDb
import fr.renrovio.anjosventilation.db.VentilationOutletDao
import fr.renrovio.anjosventilation.event.Events
import fr.renrovio.anjosventilation.outlet.OutletStandIn
import fr.renrovio.anjosventilation.repository.VentilationOutletRepository
import fr.renrovio.anjosventilation.ui.detail.DetailActivity
import fr.renrovio.anjosventilation.ui.settings.DeviceSettingsActivity
import fr.renrovio.anjosventilation.vo.VentilationOutlet
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var dao: VentilationOutletDao

    @Before
    fun setUp() {
        TestHost.resetBleManager()
        // Part of the common setup; the test only relies on it running before any screen opens.
        TestHost.subscribeAtOnce()
        TestHost.grantLocationAndBluetooth()
        // The screens are expected to read this same table, since rows inserted here appear on
        // them by custom name.
        dao = RenrovioDb.databaseBuilder(app).build().ventilationOutletDao()
        dao.deleteAllVentilationOutlet()
    }

    @After
    fun tearDown() {
        TestHost.closeScreens()
        RxJavaPlugins.reset()
    }

    /**
     * Looks only at attached children, and first throws NoSuchElementException if no row shows
     * that label.
     */
    private fun RecyclerView.row(label: String): View =
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.textViewDeviceName).text == label }

    /**
     * A row counts as selected only when it has the selection background and the check image; the
     * cast assumes the background is a ColorDrawable.
     */
    private fun View.isSelectedRow(): Boolean =
        (background as ColorDrawable).color == ContextCompat.getColor(app, R.color.renrovio_blue_selection) &&
            findViewById<View>(R.id.imageViewCheck).visibility == View.VISIBLE

    @Test
    fun listsTheOutletsAndOpensTheSelectedStoredOne() {
        // The stored outlet should be listed as "Salon", its custom name, while the unstored one
        // keeps its advertised name.
        dao.insertVentilationOutlet(VentilationOutlet("AA:BB:CC:00:00:01", "ANJOS-0001", "Salon"))
        OutletStandIn("AA:BB:CC:00:00:01", "ANJOS-0001", -60).advertise()
        OutletStandIn("AA:BB:CC:00:00:02", "ANJOS-0002", -80).advertise()
        val scan = TestHost.open(ScanActivity::class.java).setup().get()
        val list = scan.findViewById<RecyclerView>(R.id.recyclerViewScanDevices)
        TestHost.waitUntil { list.childCount == 2 }

        val rssiImage = shadowOf(list.row("ANJOS-0002").findViewById<ImageView>(R.id.imageViewRssi).drawable)
        // -80 falls in the -72 to -91 band, so the row shows the middle white bars.
        assertEquals(R.drawable.chart_white_middle_resgen, rssiImage.createdFromResId)
        list.row("ANJOS-0002").performClick()
        TestHost.waitUntil { list.row("ANJOS-0002").isSelectedRow() }
        // The Next button appears once a row is selected.
        assertEquals(View.VISIBLE, scan.findViewById<View>(R.id.nextButton).visibility)
        list.row("Salon").performClick()
        // Selecting a second row must clear the first one.
        TestHost.waitUntil { list.row("Salon").isSelectedRow() && !list.row("ANJOS-0002").isSelectedRow() }

        scan.findViewById<View>(R.id.nextButton).performClick()
        val next = shadowOf(scan).nextStartedActivity
        // The selected outlet is stored, so Next goes straight to the detail screen with its MAC.
        assertEquals(DetailActivity::class.java.name, next.component!!.className)
        assertEquals("AA:BB:CC:00:00:01", next.getStringExtra("MAC_ADDRESS"))
        // The scan screen sets RESULT_OK and finishes, so the caller sees that an outlet was
        // chosen.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        assertTrue(scan.isFinishing)
    }

    @Test
    fun nextOpensTheSettingsForANewOutletAndNothingWithoutSelection() {
        OutletStandIn("AA:BB:CC:00:00:03", "ANJOS-0003", -50).advertise()
        val scan = TestHost.open(ScanActivity::class.java).setup().get()
        val list = scan.findViewById<RecyclerView>(R.id.recyclerViewScanDevices)
        TestHost.waitUntil { list.childCount == 1 }

        // With nothing selected, Next must start no screen and leave the scan screen open.
        scan.findViewById<View>(R.id.nextButton).performClick()
        assertNull(shadowOf(scan).nextStartedActivity)
        assertFalse(scan.isFinishing)

        OutletStandIn("AA:BB:CC:00:00:08", "ANJOS-0008", -50).advertise()
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // called as if the user had pulled to refresh.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(scan.findViewById(R.id.swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The rescan has to pick up the outlet advertised after the first scan.
        TestHost.waitUntil { list.childCount == 2 }

        list.row("ANJOS-0003").performClick()
        scan.findViewById<View>(R.id.nextButton).performClick()
        val next = shadowOf(scan).nextStartedActivity
        // ANJOS-0003 isn't stored, so Next opens the settings screen for a new outlet.
        assertEquals(DeviceSettingsActivity::class.java.name, next.component!!.className)
        assertEquals("AA:BB:CC:00:00:03", next.getStringExtra("MAC_ADDRESS"))
        assertEquals("ANJOS-0003", next.getStringExtra("DEVICE_NAME"))
        // The advertised MAC, name and RSSI of -50 are passed on, with the flag that lets settings
        // show its own Next button.
        assertEquals(-50, next.getIntExtra("RSSI", 0))
        assertTrue(next.getBooleanExtra("ARG_CAN_SHOW_NEXT_BUTTON", false))
        assertTrue(scan.isFinishing)
    }

    @Test
    fun fromTheDetailScreenUpClosesTheScreen() {
        // The true argument opens the screen as reached from the detail screen, with an up arrow
        // on the toolbar.
        val scan = TestHost.open(ScanActivity::class.java, ScanActivity.getIntent(app, true)).setup().get()
        assertEquals(app.getString(R.string.device_selection), scan.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(scan.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // Selecting home must finish the screen rather than start another one.
        scan.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(scan.isFinishing)
    }

    @Test
    fun listsEachOutletOnceAboveTheRssiFloorUnderItsBestName() {
        dao.insertVentilationOutlet(VentilationOutlet("AA:BB:CC:00:00:04", "STORED-4", "Cuisine"))
        dao.insertVentilationOutlet(VentilationOutlet("AA:BB:CC:00:00:05", "STORED-5"))
        // The view model is built without a screen, so it only sees what is pushed to
        // Events.eventBleDeviceScan.
        val viewModel = ScanViewModel(VentilationOutletRepository(dao))
        val client = RxBleClient.create(app)
        // Each scan event pairs a device with an RSSI; the device's advertised name is set to
        // "ADV-" plus the MAC's last character, such as "ADV-7".
        fun scanned(mac: String, rssi: Int) = Events.eventBleDeviceScan.set(
            client.getBleDevice(mac).also { shadowOf(it.bluetoothDevice).setName("ADV-" + mac.takeLast(1)) } to rssi
        )

        scanned("AA:BB:CC:00:00:04", -60)
        // A second result for the same MAC must not add a row; the expected set keeps the first
        // RSSI, -60, not -40.
        scanned("AA:BB:CC:00:00:04", -40)
        scanned("AA:BB:CC:00:00:05", -70)
        // -150 is dropped and -149 kept, which puts the floor between them.
        scanned("AA:BB:CC:00:00:06", -150)
        scanned("AA:BB:CC:00:00:07", -149)

        // Three rows are expected: 04, 05 and 07.
        TestHost.waitUntil { viewModel.devices.value?.size == 3 }
        // 04 shows its custom name "Cuisine", 05 its stored name over "ADV-5", and the unstored 07
        // its advertised name. The value is compared as a set, so order isn't checked.
        assertEquals(
            setOf(
                ScanViewModel.VentilationOutletView("AA:BB:CC:00:00:04", "Cuisine", -60),
                ScanViewModel.VentilationOutletView("AA:BB:CC:00:00:05", "STORED-5", -70),
                ScanViewModel.VentilationOutletView("AA:BB:CC:00:00:07", "ADV-7", -149)
            ),
            viewModel.devices.value
        )
    }
}
