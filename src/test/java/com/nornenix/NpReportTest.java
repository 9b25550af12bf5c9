/*
 * Exercises module screens outside the list reports: the wallet report search, the settings
 * screen's refresh and back handling, the KYC screen's device choice and step routing, and the
 * image-picker host. Each test drives the real activities through Robolectric, building each
 * screen from the intent the previous one started. Each then checks the dialog or toast shown, the
 * requests recorded in the portal state, or the intents and results the screens produce.
 */
package com.nornenix;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import app.model2.AppConfig;
import app.payments.PickerHolder;
import portal.Member;

@RunWith(RobolectricTestRunner.class)
public class NpReportTest extends PortalTestSupport {

    /**
     * Text of the TextView with that id in row. It throws if the id is missing or names a view
     * that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void walletReportListsTheSendsOfTheChosenStatusOncePerSearch() {
        Member m = portal.state().member("RT1001");
        // Two wallet sends with different statuses plus a credit card payment; only the wallet
        // records belong in this report.
        portal.state().addTransaction(m, "Wallet", "9123456789", new BigDecimal("150"), "Success");
        portal.state().addTransaction(m, "Wallet", "9000000000", new BigDecimal("90"), "Pending");
        portal.state().addTransaction(m, "Credit Card", "4111111111111111", new BigDecimal("500"), "Success");
        NPReportList menu = NpWalletTest.open(NpModuleTest.npHome(NpModuleTest.openModule()), R.string.report, NPReportList.class);
        tap(menu.findViewById(R.id.other_recycler_view), menu.getString(R.string.walletreport));
        NPWalletReport form = Robolectric.buildActivity(NPWalletReport.class, next(menu)).setup().get();

        ((EditText) form.findViewById(R.id.mobileno)).setText("9999999999");
        // No record has mobile 9999999999, so the search shows a message instead of opening a
        // list.
        form.findViewById(R.id.btn_walletreport).performClick();
        assertEquals("No transactions found", NpWalletTest.awaitMessage());

        ((EditText) form.findViewById(R.id.mobileno)).setText("");
        ((Spinner) form.findViewById(R.id.wallet_status)).setSelection(1);
        // With the mobile cleared, status option 1 leaves only the successful send, id 5001.
        // Option 0 further down lists both wallet sends but still not the card payment.
        form.findViewById(R.id.btn_walletreport).performClick();
        NPWalletrptlist list = Robolectric.buildActivity(NPWalletrptlist.class, next(form)).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_walletReport);
        // Laid out at a fixed size so the RecyclerView creates its child views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        assertEquals(1, rows.getChildCount());
        assertEquals("5001 9123456789 150.00 Success", text(rows.getChildAt(0), R.id.tranid) + " "
                + text(rows.getChildAt(0), R.id.tmobno) + " " + text(rows.getChildAt(0), R.id.o_amount)
                + " " + text(rows.getChildAt(0), R.id.tstatus));

        ((Spinner) form.findViewById(R.id.wallet_status)).setSelection(0);
        form.findViewById(R.id.btn_walletreport).performClick();
        // Each search click starts a new list activity from its own intent. Here the count is read
        // from the adapter, which needs no layout.
        NPWalletrptlist all = Robolectric.buildActivity(NPWalletrptlist.class, next(form)).setup().get();
        assertEquals(2, ((RecyclerView) all.findViewById(R.id.list_walletReport)).getAdapter().getItemCount());
    }

    @Test
    public void settingsRefreshThenBackClosesTheSession() {
        Intent module = NpModuleTest.openModule();
        // The copied intent keeps the module extras and adds ATstatus true, leaving module
        // unchanged for the session key compared below.
        NpModuleTest.npHome(new Intent(module).putExtra("ATstatus", true)); // as a deep-linking caller starts it
        // as NPHomePage leaves it when the caller deep-links to settings (Sertype)
        AppConfig.setServiceType(RuntimeEnvironment.getApplication().getString(R.string.settingsertype));
        NPSettingsList settings = Robolectric.buildActivity(NPSettingsList.class,
                new Intent().putExtra("pagenm", "Home")).setup().get();
        tap(settings.findViewById(R.id.other_recycler_view), settings.getString(R.string.nprefresh));
        // The toast text is the refresh label followed directly by Successfully, with no space
        // between them.
        assertEquals(settings.getString(R.string.nprefresh) + "Successfully", ShadowToast.getTextOfLatestToast());

        settings.onBackPressed();
        // The session close completes asynchronously, so the test idles until the screen is
        // finishing before reading the last NPWASC request.
        idleUntil("session close", settings::isFinishing);
        assertEquals(module.getStringExtra("sesionkey"), portal.state().lastRequest("NPWASC").header.get("SessionID"));
        // The result intent returns the Sertype value that was set on AppConfig above.
        assertEquals(settings.getString(R.string.settingsertype), shadowOf(settings).getResultIntent().getStringExtra("Sertype"));
    }

    @Test
    public void kycWantsTheDeviceThenOpensThePendingTwoFactorStep() {
        NPEditeProfile kyc = NpWalletTest.open(NpModuleTest.npHome(NpModuleTest.openModule()), R.string.txt_npkyc, NPEditeProfile.class);
        // The device spinner and the submit button are reached by their positions 1 and 2 in the
        // content root. A layout that reorders these children breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) kyc.findViewById(android.R.id.content)).getChildAt(0);
        Spinner device = (Spinner) root.getChildAt(1);
        // Clicking before any device is chosen only brings up the prompt.
        root.getChildAt(2).performClick();
        assertEquals("Please Select Device Type", NpWalletTest.awaitMessage());

        // The property is JVM-wide, so the finally block clears it to keep it out of later tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the listener wants the chosen row
        try {
            device.setSelection(1);
            // AdapterView reports selection changes to its listener during layout, so the root is
            // measured and laid out. The test then idles until the listener has stored a package.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2000);
            idleUntil("device chosen", () -> !kyc.rdServicePackage.isEmpty());
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        // The stored package is the entry of NPRDservicePackage at the chosen position 1.
        assertEquals(kyc.getResources().getStringArray(R.array.NPRDservicePackage)[1], kyc.rdServicePackage);
        root.getChildAt(2).performClick();
        Intent step = next(kyc); // an agent without 2FA is sent to the biometric registration
        assertEquals(NPAepsFAAuthentication.class.getName(), step.getComponent().getClassName());
        assertEquals("10 9876543210", step.getStringExtra("Method") + " " + step.getStringExtra("Mob"));
    }

    @Test
    public void pickerHostHandsTheCroppedImageOn() {
        // The permission is granted up front, and the host is expected to start the camera as it
        // is created. The override below records that call instead of launching anything.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri[] picked = new Uri[1];
        boolean[] camera = new boolean[1];
        NPPickerManager manager = new NPPickerManager(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public void launchCamera() {
                camera[0] = true;
            }
        };
        manager.setResultListener(uri -> picked[0] = uri);
        // NPTempActivity takes its manager from the PickerHolder singleton, so the manager must be
        // set before the host is built.
        PickerHolder.getInstance().pickerManager = manager;
        NPTempActivity host = Robolectric.buildActivity(NPTempActivity.class).setup().get();
        assertTrue(camera[0]);

        // A result for request code 200 carrying a picked file makes the host start a crop screen
        // for result. Answering that crop intent with RESULT_OK delivers manager.createImageUri()
        // to the listener and finishes the host.
        host.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/shot.jpg")));
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(manager.createImageUri(), picked[0]);
        assertTrue(host.isFinishing());
    }
}
