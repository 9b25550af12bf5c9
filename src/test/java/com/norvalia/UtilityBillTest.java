package com.norvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portal.Member;

@RunWith(RobolectricTestRunner.class)
public class UtilityBillTest extends PortalTestSupport {

    @Test
    public void electricityBillIsVerifiedAndPaidFromTheWallet() {
        portal.state().addBill("31", "170012345678", "Asha Deshmukh", "845.50", "20/12/2026");
        // The host grants the location permission and supplies a GPS fix.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Home page's Electricity entry, then the biller in the operator grid.
        Intent intent = openFromGrid(R.string.electricity, "MSEDCL Electricity");
        assertEquals("31", intent.getStringExtra("serid"));
        OSerDynamicDetail page = Robolectric.buildActivity(OSerDynamicDetail.class, intent).setup().get();
        idleUntil("fields and billing units", () -> page.detail_container.findViewWithTag("FIELD503") != null
                && page.detail_container.findViewWithTag("spinner502") != null
                && ((Spinner) page.detail_container.findViewWithTag("spinner502")).getAdapter().getCount() == 4);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setAccuracy(12f);
        idleUntil("location", () -> {
            shadowOf(lm).simulateLocation(fix);
            return !page.latitude.isEmpty();
        });

        page.submitButton.performClick();
        assertEquals("Enter Consumer Number", shownMessage());

        ((EditText) page.detail_container.findViewWithTag("FIELD501")).setText("170012345678");
        ((Spinner) page.detail_container.findViewWithTag("spinner502")).setSelection(2);
        page.infoButton.performClick();
        EditText amount = page.detail_container.findViewWithTag("FIELD503");
        idleUntil("bill amount", () -> "845.50".equals(amount.getText().toString()));

        page.submitButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("new balance", () -> shownMessage() != null && shownMessage().contains("4154.50"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("paid"));
        Member m = portal.state().member("RT1001");
        Map<String, Object> paid = portal.state().transactions(m).get(0);
        assertEquals("170012345678", paid.get("NUMBER"));
        assertEquals("845.50", paid.get("AMOUNT"));
        assertEquals("4602", portal.state().lastRequest("UBBP").field("DATA").split("\\$")[1].split("\\|")[1]);
    }
}
