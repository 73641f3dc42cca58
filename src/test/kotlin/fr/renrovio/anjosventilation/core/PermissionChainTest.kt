/*
 * Follows ScanActivity through the location permission, location service and Bluetooth checks it
 * makes before scanning. Each test starts from a host with permission granted and location and
 * Bluetooth enabled, one outlet advertising and IO work run at once, then takes one thing away.
 * The helpers read what the screen shows. fragment() is the hosted fragment. panel() draws the
 * MotionLayout once and returns its state: R.id.start while scanning can go on, R.id.end when
 * Bluetooth is off. scanning() is true once the outlet's row is listed. Dialogs are found by tag
 * in that fragment's child fragment manager.
 */
package fr.renrovio.anjosventilation.core

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.REQUEST_CODE_ENABLE_BLE
import fr.renrovio.anjosventilation.TestHost
import fr.renrovio.anjosventilation.event.Events
import fr.renrovio.anjosventilation.outlet.OutletStandIn
import fr.renrovio.anjosventilation.service.BroadcastReceiverBluetoothConnect
import fr.renrovio.anjosventilation.ui.LocationDisableDialog
import fr.renrovio.anjosventilation.ui.LocationPermissionRefuseDialog
import fr.renrovio.anjosventilation.ui.scan.ScanActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionChainTest {

    private val app = RuntimeEnvironment.getApplication()
    private val location = Manifest.permission.ACCESS_FINE_LOCATION

    @Before
    fun setUp() {
        TestHost.resetBleManager()
        TestHost.subscribeAtOnce()
        TestHost.grantLocationAndBluetooth()
        OutletStandIn("AA:BB:CC:00:00:10", "ANJOS-0010", -60).advertise()
    }

    @After
    fun tearDown() {
        TestHost.closeScreens()
        RxJavaPlugins.reset()
    }

    private fun ScanActivity.fragment() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    private fun ScanActivity.panel() = TestHost.drawnState(findViewById(R.id.motionLayoutScan))

    /** The scan started: the advertising outlet is listed. */
    private fun ScanActivity.scanning() = findViewById<RecyclerView>(R.id.recyclerViewScanDevices).childCount == 1

    /** Answers the system's permission prompt, as its result comes back to the activity. */
    private fun ScanActivity.answerPermission(granted: Boolean) {
        // Drains every pending start-for-result and keeps the newest, the prompt just made; last()
        // throws if nothing was started.
        val prompt = generateSequence { shadowOf(this).nextStartedActivityForResult }.last().intent
        val names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Answers each permission the prompt asked for, with the same result for all. For one name
        // and granted = false, that is IntArray(1) holding PERMISSION_DENIED, -1.
        shadowOf(this).receiveResult(prompt, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { result }))
    }

    private fun <T : DialogFragment> ScanActivity.dialog(tag: String): T {
        // A dialog is shown through a fragment transaction, so it can appear after the call that
        // triggers it.
        TestHost.waitUntil { fragment().childFragmentManager.findFragmentByTag(tag) != null }
        @Suppress("UNCHECKED_CAST")
        return fragment().childFragmentManager.findFragmentByTag(tag) as T
    }

    /**
     * dialog!! fails if the DialogFragment has not built its dialog yet.
     */
    private fun DialogFragment.text(id: Int) = dialog!!.findViewById<TextView>(id).text.toString()

    @Test
    fun aRefusedThenAcceptedPermissionReachesBluetooth() {
        // Denied with a rationale allowed, so the first refusal shows the ask-again dialog rather
        // than the one pointing to settings.
        shadowOf(app).denyPermissions(location)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(location, true)
        val scan = TestHost.open(ScanActivity::class.java).setup().get()
        scan.answerPermission(granted = false)

        val refused = scan.dialog<LocationPermissionRefuseDialog>("dialog_location_disable")
        assertEquals(app.getString(R.string.permissions_location_refuse_message), refused.text(R.id.textViewDialogMessage))
        val firstRequest = shadowOf(scan).lastRequestedPermission
        refused.dialog!!.findViewById<Button>(R.id.buttonDialogFirst).performClick()
        // !== compares identity, so a repeat request for the same permission still counts as new.
        TestHost.waitUntil { shadowOf(scan).lastRequestedPermission !== firstRequest }
        shadowOf(app).grantPermissions(location)
        scan.answerPermission(granted = true)

        // Granted at last: the scan runs and the panel is back at start.
        TestHost.waitUntil { scan.scanning() && scan.panel() == R.id.start }
    }

    @Test
    fun eachRefusalDialogButtonSetsOneEvent() {
        val scan = TestHost.open(ScanActivity::class.java).setup().get()
        // The two answers the refusal dialog can give: accept carries true or false, settings
        // carries true.
        val accept = Events.eventAcceptPermissionLocation.obs.test()
        val settings = Events.eventAcceptPermissionLocationParams.obs.test()
        fun show(isRefuseAlways: Boolean): LocationPermissionRefuseDialog {
            LocationPermissionRefuseDialog.getDialog(isRefuseAlways).show(scan.fragment().childFragmentManager, "refused")
            return scan.dialog("refused")
        }

        val askAgain = show(false)
        assertEquals(app.getString(R.string.permissions_location_accept), askAgain.text(R.id.buttonDialogFirst))
        assertEquals(app.getString(R.string.generic_annuler), askAgain.text(R.id.buttonDialogSecond))
        // The first button of the ask-again dialog emits true on the accept event only.
        askAgain.dialog!!.findViewById<Button>(R.id.buttonDialogFirst).performClick()
        accept.assertValues(true)
        settings.assertNoValues()

        val toSettings = show(true)
        assertEquals(app.getString(R.string.permissions_location_refuse_settings_message), toSettings.text(R.id.textViewDialogMessage))
        assertEquals(app.getString(R.string.permissions_location_settings), toSettings.text(R.id.buttonDialogFirst))
        // In the settings variant, the first button emits true on the settings event only and
        // opens the app's details settings for a result.
        toSettings.dialog!!.findViewById<Button>(R.id.buttonDialogFirst).performClick()
        TestHost.waitUntil { shadowOf(scan).peekNextStartedActivityForResult() != null }
        accept.assertValues(true)
        settings.assertValues(true)
        val opened = shadowOf(scan).nextStartedActivityForResult
        // started() drains the plain start queue; calling it now empties it, so the check after
        // the settings result sees only starts made after that result.
        fun started() = generateSequence { shadowOf(scan).nextStartedActivity }.toList()
        started()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.action)
        assertEquals(Uri.fromParts("package", app.packageName, null), opened.intent.data)

        shadowOf(app).denyPermissions(location)
        val before = shadowOf(scan).lastRequestedPermission
        // Coming back from settings still denied makes the screen ask for the permission again
        // instead of reopening settings.
        shadowOf(scan).receiveResult(opened.intent, Activity.RESULT_CANCELED, null)
        TestHost.waitUntil { shadowOf(scan).lastRequestedPermission !== before }
        assertTrue(started().none { it.action == opened.intent.action })

        // Cancel on the settings dialog emits false on accept, leaves settings at its one true,
        // and closes the screen.
        show(true).dialog!!.findViewById<Button>(R.id.buttonDialogSecond).performClick()
        accept.assertValues(true, false)
        settings.assertValues(true)
        TestHost.waitUntil { scan.isFinishing }
    }

    @Test
    fun gpsOffShowsTheLocationDialogWhoseButtonOpensTheLocationSettings() {
        // Only the GPS provider is turned off; location itself stays enabled, and that is enough
        // to show the dialog.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val scan = TestHost.open(ScanActivity::class.java).setup().get()

        val dialog = scan.dialog<LocationDisableDialog>("locationDisable")
        assertEquals(app.getString(R.string.location_disable_title), dialog.text(R.id.textViewDialogTitle))
        dialog.dialog!!.findViewById<Button>(R.id.buttonDialogFirst).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(scan).nextStartedActivity.action)
        // The click also dismisses the dialog, which leaves the child fragment manager through a
        // transaction.
        TestHost.waitUntil { scan.fragment().childFragmentManager.findFragmentByTag("locationDisable") == null }
    }

    @Test
    fun theBluetoothPromptsResultIsReadFromTheAdapter() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val scan = TestHost.open(ScanActivity::class.java).setup().get()
        val prompt = shadowOf(scan).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.intent.action)

        // RESULT_OK while the adapter is still off keeps the end panel: the screen checks the
        // adapter, not the result code.
        shadowOf(scan).receiveResult(prompt.intent, Activity.RESULT_OK, null)
        TestHost.waitUntil { scan.panel() == R.id.end }

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The prompt was consumed above, so this result goes straight to the fragment.
        // RESULT_CANCELED with the adapter now on still brings back start and the scan.
        scan.fragment().onActivityResult(REQUEST_CODE_ENABLE_BLE, Activity.RESULT_CANCELED, null)
        TestHost.waitUntil { scan.panel() == R.id.start && scan.scanning() }
    }

    @Test
    fun adapterBroadcastsSwitchTheScreenUntilItGoes() {
        val controller = TestHost.open(ScanActivity::class.java).setup()
        val scan = controller.get()
        TestHost.waitUntil { scan.scanning() }
        fun broadcast(state: Int?) = app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).apply {
            state?.let { putExtra(BluetoothAdapter.EXTRA_STATE, it) }
        })

        // States ON and TURNING_ON show start; OFF, TURNING_OFF and a broadcast with no state
        // extra show end.
        broadcast(BluetoothAdapter.STATE_OFF)
        TestHost.waitUntil { scan.panel() == R.id.end }
        broadcast(BluetoothAdapter.STATE_TURNING_ON)
        TestHost.waitUntil { scan.panel() == R.id.start }
        broadcast(null)
        TestHost.waitUntil { scan.panel() == R.id.end }
        broadcast(BluetoothAdapter.STATE_ON)
        TestHost.waitUntil { scan.panel() == R.id.start }
        broadcast(BluetoothAdapter.STATE_TURNING_OFF)
        TestHost.waitUntil { scan.panel() == R.id.end }

        // One receiver while the screen lives, none after it is destroyed. closeScreens skips this
        // controller since it is already destroyed.
        val receivers = { shadowOf(app).registeredReceivers.count { it.broadcastReceiver is BroadcastReceiverBluetoothConnect } }
        assertEquals(1, receivers())
        controller.pause().stop().destroy()
        assertEquals(0, receivers())
    }
}
