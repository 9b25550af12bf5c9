/*
 * Shows product categories as tabs in a pager, filled from a SOAP service call. onCreate binds the
 * views and starts a permission chain that asks for write and then read storage access. Once both
 * are held, loadCategories posts the request and parses each category into a NameCount, with the
 * category id kept in its count. It then builds the adapter and tabs. The adapter records every
 * live CategoryFragment in the fragments map. Both the page-change listener and a runnable posted
 * 3000 ms after the load look up the current page's fragment there and tell it to load its
 * category by id.
 */
package com.ecommerce.modulelib;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.crashlytics.android.Crashlytics;
import app.ecommerce.lib.CategoryFragment;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.drawables.StringResources;
import app.resources3.ResourceIds;
import app.model.NameCount;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcommHomePage extends AppCompatActivity {

    /**
     * Used only for buildErrorMessage in the Volley error listener; every other BasePage call in
     * this class is static.
     */
    public BasePage basePage;
    /**
     * Null until the first successful response, then replaced by a fresh list on each one; the
     * pager adapter is given this same list reference.
     */
    public ArrayList<NameCount> categories;
    public CategoryPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView titleView;
    /**
     * Live fragments keyed by pager position, filled in instantiateItem and cleared in destroyItem;
     * lookups for pages not yet created return null.
     */
    public HashMap<Integer, CategoryFragment> fragments;
    /**
     * Posted once per successful load.
     */
    public Runnable slideRunnable;
    /**
     * Created in onCreate, so it posts to the main thread's looper.
     */
    public Handler handler;

    /**
     * These static accessors read or write the field directly, and the inner listeners reach the
     * activity's state through them.
     */
    public static ArrayList getCategories(EcommHomePage ecommHomePage) {
        return ecommHomePage.categories;
    }

    public static ArrayList setCategories(EcommHomePage ecommHomePage, ArrayList arrayList) {
        ecommHomePage.categories = arrayList;
        return arrayList;
    }

    public static ViewPager getViewPager(EcommHomePage ecommHomePage) {
        return ecommHomePage.viewPager;
    }

    public static BasePage getBasePage(EcommHomePage ecommHomePage) {
        return ecommHomePage.basePage;
    }

    /**
     * Returns null when no fragment is registered for the position, that is, before
     * instantiateItem has run for it or after destroyItem removed it. The callers below rely on
     * the current page being registered.
     */
    public CategoryFragment getFragment(int position) {
        return this.fragments.get(Integer.valueOf(position));
    }

    /**
     * Asks for at most one permission per call, write first, then read; onRequestPermissionsResult
     * calls back in after each grant. Trace with neither held: request write, grant, call again,
     * request read, grant, call again, and only then loadCategories runs. A denial ends the chain
     * and no categories are loaded.
     */
    public void requestStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadCategories();
        }
    }

    public void loadCategories() {
        try {
            // The endpoint is the configured base URL followed by service.asmx.
            StringBuilder sb = new StringBuilder();
            sb.append(AppConfig.getBaseUrl());
            sb.append("service.asmx");
            final String url = sb.toString();
            // Final so the anonymous request can return it from getBody; it wraps the basic
            // request for ECGCL in a SOAP envelope for operation ECOM_GetCategoryList.
            final String request = BasePage.buildSoapRequest(RequestBuilder.buildBasicRequest("ECGCL"), "ECOM_GetCategoryList");
            StringRequest categoryRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("351", response);
                    // Cancels any other request still queued under the same tag, so an earlier
                    // duplicate load does not deliver a second response.
                    AppController.getInstance().getRequestQueue().cancelAll("CategoryList_Req");
                    try {
                        // Keeps only the text from the first { to the last }, dropping the
                        // surrounding SOAP envelope; for <r>{"MRRESP":{...}}</r> it yields the
                        // JSON object. If the response has no braces, substring gets -1 and 0 and
                        // throws, and the general catch below turns that into the 351 error
                        // dialog.
                        JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        Log.d("jsonObject", "" + jsonObj);
                        JSONObject mrresp = jsonObj.getJSONObject("MRRESP");
                        // The status code is kept in SessionStore; "0" means success, and any
                        // other code treats STMSG as a message string.
                        SessionStore.setStatusCode(mrresp.getString("STCODE"));
                        if (SessionStore.getStatusCode().equals("0")) {
                            categories = new ArrayList<>();
                            // STMSG holds an array for several categories and a single object for
                            // one; both map CATID to the count and CATNM to the name. Any other
                            // type leaves the list empty, so no pager is built.
                            if (mrresp.get("STMSG") instanceof JSONArray) {
                                JSONArray jsonArray = mrresp.getJSONArray("STMSG");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectstmsg = jsonArray.getJSONObject(i);
                                    NameCount category = new NameCount();
                                    category.setCount(jsonObjectstmsg.getInt("CATID"));
                                    category.setName(jsonObjectstmsg.getString("CATNM"));
                                    categories.add(category);
                                }
                            } else if (mrresp.get("STMSG") instanceof JSONObject) {
                                JSONObject jsonObjectstmsg = mrresp.getJSONObject("STMSG");
                                NameCount category = new NameCount();
                                category.setCount(jsonObjectstmsg.getInt("CATID"));
                                category.setName(jsonObjectstmsg.getString("CATNM"));
                                categories.add(category);
                            }
                            // An empty list skips the pager setup and the delayed load.
                            if (getCategories(EcommHomePage.this) != null && !getCategories(EcommHomePage.this).isEmpty()) {
                                // The dialog stays up until the delayed first load runs.
                                BasePage.showProgressDialog(EcommHomePage.this);
                                // A new adapter and tab binding are built on each successful load.
                                pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), getCategories(EcommHomePage.this));
                                getViewPager(EcommHomePage.this).setAdapter(pagerAdapter);
                                tabLayout.setupWithViewPager(getViewPager(EcommHomePage.this));
                                getViewPager(EcommHomePage.this).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override

                                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int arg0) {

                                    }

                                    @Override
                                    public void onPageSelected(int arg0) {
                                        // The argument is ignored and the pager's current item is
                                        // read instead, and the category id is sent as decimal
                                        // text. With category ids 7 and 12, selecting page 1 calls
                                        // loadCategory("12") on the fragment at position 1.
                                        getFragment(getViewPager(EcommHomePage.this).getCurrentItem())
                                                .loadCategory("" + ((NameCount) getCategories(EcommHomePage.this).get(getViewPager(EcommHomePage.this).getCurrentItem())).getCount());
                                    }
                                });
                                // Loads whichever page is current when it fires, then dismisses
                                // the progress dialog, so the first page shown gets its category
                                // loaded; by then getFragment must find that page in the map.
                                slideRunnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        getFragment(getViewPager(EcommHomePage.this).getCurrentItem())
                                                .loadCategory("" + ((NameCount) getCategories(EcommHomePage.this).get(getViewPager(EcommHomePage.this).getCurrentItem())).getCount());

                                        BasePage.dismissProgressDialog();
                                    }
                                };
                                handler.postDelayed(slideRunnable, 3000);
                            }
                        } else {

                            // On a non-zero code STMSG is read as text, stored in SessionStore and
                            // shown as an error; no pager is built.
                            SessionStore.setStatusMessage(mrresp.getString("STMSG"));
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(EcommHomePage.this, SessionStore.getStatusMessage(), DrawableIds.error);
                        }
                    } catch (JSONException e) {
                        // Parse failures show the generic inconvenience text prefixed with 351,
                        // the same code the log tags and network errors use.
                        e.printStackTrace();
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(EcommHomePage.this, "351 " + getResources().getString(StringResources.inconvinience), DrawableIds.error);
                        Crashlytics.logException(e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(EcommHomePage.this, "351 " + getResources().getString(StringResources.inconvinience), DrawableIds.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and timeouts go to buildErrorMessage with the same 351
                    // code.
                    VolleyLog.d("351", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    basePage.buildErrorMessage(EcommHomePage.this, "351", error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // The SOAP envelope is sent as the body, encoded by String.getBytes and so in
                    // the platform default charset.
                    return request.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // Uses AppConfig.timeout per attempt, one retry and a backoff multiplier of 1.0, so
            // the retry keeps the same timeout.
            categoryRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            // This tag is what the cancelAll in onResponse matches.
            AppController.getInstance().addToRequestQueue(categoryRequest, "CategoryList_Req");
        } catch (Exception e) {
            // Failures while building the request are only logged; no dialog is shown.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ecomm_home_page);
        getSupportActionBar();
        basePage = new BasePage();
        titleView = (TextView) findViewById(ResourceIds.hometitle);
        // Replaced by setTitleText at the end of onCreate.
        titleView.setText("Welcome  \n" + StringResources.app_name);
        viewPager = (ViewPager) findViewById(ResourceIds.viewPager);
        tabLayout = (TabLayout) findViewById(ResourceIds.viewpagertab);
        // fragments and handler are set before requestStoragePermissions, which calls
        // loadCategories right away when both permissions are already held.
        fragments = new HashMap<>();
        handler = new Handler();
        requestStoragePermissions();
        setTitleText(getResources().getString(StringResources.ecommerce));
        ((ImageView) findViewById(ResourceIds.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Only request code 1 with the first result granted continues the chain; each request asks for
     * one permission, so grantResults[0] is that permission's result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                requestStoragePermissions();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public void setTitleText(String str) {
        this.titleView.setText(str);
    }

    /**
     * Holds one CategoryFragment page per category. The state adapter may destroy off-screen pages
     * and recreate them later, so the activity's fragments map is kept in step in instantiateItem
     * and destroyItem.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<NameCount> categories;

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<NameCount> arrayList) {
            super(fm);
            this.categories = arrayList;
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so a fragment whose stored position is negative is
            // dropped and rebuilt on the next notifyDataSetChanged; otherwise it stays at its
            // stored index.
            int index = ((CategoryFragment) object).getPosition();
            return index >= 0 ? index : -2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.categories.get(position).getName();
        }

        /**
         * Each page gets its category id under "cat_id" and its own position; the map entry is set
         * here and again in instantiateItem.
         */
        @Override
        public Fragment getItem(int position) {
            CategoryFragment fragment = new CategoryFragment();
            Bundle args = new Bundle();
            args.putInt("cat_id", this.categories.get(position).getCount());
            fragment.setArguments(args);
            fragment.setPosition(position);
            fragments.put(Integer.valueOf(position), fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may hand back a fragment restored from saved state without calling getItem, so
            // registering the result here keeps the map filled in that case too.
            Object fragment = super.instantiateItem(container, position);
            fragments.put(Integer.valueOf(position), (CategoryFragment) fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry makes getFragment return null for pages the pager has released.
            fragments.remove(Integer.valueOf(position));
        }
    }
}
