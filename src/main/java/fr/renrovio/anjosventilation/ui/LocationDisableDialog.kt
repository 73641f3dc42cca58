/*
 * Single-button dialog reporting that location is disabled; its button notifies the parent
 * fragment through OnClick and then closes the dialog.
 */
package fr.renrovio.anjosventilation.ui

import androidx.fragment.app.Fragment
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.core.AbstractDialog

class LocationDisableDialog : AbstractDialog() {

    /**
     * Implemented by the hosting parent fragment; when the parent does not implement it, the
     * callback is skipped without error.
     */
    interface OnClick {
        fun onSuccessClick()
    }

    companion object {

        fun getDialog(): LocationDisableDialog {
            return LocationDisableDialog()
        }
    }

    override fun getTitle(): String {
        return getString(R.string.location_disable_title)
    }

    override fun getMessage(): String {
        return getString(R.string.location_disable_message)
    }

    override fun getTextFirstButton(): String {
        return getString(R.string.location_enable)
    }

    override fun getTextSecondButton(): String? {
        return null
    }

    /**
     * The parent is notified before dismiss, and only when it implements OnClick.
     */
    override fun onClickFirstButton() {
        (parentFragment as? OnClick)?.onSuccessClick()
        dismiss()
    }

    override fun onClickSecondButton() {

    }
}
