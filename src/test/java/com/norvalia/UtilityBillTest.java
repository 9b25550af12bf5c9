/*
 * Runs the bill screen OSerDynamicDetail end to end for two billers. Each bill is reached from the
 * home page through the operator grid. The location permission and a GPS fix are supplied before
 * the screen needs them. The bill is then fetched with the info button and paid after
 * confirmation. Each test checks both what the screen shows and what portal.state() recorded, so a
 * change to field tags, request layout or wallet arithmetic fails here.
 */
package com.norvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.obnelia.HomePage;
import com.obnelia.OperatorGrid;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import portal.Member;

@RunWith(RobolectricTestRunner.class)
public class UtilityBillTest extends PortalTestSupport {

    /** The host grants the location permission and enables GPS, before the bill screen starts. */
    private static void allowLocation() {
        // Both tests call this before the screen is built, so the permission and the enabled
        // provider are already in place when the screen starts.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The host supplies a GPS fix once the bill screen listens. */
    private static void locate(OSerDynamicDetail page) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setAccuracy(12f);
        // The fix is simulated again on every check, not once, because a fix sent before the
        // screen registers its listener reaches no one. The wait ends when the page's latitude is
        // no longer empty.
        idleUntil("location", () -> {
            shadowOf(lm).simulateLocation(fix);
            return !page.latitude.isEmpty();
        });
    }

    @Test
    public void electricityBillIsVerifiedAndPaidFromTheWallet() {
        // Seeds a bill under serid "31" for consumer 170012345678 with amount 845.50. The
        // assertion below checks that the grid entry leads to that same serid; otherwise the fetch
        // would find no bill.
        portal.state().addBill("31", "170012345678", "Asha Deshmukh", "845.50", "20/12/2026");
        allowLocation();

        // Home page's Electricity entry, then the biller in the operator grid.
        Intent intent = openFromGrid(R.string.electricity, "MSEDCL Electricity");
        assertEquals("31", intent.getStringExtra("serid"));
        OSerDynamicDetail page = Robolectric.buildActivity(OSerDynamicDetail.class, intent).setup().get();
        // The fields are built from what the screen loads, so the test waits for the amount field
        // FIELD503 to exist and for spinner502 to hold 4 entries before it selects index 2.
        idleUntil("fields and billing units", () -> page.detail_container.findViewWithTag("FIELD503") != null
                && page.detail_container.findViewWithTag("spinner502") != null
                && ((Spinner) page.detail_container.findViewWithTag("spinner502")).getAdapter().getCount() == 4);
        locate(page);

        page.submitButton.performClick();
        assertEquals("Enter Consumer Number", shownMessage());

        ((EditText) page.detail_container.findViewWithTag("FIELD501")).setText("170012345678");
        ((Spinner) page.detail_container.findViewWithTag("spinner502")).setSelection(2);
        // The info button fetches the bill and writes its amount into FIELD503, which the wait
        // checks for the seeded 845.50.
        page.infoButton.performClick();
        EditText amount = page.detail_container.findViewWithTag("FIELD503");
        idleUntil("bill amount", () -> "845.50".equals(amount.getText().toString()));

        page.submitButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // RT1001's wallet starts at 5000.00, so paying 845.50 must show 5000.00 − 845.50 =
        // 4154.50.
        idleUntil("new balance", () -> shownMessage() != null && shownMessage().contains("4154.50"));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The dialog shown right after the confirmation must be a progress dialog, and it must be
        // closed once the reply has come.
        Dialog paying = shown.get(shown.indexOf(confirm) + 1); // covers the screen while the payment is sent
        assertTrue(paying instanceof ProgressDialog);
        assertFalse(paying.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("paid"));
        Member m = portal.state().member("RT1001");
        Map<String, Object> paid = portal.state().transactions(m).get(0);
        assertEquals("170012345678", paid.get("NUMBER"));
        assertEquals("845.50", paid.get("AMOUNT"));
        // Takes the last UBBP request's DATA field, splits it at '$' and then at '|', and checks
        // the second piece of the second part. Both separators are escaped because split takes a
        // regular expression.
        assertEquals("4602", portal.state().lastRequest("UBBP").field("DATA").split("\\$")[1].split("\\|")[1]);
    }

    @Test
    public void seededWaterBillIsFetchedAndPaidFromTheUtilityGrid() {
        allowLocation();
        HomePage home = home();
        // Unlike the first test, this one walks the grids itself: first the water bill tile on the
        // utility grid, then the biller. It checks that the resulting intent targets
        // OSerDynamicDetail.
        tap(home.findViewById(R.id.recharge_utility), home.getString(R.string.lbl_waterbill));
        OperatorGrid grid = Robolectric.buildActivity(OperatorGrid.class, next(home)).setup().get();
        tap(grid.findViewById(R.id.recycler_view), "Pune Municipal Water");
        Intent intent = next(grid);
        assertEquals(OSerDynamicDetail.class.getName(), intent.getComponent().getClassName());
        OSerDynamicDetail page = Robolectric.buildActivity(OSerDynamicDetail.class, intent).setup().get();
        idleUntil("fields", () -> page.detail_container.findViewWithTag("FIELD603") != null);
        locate(page);

        ((EditText) page.detail_container.findViewWithTag("FIELD601")).setText("4400112233");
        page.infoButton.performClick();
        EditText amount = page.detail_container.findViewWithTag("FIELD603");
        idleUntil("bill amount", () -> "1320.00".equals(amount.getText().toString()));
        page.submitButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("new balance", () -> shownMessage() != null && shownMessage().contains("3680.00"));
        // Paying 1320.00 leaves 5000.00 − 1320.00 = 3680.00, and the seeded bill's AMOUNT then
        // reads 0.00.
        assertEquals("0.00", portal.state().bill("81", "4400112233").get("AMOUNT").toString());
    }
}
