/*
 * Spinner listener that ignores the first entry. For any later entry it looks up the selected text
 * in the map and stores the value in the profile's rdServicePackage. It also saves that value in
 * the profile's private preferences under the key named by the np_selectedservies string.
 */
package com.nornenix

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

internal class ServiceSelectionListener(
    private val spinner: Spinner,
    private val profile: NPEditeProfile,
    private val map: HashMap<String, String>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        selectedItemView: View?,
        position: Int,
        id: Long
    ) {
        if (position > 0) {
            val text: String = spinner.selectedItem.toString()
            // The !! throws if the selected text is not a key in the map.
            val mobNo: String = map[text]!!
            profile.rdServicePackage = mobNo

            // Remember the selected service
            val sharedPreferences = profile.getPreferences(Context.MODE_PRIVATE) ?: return
            val editor = sharedPreferences.edit()
            editor.putString(profile.getString(R.string.np_selectedservies), profile.rdServicePackage)
            editor.apply()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
