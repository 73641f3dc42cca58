/*
 * Shows the live readings of one Bluetooth ventilation outlet, chosen by the MAC address in the
 * fragment arguments. onViewCreated subscribes to the shared Events streams: data events redraw
 * CO2, humidity and opening and restart the "last update" clock, minute events redraw the
 * forced-march control, and error or disconnect events show a snackbar or the loading dialog.
 * onStart titles the toolbar from the view model's outlet and calls checkPermissions.
 * onBluetoothEnable shows the loading dialog and connects, and onStop closes it and disconnects.
 * dialogLoadingDatas is the one loading dialog that all these paths open or dismiss.
 */
package fr.renrovio.anjosventilation.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.polidea.rxandroidble2.RxBleConnection

import dagger.hilt.android.AndroidEntryPoint

import fr.renrovio.anjosventilation.MAC_ADDRESS
import fr.renrovio.anjosventilation.MARCH_FORCED_MINUTES
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.REQUEST_CODE_DETAIL
import fr.renrovio.anjosventilation.event.Events
import fr.renrovio.anjosventilation.ui.scan.ScanActivity
import fr.renrovio.anjosventilation.ui.settings.DeviceSettingsActivity
import fr.renrovio.anjosventilation.utils.Co2Utils
import fr.renrovio.anjosventilation.utils.DateUtils
import fr.renrovio.anjosventilation.utils.PositionUtils
import fr.renrovio.anjosventilation.vo.InfosVentilationOutlet
import fr.velnerel.kotlintools.ext.getDrawableCompat
import fr.velnerel.kotlintools.ext.gone
import fr.velnerel.kotlintools.ext.show
import fr.velnerel.kotlintools.ext.snackbar
import fr.velnerel.kotlintools.ext.toUnixTimestamp
import fr.velnerel.rxtools.ext.fromIOToMain

import io.reactivex.rxkotlin.addTo

import timber.log.Timber

@AndroidEntryPoint
class DetailFragment : Hilt_DetailFragment() {

    /**
     * Scoped to this fragment by viewModels(), so it keeps its state across configuration changes
     * while the fragment stays alive.
     */
    private val detailViewModel: DetailViewModel by viewModels()
    /**
     * The loading dialog currently on screen, or null before the first showDialogLoading. Every
     * caller dismisses it through ?., so a null value is harmless.
     */
    private var dialogLoadingDatas: LoadingDatasProgressDialog? = null

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.detail_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called, and the scan, rename and test
        // items would not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Events.eventVentilationOutletDatas.obs
            .fromIOToMain()
            .subscribe({
                // dateUpdate is stamped before initTime runs, so the label computed just below
                // measures from this very event and reads as a fresh update.
                detailViewModel.dateUpdate = System.currentTimeMillis().toUnixTimestamp()
                detailViewModel.startRefreshTimeTimer()
                detailViewModel.refreshDatas()
                initTime()
                initInfosVentilationOutlet(it)
            }, {
                Timber.e(it)
            }).addTo(disposables)
        Events.eventBleConnectionStateChange.obs
            .fromIOToMain()
            .subscribe({
                // Only DISCONNECTED reacts. Other states are ignored, and the dialog then stays
                // until a data event or an error dismisses it.
                when (it) {
                    RxBleConnection.RxBleConnectionState.DISCONNECTED -> {
                        showDialogLoading()
                    }
                    else -> {

                    }
                }
            }, {
                Timber.e(it)
            }).addTo(disposables)
        Events.eventGetVentilationOutletDatasError.obs
            .fromIOToMain()
            .subscribe({
                // Every error stream funnels into onError, which shows a short snackbar and closes
                // the loading dialog.
                onError(getString(R.string.error_read_datas_ventilation_outlet))
            }, {
                Timber.e(it)
            }).addTo(disposables)
        Events.eventConnectToVentilationOutletError.obs
            .fromIOToMain()
            .subscribe({
                onError(getString(R.string.error_connect_ventilation_outlet))
            }, {
                Timber.e(it)
            }).addTo(disposables)
        Events.eventVentilationOutletReadForcedMarchError.obs
            .fromIOToMain()
            .subscribe({
                onError(getString(R.string.error_read_forced_march_ventilation_outlet))
            }, {
                Timber.e(it)
            }).addTo(disposables)
        Events.eventGetMinutesForcedMarch.obs
            .fromIOToMain()
            .subscribe({
                // The emitted Int is the number of forced-march minutes left. 0 switches the
                // control back to its idle form.
                initProgressForcedMarch(it)
            }, {
                Timber.e(it)
            }).addTo(disposables)
        Events.eventErrorStartForcedMarch.obs
            .fromIOToMain()
            .subscribe({
                onError(getString(R.string.error_start_forced_march_ventilation_outlet))
            }, {
                Timber.e(it)
            }).addTo(disposables)

