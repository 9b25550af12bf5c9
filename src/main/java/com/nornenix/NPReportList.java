/*
 * Shows a one-column menu of report types, limited to those the user's menu codes allow. Three
 * arrays are matched by position: loadTitles, getIconIds and getReportCodes each hold eight
 * entries in the same order. onCreate calls buildReportMap to key a title and icon by each code,
 * then buildReportList to keep only allowed codes and hand the rows to a MenuAdapter. On back
 * press the activity either goes to the home page or closes the server session first. Only after
 * that response does it return the service type to its caller.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import app.model2.TitledCount;
import app.aeps.report.MenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Menu of report types, filtered by the codes in AppConfig.getMenuCodes(); each entry carries a
 * title and an icon resource.
 */
public final class NPReportList extends MainActivity {

    /**
     * Holds findViewById results keyed by view id, so repeated lookups of the recycler view skip
     * the view tree.
     */
    public Map<Integer,View> viewCache;

    /**
     * Report code to title and icon, filled by buildReportMap; stays null until that runs, and
     * buildReportList depends on it.
     */
    public HashMap<String, TitledCount> reportsByCode;
    /**
     * Scratch entry reused while building the map; afterwards it still refers to the last report
     * added.
     */
    public TitledCount currentReport;
    /**
     * Rows handed to the adapter; replaced with a new list on each buildReportList call.
     */
    public ArrayList<ErrorMessage> reportItems;
    /**
     * Same length as getIconIds; a 0 entry marks a slot with no report in it.
     */
    public int[] shownIconIds;

