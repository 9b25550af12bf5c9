/*
 * Drives the money-transfer screens end to end under Robolectric against the test portal that
 * PortalTestSupport provides. Each test logs in through the home page, taps an entry, and builds
 * each next activity from the intent the previous one started. Helpers read the visible text of
 * the newest showing dialog, press its buttons by label, and use idleUntil to wait for the
 * asynchronous portal replies. Assertions then check the screens and the portal's state, such as a
 * member's balance, its transactions and the OTPs it sent.
 */
package com.solritra.dmrcmmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.obnelia.DMRCMHome;
import com.obnelia.DMRCMNHome;
import com.obnelia.EkoMTHome;
import com.obnelia.HomePage;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;
import com.prinefen.MoneyTransferRefund;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.db.AppDatabaseHelper;
import app.dmr.beneficiary.AddBeneficiaryFragment;
import app.dmr.beneficiary.DmrSendMoneyFragment;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.model.Beneficiary;
import portal.DmrHandlers;

@RunWith(RobolectricTestRunner.class)
public class DmrMoneyTransferTest extends PortalTestSupport {

    /**
     * Runs before every test. The transfer-home assertions read both sender fields, so each test
     * starts from the empty string instead of the previous test's sender.
     */
    @Before
    public void freshProcess() {
        DMR_MTMoneytrasferActivity.senderName = ""; // static: would outlive a test
        DMR_MTMoneytrasferActivity.senderRemaining = "";
    }

