/*
 * Progress dialog for data acquisition that only supplies its title and body text from string
 * resources to AbstractProgressDialog.
 */
package fr.renrovio.anjosventilation.ui.detail

import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.core.AbstractProgressDialog

class LoadingDatasProgressDialog : AbstractProgressDialog() {

    override fun getText(): String {
        return getString(R.string.data_acquisition_body_droid)
    }

    override fun getTitle(): String {
        return getString(R.string.data_acquisition_title)
    }
}
