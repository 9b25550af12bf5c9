/*
 * Shows a list of utility service types for the page named in the pagenm extra. The list comes
 * from a local table when that table has rows, and otherwise from the NPWA_GetServiceTypeList SOAP
 * call. onCreate chooses the table from pagenm and otherpagenm. parseResponse shows a successful
 * reply and writes it into that table, so later visits can read it locally. showCategories either
 * jumps straight to NPUtilityService when AppConfig.serviceType matches one of a set of service
 * ids, or binds the rows to a RecyclerView through UtilityAdapter. The search menu filters the
 * same table with a LIKE query. Back either returns to NPHomePage or closes the server session
 * first. tableName must be set before loadCategoriesFromDb, parseResponse or a search runs,
 * because each of them reads it.
 */
package com.nornenix

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.aeps.report.UtilityAdapter
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.Listing
import app.payments.NpDatabaseHelper
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedHashMap

class NPUtilityCategory : MainActivity() {
    /**
     * Holds the required pagenm extra. It is passed on to every UtilityAdapter and to
     * NPUtilityService.
     */
    var pageName = ""
    private var otherPageName = ""
    /**
     * Comes from the isFinish extra and defaults to true. When it is false, finishWithResult
     * returns the service type to the caller.
     */
    private var finishOnExit = true
    /**
     * Built at field initialisation, before onCreate, with the activity as context; the database
     * name depends on AppConfig.appName at that moment.
     */
    val dbHelper = NpDatabaseHelper(this, "NP" + AppConfig.appName, null, AppConfig.retryCount)
    /**
     * Holds the unfiltered list last shown. An empty search query shows it again.
     */
    var categories = ArrayList<Listing>()
    /**
     * Stays empty until onCreate picks a table. The last branch in onCreate sets the default table
     * only while this is still empty.
     */
    var tableName = ""
    /**
     * Caches views by id so that repeated findCachedView calls skip findViewById.
     */
    private val viewCache = LinkedHashMap<Int, View>()
    /**
     * Returns the cached view for the id, or looks it up and caches it if found. A view that is
     * not found is not cached, so the lookup repeats on the next call. The unchecked cast means a
     * wrong T fails only where the result is used.
     */
    fun <T : View?> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<T?>(id)
            if (view != null) viewCache[id] = view
        }
        return view as T?
    }
    /**
     * Reads every row of tableName into Listing objects, putting the service type id in thumb and
     * the type name in url. A null or empty cursor gives an empty list.
     */
    @SuppressLint("Range")
    fun loadCategoriesFromDb(): java.util.ArrayList<Listing> {
        var listing: Listing
        var thumb: String
        var url: String
        val cursor = dbHelper.selectAll(tableName)
        val categoryList = java.util.ArrayList<Listing>()
        if (cursor != null && cursor.count > 0) {
            // moveToFirst is needed before the do-while because the loop body reads the current
            // row before it moves on.
            cursor.moveToFirst()
            do {
                thumb = cursor.getString(cursor.getColumnIndex(dbHelper.colServiceTypeId))
                url = cursor.getString(cursor.getColumnIndex(dbHelper.colTypeName))
                listing = Listing()
                listing.thumb = thumb
                listing.url = url
                categoryList.add(listing)
            } while (cursor.moveToNext())
        }
        return categoryList
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_utility_services)
        val statusColor = AppConfig.colour
        val solidColor = Color.parseColor(statusColor)
        val colorDrawable = ColorDrawable(solidColor)
        val actionBar = supportActionBar
        actionBar!!.setBackgroundDrawable(colorDrawable)
        val intent = intent
        // pagenm is required. If the extra is missing, the !! throws and the screen does not open.
        pageName = intent.getStringExtra("pagenm")!!
        finishOnExit = intent.getBooleanExtra("isFinish", true)
        if (intent.hasExtra("otherpagenm")) {
            otherPageName = intent.getStringExtra("otherpagenm")!!
        }
        // For the other-utility page, stored rows are used if there are any. Otherwise the list is
        // requested from the server with OU set to 1.
        if (pageName == resources.getString(R.string.otherutility)) {
            tableName = dbHelper.otherServiceTypeTableName
            if (loadCategoriesFromDb().size > 0) {
                categories = loadCategoriesFromDb()
                showCategories(categories)
            } else {

                val req_type = "NPWAGSTL"
                // The OU element is sent only when the other-utility table is chosen. The default
                // table's request at the end of onCreate leaves it out.
                val content = "<REQTYPE>$req_type</REQTYPE><OU>1</OU>"
                sendSoapRequest(content, "NPWA_GetServiceTypeList", "AppService.asmx", this, object : JsonHandler {
                    override fun handle(jsonObject: JSONObject) {
                        JsonHandler.HandlerDefaults.handle(this, jsonObject)
                        parseResponse(jsonObject)
                    }
                })
            }
        }
        // When the other-utility table is chosen through otherpagenm with a different pagenm,
        // only the block below loads it.
        if (pageName != resources.getString(R.string.otherutility) && otherPageName == resources.getString(R.string.otherutility)) {
            tableName = dbHelper.otherServiceTypeTableName
            if (loadCategoriesFromDb().size > 0) {
                categories = loadCategoriesFromDb()
                showCategories(categories)
            } else {
                val req_type = "NPWAGSTL"
                val content = "<REQTYPE>$req_type</REQTYPE><OU>1</OU>"
                sendSoapRequest(content, "NPWA_GetServiceTypeList", "AppService.asmx", this, object : JsonHandler {
                    override fun handle(jsonObject: JSONObject) {
                        JsonHandler.HandlerDefaults.handle(this, jsonObject)
                        parseResponse(jsonObject)
                    }
                })
            }
        }

        // This branch runs only when neither pagenm nor otherpagenm selects the other-utility
        // table.
        if (pageName != resources.getString(R.string.otherutility) && otherPageName != resources.getString(R.string.otherutility)) {
            // Neither earlier branch ran, so tableName is still empty and the default service type
            // table is used.
            if (tableName == "") {
                tableName = dbHelper.serviceTypeTableName
            }
            if (loadCategoriesFromDb().size > 0) {
                categories = loadCategoriesFromDb()
                showCategories(categories)
            } else {
                val req_type = "NPWAGSTL"
                val content = "<REQTYPE>$req_type</REQTYPE>"
                sendSoapRequest(content, "NPWA_GetServiceTypeList", "AppService.asmx", this, object : JsonHandler {
                    override fun handle(jsonObject: JSONObject) {
                        JsonHandler.HandlerDefaults.handle(this, jsonObject)
                        parseResponse(jsonObject)
                    }
                })
            }
        }
    }

    /**
     * This is set when showCategories or a search binds a list. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var categoryAdapter: UtilityAdapter
    override fun onBackPressed() {
        // With AppConfig.enabled set and a non-empty serviceType, back closes the session on the
        // server before finishing; otherwise it returns to the home page.
        if (!(AppConfig.enabled && AppConfig.serviceType != "")) {
            val homeIntent = Intent(this, NPHomePage::class.java)
            startActivity(homeIntent)
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            finish()
        } else {
            Log.e("TAG", "onBackPressed: LOGOUT")
            val req_type = "NPWASC"
            val content = "<REQTYPE>$req_type</REQTYPE>"

            // finishWithResult runs from the reply handler, so the screen stays open until the
            // server answers.
            sendSoapRequest(content, "NPWA_SessionClose", "AppService.asmx", this, object : JsonHandler {
                override fun handle(jsonObject: JSONObject) {
                    JsonHandler.HandlerDefaults.handle(this, jsonObject)
                    finishWithResult()
                }
            })
        }
    }

    // Hands the current service type back to the caller unless it was opened with isFinish
    private fun finishWithResult() {
        if (!finishOnExit) {
            val intent = Intent()
            intent.putExtra("Sertype", AppConfig.serviceType)
            // The caller receives RESULT_OK with the current AppConfig.serviceType under the
            // Sertype key.
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Builds Listing rows from STMSG, which may be an array or a single object, with SERTYPEID in
     * thumb and SERTYPENAME in url. With STCODE 0 and at least one row, it shows the list and then
     * replaces the contents of tableName. Any other code shows STMSG in an error dialog. A JSON
     * error is printed and the whole reply is dropped, because categories and the table change
     * only after every row has parsed.
     */
    private fun parseResponse(response: JSONObject) {
        val categoryList= java.util.ArrayList<Listing>()
        try {
            val status = response.getInt("STCODE")
            if (status == 0) {
                val `object` = response["STMSG"]
                if (`object` is JSONArray) {
                    val commParams = response.getJSONArray("STMSG")
                    for (i in 0 until commParams.length()) {
                        val stat = commParams.getJSONObject(i)
                        val listing = Listing()
                        listing.thumb =  stat.getString("SERTYPEID")
                        listing.url =  stat.getString("SERTYPENAME")
                        categoryList.add(listing)
                    }
                } else {
                    val stat = response.getJSONObject("STMSG")
                    val listing = Listing()
                    listing.thumb =  stat.getString("SERTYPEID")
                    listing.url =  stat.getString("SERTYPENAME")
                    categoryList.add(listing)
                }
                if (categoryList.size > 0) {
                    categories = categoryList
                    showCategories(categoryList)

                    // The table is cleared before the insert so it holds only the latest reply. A
                    // later visit then finds rows and reads them locally instead of calling the
                    // server.
                    dbHelper.clearTable(tableName)
                    dbHelper.insertServiceTypes(tableName, categoryList)
                }
            } else {
                val statusmsg = response.getString("STMSG")
                showAlertDialog(this, statusmsg, R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * An empty list changes nothing: the not-found text keeps its current visibility and no
     * adapter is set.
     */
    private fun showCategories(categories: java.util.ArrayList<Listing>) {
        if(categories.isNotEmpty()){
            (findCachedView<View>(R.id.service_not_found) as TextView).visibility = View.GONE

            // For the service ids below, AppConfig.serviceType holds the selected service type. A
            // match skips the list and opens NPUtilityService with a fixed sertype code, then
            // closes this screen.
            if (AppConfig.serviceType == resources.getString(R.string.npelectricityserviceid)) {

                // Electricity
                val intent = Intent(this, NPUtilityService::class.java)
                intent.putExtra("sertype", "15")
                intent.putExtra("pagenm", pageName)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                // finish takes this screen off the back stack once the service screen has started.
                // The same order is followed in every direct-jump branch below.
                finish()
            } else if (AppConfig.serviceType == resources.getString(R.string.nplandserviceid)) {

                //Landline
                val intent = Intent(this, NPUtilityService::class.java)
                intent.putExtra("sertype", "16")
                intent.putExtra("pagenm", pageName)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            } else if (AppConfig.serviceType == resources.getString(R.string.npgasserviceid)) {
                //Gas
                val intent = Intent(this, NPUtilityService::class.java)
                intent.putExtra("sertype", "13")
                intent.putExtra("pagenm", pageName)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            } else if (AppConfig.serviceType == resources.getString(R.string.npinsuranceid)) {
                //Insurance
                val intent = Intent(this, NPUtilityService::class.java)
                intent.putExtra("sertype", "19")
                intent.putExtra("pagenm", pageName)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            } else if (AppConfig.serviceType == resources.getString(R.string.npwaterid)) {
                //Water
                val intent = Intent(this, NPUtilityService::class.java)
                intent.putExtra("sertype", "18")
                intent.putExtra("pagenm", pageName)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            } else if (AppConfig.serviceType == resources.getString(R.string.nploanser)) {
                //Loan
                val intent = Intent(this, NPUtilityService::class.java)
                intent.putExtra("sertype", "49")
                intent.putExtra("pagenm", pageName)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            } else if (AppConfig.serviceType == resources.getString(R.string.nppostpaid)) {
                //Postpaid
                val intent = Intent(this, NPUtilityService::class.java)
                intent.putExtra("sertype", "12")
                intent.putExtra("pagenm", pageName)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            } else if (AppConfig.serviceType == resources.getString(R.string.npfastag)) {
                //FASTAG
                val intent = Intent(this, NPUtilityService::class.java)
                intent.putExtra("sertype", "37")
                intent.putExtra("pagenm", pageName)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            } else if (AppConfig.serviceType == resources.getString(R.string.nplpggas)) {
                //LPG Gas
                val intent = Intent(this, NPUtilityService::class.java)
                intent.putExtra("sertype", "39")
                intent.putExtra("pagenm", pageName)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            } else {
                // Any other serviceType binds the full list to the RecyclerView with a new
                // UtilityAdapter.
                categoryAdapter = UtilityAdapter(this@NPUtilityCategory, categories, pageName)
                (findCachedView<View>(R.id.categorylistrv) as RecyclerView).layoutManager =
                    LinearLayoutManager(this)
                (findCachedView<View>(R.id.categorylistrv) as RecyclerView).itemAnimator =
                    DefaultItemAnimator()
                (findCachedView<View>(R.id.categorylistrv) as RecyclerView).adapter = categoryAdapter
            }
        }
    }



    /**
     * If the menu has no action_search item, searchView is null and the cast to SearchView below
     * throws.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean { // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.np_search_category, menu)
        var searchItem: MenuItem? = null
        if (menu != null) {
            searchItem = menu.findItem(R.id.action_search)
        }
        val searchView = if (searchItem != null) searchItem.actionView else null
        (searchView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Only queries of three or more characters search the table. An empty query restores
            // the unfiltered list, and a query of one or two characters does nothing. Matching
            // uses LIKE with a percent sign on both sides against the type name column, and each
            // single quote is doubled so it stays inside the SQL string literal. Any exception
            // that reaches the outer catch shows the Operator Data Not Found toast.
            @SuppressLint("Range")
            override fun onQueryTextSubmit(query: String): Boolean {
                try {
                    if (query.length >= 3) {
                        var categoryList: java.util.ArrayList<Listing>
                        var listing: Listing
                        var thumb: String
                        var url: String
                        var cursor: Cursor? = null
                        try {
                            cursor = dbHelper.queryRaw("Select * From "+tableName+" Where "+dbHelper.colTypeName+" like '%"+query.replace("'", "''")+"%'")
                            categoryList = java.util.ArrayList()
                            if (cursor != null && cursor.count > 0) {
                                cursor.moveToFirst()
                                do {
                                    thumb = cursor.getString(cursor.getColumnIndex(dbHelper.colServiceTypeId))
                                    url = cursor.getString(cursor.getColumnIndex(dbHelper.colTypeName))
                                    listing = Listing()
                                    listing.thumb = thumb
                                    listing.url = url
                                    categoryList.add(listing)
                                } while (cursor.moveToNext())
                                // A match replaces the adapter with one built from the matching
                                // rows only, while categories keeps the full list for an empty
                                // query.
                                if(categoryList.size > 0) {
                                    (findCachedView<View>(R.id.service_not_found) as TextView).visibility = View.GONE

                                    categoryAdapter= UtilityAdapter(this@NPUtilityCategory, categoryList,pageName)
                                    (findCachedView<View>(R.id.categorylistrv)!! as RecyclerView).layoutManager = LinearLayoutManager(this@NPUtilityCategory)
                                    (findCachedView<View>(R.id.categorylistrv)!! as RecyclerView).itemAnimator = DefaultItemAnimator()
                                    (findCachedView<View>(R.id.categorylistrv)!! as RecyclerView).adapter = categoryAdapter
                                }
                            }else{
                                // When nothing matches, an alert is shown and the list on screen
                                // stays as it was.
                                showAlertDialog(this@NPUtilityCategory,"Service Type Not Found,Please try after sometime or Invalid Operator Character",R.drawable.nperror)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        } finally {
                            // If queryRaw throws, cursor is still null and this throws; the outer
                            // catch then shows the toast.
                            cursor!!.close()
                            // The helper is closed after every search, whether it matched or not.
                            dbHelper.close()
                        }
                    } else {
                        if (query == "") {
                            showCategories(categories)
                        }
                    }
                }catch (ex:Exception){
                    Toast.makeText(this@NPUtilityCategory, "Operator Data Not Found", Toast.LENGTH_SHORT).show()
                }
                // Returning true tells SearchView that the submit was handled, so its default
                // submit action does not run.
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Returning false leaves typing to SearchView's default handling, so no filtering
                // happens until the query is submitted.
                return false
            }
        });
        return super.onCreateOptionsMenu(menu)
    }

}
