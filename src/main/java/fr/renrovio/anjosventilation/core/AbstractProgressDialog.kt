package fr.renrovio.anjosventilation.core

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import fr.renrovio.anjosventilation.R

/**
 * Classe abstraite pour les modales de progression.
 * Les sous-classes ont à implémenter title et text
 */
abstract class AbstractProgressDialog : DialogFragment() {
    /**
     * Titre de la modale
     */
    abstract fun getTitle(): String?

    /**
     * Complément d'information de la modale
     */
    abstract fun getText(): String?

    /**
     * Création de la modale et set du titre et du message
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The layout's own styling shows only because the window background below is made
        // transparent.
        val alertDialog = Dialog(requireContext(), R.style.dialog)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The user can dismiss the dialog with back or by touching outside it, so callers must
        // cope with it closing early.
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setContentView(R.layout.progress_dialog)

        // These lookups only work after setContentView. If the layout lacks an id, the text
        // assignment throws.
        val title = alertDialog.findViewById<TextView>(R.id.textViewProgressDialogTitle)
        title.text = getTitle()
        val text = alertDialog.findViewById<TextView>(R.id.textViewProgressDialogMessage)
        text.text = getText()
        return alertDialog
    }
}
