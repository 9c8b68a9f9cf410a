package com.school.lfjc_uppal.onlineexam.ext

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

fun Context.getContextColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE frees the view's space in the layout.
    visibility = View.GONE
}

fun View.inVisible() {
    // INVISIBLE keeps the space and only hides the view.
    visibility = View.INVISIBLE
}

fun Fragment.show(view: View) = view.show()

fun Fragment.hide(view: View) = view.hide()

fun Fragment.inVisible(view: View) = view.inVisible()

/**
 * Turns the arrow to point down while the sheet is up, and back when it is down.
 */
fun rotateUpDown(view: View, up: Boolean) {
    // Rotates to an absolute angle, so repeated calls with the same flag do not keep turning it.
    view.animate().rotation(if (up) 180f else 0f).start()
}

fun View.showSnackMessage(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}
