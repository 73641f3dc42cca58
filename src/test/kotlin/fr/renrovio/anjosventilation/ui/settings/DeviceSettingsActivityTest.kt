/*
 * Drives DeviceSettingsActivity for one advertising OutletStandIn. Opened in creation mode, it
 * shows the test, RSSI, power and Next controls, and saves the outlet before opening the detail
 * screen. Opened for a rename, it hides them and only finishes. Each test starts from an empty
 * table and a reset BLE manager. connectedGatt waits for the screen's first read, so any write or
 * disconnect the test makes goes through the link the screen actually opened.
 */
package fr.renrovio.anjosventilation.ui.settings

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.TestHost
import fr.renrovio.anjosventilation.di.AppModule
import fr.renrovio.anjosventilation.outlet.OutletStandIn
import fr.renrovio.anjosventilation.ui.detail.DetailActivity
import fr.renrovio.anjosventilation.vo.VentilationOutlet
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

/** Creation (from the scan screen) and rename (from the detail screen). */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This DAO is built through the app's own provider, so rows the screen saves are read back
     * here.
     */
    private val dao = AppModule().provideDatabase(app).ventilationOutletDao()
    /**
     * The outlet advertises at -80, and its MAC and name are what every intent carries.
     */
    private val outlet = OutletStandIn("AA:BB:CC:00:00:05", "ANJOS-0005", -80)
    private val mac = outlet.macAddress

    @Before
    fun setUp() {
        TestHost.resetBleManager()
        TestHost.grantLocationAndBluetooth()
        outlet.advertise()
        dao.deleteAllVentilationOutlet()
    }

    @After
    fun tearDown() {
        TestHost.closeScreens()
        // The BLE manager is reset on the way out too, so a link left open doesn't reach the next
        // test.
        TestHost.resetBleManager()
    }

    /**
     * A null rssi or customName is passed through as is; creation picks the mode the screen opens
     * in.
     */
    private fun open(customName: String?, rssi: Int?, creation: Boolean): DeviceSettingsActivity {
        val intent = DeviceSettingsActivity.getIntent(app, mac, outlet.name, customName, rssi, creation)
        return TestHost.open(DeviceSettingsActivity::class.java, intent).setup().get()
    }

    /**
     * Reduces the four creation-mode controls to their distinct visibilities, so listOf(true)
     * means all four show and listOf(false) means none does; a mix gives two entries.
     */
    private fun shown(activity: Activity) = listOf(R.id.testButton, R.id.imageViewRssi, R.id.powerText, R.id.nextButton)
        .map { activity.findViewById<View>(it).visibility == View.VISIBLE }.distinct()

    /** The app's link to the outlet, once the app has read from it. */
    private fun connectedGatt() = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).run {
        // Waits, with a limit of 30, until some GATT on this device has read bytes, which shows
        // the screen has connected and read.
        TestHost.waitUntil(30) { bluetoothGatts.any { shadowOf(it).latestReadBytes != null } }
        // single() also fails if the screen opened more than one GATT to the MAC.
        bluetoothGatts.single()
    }

    private fun assertDetailOpened(activity: Activity) {
        // The started activity is taken from the application's shadow, not the activity's.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, next.component!!.className)
        assertEquals(mac, next.getStringExtra("MAC_ADDRESS"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun creationTestsTheOutletThenRenameStoresTheNameAndOpensTheDetail() {
        val activity = open(null, -80, creation = true)
        val title = activity.findViewById<Toolbar>(R.id.toolbar).title
        assertEquals(app.getString(R.string.device_selection), title)
        // All four creation controls are visible.
        assertEquals(listOf(true), shown(activity))
        val rssiImage = shadowOf(activity.findViewById<ImageView>(R.id.imageViewRssi).drawable)
        // -80 with the blue images falls in the middle band.
        assertEquals(R.drawable.chart_blue_middle_resgen, rssiImage.createdFromResId)
        val field = activity.findViewById<EditText>(R.id.nameEditText)
        // With no custom name, the field starts with the advertised name.
        assertEquals("ANJOS-0005", field.text.toString())

        // The test button is pressed only once the link exists, so its write has somewhere to go.
        connectedGatt()
        activity.findViewById<View>(R.id.testButton).performClick()
        TestHost.waitUntil { outlet.writes.isNotEmpty() }
        // The test button is expected to write the single byte 0x50 to TEST_OPEN_CLOSE, and
        // nothing else.
        assertEquals(OutletStandIn.TEST_OPEN_CLOSE to listOf<Byte>(0x50), outlet.writes.single().let { it.first to it.second.toList() })

        field.setText("Salon")
        activity.findViewById<View>(R.id.renameButton).performClick()
        // Renaming in creation mode inserts the row with the typed custom name before the detail
        // screen opens.
        assertEquals(VentilationOutlet(mac, "ANJOS-0005", "Salon"), dao.getVentilationOutlet(mac))
        assertDetailOpened(activity)
    }

    @Test
    fun nextStoresOnlyAnUnknownOutletAndOpensTheDetail() {
        // An empty custom name and no RSSI must still let Next save the outlet.
        val first = open("", null, creation = true)
        first.findViewById<View>(R.id.nextButton).performClick()
        // The empty custom name is stored as null.
        assertEquals(VentilationOutlet(mac, "ANJOS-0005", null), dao.getVentilationOutlet(mac))
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)
        assertDetailOpened(first)

        dao.setVentilationOutlet(VentilationOutlet(mac, "ANJOS-0005", "Cuisine"))
        // The row now exists, so Next in creation mode must leave it alone.
        open(null, null, creation = true).findViewById<View>(R.id.nextButton).performClick()
        // The custom name stays "Cuisine", so Next only saves an outlet that isn't stored yet.
        assertEquals("Cuisine", dao.getVentilationOutlet(mac)?.customName)
    }

    @Test
    fun renameFromTheDetailClearsTheNameWithABlankFieldAndOnlyCloses() {
        dao.insertVentilationOutlet(VentilationOutlet(mac, "ANJOS-0005", "Cuisine"))
        val activity = open("Cuisine", null, creation = false)
        // In rename mode the title is a single space, and none of the creation controls show.
        assertEquals(" ", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf(false), shown(activity))
        val field = activity.findViewById<EditText>(R.id.nameEditText)
        assertEquals("Cuisine", field.text.toString())

        field.setText("  ")
        activity.findViewById<View>(R.id.renameButton).performClick()
        // A field of blanks clears the custom name to null rather than storing spaces.
        assertEquals(VentilationOutlet(mac, "ANJOS-0005", null), dao.getVentilationOutlet(mac))
        // In rename mode the screen opens nothing and just finishes, returning to the screen below
        // it.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bluetoothOffShowsThePanelThenOnConnectsByMacAndALostLinkClosesTheScreen() {
        TestHost.grantLocationAndBluetooth(bluetoothOn = false)
        val activity = open(null, -60, creation = false)
        // With Bluetooth off, the screen asks the system to enable it through a request for
        // result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        // Declining the request must lead to the Bluetooth-off panel.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        val motion = activity.findViewById<MotionLayout>(R.id.motionLayoutSettings)
        fun panelShown() = TestHost.drawnState(motion).let { activity.findViewById<View>(R.id.bluetoothDisablePanel).isShown }
        TestHost.waitUntil { panelShown() }

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        // The STATE_ON broadcast must hide the panel and let the screen connect.
        TestHost.waitUntil { !panelShown() }
        // The link found here is opened by the MAC from the intent.
        val gatt = connectedGatt()
        assertFalse(activity.isFinishing)
        // A dropped link must close the settings screen.
        shadowOf(gatt).notifyDisconnection(mac)
        TestHost.waitUntil { activity.isFinishing }
    }
}
