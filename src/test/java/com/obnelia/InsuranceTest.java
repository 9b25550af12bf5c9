/*
 * Robolectric test of insurance: after login a policy is added to the portal for the member, and
 * the Insurance web page is opened. InsuranceReport is then queried, first for a status with no
 * policies and then for all, and the policy row and its detail dialog are checked in
 * InsuranceReceievList. The extra city and state put on the policy map are read back from the
 * detail dialog.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.Member;

@RunWith(RobolectricTestRunner.class)
public class InsuranceTest extends PortalTestSupport {

    @Test
    public void portalPageOpensAndSoldPolicyIsReportedWithDetails() {
        loginAs("RT1001", "pass1234");
        Member m = portal.state().member("RT1001");
        // The policy is added before any screen opens, so the report's query already finds it.
        Map<String, Object> policy = portal.state().addPolicy(m, "Star Health", "SH-778120", "Meena Joshi", "9822001122", "1180.00", "300000");
        policy.put("INSURERCITY", "Nashik");
        policy.put("INSURERSTATE", "Maharashtra");

        Insurance web = Robolectric.buildActivity(Insurance.class).setup().get();
        // JavaScript becomes enabled on the WebView once the portal login request has been
        // answered.
        idleUntil("portal login", () -> web.mWebView.getSettings().getJavaScriptEnabled());
        // The GEP request identifies the member by the mobile in MOBILENO.
        assertEquals(m.mobile, portal.state().lastRequest("GEP").field("MOBILENO"));
        assertNotNull(shadowOf(web.mWebView).getWebViewClient());

        InsuranceReport report = Robolectric.buildActivity(InsuranceReport.class).setup().get();
        Spinner status = report.findViewById(R.id.trStatus);
        // Status position 3 matches none of this member's policies, so the report shows "No policy
        // found".
        status.setSelection(3);
        report.submitButton.performClick();
        idleUntil("no failed policies", () -> "No policy found".equals(shownMessage()));

        // Status position 0 lists the added policy and opens the list screen.
        status.setSelection(0);
        report.submitButton.performClick();
        Intent[] next = new Intent[1];
        idleUntil("policy list", () -> (next[0] = nextScreen(report)) != null);
        InsuranceReceievList list = Robolectric.buildActivity(InsuranceReceievList.class, next[0]).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcReportList);
        // Measure and layout make the RecyclerView bind row 0 so its view holder can be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("SH-778120", ((TextView) row.findViewById(R.id.policyno)).getText().toString());
        // The more-details link opens a dialog; the wait ends once a dialog with the fp view is
        // shown.
        row.findViewById(R.id.moredetails).performClick();
        idleUntil("policy details", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fp) != null);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("1180.00", ((TextView) details.findViewById(R.id.fp)).getText().toString());
        assertEquals("300000", ((TextView) details.findViewById(R.id.sa)).getText().toString());
        assertEquals("Nashik", ((TextView) details.findViewById(R.id.city)).getText().toString());
        assertEquals("Maharashtra", ((TextView) details.findViewById(R.id.state)).getText().toString());
        assertTrue(details.isShowing());
    }
}
