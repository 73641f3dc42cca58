// Stand-in for fr.velnerel.kotlintools' extensions (the library is not served here).
package fr.velnerel.kotlintools.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Fragment.snackbar(text: String, length: Int) = Snackbar.make(requireView(), text, length).show()

/** Milliseconds to Unix seconds. */
fun Long.toUnixTimestamp(): Long = this / 1000
