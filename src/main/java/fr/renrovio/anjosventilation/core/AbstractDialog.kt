package fr.renrovio.anjosventilation.core

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import fr.renrovio.anjosventilation.R
import fr.velnerel.kotlintools.ext.gone
import fr.velnerel.kotlintools.ext.show

/**
 * Base for the two-button dialog built on renrovio_dialog. Subclasses supply the texts and click
 * handlers. Neither button closes the dialog by itself, so handlers must dismiss it.
 */
abstract class AbstractDialog : DialogFragment() {

    // get the title to display
    abstract fun getTitle(): String

    // get the message to display
    abstract fun getMessage(): String

    // handle click on first button
    abstract fun onClickFirstButton()

    // handle click on second button
    abstract fun onClickSecondButton()

    // get text for first button
    abstract fun getTextFirstButton(): String

    // get text for second button, null hides it
    abstract fun getTextSecondButton(): String?

    // can the dialog be cancelled
    open fun isDialogCancelable() = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.dialog)

        // Transparent window background so only the layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (!isDialogCancelable()) {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // Returning true consumes Back, so Back never closes the dialog. Other keys pass
            // through.
            dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }

        dialog.setContentView(R.layout.renrovio_dialog)
        dialog.findViewById<TextView>(R.id.textViewDialogTitle).text = getTitle()
        dialog.findViewById<TextView>(R.id.textViewDialogMessage).text = getMessage()
        dialog.findViewById<Button>(R.id.buttonDialogFirst).text = getTextFirstButton()

        val secondButton = getTextSecondButton()
        if (secondButton != null) {
            dialog.findViewById<TextView>(R.id.buttonDialogSecond).show()
            dialog.findViewById<TextView>(R.id.buttonDialogSecond).text = secondButton
        } else {
            dialog.findViewById<TextView>(R.id.buttonDialogSecond).gone()
        }

        dialog.findViewById<Button>(R.id.buttonDialogFirst).setOnClickListener {
            onClickFirstButton()
        }
        // Attached even when the second button is gone. It simply cannot be tapped then.
        dialog.findViewById<TextView>(R.id.buttonDialogSecond).setOnClickListener {
            onClickSecondButton()
        }
        return dialog
    }
}
