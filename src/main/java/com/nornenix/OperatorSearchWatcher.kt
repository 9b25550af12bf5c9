/*
 * Text watcher for the operator search box that narrows the dialog's service list by name using
 * the local table. Once the text reaches three characters, each change runs a LIKE query and hands
 * the matches to the report's showServiceList. Clearing the text restores the report's full
 * serviceList. It reaches the database and the list through the report's public fields and closes
 * the helper after each query.
 */
package com.nornenix

import android.database.Cursor
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import app.model2.Listing
import java.util.ArrayList

class OperatorSearchWatcher(private val editText: EditText, private val report: NPOtherUtilitytransactionReport) : TextWatcher {


    /**
     * Deleting all the text fires both onTextChanged and this method, so the full list is set
     * twice.
     */
    override fun afterTextChanged(s: Editable) {

        if (editText.text.toString().equals("")) {
            try {
                report.showServiceList(report.serviceList as ArrayList<Listing>?)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val text = s.toString()
        Log.d("text", "" + text)
        val textlength = text.length
        if (editText != null) {
            // One or two characters do nothing, so the list keeps its last content; for example,
            // typing "ai" leaves it as is, while "air" queries names containing air.
            if (text.length >= 3) {
                var cursor: Cursor? = null
                try {
                    // Quotes are doubled so the search text stays inside the SQL string literal
                    cursor = report.dbHelper.queryRaw("Select * From " + report.dbHelper!!.otherServiceListTableName + " Where " + report.dbHelper.colServiceName + " like '%" + s.toString().replace("'", "''") + "%'")
                    // Unlike loadServiceListFromDb, matches are not filtered on the UB column, so
                    // services that the full list leaves out can appear here.
                    val serviceList = ArrayList<Listing>()
                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        do {

                            val service_id = cursor.getString(cursor.getColumnIndex(report.dbHelper.colServiceId))
                            val service_name = cursor.getString(cursor.getColumnIndex(report.dbHelper.colServiceName))
                            val sms_code = cursor.getString(cursor.getColumnIndex(report.dbHelper.colSmsCode))
                            val listing = Listing()
                            listing.title = service_id
                            listing.subtitle = service_name
                            listing.author = sms_code
                            listing.category = cursor.getString(cursor.getColumnIndex(report.dbHelper.colServiceMode))
                            listing.count = cursor.getInt(cursor.getColumnIndex(report.dbHelper.colUbServices))
                            serviceList.add(listing)

                        } while (cursor.moveToNext())
                        if (serviceList.size > 0) {
                            report.showServiceList(serviceList)
                        }
                    } else {
                        // An empty result shows this alert on every keystroke that still matches
                        // nothing.
                        report.showAlertDialog(report, "Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.nperror)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // If the query throws before the cursor is assigned, cursor is still null here
                    // and the close is skipped.
                    cursor?.close()
                    report.dbHelper.close()
                }
            } else if (text.length == 0) {
                report.showServiceList(report.serviceList as ArrayList<Listing>?)
            }
        }
    }
}