    public NPReportList() {
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Static bridge used by the session-close callback to reach returnResult on this activity.
     */
    public static final void returnAfterLogout(NPReportList participant) {
        participant.returnResult();
    }
    /**
     * Builds a new array on each call, so writes by a caller never change what later calls return;
     * position i matches getReportCodes()[i].
     */
    public final int[] getIconIds() {
        int[] iconIds = new int[]{ErrorStringRes.np_billreport, ErrorStringRes.icnp_other, ErrorStringRes.walletreport, ErrorStringRes.icnp_creditcard, ErrorStringRes.np_aepsrpt, ErrorStringRes.np_settlemnetrpt, ErrorStringRes.np_adhar,ErrorStringRes.icnp_paytmupi};
        return iconIds;
    }

    /**
     * Report codes in the same order as the titles and icons, e.g. index 2 is code "912" with the
     * third title and the third icon.
     */
    public final String[] getReportCodes() {
        String[] reportCodes = new String[]{"911", "917", "912", "920", "913", "918", "919","921"};
        return reportCodes;
    }

    /**
     * Only non-null results are cached, so a view that is not found is looked up again on the next
     * call.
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
     * Reads eight string resources, stores each through the inherited setters, then reads them
     * back into a new array in the fixed order.
     */
    public final String[] loadTitles() {
        String title = this.getResources().getString(PromptStringRes.utilityreport);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.utilityreport)");
        this.setUtilityReportTitle(title);
        title = this.getResources().getString(PromptStringRes.otherutilityreport);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.otherutilityreport)");
        this.setOtherUtilityReportTitle(title);
        title = this.getResources().getString(PromptStringRes.walletreport);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.walletreport)");
        this.setWalletReportTitle(title);
        title = this.getResources().getString(PromptStringRes.np_creditippayrpt);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.np_creditippayrpt)");
        this.setCreditCardReportTitle(title);
        title = this.getResources().getString(PromptStringRes.aepsreport);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.aepsreport)");
        this.setAepsReportTitle(title);
        title = this.getResources().getString(PromptStringRes.np_settlemntrpt);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.np_settlemntrpt)");
        this.setSettlementReportTitle(title);
        title = this.getResources().getString(PromptStringRes.np_aadharpayrpt);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.np_aadharpayrpt)");
        setAadharPayReportTitle(title);
        title = this.getResources().getString(PromptStringRes.np_paytmupirpt);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.np_paytmupirpt)");
        this.setPaytmUpiReportTitle(title);

        // The order here must stay aligned with getIconIds and getReportCodes, because the callers
        // pair them only by index.
        String[] titles = new String[]{this.getUtilityReportTitle(), this.getOtherUtilityReportTitle(), this.getWalletReportTitle(), this.getCreditCardReportTitle(), this.getAepsReportTitle(), this.getSettlementReportTitle(), this.getAadharPayReportTitle(), this.getPaytmUpiReportTitle()};
        return titles;
    }

    /**
     * Membership by equals over a list view of a copy of options; throws if options is null.
     */
    public final boolean containsValue(String[] options,String target) {
        return Arrays.asList(Arrays.copyOf(options, options.length)).contains(target);
    }

    /**
     * Throws if read before setShownIconIds has run.
     */
    public final int[] getShownIconIds() {
        int[] iconIds = this.shownIconIds;
        if(iconIds == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawableFetch");
        }

        return iconIds;
    }

    /**
     * Sends RESULT_OK with the current service type under "Sertype", then closes the activity.
     */
    public final void returnResult() {
        Intent res = new Intent();
        res.putExtra("Sertype", AppConfig.getServiceType());
        this.setResult(RESULT_OK, res);
        this.finish();
    }

    /**
     * Rejects null through the Kotlin runtime check before storing the array.
     */
    public final void setShownIconIds(int[] drawableFetch) {
        Intrinsics.checkNotNullParameter(drawableFetch, "<set-?>");
        this.shownIconIds = drawableFetch;
    }

    /**
     * Requires buildReportMap to have run first. Otherwise any allowed code finds no entry, and
     * the checkNotNull below throws. Allowed reports are packed to the front. For example, with
     * menu codes {"912","913"}, index 2 fills slot 0 and index 4 fills slot 1. Slots 2 to 7 keep
     * icon id 0, and the list gets two rows.
     */
    public final void buildReportList() {
        String[] titles = this.loadTitles();
        // A new zero-filled array, so slots left unwritten by the filter read as 0.
        this.setShownIconIds(new int[this.getIconIds().length]);

        String[] codes;
        boolean codeFound;
        int i = 0;
        int shown = 0;
        // The loop bound comes from the titles, so it assumes the code array is at least as long.
        int count = titles.length;
        // Keep only the reports the user has rights to, packed at the front of the arrays
        for(int codeIndex = 0
                ; codeIndex < count; ++codeIndex) {
            // The menu codes are fetched again on every pass; a null result fails the check that
            // follows.
            codes = AppConfig.getMenuCodes();
            Intrinsics.checkNotNullExpressionValue(codes, "getNPRights()");
            codeFound = this.containsValue(codes, this.getReportCodes()[codeIndex]);
            if(codeFound) {
                TitledCount tc = null;
                HashMap<String, TitledCount> reports = this.reportsByCode;
                if(reports != null) {
                    tc = reports.get(this.getReportCodes()[codeIndex]);
                }

                // Throws when an allowed code has no entry in reportsByCode.
                Intrinsics.checkNotNull(tc);
                String reportTitle = tc.getTitle();
                Intrinsics.checkNotNull(reportTitle);
                // Overwriting titles in place is harmless: shown never passes codeIndex, and the
                // title is taken from the map, not from this array.
                titles[shown] = reportTitle;
                this.getShownIconIds()[shown] = tc.getIconId();
                ++shown;
            }

            }

        // Titles past index shown are stale originals, but their icon ids are 0, so the loop below
        // skips them.
        count = titles.length;
        this.reportItems = new ArrayList<>();

        for(; i < count; ++i) {
            // A 0 icon id marks an unfilled slot; this relies on every icon id in getIconIds being
            // non-zero.
            if(this.getShownIconIds()[i] != 0) {
                // A new inherited menu entry is made for each row, so the list never holds the
                // same object twice.
                this.setMenuEntry(new ErrorMessage());
                ErrorMessage entry = this.getMenuEntry();
                Intrinsics.checkNotNull(entry);
                entry.setText(titles[i]);
                entry = this.getMenuEntry();
                Intrinsics.checkNotNull(entry);
                // The row's code field carries the icon id.
                entry.setCode(this.getShownIconIds()[i]);
                ArrayList<ErrorMessage> items = this.reportItems;
                Intrinsics.checkNotNull(items);
                entry = this.getMenuEntry();
                Intrinsics.checkNotNull(entry);
                items.add(entry);
            }
        }

        ArrayList<ErrorMessage> items = this.reportItems;
        MenuAdapter mAdapter = null;

        // The list was assigned just above, so the adapter is always created here.
        if(items != null) mAdapter = new MenuAdapter(this, items);

        ((RecyclerView) findCachedView(ResourceIds.other_recycler_view)).setLayoutManager(new GridLayoutManager(this, 1));
        ((RecyclerView)findCachedView(ResourceIds.other_recycler_view)).setItemAnimator(new DefaultItemAnimator());
        ((RecyclerView)findCachedView(ResourceIds.other_recycler_view)).setAdapter(mAdapter);
    }

    /**
     * Rebuilds the map from scratch by pairing the title, icon and code at the same index. A
     * repeated code would replace the earlier entry.
     */
    public final void buildReportMap() {
        this.reportsByCode = new HashMap<>();
        String[] titles = this.loadTitles();
        int i = 0;

        for(int count = titles.length; i < count; ++i) {
            this.currentReport = new TitledCount();
            TitledCount report = this.currentReport;
            Intrinsics.checkNotNull(report);
            report.setTitle(titles[i]);
            int iconId = this.getIconIds()[i];
            report = this.currentReport;
            Intrinsics.checkNotNull(report);
            report.setIconId(iconId);
            String rCode = this.getReportCodes()[i];
            HashMap<String, TitledCount> reports = this.reportsByCode;
            Intrinsics.checkNotNull(reports);
            report = this.currentReport;
            Intrinsics.checkNotNull(report);
            TitledCount rDetails = reports.put(rCode, report);
        }

    }
    /**
     * Sessions that are not enabled, or that have an empty service type, go straight to the home
     * page. Any other case closes the server session first. The result is returned only when the
     * response arrives, so the screen stays open until then.
     */
    @Override

    public void onBackPressed() {

        // areEqual treats null as different from "", so a null service type goes down the
        // session-close path.
        if(!AppConfig.isEnabled() || Intrinsics.areEqual(AppConfig.getServiceType(), "")) {
            Intent intent = new Intent(this, NPHomePage.class);
            this.startActivity(intent);
            this.overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
            this.finish();

        } else {

            // Close the server session before returning the result
            Log.e("TAG", "onBackPressed: LOGOUT");
            this.sendSoapRequest("<REQTYPE>NPWASC</REQTYPE>", "NPWA_SessionClose", "AppService.asmx", this, new JsonHandler() {
                @Override
                public void handle(JSONObject response) {
                    Intrinsics.checkNotNullParameter(response, "jsonObject");
                    // The handler's default processing runs before the activity returns its
                    // result.
                    JsonHandler.HandlerDefaults.handle(this, response);
                    NPReportList.returnAfterLogout(NPReportList.this);
                }
            });
        }
    }

    /**
     * The layout must be set before findCachedView can find the recycler. The map must be built
     * before the list reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.npactivity_reportlist);
        // The action bar colour string comes from AppConfig.getColour(); parseColor throws on
        // an unparsable value.
        int colorCode = Color.parseColor(AppConfig.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(colorCode);
        ActionBar actionBar = this.getSupportActionBar();
        // Throws if the theme supplies no action bar.
        Intrinsics.checkNotNull(actionBar);
        actionBar.setBackgroundDrawable(colorDrawable);
        this.buildReportMap();
        this.buildReportList();
    }
}