    /** Logs in, waits for the states the sender form offers and taps the money-transfer entry. */
    private static Intent openTransferEntry(int label) {
        // The state rows are fetched after the page opens. The wait therefore polls the local
        // database until at least one row exists before tapping the entry.
        HomePage page = home();
        idleUntil("states", () -> new AppDatabaseHelper(page).getAllRows(AppDatabaseHelper.stateInfoTable).getCount() > 0);
        // tap picks the recycler item whose text equals the label string, for example
        // R.string.dmt4. next returns the intent the home page then started, and the caller builds
        // its own activity from that intent.
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(label));
        return next(page);
    }

    /** The portal's known sender logs in on the entry's sender screen; returns the transfer home. */
    private static DMR_MTMoneytrasferActivity openTransferHome(int label) {
        // Submitting the known sender's mobile makes the send screen start the transfer home. Its
        // intent is built into a set-up activity, so callers begin on the tabbed home with that
        // sender loaded.
        DMRCMMTSend send = Robolectric.buildActivity(DMRCMMTSend.class, openTransferEntry(label)).setup().get();
        type(send.findViewById(R.id.senderMob), "9123456780");
        send.findViewById(R.id.btnSubmit).performClick();
        return Robolectric.buildActivity(DMR_MTMoneytrasferActivity.class, next(send)).setup().get();
    }

    /** The OTP the portal last sent to the sender's phone. */
    private String otp(String mobile) {
        // The portal state keeps OTPs keyed by mobile number, so the test types the value the
        // screen's own request caused the portal to send.
        return DmrHandlers.otps(portal.state()).get(mobile);
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** The newest dialog still showing. */
    private static View dialog() {
        // Dialogs stay in this list in the order they were shown, dismissed ones included. Walking
        // backwards returns the decor view of the last one still showing, or null when none is.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i).getWindow().getDecorView();
        }
        return null;
    }

    private static String texts(View v) {
        // Collects the text of every shown TextView in the subtree, depth first, one per line.
        // Buttons are TextViews, so their labels are included. Hidden views are skipped, so text
        // in sections that are gone cannot satisfy a contains check.
        StringBuilder s = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "\n" : "");
        // The loop condition rechecks that the view is a ViewGroup, so a leaf view ends the loop
        // at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static String shown() {
        // The empty string when no dialog is showing lets callers use contains without a null
        // check.
        return dialog() == null ? "" : texts(dialog());
    }

    private static void awaitShown(String text) {
        // idleUntil lets looper and network work run until the newest dialog contains the text.
        // The same text also serves as the label of the wait.
        idleUntil(text, () -> shown().contains(text));
    }

    private static void press(String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches the label as a case-insensitive substring, so several views
        // may be found. Only the first shown one is clicked. When none is shown, the error reports
        // the dialog's text.
        dialog().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label + " in " + shown());
    }

    private static <T extends ViewGroup> T laidOut(T group) {
        // A RecyclerView or pager creates its child views during layout, so the group is measured
        // and laid out to a fixed 1080 by 4000 box before callers use getChildAt. Rows below that
        // height would not exist.
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 1080, 4000);
        return group;
    }

    /** Started for a result, itself or as a chooser's target. */
    private static Intent startedForResult(Activity activity, String action) {
        ShadowActivity.IntentForResult next;
        // Each call consumes one queued start-for-result, so intents passed over are gone for
        // later callers. A chooser wraps the real intent in EXTRA_INTENT, so the action is matched
        // on the wrapped intent when one is present. The outer intent is returned because it is
        // the one the activity started, and receiveResult needs that one.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent target = next.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (action.equals((target != null ? target : next.intent).getAction())) return next.intent;
        }
        throw new AssertionError("nothing started for " + action);
    }

    @Test
    public void theLocationAllowedInTheFirstPromptIsLoaded() {
        // Built straight from the entry intent with no sender submitted. The stored latitude stays
        // empty until the permission callback runs.
        DMRCMMTSend send = Robolectric.buildActivity(DMRCMMTSend.class, openTransferEntry(R.string.dmt4)).setup().get();
        assertEquals("", SessionStore.getLatitude());
        // The host's part: the user allows location in the system prompt; the device has a fix.
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The permission is granted and every provider gets the same last-known fix, so whichever
        // provider the screen queries returns 18.52 and 73.85.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        LocationManager lm = (LocationManager) send.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        for (String p : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(p, fix);
        }
        // The activity's callback is called directly with request code 1 and both grants, as the
        // system would call it after the prompt. The stored values are then the string forms of
        // the fix's coordinates.
        send.onRequestPermissionsResult(1, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("18.52", SessionStore.getLatitude());
        assertEquals("73.85", SessionStore.getLongitude());
    }

    @Test
    public void dmt4NewSenderPassesEkycRegistersAndConfirmsOtp() {
        DMRCMMTSend send = Robolectric.buildActivity(DMRCMMTSend.class, openTransferEntry(R.string.dmt4)).setup().get();
        // selectedBankId is static and is set once the gateway list arrives, so the test waits for
        // it before submitting anything.
        idleUntil("gateway chosen", () -> "APB".equals(DMRCMMTSend.selectedBankId));
        // An empty mobile number is rejected with a validation dialog before the real number is
        // typed.
        send.findViewById(R.id.btnSubmit).performClick();
        assertTrue(shown().contains("Kindly Provide Sender Mobile No."));

        type(send.findViewById(R.id.senderMob), "9000011111");
        send.findViewById(R.id.btnSubmit).performClick();
        // A sender unknown on this entry gets an eKYC dialog instead of the registration sheet.
        // Its number is filled and service option 1 is chosen before capture.
        idleUntil("eKYC form", () -> send.kycDialog != null && send.kycDialog.isShowing());
        type(send.kycDialog.findViewById(R.id.edt_aadhaarcard_no), "123412341234");
        ((Spinner) send.kycDialog.findViewById(R.id.dmrcmn_serviceOption)).setSelection(1);
        // Starts the capture flow. It first asks the device for its info and then asks for a
        // capture, so the two results below must be delivered in that order.
        send.fingerCaptureLayout.performClick();
        // The host's part: the RD service reports its device ready, then hands back the PID block.
        shadowOf(send).receiveResult(startedForResult(send, "in.gov.uidai.rdservice.fp.INFO"), Activity.RESULT_OK,
                new Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Mantra\"/>"));
        shadowOf(send).receiveResult(startedForResult(send, "in.gov.uidai.rdservice.fp.CAPTURE"), Activity.RESULT_OK,
                new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\"0\" errInfo=\"Success\"/></PidData>"));
        // After the eKYC is accepted the registration sheet appears. Registering then makes the
        // portal send an OTP to the new mobile, and that OTP confirms the sender.
        send.kycSubmitButton.performClick();

        awaitShown(send.getString(R.string.ntd_registration));
        type(send.registrationView.findViewById(R.id.SenderFName), "Vikas");
        type(send.registrationView.findViewById(R.id.SenderLName), "Jain");
        send.registrationView.findViewById(R.id.bottomDialog_register).performClick();
        awaitShown("Add Customer OTP");
        type(send.otpView.findViewById(R.id.benOTP), otp("9000011111"));
        send.otpView.findViewById(R.id.bottomDialog_submit).performClick();

        Intent transfer;
        do {
            transfer = next(send); // passes over the RD service's intents
        } while (transfer.getComponent() == null);
        // A null component marks an implicit capture intent. The first explicit intent must open
        // the transfer home, and senderName joins the first and last names with a space.
        assertEquals(DMR_MTMoneytrasferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("Vikas Jain", DMR_MTMoneytrasferActivity.senderName);
    }

    @Test
    public void dmt5NewSenderRegistersConfirmsOtpAndSeesTheTransferHome() {
        // This entry opens DMRCMHome. For an unknown sender it first shows a notice and then the
        // registration sheet.
        DMRCMHome home = Robolectric.buildActivity(DMRCMHome.class, openTransferEntry(R.string.dmt5)).setup().get();
        // another sender's send tab was shown first
        DMR_MTMoneytrasferActivity first = Robolectric.buildActivity(DMR_MTMoneytrasferActivity.class,
                new Intent().putExtra("mobileno", "9123456780").putExtra("page", "sendmoney")).setup().get();
        // The known sender's tab fills the static sender fields first. The checks after
        // registration then show that the new sender's values replace them.
        TextView firstSender = first.findViewById(R.id.sender_name);
        idleUntil("first sender shown", () -> "Meena Shah".equals(firstSender.getText().toString()));
        assertEquals("25000.00", ((TextView) first.findViewById(R.id.sender_rem)).getText().toString());
        type(home.findViewById(R.id.senderMob), "9000022222");
        home.findViewById(R.id.btnSubmit).performClick();
        awaitShown("Sender not registered");
        press(home.getString(R.string.dialog_ok_button));
        // Pressing register with both names empty must trigger the name validation before the
        // fields are filled.
        home.registrationView.findViewById(R.id.bottomDialog_register).performClick();
        assertTrue(shown().contains("Kindly Provide Sender Name"));

        type(home.registrationView.findViewById(R.id.SenderFName), "Sunita");
        type(home.registrationView.findViewById(R.id.SenderLName), "Rao");
        home.registrationView.findViewById(R.id.bottomDialog_register).performClick();
        awaitShown("Add Customer OTP");
        // The OTP is set straight into the OTP sheet's input field, which the screen exposes as
        // beneficiaryOtpInput.
        home.beneficiaryOtpInput.setText(otp("9000022222"));
        home.otpView.findViewById(R.id.bottomDialog_submit).performClick();

        DMR_MTMoneytrasferActivity transfer = Robolectric.buildActivity(DMR_MTMoneytrasferActivity.class, next(home)).setup().get();
        TextView sender = transfer.findViewById(R.id.sender_name);
        idleUntil("sender shown", () -> "Sunita Rao".equals(sender.getText().toString()));
        // Limit and remaining are equal here, so the new sender shows no amount used yet.
        assertEquals("25000.00", ((TextView) transfer.findViewById(R.id.sender_limit)).getText().toString());
        assertEquals("25000.00", ((TextView) transfer.findViewById(R.id.sender_rem)).getText().toString());
    }

    private static RecyclerView beneficiaries(DMR_MTMoneytrasferActivity home) {
        // Selecting the tab swaps the fragment in the container. Idling the main looper runs that
        // transaction before the list view is looked up and laid out.
        home.navigationView.setSelectedItemId(R.id.nav_benificarylist);
        shadowOf(home.getMainLooper()).idle();
        return laidOut((RecyclerView) home.findViewById(R.id.recycler_view_recycler_view));
    }

    @Test
    public void beneficiaryIsDeletedAndAnotherVerifiedAndAddedWithOtps() {
        DMR_MTMoneytrasferActivity home = openTransferHome(R.string.dmt3);
        // Row 0 is the first beneficiary listed for the known sender. Deleting asks for a yes,
        // then for an OTP sent to the sender's mobile.
        beneficiaries(home).getChildAt(0).findViewById(R.id.deleteButton).performClick(); // Anita Desai
        press(home.getString(R.string.dialog_yes_button));
        awaitShown("Delete Beneficiary OTP");
        type(dialog().findViewById(R.id.benOTP), otp("9123456780"));
        dialog().findViewById(R.id.bottomDialog_submit).performClick();
        awaitShown("Beneficiary delete successfully");
        press(home.getString(R.string.dialog_ok_button));

        home.navigationView.setSelectedItemId(R.id.nav_addbeneficary);
        shadowOf(home.getMainLooper()).idle();
        AddBeneficiaryFragment add = (AddBeneficiaryFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        AutoCompleteTextView bank = add.bankAutoComplete;
        // The bank adapter fills asynchronously with three banks. Typing then filters it to one
        // match, and filtering also runs asynchronously, hence the second wait.
        idleUntil("bank list", () -> bank.getAdapter() != null && bank.getAdapter().getCount() == 3);
        bank.setText("State Bank"); // the drop-down then offers the one match; a tap picks it
        idleUntil("match", () -> bank.getAdapter().getCount() == 1);
        // A ListView holding the same adapter is passed as the parent, so position 0 refers to the
        // single filtered match, as a tap on the real drop-down would.
        ListView dropDown = new ListView(home);
        dropDown.setAdapter(bank.getAdapter());
        bank.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // Submitting with no account number puts the error on the account layout. The verify
        // charge text is already filled in for the picked bank.
        add.submitButton.performClick();
        assertEquals("Please Enter Account No", add.accountLayout.getError().toString());
        assertEquals("A/c Verify Charge Rs. 3.00", add.verifyChargeText.getText().toString());

        add.accountNumberInput.setText("20012345678");
        add.ifscInput.setText("SBIN0000456");
        add.verifyButton.performClick();
        awaitShown("Account verified: Rahul Verma");
        // 4997.00 is 5000.00 less the 3.00 verify charge shown above. 5000.00 is also the balance
        // the refund test ends on.
        assertEquals("4997.00", portal.state().member("RT1001").balance.toPlainString());
        add.recipientMobileInput.setText("9822000022");
        add.submitButton.performClick();
        awaitShown("Add Beneficiary OTP");
        add.otpInput.setText(otp("9123456780"));
        add.otpView.findViewById(R.id.bottomDialog_submit).performClick();
        awaitShown("Beneficiary added successfully");
        press(home.getString(R.string.dialog_ok_button));
        // Confirming the success dialog finishes the transfer home.
        assertTrue(home.isFinishing());
        // Kiran Rao stays, Anita Desai went; the added name is the one the bank verified.
        assertEquals(2, SessionStore.getBeneficiaries().size());
        assertEquals("Rahul Verma", ((Beneficiary) SessionStore.getBeneficiaries().get(1)).getRecipientName());
    }

    /** Fills the open send sheet, confirms the charge and confirms again with a resent OTP (dmt4). */
    private void confirm(DMR_MTMoneytrasferActivity home, String amount) {
        // Pressing send shows a confirmation with the recipient's details. Pressing yes accepts
        // the charge and opens the OTP dialog. The test taps resend and waits for its notice
        // before reading the OTP, so the OTP typed is the resent one.
        home.amountInput.setText(amount);
        home.pinInput.setText("1234");
        home.sendDetailView.findViewById(R.id.bottomDialog_send).performClick();
        awaitShown("Recpient Name");
        press(home.getString(R.string.dialog_yes_button));
        home.otpDialog.findViewById(R.id.txt_resendotp).performClick();
        awaitShown("OTP sent to 9123456780");
        type(home.otpDialog.findViewById(R.id.edit_otp), otp("9123456780"));
        home.otpDialog.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void dmt4TransferIsChargedConfirmedWithOtpAndDebited() {
        DMR_MTMoneytrasferActivity home = openTransferHome(R.string.dmt4);
        beneficiaries(home).getChildAt(0).findViewById(R.id.sendButton).performClick();
        // Sending with the amount left blank must show the amount validation before confirm fills
        // it in.
        home.sendDetailView.findViewById(R.id.bottomDialog_send).performClick();
        assertTrue(shown().contains("Kindly Enter Amount"));

        confirm(home, "500");
        awaitShown("Rs. 500.00 sent to Anita Desai");
        portal.Member member = portal.state().member("RT1001");
        // 4490.00 is 5000.00 less the 500 sent and a 10.00 charge. The same charge makes the
        // refund of the 300 transfer below 310.00.
        assertEquals("4490.00", member.balance.toPlainString());
        assertEquals("50100012345678", portal.state().transactions(member).get(0).get("NUMBER"));
    }

    /** Opens the report grid's entry and returns its filter screen, the sender typed in. */
    private static Activity filter(HomePage page, int label, Class<? extends Activity> screen) {
        // The entry's filter screen is built from the intent the grid started, with the known
        // sender typed in and nothing submitted yet.
        tap(page.findViewById(R.id.recy_report), page.getString(label));
        Activity filter = Robolectric.buildActivity(screen, next(page)).setup().get();
        type(filter.findViewById(R.id.senderMob), "9123456780");
        return filter;
    }

    /** Submits the filter; returns the first row of the list screen it opens. */
    private static View firstRow(Activity filter, Class<? extends Activity> listScreen) {
        filter.findViewById(R.id.btSubmit).performClick();
        // getView(0) asks the adapter for the first row directly, so the ListView needs no layout
        // to yield it.
        ListView rows = Robolectric.buildActivity(listScreen, next(filter)).setup().get().findViewById(R.id.listTrnReport);
        return rows.getAdapter().getView(0, null, rows);
    }

    @Test
    public void failedTransferIsReportedThenRefunded() {
        DMR_MTMoneytrasferActivity home = openTransferHome(R.string.dmt4);
        // Row 1 is the second beneficiary, whose transfers the portal reports as failed because
        // the account is closed. The refund figures below show that the failure still debited the
        // member.
        beneficiaries(home).getChildAt(1).findViewById(R.id.sendButton).performClick();
        confirm(home, "300");
        awaitShown("Transfer failed: beneficiary account closed");
        portal.Member member = portal.state().member("RT1001");
        HomePage page = home();
        // EkoMTHome belongs to another provider. Its refund list holds none of these transfers, so
        // the empty notice shows and listView stays null.
        EkoMTHome firstProvider = Robolectric.buildActivity(EkoMTHome.class, new Intent()).setup().get();
        firstProvider.refundLayout.performClick();
        MoneyTransferRefund otherRefunds = Robolectric.buildActivity(MoneyTransferRefund.class, next(firstProvider)).setup().get();
        awaitShown("No transactions found"); // the first provider's refund list holds only its own transfers
        assertEquals(null, otherRefunds.listView);
        Activity report = filter(page, R.string.dmt4report, DMRCMMTReport.class);
        // A five-digit recipient mobile fails the 10-digit check. Clearing it leaves only the
        // sender filter for the submit inside firstRow.
        type(report.findViewById(R.id.recepientMob), "98220");
        report.findViewById(R.id.btSubmit).performClick();
        assertTrue(shown().contains("Please Enter 10 Digit Recepient Mobile No"));
        type(report.findViewById(R.id.recepientMob), "");
        View row = firstRow(report, DMRCMMReportActivity.class);
        assertEquals("Failed", ((TextView) row.findViewById(R.id.mt_status)).getText().toString());

        // The refund button on the first row returns 310.00, the failed 300 plus its 10.00 charge,
        // which restores the balance to 5000.00. Afterwards the failed transfer sits at index 1
        // with status Refunded.
        firstRow(filter(page, R.string.dmt4refund, DMRCMMTRefund.class), DMRCMMRefundActivity.class)
                .findViewById(R.id.loading_btn).performClick();
        awaitShown("Rs. 310.00 refunded");
        assertEquals("5000.00", member.balance.toPlainString());
        assertEquals("Refunded", portal.state().transactions(member).get(1).get("STATUS"));
    }

    /** Taps the card home's card with this label; returns the screen it opens. */
    private static Intent openCard(DMRCMNHome home, String label) {
        // The cards exist only after the pager is laid out. Each card's txt_item label is compared
        // exactly, and the matching card's started intent is returned.
        ViewGroup pager = laidOut((ViewGroup) home.findViewById(R.id.hicvp));
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (label.equals(((TextView) pager.getChildAt(i).findViewById(R.id.txt_item)).getText().toString())) {
                pager.getChildAt(i).performClick();
                return next(home);
            }
        }
        throw new AssertionError("no card " + label);
    }

    @Test
    public void cardHomeOpensSendRefundAndReportForItsService() {
        loginAs("RT1001", "pass1234");
        // SPTP selects the service. With 0 the home shows an error dialog, while 19 gives the
        // cards used below.
        Robolectric.buildActivity(DMRCMNHome.class, new Intent().putExtra("SPTP", "0")).setup();
        assertTrue(shown().contains("Invalid Moneytransfer Call"));

        DMRCMNHome home = Robolectric.buildActivity(DMRCMNHome.class, new Intent().putExtra("SPTP", "19")).setup().get();
        shadowOf(home.getMainLooper()).idle();
        assertEquals(DMRCMMTSend.class.getName(), openCard(home, "Send Money").getComponent().getClassName());
        // The refund screen is set up only so that it reads SPTP. The report intent instead
        // carries SPTP on to its screen.
        Robolectric.buildActivity(DMRCMMTRefund.class, openCard(home, "Transaction Refund")).setup();
        assertEquals("19", AppConfig.serviceType); // the refund screen read it from its intent
        Intent report = openCard(home, "Transaction Report");
        assertEquals(DMRCMMTReport.class.getName(), report.getComponent().getClassName());
        assertEquals("19", report.getStringExtra("SPTP"));
    }

    @Test
    public void beneficiaryListFailingAfterTheScreenIsLeftDoesNotCrash() throws Exception {
        Robolectric.buildActivity(DMRCMHome.class, openTransferEntry(R.string.dmt5)).setup(); // clears the cached list
        try (ServerSocket silent = new ServerSocket(0)) { // takes the list's request and never answers
            // With the base URL pointing at the silent socket, both list requests hang, and each
            // activity is destroyed while its request is pending.
            AppConfig.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            Robolectric.buildActivity(DMR_MTMoneytrasferActivity.class, new Intent().putExtra("mobileno", "9123456780")
                    .putExtra("page", "benificarylist")).setup().pause().stop().destroy(); // the user leaves
            Robolectric.buildActivity(DMR_MTMoneytrasferActivity.class, new Intent().putExtra("mobileno", "9123456780")
                    .putExtra("page", "sendmoney")).setup().pause().stop().destroy(); // the send tab's own login too
        } // the connection drops: the request fails after the fragment is detached
        // The URL is restored so that later requests reach the portal. The wait ends when OkHttp's
        // dispatcher has no running calls, meaning both requests have failed. Idling the main
        // looper then runs their callbacks against the detached fragments, and the test passes if
        // nothing throws.
        AppConfig.setBaseUrl(portal.url());
        idleUntil("request failed", () -> AndroidNetworking.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendTabOfASenderWhoseMobileIsNotVerifiedShowsThePortalsMessage() {
        DMRCMHome home = Robolectric.buildActivity(DMRCMHome.class, openTransferEntry(R.string.dmt5)).setup().get();
        type(home.findViewById(R.id.senderMob), "9000033333");
        home.findViewById(R.id.btnSubmit).performClick();
        awaitShown("Sender not registered");
        press(home.getString(R.string.dialog_ok_button));
        type(home.registrationView.findViewById(R.id.SenderFName), "Ravi");
        type(home.registrationView.findViewById(R.id.SenderLName), "Kumar");
        home.registrationView.findViewById(R.id.bottomDialog_register).performClick();
        awaitShown("Add Customer OTP"); // the sender's OTP is never confirmed

        // Opening the send tab for this unconfirmed sender makes the portal answer with a message,
        // which the fragment shows. The assertion pins the fragment's status at 2 for this case.
        DMR_MTMoneytrasferActivity transfer = Robolectric.buildActivity(DMR_MTMoneytrasferActivity.class,
                new Intent().putExtra("mobileno", "9000033333").putExtra("page", "sendmoney")).setup().get();
        awaitShown("Sender mobile not verified");
        assertEquals(2, ((DmrSendMoneyFragment) transfer.getSupportFragmentManager().findFragmentById(R.id.container)).status);
    }
}
