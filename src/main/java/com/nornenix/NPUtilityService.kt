/*
 * Shows the operators for one service type, read from a local SQLite table. The table is filled
 * from a SOAP service only when it holds nothing usable for that type. onCreate reads the type and
 * page title from the launching intent and tries queryServices first. When that finds nothing, it
 * sends a service-list request and passes the JSON reply to parseAndStoreServices, which rewrites
 * the operator table and reads it back. showServiceList binds a list to the RecyclerView or shows
 * the not-found text, and the search menu runs its own LIKE query on the same table and rebinds.
 * Back either closes a remote session and returns a result, or reopens the category screen with
 * the same extras.
 */
package com.nornenix

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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

import app.aeps.report.LogoListAdapter
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.Listing
import app.payments.ErrorStringRes
import app.payments.NpDatabaseHelper

import org.json.JSONArray
import org.json.JSONObject

class NPUtilityService : MainActivity() {
    /**
     * Built while the activity object is constructed, before onCreate runs; every read, the table
     * rewrite and the search query in this class go through this one helper.
     */
    val dbHelper: NpDatabaseHelper = NpDatabaseHelper(this, "NP" + AppConfig.appName, null, AppConfig.retryCount)
    lateinit var serviceAdapter: LogoListAdapter
    /**
     * Stays null until onCreate loads it from the table or the network; the search menu is only
     * added when this is non-null and non-empty, and an empty search submission rebinds it.
     */
    var serviceList: ArrayList<Listing>? = null
    /**
     * Set once in onCreate by concatenating the "sertype" extra onto an empty string, so a missing
     * extra becomes the text "null" rather than a Kotlin null.
     */
    var serviceType: String=""
        private set
    var pageName: String=""
        private set
    /**
     * Filled lazily by findCachedView and keyed by view id, so repeated casts in the list and
     * search code reuse one lookup.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Returns a Boolean typed as Any, which is why onCreate casts the result. Below Lollipop the
     * loop is skipped and true is returned; otherwise it returns false at the first permission
     * this activity has not been granted.
     */
    private fun hasPermissions(context: Context?, permissions: Array<String>): Any {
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
     * Returns null on a non-zero STCODE, a missing key, a wrong value type or any other exception.
     * On success it returns the rows re-read through queryServices, not the parsed list, so the
     * type and UB filters apply to fresh data too.
     */
    private fun parseAndStoreServices(jsonObject: JSONObject, servicetype: String): ArrayList<Listing> ? {
        val cachedData = queryServices(this, servicetype)
        // When the table already has rows for this type, the JSON is ignored and those rows are
        // returned without parsing.
        if (cachedData.size > 0) {
            return queryServices(this, servicetype)
        }
        val services = ArrayList<Listing>()
        return try {
            val stCode = jsonObject.getInt("STCODE")
            if (stCode == 0) {
                val stMsgObject = jsonObject.get("STMSG")
                // STMSG arrives either as an array of services or as a single object, and both
                // shapes map the same eight keys onto a Listing.
                if (stMsgObject is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        val obj = jsonArray.getJSONObject(i)
                        val listing = Listing()
                        listing.title = obj.getString("SERID")
                        listing.summary = obj.getString("OPRID")
                        listing.category = obj.getString("SERMODE")
                        listing.subtitle = obj.getString("SERNAME")
                        listing.date = obj.getString("SERTYPE")
                        listing.author = obj.getString("SERCODE")
                        listing.tags = obj.getString("REM")
                        // UB is read as an int because queryServices keeps only rows whose stored
                        // count is exactly 1.
                        listing.count = obj.getInt("UB")
                        services.add(listing)
                    }
                } else {
                    val obj = jsonObject.getJSONObject("STMSG")
                    val listing = Listing()
                    listing.title = obj.getString("SERID")
                    listing.summary = obj.getString("OPRID")
                    listing.category = obj.getString("SERMODE")
                    listing.subtitle = obj.getString("SERNAME")
                    listing.date = obj.getString("SERTYPE")
                    listing.author = obj.getString("SERCODE")
                    listing.tags = obj.getString("REM")
                    listing.count = obj.getInt("UB")
                    services.add(listing)
                }
                // The table is only cleared and refilled when at least one service was parsed, so
                // an empty STMSG array leaves the existing rows in place.
                if (services.size > 0) {
                    dbHelper.clearTable(dbHelper.operatorTableName)
                    dbHelper.insertOperators(dbHelper.operatorTableName, services)
                }
                // Example: a reply with five services, two of them matching the type with UB 1,
                // yields a two-item list here.
                queryServices(this, servicetype)
            } else {
                // On a non-zero STCODE, STMSG holds a message string, which is shown instead of
                // being parsed.
                showAlertDialog(this,jsonObject.getString("STMSG"), ErrorStringRes.nperror)
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A miss falls back to findViewById and caches only a non-null result, so an id absent from
     * the layout is looked up again on every call.
     */
    fun findCachedView(viewId: Int): View? = viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }

    @SuppressLint("Recycle")
    fun queryServices(context: Context?, servicetype: String): ArrayList<Listing> {
        var mCursor: Cursor? = null
        mCursor = dbHelper.selectWhere(dbHelper.operatorTableName, dbHelper.colServiceType,"" + servicetype)
        val mList = ArrayList<Listing>()
        if (mCursor != null && mCursor.count > 0) {
            // moveToFirst is safe before the do-while because the count check guarantees at least
            // one row.
            mCursor.moveToFirst()
            do {
                val operators = mCursor.getString(mCursor.getColumnIndex(dbHelper.colServiceId))
                val operatorName = mCursor.getString(mCursor.getColumnIndex(dbHelper.colServiceName))
                val operatorImg = mCursor.getString(mCursor.getColumnIndex(dbHelper.colSmsCode))
                val listing = Listing()
                listing.title=operators
                listing.subtitle=operatorName
                listing.author=operatorImg
                listing.category = mCursor.getString(mCursor.getColumnIndex(dbHelper.colServiceMode))
                listing.count=mCursor.getInt(mCursor.getColumnIndex(dbHelper.colUbServices))
                if (listing.count == 1) {
                    mList.add(listing)
                }
            } while (mCursor.moveToNext())
        }
        return mList
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_utility_services)

        /*----------------------------------------------------ActionBar colr Change-------------------------------------Starts---*/
        val actionBarColor: Int=Color.parseColor(AppConfig.colour)
        val colorDrawable = ColorDrawable(actionBarColor)
        // Color.parseColor throws if AppConfig.colour is not a parseable colour, and the !! throws
        // if the theme provides no action bar.
        supportActionBar!!.setBackgroundDrawable(colorDrawable)
        /*----------------------------------------------------ActionBar colr Change-------------------------------------Ends---*/
        val startIntent=intent


        val sercode = startIntent.getStringExtra("sertype")
        val pageTitle = startIntent.getStringExtra("pagenm")
        serviceType=""+sercode
        pageName=""+pageTitle

        /*-----------------------Requests Main Std Permissions------------------------------Starts-------------*/
        val PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The cast cannot fail because hasPermissions only ever returns Boolean values; request
        // code 1 identifies this request in the permission result.
        if (!(hasPermissions(this, PERMISSIONS) as Boolean)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
        }
        /*--------------------Requests Main Std Permissions------------------------------Ends-----------------*/
        findViewById<ImageView>(R.id.img_bbps).visibility = View.VISIBLE
        // A non-empty filtered read from the table skips the network call entirely.
        if (queryServices(this, serviceType!!).size > 0) {
            serviceList = queryServices(this, serviceType!!)
            if (serviceList != null) {
                showServiceList(serviceList!!)
            }
        } else {
            // The request names no service type; the reply is narrowed to serviceType only when
            // parseAndStoreServices re-reads the stored rows.
            val xmlReq = "<REQTYPE>NPWAGSL</REQTYPE><OU>0</OU>"
            sendSoapRequest(xmlReq, "NPWA_GetServiceList", "AppService.asmx", this, object :JsonHandler {
                override fun handle(jsonObject: JSONObject) {
                    // A null result covers both error replies and parse failures, and either case
                    // leads to the "Empty Data" alert below.
                    serviceList = parseAndStoreServices(jsonObject, serviceType!!)
                    if (serviceList != null) {
                        showServiceList(serviceList)
                    } else {
                        showAlertDialog(this@NPUtilityService,"Empty Data", ErrorStringRes.nperror)
                    }
                }
            })
        }
    }
    private fun showServiceList(services: ArrayList<Listing>?) {
        // Callers pass a list already checked to be non-null; an empty list shows the not-found
        // text and leaves any earlier adapter in place.
        if (services!!.size > 0) {
            (findCachedView(R.id.service_not_found) as TextView).visibility = View.GONE
            // Every call builds a new adapter, layout manager and animator rather than updating
            // the existing ones.
            serviceAdapter = LogoListAdapter(this, services, pageName!!)
            (findCachedView(R.id.categorylistrv) as RecyclerView).layoutManager = LinearLayoutManager(this@NPUtilityService)
            (findCachedView(R.id.categorylistrv) as RecyclerView).itemAnimator = DefaultItemAnimator()
            (findCachedView(R.id.categorylistrv) as RecyclerView).adapter = serviceAdapter
        } else {
            (findCachedView(R.id.service_not_found) as TextView).visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        when {
            // With AppConfig.enabled and a non-empty AppConfig.serviceType, back first sends a
            // session-close request and only finishes inside its reply handler, after the default
            // handling has run.
            AppConfig.enabled && AppConfig.serviceType != "" -> {
                val xmlReq = "<REQTYPE>NPWASC</REQTYPE>"
                sendSoapRequest(
                    xmlReq,
                    "NPWA_SessionClose",
                    "AppService.asmx",
                    this,
                    object : JsonHandler {
                        override fun handle(jsonObject: JSONObject) {
                            JsonHandler.HandlerDefaults.handle(this, jsonObject)
                            finishWithResult()
                        }
                    }
                )
            }
            else -> {
                // Otherwise the category screen is reopened with the same "sertype" and "pagenm"
                // extras before this activity finishes.
                val intent = Intent(this, NPUtilityCategory::class.java)
                intent.putExtra("sertype", serviceType)
                intent.putExtra("pagenm", pageName)
                startActivity(intent)
                // Must follow startActivity so the slide animation applies to this transition.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
                super.onBackPressed()
            }
        }
    }

    /**
     * The result uses the key "Sertype" with a capital S, unlike the "sertype" intent extra, and
     * it takes its type from AppConfig rather than this activity's own serviceType.
     */
    private fun finishWithResult() {
        val recharge = Intent()
        recharge.putExtra("msg", message)
        recharge.putExtra("Sertype",AppConfig.serviceType)
        setResult(Activity.RESULT_OK, recharge)
        // Goes through the superclass back handling, which finishes the activity and delivers the
        // result set just above.
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The search item exists only if a non-empty list was loaded by the time the menu is
        // built.
        if (serviceList != null) {
            if (serviceList!!.size > 0) {
                menuInflater.inflate(R.menu.np_search_category, menu)

                // Search
                val searchItem = menu?.findItem(R.id.action_search)
                val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
                // The cast throws if the menu item or its action view is missing.
                val searchView = searchItem?.actionView as SearchView
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        // Submissions shorter than three characters do nothing, so "ai" is ignored
                        // while "air" runs a search; an empty submission restores the full list.
                        if (query.length >= 3) {
                            var mcursor: Cursor? = null
                            try {
                                // Quotes are doubled so the typed text and the service type stay inside their SQL string literals
                                mcursor = dbHelper.queryRaw("Select * From " + dbHelper.operatorTableName + " Where " + dbHelper.colServiceName + " like '%" + query.replace("'", "''") + "%'"+ "AND " + dbHelper.colServiceType + "='" + serviceType.replace("'", "''") + "'")
                                val mlist = ArrayList<Listing>()
                                if (mcursor != null && mcursor!!.count > 0) {
                                    mcursor.moveToFirst()
                                    do {
                                        val operators = mcursor.getString(mcursor.getColumnIndex(dbHelper.colServiceId))
                                        val operatorName = mcursor.getString(mcursor.getColumnIndex(dbHelper.colServiceName))
                                        val operatorImg = mcursor.getString(mcursor.getColumnIndex(dbHelper.colSmsCode))
                                        val listing = Listing()
                                        listing.title = operators
                                        listing.subtitle = operatorName
                                        listing.author = operatorImg
                                        listing.category = mcursor.getString(mcursor.getColumnIndex(dbHelper.colServiceMode))
                                        listing.count=mcursor.getInt(mcursor.getColumnIndex(dbHelper.colUbServices))
                                        // Unlike queryServices, search results are not filtered on
                                        // count, so rows with any UB value can appear.
                                        mlist.add(listing)
                                    } while (mcursor.moveToNext())
                                    if (mlist.size > 0) {
                                        (findCachedView(R.id.service_not_found) as TextView).visibility = View.GONE
                                        serviceAdapter = LogoListAdapter(this@NPUtilityService, mlist,pageName!!)
                                        (findCachedView(R.id.categorylistrv) as RecyclerView).layoutManager = LinearLayoutManager(this@NPUtilityService)
                                        (findCachedView(R.id.categorylistrv) as RecyclerView).itemAnimator = DefaultItemAnimator()
                                        (findCachedView(R.id.categorylistrv) as RecyclerView).adapter = serviceAdapter
                                    }
                                } else {
                                    // When nothing matches, the list currently shown stays on
                                    // screen and only the alert appears.
                                    showAlertDialog(this@NPUtilityService,"Operator Not Found,Please try after sometime or Invalid Operator Character", ErrorStringRes.nperror);
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                // The cursor and the helper are both closed whatever the outcome,
                                // including after a caught exception.
                                mcursor?.close()
                                dbHelper.close()
                            }
                        } else if (query == "") {
                            showServiceList(serviceList)
                        }
                        return true
                    }


                    override fun onQueryTextChange(newText: String): Boolean {

                        // Returning false leaves typing to the SearchView's default behaviour;
                        // filtering happens only on submit.
                        return false
                    }
                })
            }
        }
        // The superclass result is returned whether or not the search menu was inflated.
        return super.onCreateOptionsMenu(menu)
    }


}
