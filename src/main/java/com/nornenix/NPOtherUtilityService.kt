/*
 * Lists the services of one type, taken from the "sertype" extra, in a RecyclerView. It reads them
 * from a local table first and, when that gives no listable entry, fetches them with a SOAP
 * request and stores them. In onCreate, queryServicesByType is tried first; failing that, the
 * response goes through parseServices, which rewrites the table and reads it back, and
 * displayServices binds the resulting list. Submitting a search runs a LIKE query on the same
 * table, limited to serviceType. Back navigation either closes a server session and returns a
 * result, or opens NPUtilityCategory with the page name.
 */
package com.nornenix

import android.Manifest
import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payments.AnimRes
import app.payments.ErrorStringRes
import app.payments.IdRes
import app.payments.LayoutRes
import app.payments.MenuRes
import app.payments.NpDatabaseHelper
import app.aeps.report.LogoListAdapter
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.Listing
import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("Range")
class NPOtherUtilityService : MainActivity() {
    lateinit var adapter: LogoListAdapter
    /**
     * Caches findViewById results by view id. A null lookup is not remembered, because getOrPut
     * treats a stored null as absent and calls findViewById again next time.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * Built during property initialisation, before onCreate runs. The database name is "NP"
     * followed by AppConfig.appName.
     */
    val dbHelper: NpDatabaseHelper =
        NpDatabaseHelper(this, "NP" + AppConfig.appName, null, AppConfig.retryCount)
    /**
     * Stays null until onCreate or the network handler fills it. It keeps the full unfiltered
     * list, so an empty search can restore it.
     */
    var serviceList: ArrayList<Listing>? = null
    /**
     * Set only from the intent extras in onCreate and read by the queries and by the adapter.
     */
    var serviceType = ""
        private set
    var pageName = ""
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.np_utility_services)
        val colorDrawable = ColorDrawable(Color.parseColor(AppConfig.colour))
        supportActionBar!!.setBackgroundDrawable(colorDrawable)
        val bundle: Intent = intent
        // getStringExtra gives null for a missing extra, and toString() on that null gives the
        // text "null", not an empty string.
        serviceType = bundle.getStringExtra("sertype").toString()
        pageName = bundle.getStringExtra("pagenm").toString()
        val permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // hasPermissions returns Any, hence the cast. The request uses code 1, and loading goes on
        // without waiting for the user's answer.
        if (!(hasPermissions(this, *permission) as Boolean)) {
            ActivityCompat.requestPermissions(this, permission, 1)
        }
        findViewById<ImageView>(IdRes.img_bbps).visibility = View.GONE

        // The table is read once to test for entries and again to fill serviceList, so each call
        // builds a new list.
        if (queryServicesByType(this, serviceType).size > 0) {
            serviceList = queryServicesByType(this, serviceType)
            if (serviceList != null) {
                displayServices(serviceList)
            }
        } else {
            // The reply reaches handle() as JSON. It is parsed against the serviceType read above.
            sendSoapRequest(
                "<REQTYPE>NPWAGSL</REQTYPE><OU>1</OU>",
                "NPWA_GetServiceList",
                "AppService.asmx", this,
                object : JsonHandler {
                    override fun handle(jsonBiller: JSONObject) {
                        // parseServices gives null only for a non-zero STCODE or a parse
                        // exception, which leads to the "Empty Data" alert. A parsed reply with
                        // nothing listable gives an empty list, and displayServices then shows
                        // service_not_found.
                        serviceList = parseServices(jsonBiller, serviceType)
                        if (serviceList != null) {
                            displayServices(serviceList)
                        } else {
                            showAlertDialog(
                                this@NPOtherUtilityService,
                                "Empty Data",
                                ErrorStringRes.nperror
                            )
                        }
                    }
                })
        }
    }

    /**
     * The search menu is inflated only if serviceList already holds entries when the system calls
     * this method. Otherwise the bar gets no search item.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
          if (serviceList != null) {
              if (serviceList!!.size > 0) {
                    menuInflater.inflate(MenuRes.np_search_category, menu)
                    val searchItem = menu?.findItem(IdRes.action_search)
                    val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
                    val searchView = searchItem?.actionView as SearchView
                    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                        override fun onQueryTextSubmit(query: String): Boolean {

                            // Submitted queries of one or two characters do nothing. An empty
                            // query rebinds the full serviceList instead of searching.
                            if (query.length >= 3) {
                                var findOperator: Cursor? = null
                                try {
                                    // Single quotes in query and serviceType are doubled, so they
                                    // stay inside the SQL string literals. For example, ab'c
                                    // becomes '%ab''c%' and matches any service name containing
                                    // ab'c.
                                    findOperator = dbHelper.queryRaw(
                                        "Select * From " + dbHelper.otherServiceListTableName + " Where " + dbHelper.colServiceName + " like '%" + query.replace("'", "''") + "%'AND " + dbHelper.colServiceType + "='" + serviceType.replace("'", "''") + "'"
                                    )
                                    val operatorList: ArrayList<Listing> = ArrayList()
                                    // Unlike queryServicesByType, this loop keeps every row
                                    // regardless of its count value. Search results can therefore
                                    // include entries the initial list left out.
                                    if (findOperator != null && findOperator.count > 0) {
                                        findOperator.moveToFirst()
                                        do {
                                            val operatorId =
                                                findOperator.getString(findOperator.getColumnIndex(dbHelper.colServiceId))
                                            val operatorNm =
                                                findOperator.getString(findOperator.getColumnIndex(dbHelper.colServiceName))
                                            val imageurl =
                                                findOperator.getString(findOperator.getColumnIndex(dbHelper.colSmsCode))
                                            val listing = Listing()
                                            listing.title = operatorId
                                            listing.subtitle = operatorNm
                                            listing.author = imageurl
                                            listing.category = findOperator.getString(findOperator.getColumnIndex(dbHelper.colServiceMode))
                                            listing.count = findOperator.getInt(findOperator.getColumnIndex(dbHelper.colUbServices))
                                            operatorList.add(listing)
                                        } while (findOperator.moveToNext())
                                        if (operatorList.size > 0) {
                                            findCachedView<TextView>(IdRes.service_not_found)!!.visibility =
                                                View.GONE
                                            // A new adapter with the matches replaces the current
                                            // one. The layout manager and animator are set again
                                            // on each search.
                                            adapter = LogoListAdapter(
                                                this@NPOtherUtilityService,
                                                operatorList, pageName
                                            )
                                            findCachedView<RecyclerView>(IdRes.categorylistrv)!!.layoutManager =
                                                LinearLayoutManager(this@NPOtherUtilityService)
                                            findCachedView<RecyclerView>(IdRes.categorylistrv)!!.itemAnimator =
                                                DefaultItemAnimator()
                                            findCachedView<RecyclerView>(IdRes.categorylistrv)!!.adapter =
                                                adapter
                                        }

                                    } else {
                                        // Shown when no row matches the name and type.
                                        showAlertDialog(
                                            this@NPOtherUtilityService,
                                            "Operator Not Found,Please try after sometime or Invalid Operator Character",
                                            ErrorStringRes.nperror
                                        )

                                    }
                                } catch (e: Exception){
                                    e.printStackTrace()
                                }finally {
                                    // Runs after a match, after no match and after an exception
                                    // alike, closing the cursor and then the helper.
                                    findOperator?.close()
                                    dbHelper.close()
                                }
                            }else if (query == ""){
                                displayServices(serviceList)
                            }
                            return true
                        }

                        // Returning false leaves typing to the default handling. The list changes
                        // only on submit.
                        override fun onQueryTextChange(newText: String): Boolean {
                            return false
                        }
                    })
                }
            }
            return super.onCreateOptionsMenu(menu)
    }
    /**
     * Selects rows whose service-type column equals serviceType and maps them onto Listing. The id
     * goes to title, the name to subtitle, the SMS-code column to author, the mode to category,
     * and the UB-services column to count.
     */
    fun queryServicesByType(context: Context?, serviceType: String): ArrayList<Listing> {
        var findOperator: Cursor? = null
        findOperator = dbHelper.selectWhere(
            dbHelper.otherServiceListTableName,
            dbHelper.colServiceType,
            "" + serviceType
        )
        val operatorList: ArrayList<Listing> = ArrayList()
        // A null or empty cursor gives an empty list, never null.
        if (findOperator != null && findOperator.count > 0) {
            findOperator.moveToFirst()
            do {
                val operatorId = findOperator.getString(findOperator.getColumnIndex(dbHelper.colServiceId))
                val operatorNm = findOperator.getString(findOperator.getColumnIndex(dbHelper.colServiceName))
                val imageurl = findOperator.getString(findOperator.getColumnIndex(dbHelper.colSmsCode))
                val listing = Listing()
                listing.title = operatorId
                listing.subtitle = operatorNm
                listing.author = imageurl
                listing.category = findOperator.getString(findOperator.getColumnIndex(dbHelper.colServiceMode))
                listing.count = findOperator.getInt(findOperator.getColumnIndex(dbHelper.colUbServices))
                // Only services whose UB flag is 1 are listed
                if (listing.count == 1) {
                    operatorList.add(listing)
                }

            } while (findOperator.moveToNext())
        }
        return operatorList
    }

    override fun onBackPressed() {
        // With the feature enabled and serviceType set, leaving the screen first closes the server
        // session. The activity then finishes with a result instead of going back to
        // NPUtilityCategory.
        if (AppConfig.enabled) {
            if (AppConfig.serviceType != "") {
                sendSoapRequest(
                    "<REQTYPE>NPWASC</REQTYPE>",
                    "NPWA_SessionClose",
                    "AppService.asmx",
                    this@NPOtherUtilityService, object : JsonHandler {
                        override fun handle(jsonObject: JSONObject) {
                            // The default handling runs first, then finishActivity returns the
                            // result.
                            JsonHandler.HandlerDefaults.handle(this, jsonObject)
                            finishActivity()
                        }
                    })
            } else {
                // Same path as the disabled case below: open NPUtilityCategory with the page name,
                // slide the screens, then let super.onBackPressed finish this activity.
                val i = Intent(this, NPUtilityCategory::class.java)
                i.putExtra("pagenm", pageName)
                startActivity(i)
                overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right)
                super.onBackPressed()
            }
        } else {
            val i = Intent(this, NPUtilityCategory::class.java)
            i.putExtra("pagenm", pageName)
            startActivity(i)
            overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right)
            super.onBackPressed()
        }
    }

    /**
     * Callers check for null before calling, and the !! relies on that. An empty list shows the
     * service_not_found text; a non-empty one hides it and rebuilds the RecyclerView setup from
     * scratch.
     */
    private fun displayServices(operatorList: ArrayList<Listing>?) {
        if (operatorList!!.size > 0) {
            findCachedView<TextView>(IdRes.service_not_found)!!.visibility =
                View.GONE
            adapter = LogoListAdapter(
                this@NPOtherUtilityService,
                operatorList, pageName
            )
            findCachedView<RecyclerView>(IdRes.categorylistrv)!!.layoutManager =
                LinearLayoutManager(this@NPOtherUtilityService)
            findCachedView<RecyclerView>(IdRes.categorylistrv)!!.itemAnimator =
                DefaultItemAnimator()
            findCachedView<RecyclerView>(IdRes.categorylistrv)!!.adapter =
                adapter
        } else {
            findCachedView<TextView>(IdRes.service_not_found)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Expects STCODE 0 for success, with STMSG holding either an array of service objects or a
     * single object. Both forms are mapped onto the same Listing fields, including UB into count.
     */
    private fun parseServices(
        jsonBiller: JSONObject,
        serviceType: String
    ): ArrayList<Listing>? {
        // Services already stored locally take precedence over the server response
        if (queryServicesByType(this, serviceType).size > 0) {
            return queryServicesByType(this, serviceType)
        } else {
            val operatorList = ArrayList<Listing>()
            try {
                // getInt and getString throw when a key is missing or has the wrong type, and the
                // catch below turns that into a null result.
                if (jsonBiller.getInt("STCODE") == 0) {
                    val stmsgValue: Any = jsonBiller.get("STMSG")
                    if (stmsgValue is JSONArray) {
                        val responsearray = jsonBiller.getJSONArray("STMSG")
                        for (i in 0 until responsearray.length()) {
                            val billerData = responsearray.getJSONObject(i)
                            val listing = Listing()
                            listing.title = billerData.getString("SERID")
                            listing.summary = billerData.getString("OPRID")
                            listing.category = billerData.getString("SERMODE")
                            listing.subtitle = billerData.getString("SERNAME")
                            listing.date = billerData.getString("SERTYPE")
                            listing.author = billerData.getString("SERCODE")
                            listing.tags = billerData.getString("REM")
                            listing.count = billerData.getInt("UB")
                            operatorList.add(listing)
                        }
                    } else {
                        // A lone object in STMSG gives a list of one entry.
                        val obj = jsonBiller.getJSONObject("STMSG")
                        val listing = Listing()
                        listing.title = obj.getString("SERID")
                        listing.summary = obj.getString("OPRID")
                        listing.category = obj.getString("SERMODE")
                        listing.subtitle = obj.getString("SERNAME")
                        listing.date = obj.getString("SERTYPE")
                        listing.author = obj.getString("SERCODE")
                        listing.tags = obj.getString("REM")
                        listing.count = obj.getInt("UB")
                        operatorList.add(listing)
                    }
                    // The table is cleared only when at least one entry was parsed, so a reply
                    // with no entries leaves earlier rows in place. All service types in the reply
                    // are stored, not only the requested one.
                    if (operatorList.size > 0) {
                        dbHelper.clearTable(dbHelper.otherServiceListTableName)
                        dbHelper.insertOperators(dbHelper.otherServiceListTableName, operatorList)
                    }
                    // Reads back through the type and count filter. For example, a reply of five
                    // entries, two of which have the requested SERTYPE and UB 1, returns a list of
                    // two.
                    return queryServicesByType(this, serviceType)
                } else {
                    // On a non-zero STCODE, STMSG is shown as the alert text, and the method falls
                    // through to return null.
                    showAlertDialog(
                        this,
                        jsonBiller.getString("STMSG"),ErrorStringRes.nperror
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Below Lollipop this always returns true. Otherwise it returns false at the first permission
     * this activity has not been granted, and true if all are granted.
     */
    private fun hasPermissions(context: Context?, vararg permissions: String): Any {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Sends RESULT_OK with the inherited message value under "msg", then finishes.
     */
    private fun finishActivity() {
        val returnIntent = Intent()
        returnIntent.putExtra("msg", message)
        // The "Sertype" extra holds AppConfig.serviceType, not the service type.
        returnIntent.putExtra("Sertype", AppConfig.serviceType)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * The cast is unchecked. If a cached id is requested with a different view type, the mismatch
     * surfaces where the result is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) { findViewById<T>(id) } as T?
    }
}
