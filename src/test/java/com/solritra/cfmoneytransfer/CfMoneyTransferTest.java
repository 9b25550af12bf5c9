/*
 * Robolectric tests for the second provider's money-transfer screens, plus the DMR all-in-one
 * screen, which uses the same senders. Sender, recipient and OTP data come from cf, a view of the
 * portal state that is fetched again before each test. shows, press and find scan the view trees
 * of showing dialogs by text. row lays out a RecyclerView so its rows can be reached. senderLogin
 * opens CFMTHome through GridAdapter as the dashboard would. transferHome then logs a sender in
 * and feeds the transfer home a GPS location, and the tests act on the screens and dialogs that
 * follow.
 */
package com.solritra.cfmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.CFMTHome;
import com.obnelia.HomePage;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;
import com.solritra.dmrcmmoneytransfer.DMRCMAddRecipient;
import com.solritra.dmrcmmoneytransfer.DMRMTSend_Activity;
import com.solritra.dmrcmmoneytransfer.DMR_MTMoneytrasferActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dashboard.menu.GridAdapter;
import app.db.AppDatabaseHelper;
import app.resources.common.SessionStore;
import app.resources.model.GridItem;
import portal.CfTransferHandlers;
import portal.Member;

/** Money transfer through the second provider (CFBP_*) against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class CfMoneyTransferTest extends PortalTestSupport {

    /**
     * Reassigned before each test, so it reads that test's senders, recipients and issued OTPs.
     */
    private CfTransferHandlers.State cf;

    @Before
    public void clearSenderCache() {
        // Runs before every test, after the portal state exists, so cf never points at an earlier
        // test's data.
        cf = CfTransferHandlers.of(portal.state());
        CF_MoneytrasferActivity.senderName = ""; // SendMoneyFragment caches the sender in statics
    }

    /** True when a showing dialog holds a text containing part. */
    public static boolean shows(String part) {
        // ShadowDialog keeps dialogs that were shown and later dismissed, so each one's
        // isShowing() is checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), part, false) != null) return true;
        }
        return false;
    }

    /** Clicks the button labelled label of the newest showing dialog that has one. */
    public static void press(String label) {
        // Waits until the label is visible in some dialog. The scan then runs from the newest
        // dialog back, so an older dialog that has the same label is not clicked.
        idleUntil("button " + label, () -> shows(label));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View b = shown.get(i).isShowing() ? find(shown.get(i).getWindow().getDecorView(), label, true) : null;
            if (b != null) {
                b.performClick();
                return;
            }
        }
        // Reached when the label only matched text that is not a Button with exactly that text.
        fail("no button " + label);
    }

    /**
     * Checks only shown TextViews. In button mode a view must be a Button whose text equals part
     * exactly; otherwise any text containing part matches. Buttons are TextViews, so text mode can
     * return a button too.
     */
    private static View find(View v, String part, boolean button) {
        String t = v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : null;
        if (t != null && (button ? v instanceof Button && t.equals(part) : t.contains(part))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), part, button);
            if (f != null) return f;
        }
        return null;
    }

    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only returns holders that have been laid out. An exact
        // 1080 by 4000 pass lays out the rows first; a position not laid out gives null and a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home page, then the entry that starts CFMTHome: GridAdapter's dmt2. */
    private static CFMTHome senderLogin() {
        HomePage page = home();
        // The CF screens need the state list in the local database, so the test waits for it
        // before going on.
        idleUntil("state list", () -> new AppDatabaseHelper(page).getAllRows(AppDatabaseHelper.stateInfoTable).getCount() > 0);
        ArrayList<GridItem> items = new ArrayList<>();
        // A one-item grid with the dmt2 label is enough, because GridAdapter chooses the screen to
        // start from the label text.
        items.add(new GridItem(R.drawable.ic_dmt1, page.getString(R.string.dmt2)));
        RecyclerView grid = new RecyclerView(page);
        grid.setLayoutManager(new LinearLayoutManager(page));
        grid.setAdapter(new GridAdapter(page, items));
        tap(grid, page.getString(R.string.dmt2));
        return Robolectric.buildActivity(CFMTHome.class, next(page)).setup().get();
    }

    private Map<String, Object> senderWithBeneficiaries(boolean two) {
        // Sender 9822001122 always gets Sunita Patil; with two, Ravi Kumar is added as the second
        // recipient at index 1.
        Map<String, Object> s = cf.addSender("9822001122", "Ravi", "Kumar");
        cf.addRecipient(s, "Sunita Patil", "9811112222", 2, "50100223344", "HDFC0001234");
        if (two) cf.addRecipient(s, "Ravi Kumar", "9811113333", 1, "30012345678", "SBIN0004321");
        return s;
    }

    /** The transfer home as CFMTHome opens it for the sender; the device then has a location fix. */
    public static CF_MoneytrasferActivity transferHome(String mobile) {
        CFMTHome home = senderLogin();
        home.senderMobileInput.setText(mobile);
        home.submitButton.performClick();
        Intent intent = next(home);
        // Permission and GPS are enabled before the activity is built, and the location is
        // simulated after setup(), once the activity can ask for updates.
        LocationManager lm = allowLocation();
        CF_MoneytrasferActivity a = Robolectric.buildActivity(CF_MoneytrasferActivity.class, intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        return a;
    }

    private static LocationManager allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return lm;
    }

    public static RecyclerView beneficiaryList(CF_MoneytrasferActivity a) {
        // The list tab is a fragment added later, so the test polls until its RecyclerView and
        // adapter exist.
        a.findViewById(R.id.nav_benificarylist).performClick();
        idleUntil("beneficiaries", () -> a.findViewById(R.id.recycler_view_recycler_view) != null
                && ((RecyclerView) a.findViewById(R.id.recycler_view_recycler_view)).getAdapter() != null);
        return a.findViewById(R.id.recycler_view_recycler_view);
    }

    @Test
    public void newSenderEnrollsWithOtpAndOpensTransferHome() {
        CFMTHome home = senderLogin();
        home.submitButton.performClick();
        // The empty-number check shows a dialog at once, so no idling is needed.
        assertTrue(shows("Kindly Provide Sender Mobile No."));
        home.senderMobileInput.setText("9812345670");
        home.submitButton.performClick();
        idleUntil("not registered", () -> shows("is not registered"));
        // Confirming "not registered" opens the registration sheet on the same screen, and its
        // fields are then filled.
        press("OK");
        home.senderFirstNameInput.setText("Asha");
        home.senderLastNameInput.setText("Verma");
        home.senderAddress3Input.setText("Maharashtra"); // the rest comes from the member's profile
        home.registerDialogView.findViewById(R.id.bottomDialog_register).performClick();
        idleUntil("OTP dialog", () -> shows("Add Customer OTP"));
        // cf.lastOtp holds the latest OTP issued for each mobile number, here the enrolment OTP.
        home.benOtpInput.setText(cf.lastOtp.get("9812345670"));
        home.otpDialogView.findViewById(R.id.bottomDialog_submit).performClick();

        Intent next = next(home);
        assertEquals(CF_MoneytrasferActivity.class.getName(), next.getComponent().getClassName());
        // The transfer home receives the sender's number in the "mobileno" extra.
        assertEquals("9812345670", next.getStringExtra("mobileno"));
        assertEquals("Asha", cf.senders.get("9812345670").get("FNAME"));
    }

    @Test
    public void earlierBeneficiaryIsFoundVerifiedAndAddedWithOtp() {
        // Puts Sunita Patil's account 50100223344 under another sender, so the search below finds
        // it as an earlier beneficiary of sender 9833003344.
        senderWithBeneficiaries(false);
        Map<String, Object> sender = cf.addSender("9833003344", "Meena", "Joshi");
        CF_MoneytrasferActivity a = transferHome("9833003344");
        a.findViewById(R.id.nav_addbeneficary).performClick();
        idleUntil("bank list", () -> a.findViewById(R.id.autoCompleteBank) != null
                && ((AutoCompleteTextView) a.findViewById(R.id.autoCompleteBank)).getAdapter() != null);
        // The 3.00 shown here is the charge the verify step takes, giving 4997.00 at the end.
        assertEquals("A/c Verify Charge Rs. 3.00", ((TextView) a.findViewById(R.id.txt_verifycharge)).getText().toString());
        a.findViewById(R.id.btnSubmit).performClick();
        assertTrue(shows(a.getString(R.string.plsselectbank)));

        a.findViewById(R.id.btnoldbeneficiary).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.acno)).setText("50100223344");
        search.findViewById(R.id.btnSubmit).performClick();
        // The results open in a new dialog, so the test waits until the latest dialog is not the
        // search dialog and holds benlist_lv.
        idleUntil("earlier beneficiaries", () -> ShadowDialog.getLatestDialog().findViewById(R.id.benlist_lv) != null
                && ShadowDialog.getLatestDialog() != search);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.benlist_lv), 0).findViewById(R.id.btnadd).performClick();
        // Adding the found beneficiary copies its IFSC into the form.
        assertEquals("HDFC0001234", ((EditText) a.findViewById(R.id.ifsc)).getText().toString());
        EditText name = a.findViewById(R.id.rec_name);
        // The typed name is a different one, so the test can check that verification replaces it
        // with the bank's holder name.
        name.setText("S Patil");
        ((EditText) a.findViewById(R.id.rec_mobno)).setText("9811112222");
        a.findViewById(R.id.btnVerify).performClick();
        idleUntil("verified name", () -> "Sunita Patil".equals(name.getText().toString()));
        a.findViewById(R.id.btnSubmit).performClick();
        idleUntil("OTP dialog", () -> shows("Add Beneficiary OTP"));
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.benOTP)).setText(cf.lastOtp.get("9833003344"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        idleUntil("added", () -> shows("Beneficiary added successfully"));
        press("OK");

        // Confirming the success message finishes the transfer home.
        assertTrue(a.isFinishing());
        assertEquals("50100223344", cf.recipients(sender).get(0).get("RACNO"));
        assertEquals(1, cf.recipients(sender).get(0).get("ASTATUS"));
        assertEquals("4997.00", portal.state().member("RT1001").balance.toPlainString()); // verify charge
    }

    @Test
    public void transferHomeShowsSenderAndSendsMoneyByNeftWithChargeAndLocation() {
        Map<String, Object> s = senderWithBeneficiaries(false);
        CF_MoneytrasferActivity a = transferHome("9822001122");
        TextView name = a.findViewById(R.id.sender_name);
        idleUntil("sender", () -> "Ravi Kumar".equals(name.getText().toString()));
        assertEquals("25000.00", ((TextView) a.findViewById(R.id.sender_rem)).getText().toString());
        View row = row(beneficiaryList(a), 0);
        assertEquals("50100223344", ((TextView) row.findViewById(R.id.recepient_acno)).getText().toString());
        row.findViewById(R.id.sendButton).performClick();
        // Selecting NEFT, the channel the recorded transaction must show.
        a.dialogView.findViewById(R.id.radioNEFT).performClick();
        a.amountInput.setText("1000");
        a.smsPinInput.setText("9999");
        a.dialogView.findViewById(R.id.bottomDialog_send).performClick();
        // PIN 9999 is refused on the screen, while 1234 goes on to the charge dialog.
        assertTrue(shows("Kindly Check SMS Pin"));
        a.smsPinInput.setText("1234");
        a.dialogView.findViewById(R.id.bottomDialog_send).performClick();
        // A 1000 transfer shows a charge of 10.00, and the balance falls to 3990.00.
        idleUntil("charge", () -> shows("Charge : 10.00"));
        press("Yes");
        idleUntil("transfer", () -> shows("sent to Sunita Patil"));

        assertEquals("3990.00", SessionStore.getBalance());
        Map<String, Object> t = portal.state().transactions(portal.state().member("RT1001")).get(0);
        // Concatenated so one assertion checks amount, channel and the location taken from the
        // simulated GPS reading.
        assertEquals("1000.00 NEFT 18.52,73.85", t.get("AMOUNT") + " " + t.get("CH") + " " + t.get("LOCATION"));
        // compareTo ignores scale, so 1000 and 1000.00 compare equal.
        assertEquals(0, new BigDecimal("1000").compareTo((BigDecimal) s.get("USED")));
    }

    @Test
    public void beneficiaryListLeftBeforeItsRequestFailsDoesNotCrash() {
        senderWithBeneficiaries(false);
        CF_MoneytrasferActivity a = transferHome("9822001122");
        idleUntil("sender", () -> "Ravi Kumar".equals(((TextView) a.findViewById(R.id.sender_name)).getText().toString()));
        // Stops the portal so every later request fails; the tabs are switched before those
        // failures come back.
        portal.stop();
        a.findViewById(R.id.nav_benificarylist).performClick();
        a.getSupportFragmentManager().executePendingTransactions(); // the list sends its request
        CF_MoneytrasferActivity.senderName = ""; // so the send tab asks for the sender again
        a.findViewById(R.id.nav_sendmoney).performClick();
        a.getSupportFragmentManager().executePendingTransactions(); // and is replaced before it fails
        a.findViewById(R.id.nav_benificarylist).performClick();
        a.getSupportFragmentManager().executePendingTransactions(); // as is the send tab
        // Idles for half a second so the failed requests reach fragments that were already
        // replaced; the test passes if nothing throws.
        long end = System.currentTimeMillis() + 500;
        idleUntil("the requests to fail", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void beneficiaryIsDeletedFromTheTransferHomeListWithOtp() {
        Map<String, Object> s = senderWithBeneficiaries(true);
        CF_MoneytrasferActivity a = transferHome("9822001122");
        // Row 1 is the second recipient, Ravi Kumar, so only Sunita Patil should remain.
        row(beneficiaryList(a), 1).findViewById(R.id.deleteButton).performClick();
        press("Yes");
        idleUntil("OTP sheet", () -> shows("Delete Beneficiary OTP"));
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.benOTP)).setText(cf.lastOtp.get("9822001122"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        idleUntil("deleted", () -> shows("Beneficiary Deleted Successfully"));
        assertEquals(1, cf.recipients(s).size());
        RecyclerView list = beneficiaryList(a);
        // The reloaded list must also drop to one row, not just the portal's record.
        idleUntil("list reloaded", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aFailedTransferIsReportedAndRefunded() {
        Map<String, Object> s = cf.addSender("9822001122", "Ravi", "Kumar");
        cf.addRecipient(s, "Kiran Rao", "9811114444", 1, "30099999999", "SBIN0004321"); // an account no bank holds
        CF_MoneytrasferActivity a = transferHome("9822001122");
        row(beneficiaryList(a), 0).findViewById(R.id.sendButton).performClick();
        a.amountInput.setText("2000");
        a.smsPinInput.setText("1234");
        a.dialogView.findViewById(R.id.bottomDialog_send).performClick();
        // A 2000 transfer shows a charge of 20.00.
        idleUntil("charge", () -> shows("Charge : 20.00"));
        press("Yes");
        idleUntil("failure", () -> shows("failed at the bank"));
        Member m = portal.state().member("RT1001");
        // 5000.00 - 2000 - 20 = 2980.00: the failed transfer is still debited until it is
        // refunded.
        assertEquals("2980.00", m.balance.toPlainString());

        // The report screen is opened with the "tag" extra the test gives it.
        CFMTReport report = Robolectric.buildActivity(CFMTReport.class, new Intent().putExtra("tag", "Money Transfer Report")).setup().get();
        EditText senderMobile = report.findViewById(R.id.senderMob);
        senderMobile.setText("98220");
        report.findViewById(R.id.btSubmit).performClick();
        // Five digits are refused with the 10-digit error.
        assertEquals("Please Enter 10 Digit Sender Mobile No", shownMessage());
        senderMobile.setText("9822001122");
        report.findViewById(R.id.btSubmit).performClick();
        ListView rows = Robolectric.buildActivity(CFMReportActivity.class, next(report)).setup().get().findViewById(R.id.listTrnReport);
        assertEquals("Failed", text(rows, 0, R.id.mt_status));

        CFMTRefund refund = Robolectric.buildActivity(CFMTRefund.class).setup().get();
        refund.findViewById(R.id.btSubmit).performClick();
        ListView refundable = Robolectric.buildActivity(CFMRefundActivity.class, next(refund)).setup().get().findViewById(R.id.listTrnReport);
        // The failed transfer is the only refundable one.
        assertEquals(1, refundable.getAdapter().getCount());
        refundable.getAdapter().getView(0, null, refundable).findViewById(R.id.loading_btn).performClick();
        idleUntil("refund", () -> shows("refunded for transaction"));
        assertEquals("Refunded", portal.state().transactions(m).get(1).get("STATUS"));
        // The refund returns the 2000 and its 20 charge: 2980.00 + 2020 = 5000.00.
        assertEquals("5000.00", m.balance.toPlainString());
    }

    @Test
    public void allInOneScreenReloadsAfterCFAddRecipientAndDeletesWithOtpOfTheSendersMobile() {
        Map<String, Object> s = senderWithBeneficiaries(true);
        // home() logs the member in; this all-in-one screen is then built directly.
        home();
        allowLocation();
        CFMTSend_Activity send = Robolectric.buildActivity(CFMTSend_Activity.class).setup().get();
        ((EditText) send.findViewById(R.id.senderMob)).setText("9822001122");
        send.findViewById(R.id.btnSubmit).performClick();
        // Submitting a known sender starts the transfer home, and no progress dialog may be left
        // showing afterwards.
        assertEquals(CF_MoneytrasferActivity.class.getName(), next(send).getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        send.findViewById(R.id.add_recepient).performClick();
        Intent add = next(send);
        CFAddRecipient addScreen = Robolectric.buildActivity(CFAddRecipient.class, add).setup().get();
        idleUntil("add form", () -> addScreen.findViewById(R.id.autoCompleteBank) != null);
        // A RESULT_OK result from the add screen makes the send screen reload its list, which must
        // then hold both recipients.
        shadowOf(send).receiveResult(add, Activity.RESULT_OK, null);
        RecyclerView list = send.findViewById(R.id.recycler_view_recycler_view);
        idleUntil("beneficiaries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        row(list, 1).findViewById(R.id.deleteButton).performClick();
        press("Yes");
        idleUntil("OTP dialog", () -> shows("Delete Beneficiary OTP"));
        Dialog otp = ShadowDialog.getLatestDialog();
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        // Submitting with an empty OTP stops at "Kindly Enter OTP".
        assertTrue(shows("Kindly Enter OTP"));
        ((EditText) otp.findViewById(R.id.benOTP)).setText(cf.lastOtp.get("9822001122"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        idleUntil("deleted", () -> shows("Beneficiary Deleted Successfully"));
        // The delete OTP request is sent with the sender's mobile in CM.
        assertEquals("9822001122", portal.state().lastRequest("CFBPSDBOTP").field("CM"));
        assertEquals(1, cf.recipients(s).size());
        assertEquals("Sunita Patil", cf.recipients(s).get(0).get("RNM"));
    }

    @Test
    public void allInOneScreensVerifyTheSenderWithTheTypedOtpAndListTheFirstBeneficiary() {
        // Each screen gets its own mobile number, so the two runs do not share a sender in cf.
        verifiesTheSenderAndListsTheFirstBeneficiary(CFMTSend_Activity.class, CF_MoneytrasferActivity.class, "9822001122");
        verifiesTheSenderAndListsTheFirstBeneficiary(DMRMTSend_Activity.class, DMR_MTMoneytrasferActivity.class, "9822003344");
    }

    private void verifiesTheSenderAndListsTheFirstBeneficiary(Class<? extends Activity> screen, Class<?> transferHome, String mobile) {
        Map<String, Object> s = cf.addSender(mobile, "Ravi", "Kumar");
        // An unverified sender makes the screen ask for the sender's OTP before it goes on.
        s.put("VERIFIED", false);
        home();
        allowLocation();
        Activity send = Robolectric.buildActivity(screen).setup().get();
        ((EditText) send.findViewById(R.id.senderMob)).setText(mobile);
        send.findViewById(R.id.add_recepient).performClick();
        // Keeps the current NRCOTP request, so the wait below ends on a new request object, not a
        // changed field.
        Object resent = portal.state().lastRequest("NRCOTP");
        // Returning from the add screen with RESULT_OK triggers a fresh OTP request.
        shadowOf(send).receiveResult(next(send), Activity.RESULT_OK, null);
        idleUntil("OTP resent", () -> portal.state().lastRequest("NRCOTP") != resent);
        ((EditText) send.findViewById(R.id.senderOTP)).setText(cf.lastOtp.get(mobile));
        send.findViewById(R.id.btnSubmit).performClick();
        assertEquals(transferHome.getName(), next(send).getComponent().getClassName());
        assertEquals(true, s.get("VERIFIED"));
        // With no recipients yet, the nofound view shows.
        assertEquals(View.VISIBLE, send.findViewById(R.id.nofound).getVisibility());

        // The recipient is added straight into cf, so the next result-driven reload is what lists
        // it.
        cf.addRecipient(s, "Sunita Patil", "9811112222", 2, "50100223344", "HDFC0001234");
        send.findViewById(R.id.add_recepient).performClick();
        shadowOf(send).receiveResult(next(send), Activity.RESULT_OK, null);
        RecyclerView list = send.findViewById(R.id.recycler_view_recycler_view);
        idleUntil("first beneficiary", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(transferHome.getName(), next(send).getComponent().getClassName());
        assertEquals(View.GONE, send.findViewById(R.id.nofound).getVisibility());
        // Once a recipient exists, the empty view is hidden and the swipe-refresh list is shown.
        assertEquals(View.VISIBLE, send.findViewById(R.id.swipe_refresh_layout_recycler_view).getVisibility());
    }

    private static String text(ListView list, int position, int id) {
        // Inflates a fresh row with no convert view and reads the text of one of its views.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
