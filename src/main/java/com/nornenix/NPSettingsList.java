/*
 * Shows a settings menu with a single refresh entry. It reuses the report list layout and its
 * one-column RecyclerView of MenuAdapter rows. Back navigation works as in the report list:
 * without an enabled session it returns to the home page. Otherwise it sends the session-close
 * request and, in the response handler, returns the message and service type as its result.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payments.AnimRes;
import app.payments.ErrorStringRes;
import app.resources3.ResourceIds;
import app.payments.LayoutRes;
import app.payments.PromptStringRes;
import app.json.JsonHandler;
import app.model2.ErrorMessage;
import app.model2.AppConfig;
import app.aeps.report.MenuAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Settings menu screen, built in onCreate and left through onBackPressed.
 */
public final class NPSettingsList extends MainActivity {

    /**
     * Cache of findViewById results keyed by view id; only non-null views are stored.
     */
    public Map<Integer,View> viewCache;

    /**
     * Rows for the adapter; holds just the refresh entry.
     */
    public ArrayList<ErrorMessage> settingsItems;

    public NPSettingsList() {
        this.viewCache = new LinkedHashMap<>();

    }

    /**
     * The first call for an id walks the view tree. Later calls return the cached view, and a
     * missing view is looked up again each time.
     */
    public View findCachedView(int viewId) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(viewId);
        if(view == null) {
            view = findViewById(viewId);
            if(view != null) {
                viewCache.put(viewId, view);
            }}
        return view;
    }
    /**
     * Static bridge that lets the session-close callback call returnResult.
     */
    public static final void finishAfterLogout(NPSettingsList participant) {
        participant.returnResult();
    }
    /**
     * Returns RESULT_OK with the inherited message under "msg" and the service type under
     * "Sertype". It then calls the superclass back handling, not this class's override, so the
     * session-close request is not sent again.
     */
    public final void returnResult() {
        Intent res = new Intent();
        res.putExtra("msg", this.getMessage());
        res.putExtra("Sertype", AppConfig.getServiceType());
        this.setResult(RESULT_OK, res);
        super.onBackPressed();
    }
    /**
     * Builds a one-row list whose text is the refresh string and whose code is
     * ErrorStringRes.nprefresh. It then attaches it to the shared recycler id in the report list
     * layout.
     */
    public final void buildRefreshList() {
        this.settingsItems = new ArrayList<>();
        this.setMenuEntry(new ErrorMessage());
        ErrorMessage entry = this.getMenuEntry();
        Intrinsics.checkNotNull(entry);
        String refresh = this.getResources().getString(PromptStringRes.nprefresh);
        Intrinsics.checkNotNullExpressionValue(refresh, "resources.getString(R.string.nprefresh)");
        entry.setText(refresh);
        entry = this.getMenuEntry();
        Intrinsics.checkNotNull(entry);
        entry.setCode(ErrorStringRes.nprefresh);
        ArrayList<ErrorMessage> items = this.settingsItems;
        Intrinsics.checkNotNull(items);
        entry = this.getMenuEntry();
        Intrinsics.checkNotNull(entry);
        items.add(entry);
        items = this.settingsItems;
        MenuAdapter mAdapter = null;
        if(items != null) {
            // The list was just created, so this branch always runs.
            mAdapter = new MenuAdapter(this, items);
        }

        ((RecyclerView)this.findCachedView(ResourceIds.other_recycler_view)).setLayoutManager(new GridLayoutManager(this, 1));
        ((RecyclerView)this.findCachedView(ResourceIds.other_recycler_view)).setItemAnimator(new DefaultItemAnimator());
        ((RecyclerView)this.findCachedView(ResourceIds.other_recycler_view)).setAdapter(mAdapter);
    }
    @Override
    public void onBackPressed() {
        // The same test as the report list, and the same null handling: a null service type takes
        // the session-close path.
        if(!AppConfig.isEnabled() || Intrinsics.areEqual(AppConfig.getServiceType(), "")) {
            Intent intent = new Intent(this, NPHomePage.class);
            this.startActivity(intent);
            this.overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
            // Closes through the superclass back handling after the home page has been started.
            super.onBackPressed();
        } else {
            // Close the server session before returning the result
            this.sendSoapRequest("<REQTYPE>NPWASC</REQTYPE>", "NPWA_SessionClose", "AppService.asmx", this, new JsonHandler() {
                @Override
                public void handle(JSONObject response) {
                    Intrinsics.checkNotNullParameter(response, "jsonObject");
                    JsonHandler.HandlerDefaults.handle(this, response);
                    NPSettingsList.finishAfterLogout(NPSettingsList.this);
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the report list layout so that the recycler id other_recycler_view can be found.
        this.setContentView(LayoutRes.npactivity_reportlist);
        int colorCode = Color.parseColor(AppConfig.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(colorCode);
        ActionBar actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setBackgroundDrawable(colorDrawable);
        this.buildRefreshList();
    }
}
