/*
 * Shows the given spinner only while the first entry of the spinner being listened to is selected,
 * and hides it without keeping its space for any other entry.
 */
package com.nornenix

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

internal class SpinnerVisibilityListener(private val spinner: Spinner) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        spinner.visibility = if (position == 0) View.VISIBLE else View.GONE
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
