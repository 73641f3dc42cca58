/*
 * Dialog shown after location permission is refused, in two variants chosen by the
 * ARG_IS_REFUSE_ALWAYS argument. The message, the first button label and the event that button
 * publishes all follow that flag, and missing arguments fall back to the settings variant. The
 * cancel button publishes false on eventAcceptPermissionLocation in both variants.
 */
package fr.renrovio.anjosventilation.ui

import android.os.Bundle
import fr.renrovio.anjosventilation.ARG_IS_REFUSE_ALWAYS
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.core.AbstractDialog
import fr.renrovio.anjosventilation.event.Events

class LocationPermissionRefuseDialog : AbstractDialog() {

    companion object {
        /**
         * The flag is kept in the fragment arguments, so it survives fragment recreation.
         */
        fun getDialog(isRefuseAlways: Boolean): LocationPermissionRefuseDialog {
            return LocationPermissionRefuseDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_REFUSE_ALWAYS, isRefuseAlways)
                }
            }
        }
    }

    override fun getTitle(): String {
        return getString(R.string.permissions_location_refuse_title)
    }

    override fun getMessage(): String {
        // With the flag false this gives the refuse message; with the flag true or no arguments it
        // gives the settings message.
        return arguments?.let {
            if (!it.getBoolean(ARG_IS_REFUSE_ALWAYS)) {
                getString(R.string.permissions_location_refuse_message)
            } else {
                getString(R.string.permissions_location_refuse_settings_message)
            }
        } ?: getString(R.string.permissions_location_refuse_settings_message)
    }

    override fun getTextFirstButton(): String {
        return arguments?.let {
            if (!it.getBoolean(ARG_IS_REFUSE_ALWAYS)) {
                getString(R.string.permissions_location_accept)
            } else {
                getString(R.string.permissions_location_settings)
            }
        } ?: getString(R.string.permissions_location_settings)
    }

    override fun getTextSecondButton(): String? {
        return getString(R.string.generic_annuler)
    }

    override fun onClickFirstButton() {
        // A false flag publishes eventAcceptPermissionLocation; a true flag or null arguments
        // publish eventAcceptPermissionLocationParams.
        arguments?.let {
            if (!it.getBoolean(ARG_IS_REFUSE_ALWAYS)) {
                Events.eventAcceptPermissionLocation.set(true)
            } else {
                Events.eventAcceptPermissionLocationParams.set(true)
            }
        } ?:  Events.eventAcceptPermissionLocationParams.set(true)

        dismiss()
    }

    /**
     * Cancel reports false on eventAcceptPermissionLocation whichever variant is shown.
     */
    override fun onClickSecondButton() {
        Events.eventAcceptPermissionLocation.set(false)
        dismiss()
    }
}
