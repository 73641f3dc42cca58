/*
 * Shared keys for passing device data and fragment arguments, activity request codes, and a fixed
 * minute count.
 */
package fr.renrovio.anjosventilation

const val MAC_ADDRESS = "MAC_ADDRESS"
const val RSSI = "RSSI"
const val DEVICE_NAME = "DEVICE_NAME"
const val DEVICE_CUSTOM_NAME = "DEVICE_CUSTOM_NAME"

const val ARG_CAN_SHOW_NEXT_BUTTON = "ARG_CAN_SHOW_NEXT_BUTTON"
const val ARG_IS_REFUSE_ALWAYS = "ARG_IS_REFUSE_ALWAYS"
const val ARG_IS_FROM_DETAIL = "ARG_IS_FROM_DETAIL"

const val REQUEST_CODE_DETAIL = 2
const val REQUEST_CODE_SETTINGS_LOCATION = 2
/**
 * AbstractFragmentBle matches onActivityResult request codes against REQUEST_CODE_ENABLE_BLE
 * first, then REQUEST_CODE_SETTINGS_LOCATION.
 */
const val REQUEST_CODE_ENABLE_BLE = 1

const val MARCH_FORCED_MINUTES = 30