        // Bound to this view's lifecycle, so it goes with the view it redraws.
        detailViewModel.timeRefresh.observe(viewLifecycleOwner, {
            initTime()
        })

        requireView()
            .findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                // A pull-to-refresh only asks for a new read. The spinner stops in
                // initInfosVentilationOutlet when the next data event arrives.
                detailViewModel.readDatas()
            }
    }

    override fun onStart() {
        super.onStart()

        // A missing argument becomes an empty string. getVentilationOutlet may then return null,
        // which the ?. chains below absorb.
        val macAddress = arguments?.getString(MAC_ADDRESS, "") ?: ""
        val ventilationOutlet = detailViewModel.getVentilationOutlet(macAddress)

        // The title falls back from customName to name to an empty string. If the host activity
        // has no such toolbar, no title is set.
        requireActivity().findViewById<Toolbar>(R.id.toolbar)?.title = ventilationOutlet?.customName ?: ventilationOutlet?.name ?: ""

        checkPermissions()
    }

    override fun onStop() {
        super.onStop()
        // The dialog is closed and the outlet disconnected every time the fragment leaves the
        // foreground. onStart runs checkPermissions again on return.
        dialogLoadingDatas?.dialog?.dismiss()
        detailViewModel.disconnectVentilationOutlet()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_detail, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_scan -> {
                // The scan is started for a result under REQUEST_CODE_DETAIL, which
                // onActivityResult checks.
                startActivityForResult(ScanActivity.getIntent(requireActivity(), true), REQUEST_CODE_DETAIL)
            }
            R.id.menu_rename -> {
                val macAddress = arguments?.getString(MAC_ADDRESS, "") ?: ""
                val ventilationOutlet = detailViewModel.getVentilationOutlet(macAddress)
                // An outlet that is not found is passed as empty MAC address and name, with a null
                // custom name.
                startActivity(
                    DeviceSettingsActivity.getIntent(
                        requireActivity(),
                        ventilationOutlet?.macAddress ?: "",
                        ventilationOutlet?.name ?: "",
                        ventilationOutlet?.customName,
                        null,
                        false
                    )
                )
            }
            R.id.menu_test -> {
                detailViewModel.startTest()
            }
        }
        // Handled items still fall through to super, so the return value is whatever the
        // superclass returns.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_CODE_DETAIL matches the scan launched from the menu. Only a confirmed scan result
        // closes the host activity; a cancelled scan returns here.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK) {
            requireActivity().finish()
        }
    }

    private fun showDialogLoading() {
        // The previous dialog is dismissed before being replaced, so repeated DISCONNECTED events
        // do not stack dialogs. commitAllowingStateLoss lets the dialog be added even after the
        // state is saved, at the risk of losing it on restore.
        dialogLoadingDatas?.dialog?.dismiss()
        dialogLoadingDatas = LoadingDatasProgressDialog()
        childFragmentManager.beginTransaction()
            .add(dialogLoadingDatas!!, "loading_datas_progress_dialog").commitAllowingStateLoss()
    }

    private fun onError(errorMessage: String) {
        snackbar(errorMessage, Snackbar.LENGTH_SHORT)
        dialogLoadingDatas?.dialog?.dismiss()
    }

    /**
     * A value of 0 means no forced march is running: full bar, hidden minute label, arrow icon,
     * and a tap starts one. Any other value is a countdown: the bar shows elapsed time and a tap
     * stops it. If MARCH_FORCED_MINUTES were 30, then 12 minutes gives 100 - 1200 / 30 = 60, and 7
     * gives 100 - 700 / 30 = 100 - 23 = 77 through integer division.
     */
    private fun initProgressForcedMarch(minutes: Int) {
        if (minutes == 0) {
            requireView().findViewById<ProgressBar>(R.id.progressBarForceMarch).progress = 100
            requireView().findViewById<TextView>(R.id.textViewForceMarchMinutes).gone()
            requireView()
                .findViewById<ImageView>(R.id.imageViewForceMarch)
                .setImageDrawable(requireContext().getDrawableCompat(R.drawable.arrow_right_white_resgen))
            requireView()
                .findViewById<ConstraintLayout>(R.id.constraintLayoutForcedMarch)
                .setOnClickListener {
                    detailViewModel.startForcedMarch()
                }
        } else {

            requireView()
                .findViewById<ConstraintLayout>(R.id.constraintLayoutForcedMarch)
                .setOnClickListener {
                    detailViewModel.stopForcedMarch()
                    // The idle form is redrawn at once, without waiting for a new minutes event.
                    initProgressForcedMarch(0)
                }
            // progress over a 30 minutes forced march
            requireView().findViewById<ProgressBar>(R.id.progressBarForceMarch).progress = 100 - (minutes * 100 / MARCH_FORCED_MINUTES)
            requireView().findViewById<TextView>(R.id.textViewForceMarchMinutes).show()
            requireView()
                .findViewById<ImageView>(R.id.imageViewForceMarch)
                .setImageDrawable(requireContext().getDrawableCompat(R.drawable.cross_white_resgen))

            // Exactly one minute uses the singular string. Any other count uses the plural string
            // formatted with the number.
            if (minutes == 1) {
                requireView()
                    .findViewById<TextView>(R.id.textViewForceMarchMinutes)
                    .text =
                    getString(R.string.detail_forced_march_minute)

            } else {
                requireView()
                    .findViewById<TextView>(R.id.textViewForceMarchMinutes)
                    .text =
                    getString(R.string.detail_forced_march_minutes, minutes)
            }
        }
    }

    /**
     * The branch is chosen by comparing the text returned by DateUtils.getTimeDiff with the
     * detail_time_now string. A match is shown plain. Otherwise the detail_time_there_is prefix, a
     * space and the difference are joined, and only the prefix (0 to value.length) gets the light
     * blue colour.
     */
    private fun initTime() {
        val time = DateUtils.getTimeDiff(requireActivity(), detailViewModel.dateUpdate, System.currentTimeMillis().toUnixTimestamp())

        if (time == getString(R.string.detail_time_now)) {
            requireView()
                .findViewById<TextView>(R.id.textViewTimeLastUpdate)
                .text = time
        } else {
            val value = getString(R.string.detail_time_there_is)
            val valueSpannable = SpannableStringBuilder(value)
                .append(" ")
                .append(time)

            valueSpannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.renrovio_light_blue
                    )
                ),
                0, value.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            requireView()
                .findViewById<TextView>(R.id.textViewTimeLastUpdate)
                .text = valueSpannable
        }
    }

    private fun initInfosVentilationOutlet(infosVentilationOutlet: InfosVentilationOutlet) {
        // value CO2 and humidity
        if (infosVentilationOutlet.currentValueCO2 > 0) {
            requireView()
                .findViewById<TextView>(R.id.textViewCO2Value)
                .text = infosVentilationOutlet.currentValueCO2.toString()
            requireView()
                .findViewById<MaterialCardView>(R.id.cardViewCO2)
                .setCardBackgroundColor(
                    Co2Utils.getColorForValue(
                        requireActivity(),
                        infosVentilationOutlet.currentValueCO2
                    )
                )
        } else {
            requireView()
                .findViewById<TextView>(R.id.textViewCO2Value)
                .text = "-"
            requireView()
                .findViewById<MaterialCardView>(R.id.cardViewCO2)
                .setCardBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.renrovio_light_blue
                    )
                )
        }

        // Humidity follows the same rule as CO2, without a colour change.
        if (infosVentilationOutlet.currentValueHumidity > 0) {
            requireView()
                .findViewById<TextView>(R.id.textViewHumidityValue)
                .text = infosVentilationOutlet.currentValueHumidity.toString()
        } else {
            requireView()
                .findViewById<TextView>(R.id.textViewHumidityValue)
                .text = "-"
        }

        // opening image
        requireView()
            .findViewById<ImageView>(R.id.imageViewOpening)
            .setImageResource(PositionUtils.getImageForValue(infosVentilationOutlet.position))
        // opening values
        requireView()
            .findViewById<TextView>(R.id.textViewOpeningValue)
            .text = infosVentilationOutlet.position.toString()
        // The raw position picks the image above, is shown as a number, and is formatted into the
        // detail_opening_value string.
        requireView()
            .findViewById<TextView>(R.id.textViewOpeningValueMeterPerHour)
            .text = getString(R.string.detail_opening_value, infosVentilationOutlet.position.toString())

        // Both the swipe spinner and the loading dialog end here, which closes the load cycle
        // started by a swipe or by onBluetoothEnable.
        requireView()
            .findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .isRefreshing = false
        dialogLoadingDatas?.dialog?.dismiss()
    }

    /**
     * The loading dialog appears before connecting, and motionLayoutScan returns to its start
     * state. getString without a default returns null when the argument is missing, and then no
     * connection is attempted.
     */
    override fun onBluetoothEnable() {
        showDialogLoading()
        requireView()
            .findViewById<MotionLayout>(R.id.motionLayoutScan)
            .transitionToStart()
        arguments?.getString(MAC_ADDRESS)?.let {
            detailViewModel.connectToVentilationOutlet(it)
        }
    }

    /**
     * motionLayoutScan moves to its end state. No connection is attempted while Bluetooth is off.
     */
    override fun onBluetoothDisable() {
        requireView()
            .findViewById<MotionLayout>(R.id.motionLayoutScan)
            .transitionToEnd()
    }

}
