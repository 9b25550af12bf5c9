/*
 * Robolectric tests that drive the first money-transfer flow: sender login from EkoMTHome,
 * new-sender registration with OTP, adding and deleting recipients, sending money, reports, and
 * refunds. Each test builds a screen with Robolectric and acts on it, then builds the next screen
 * from the Intent that next(...) returns for the current one. Replies arrive asynchronously, so
 * tests poll with idleUntil until the expected view, dialog or toast appears. Assertions check
 * both the UI and portal.state(), the shared record of members, senders, recipients, transactions
 * and the last request of each kind. awaitAlert and button find dialogs and their buttons.
 */
package com.prinefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.obnelia.EkoMTHome;
import com.obnelia.HomePage;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.db.AppDatabaseHelper;
import app.payment.model.SessionStore2;
import app.res.ViewIds;
import portal.Member;
import portal.TransferHandlers;

/**
 * Runs on Robolectric, so activities, dialogs, the main looper and the location manager are
 * simulated inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest extends PortalTestSupport {

    /** EkoMTHome as GridAdapter opens it (no grid of HomePage lists its "dmt1" label), after login. */
    private static EkoMTHome entry() {
        // Logs in as member RT1001, the member whose balance and transactions later tests read
        // from portal.state().
        loginAs("RT1001", "pass1234");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test types into them.
        return Robolectric.buildActivity(EkoMTHome.class, new Intent()).setup().get();
    }

    /** Types the sender's number on the entry screen and submits it; returns the screen it opens. */
    private static Intent senderLogin(EkoMTHome home, String mobile) {
        // Assumes submitting a number starts another screen; next(home) returns that screen's
        // Intent.
        home.mobileNumberInput.setText(mobile);
        home.submitButton.performClick();
        return next(home);
    }

    /** The latest alert dialog (platform or AppCompat) once one, not the progress dialog, shows. */
    private static Dialog awaitAlert() {
        // A one-slot array lets the lambda hand the dialog back, because a lambda can only capture
        // effectively final locals.
        Dialog[] found = new Dialog[1];
        idleUntil("alert", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // ProgressDialog is itself an android.app.AlertDialog subclass, so it is excluded
            // explicitly; otherwise a showing loading spinner would be returned as the alert.
            boolean alert = (d instanceof AlertDialog || d instanceof androidx.appcompat.app.AlertDialog)
                    && !(d instanceof ProgressDialog) && d.isShowing();
            // Reset on every miss, so found[0] only ever holds the dialog from the poll that
            // succeeded.
            found[0] = alert ? d : null;
            return alert;
        });
        return found[0];
    }

    private static String message(Dialog alert) {
        // Both platform and AppCompat alert layouts put their message text under
        // android.R.id.message.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Depth-first search that returns the first Button whose text equals text exactly. Leaves that
     * are neither a Button nor a ViewGroup give null, and so does a tree with no match.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void senderLoginOpensTheSendersHomeOrRegistration() {
        EkoMTHome home = entry();
        // An empty number must not start a screen; it only sets the plsentermobno error on the
        // input layout.
        home.submitButton.performClick();
        assertEquals(home.getString(R.string.plsentermobno), home.mobileNumberLayout.getError().toString());

        // 9811122233 is a sender the portal already knows, so login opens the transfer host rather
        // than registration.
        Intent send = senderLogin(home, "9811122233");
        assertEquals(MoneytrasferActivity.class.getName(), send.getComponent().getClassName());
        MoneytrasferActivity host = Robolectric.buildActivity(MoneytrasferActivity.class, send).setup().get();
        TextView limit = host.findViewById(ViewIds.valLimit);
        // The limit arrives with the sender's details after a request, so the test waits for
        // "25000.00" instead of reading it at once.
        idleUntil("sender's limit", () -> "25000.00".equals(limit.getText().toString()));
        assertEquals("Meena Sharma", ((TextView) host.findViewById(ViewIds.cust_name)).getText().toString());

        // An unknown number gets a "not registered" alert, and confirming it starts
        // MoneyTransferRegistration.
        home.mobileNumberInput.setText("9700000001");
        home.submitButton.performClick();
        AlertDialog notRegistered = (AlertDialog) awaitAlert();
        assertTrue(message(notRegistered).contains("not registered"));
        notRegistered.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MoneyTransferRegistration.class.getName(), next(home).getComponent().getClassName());

        // Seeds a sender whose OTP is still pending. Logging that sender in must show the
        // CustomDialogCustOTP fragment under tag "dialog" instead of opening a screen.
        TransferHandlers.Sender pending = new TransferHandlers.Sender("9700000002", "Asha Patil");
        pending.otpPending = true;
        portal.state().senders.put(pending.mobile, pending);
        home.mobileNumberInput.setText(pending.mobile);
        home.submitButton.performClick();
        idleUntil("sender OTP", () -> home.getFragmentManager().findFragmentByTag("dialog") instanceof CustomDialogCustOTP);
    }

    @Test
    public void aNewSenderRegistersAndConfirmsTheOtp() {
        HomePage page = home();
        // Waits until the local database holds state rows. The ECENR request checked below must
        // carry "Maharashtra" in STN.
        idleUntil("state list", () -> new AppDatabaseHelper(page).getAllRows(AppDatabaseHelper.stateInfoTable).getCount() > 0);
        EkoMTHome home = Robolectric.buildActivity(EkoMTHome.class, new Intent()).setup().get();
        home.mobileNumberInput.setText("9700000001");
        home.submitButton.performClick();
        ((AlertDialog) awaitAlert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivityController<MoneyTransferRegistration> regScreen = Robolectric.buildActivity(MoneyTransferRegistration.class, next(home)).setup();
        MoneyTransferRegistration reg = regScreen.get();

        reg.mobileEdit.setText("9700000001");
        reg.nameEdit.setText("");
        // With a mobile number but an empty name, submitting stops at the plsentername error.
        reg.submitButton.performClick();
        assertEquals(reg.getString(R.string.plsentername), reg.nameLayout.getError().toString());

        reg.nameEdit.setText("Kiran Rao");
        reg.submitButton.performClick();
        AlertDialog registered = (AlertDialog) awaitAlert();
        assertTrue(message(registered).contains("Kiran Rao registered"));
        registered.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the registration reply and the OTP dialog it opens are handled
        // before the screen is recreated.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Maharashtra", portal.state().lastRequest("ECENR").field("STN"));
        // After recreate() the OTP dialog must be found again under tag "dialog" in the new
        // activity and must still verify.
        reg = regScreen.recreate().get(); // the device rotates while the OTP dialog shows
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CustomDialogCustOTP otp = (CustomDialogCustOTP) reg.getFragmentManager().findFragmentByTag("dialog");
        // The portal keeps the OTP it issued per sender, so the test types the right one without
        // reading any message.
        otp.otpEdit.setText(portal.state().senders.get("9700000001").otp);
        otp.verifyButton.performClick();

        MoneyTransferSend send = Robolectric.buildActivity(MoneyTransferSend.class, next(reg)).setup().get();
        idleUntil("sender's details", () -> "Kiran Rao".equals(send.customerNameView.getText().toString()));
        // A sender who has just registered has no recipients, so the empty view shows.
        assertEquals(View.VISIBLE, send.emptyView.getVisibility());
        assertFalse(portal.state().senders.get("9700000001").otpPending);
        // The ESCOTP request must carry the reference the portal stored for this sender at
        // registration.
        assertEquals(portal.state().senders.get("9700000001").reference, portal.state().lastRequest("ESCOTP").field("REF"));
    }

    @Test
    public void aRecipientIsVerifiedAddedAndAnotherDeletedWithTheOtp() {
        MoneytrasferActivity host = Robolectric.buildActivity(MoneytrasferActivity.class,
                senderLogin(entry(), "9811122233")).setup().get();
        // The add-recipient tab's fragment is inflated later, so its views are looked up inside
        // the polling lambda rather than here.
        host.bottomNavigation.setSelectedItemId(ViewIds.nav_addbeneficary);
        AutoCompleteTextView[] bank = new AutoCompleteTextView[1];
        idleUntil("bank list", () -> (bank[0] = host.findViewById(ViewIds.autoCompleteBank)) != null
                && bank[0].getAdapter() != null);
        // Submitting before a bank is chosen shows a dialog at once; its tv_msg is read straight
        // from the latest dialog without idling.
        host.findViewById(ViewIds.btnSubmit).performClick();
        TextView refused = ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_msg);
        assertEquals(host.getString(R.string.plsselectbank), refused.getText().toString());

        bank[0].setText("HDFC");
        // "HDFC" narrows the suggestions to exactly one; the listener is then called directly with
        // position 0 to pick it.
        idleUntil("bank suggestion", () -> bank[0].getAdapter().getCount() == 1);
        bank[0].getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) host.findViewById(ViewIds.acno)).setText("50100200300");
        ((EditText) host.findViewById(ViewIds.ifsc)).setText("HDFC0000123");
        // Verifying the account fills rec_name from the portal's reply and takes the verify charge
        // from the member's balance.
        host.findViewById(ViewIds.btnVerify).performClick();
        EditText name = host.findViewById(ViewIds.rec_name);
        idleUntil("account holder", () -> "Sunita Rao".equals(name.getText().toString()));
        assertEquals("4997.00", portal.state().member("RT1001").balance.toPlainString()); // the verify charge
        host.findViewById(ViewIds.btnSubmit).performClick();
        ((AlertDialog) awaitAlert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success alert starts the host again with extra page "benificarylist",
        // which opens it on the list tab.
        Intent list = next(host);
        assertEquals("benificarylist", list.getStringExtra("page"));
        TransferHandlers.Sender sender = portal.state().senders.get("9811122233");
        // The sender already had one recipient at index 0, so the new one is appended at index 1.
        assertEquals("Sunita Rao", sender.recipients.get(1).get("RNM"));

        MoneytrasferActivity listHost = Robolectric.buildActivity(MoneytrasferActivity.class, list).setup().get();
        ListView[] rows = new ListView[1];
        idleUntil("recipients", () -> (rows[0] = listHost.findViewById(ViewIds.list_recepients)) != null
                && rows[0].getAdapter() != null && rows[0].getAdapter().getCount() == 2);
        // getView with a null convert view inflates a fresh row whose delete button carries the
        // adapter's listener for position 0.
        rows[0].getAdapter().getView(0, null, rows[0]).findViewById(ViewIds.cancel_recepient).performClick();
        ((AlertDialog) awaitAlert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CustomDialogDeleteOTP[] otp = new CustomDialogDeleteOTP[1];
        // otpEdit is set only once the dialog's view exists, so the test waits for it as well as
        // for the fragment.
        idleUntil("delete OTP", () -> (otp[0] = (CustomDialogDeleteOTP) listHost.getFragmentManager()
                .findFragmentByTag("dialog")) != null && otp[0].otpEdit != null);
        otp[0].otpEdit.setText(sender.otp);
        otp[0].verifyButton.performClick();
        // Waits for both the portal's list and the reloaded ListView to drop to one entry, so the
        // UI has caught up with the deletion.
        idleUntil("list without the deleted recipient", () -> sender.recipients.size() == 1
                && (rows[0] = listHost.findViewById(ViewIds.list_recepients)) != null
                && rows[0].getAdapter() != null && rows[0].getAdapter().getCount() == 1);
        // Only Sunita Rao remains, which shows that row 0, the earlier recipient, was the one
        // deleted.
        assertEquals("Sunita Rao", sender.recipients.get(0).get("RNM"));
    }

    @Test
    public void moneyIsSentToARecipientFromTheList() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants location permission and enables GPS so the send-detail screen can read a
        // position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MoneytrasferActivity host = Robolectric.buildActivity(MoneytrasferActivity.class,
                senderLogin(entry(), "9811122233")).setup().get();
        // The first tab's sender request must be answered first: its reply cancels the other EKO logins in flight.
        TextView limit = host.findViewById(ViewIds.valLimit);
        idleUntil("sender's limit", () -> "25000.00".equals(limit.getText().toString()));
        // Switching tabs only after the limit shows keeps the list tab's request from being
        // cancelled by the first tab's reply.
        host.bottomNavigation.setSelectedItemId(ViewIds.nav_benificarylist);
        ListView[] list = new ListView[1];
        idleUntil("recipients", () -> (list[0] = host.findViewById(ViewIds.list_recepients)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 1);
        View row = list[0].getAdapter().getView(0, null, list[0]);
        assertEquals("Amit Verma", ((TextView) row.findViewById(ViewIds.recepient_name)).getText().toString());
        row.findViewById(ViewIds.btnSend).performClick();

        MoneyTransferSendDetail send = Robolectric.buildActivity(MoneyTransferSendDetail.class, next(host)).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setAccuracy(12f);
        // The location is simulated again on every poll until the screen has stored a latitude, so
        // an update sent before its listener was registered does not stall the test.
        idleUntil("location", () -> {
            shadowOf(lm).simulateLocation(fix);
            return send.latitude != null;
        });
        send.btnSubmit.performClick();
        // Submitting with no amount stops at plsenteramnt and shows no confirmation.
        assertEquals(send.getString(R.string.plsenteramnt), shownMessage());

        send.amountET.setText("1000");
        send.smspinET.setText("1234");
        send.radio2.setChecked(true);
        send.btnSubmit.performClick();
        Button[] yes = new Button[1];
        // The charge confirmation is found by scanning the latest dialog's decor view for the
        // localized yes label, whichever dialog class shows it.
        idleUntil("charge", () -> (yes[0] = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                send.getString(R.string.dialog_yes_button))) != null);
        yes[0].performClick();
        assertTrue(message(awaitAlert()).contains("successful"));

        Member m = portal.state().member("RT1001");
        // 3990.00 is the member's balance once the 1000 transfer and its charge have been debited.
        assertEquals("3990.00", m.balance.toPlainString());
        Map<String, Object> t = portal.state().transactions(m).get(0);
        assertEquals("30012345678", t.get("NUMBER"));
        assertEquals("IMPS", t.get("CH"));
        // setScale(2) makes toPlainString give two decimals whatever scale the stored amount has,
        // so the text matches "1000.00".
        assertEquals("1000.00", portal.state().senders.get("9811122233").used.setScale(2).toPlainString());
    }

    @Test
    public void transfersAreReportedAndAFailedOneIsRefundedOnlyWithTheOtpSentForIt() {
        EkoMTHome home = entry();
        Member m = portal.state().member("RT1001");
        TransferHandlers.Sender s = portal.state().senders.get("9811122233");
        // Adds a recipient whose account number the portal treats as unknown; the failed transfers
        // below go to it.
        Map<String, Object> unknownAccount = s.addRecipient("Ravi Nair", "9833344455", "1", "State Bank of India",
                "SBIN0009999", "30099999999");
        // Transfers are recorded straight into the portal state, so the report and refund screens
        // see them without any transfer being made through the UI.
        Map<String, Object> sent = TransferHandlers.record(portal.state(), m, s, s.recipients.get(0),
                new BigDecimal("2000"), "IMPS", "Success");
        Map<String, Object> failed = TransferHandlers.record(portal.state(), m, s, unknownAccount,
                new BigDecimal("500"), "NEFT", "Failed");
        TransferHandlers.record(portal.state(), m, s, unknownAccount, new BigDecimal("700"), "NEFT", "Failed");

        home.reportLayout.performClick();
        MoneyTransferReport input = Robolectric.buildActivity(MoneyTransferReport.class, next(home)).setup().get();
        input.senderMobileEdit.setText("98111");
        // Five digits are refused with the 10-digit error before any report request is sent.
        input.submitButton.performClick();
        assertEquals("Please Enter 10 Digit Sender Mobile No", input.senderMobileLayout.getError().toString());
        input.senderMobileEdit.setText("9811122233");
        input.submitButton.performClick();
        MTReportActivity report = Robolectric.buildActivity(MTReportActivity.class, next(input)).setup().get();
        // Three transfers are listed, and the first one recorded is shown at position 2.
        assertEquals(3, report.listView.getAdapter().getCount());
        View row = report.listView.getAdapter().getView(2, null, report.listView);
        assertEquals(sent.get("TRNID"), ((TextView) row.findViewById(ViewIds.mt_trnid)).getText().toString());
        row.findViewById(ViewIds.loading_btn).performClick();
        // The inquiry reply is shown as a message containing "Success, UTR".
        idleUntil("inquiry", () -> shownMessage() != null && shownMessage().contains("Success, UTR"));
        // Showing the fee on this row and then passing the row as the convert view for position 1
        // checks that the adapter clears the fee field when it rebinds.
        row.findViewById(ViewIds.transactionfeetxt).performClick();
        TextView fee = report.listView.getAdapter().getView(1, row, report.listView).findViewById(ViewIds.mt_trnfee);
        assertEquals("", fee.getText().toString()); // the recycled row does not show the other transfer's fee

        EkoMTHome again = Robolectric.buildActivity(EkoMTHome.class, new Intent()).setup().get();
        again.refundLayout.performClick();
        MoneyTransferRefund refund = Robolectric.buildActivity(MoneyTransferRefund.class, next(again)).setup().get();
        // Only the two failed transfers are refundable, so the list must hold two rows.
        idleUntil("refundable transfers", () -> refund.listView != null && refund.listView.getAdapter().getCount() == 2);
        View open = refund.listView.getAdapter().getView(1, null, refund.listView);
        assertEquals(failed.get("TRNID"), ((TextView) open.findViewById(ViewIds.mt_trnid)).getText().toString());
        // Requests a refund OTP only for the 500 transfer at position 1.
        open.findViewById(ViewIds.otp_resend).performClick();
        idleUntil("refund OTP", () -> "OTP Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        View other = refund.listView.getAdapter().getView(0, null, refund.listView);
        ((EditText) other.findViewById(ViewIds.edit_otp)).setText(s.otp);
        other.findViewById(ViewIds.loading_btn).performClick();
        idleUntil("refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) open.findViewById(ViewIds.edit_otp)).setText(s.otp);
        open.findViewById(ViewIds.loading_btn).performClick();
        idleUntil("refund", () -> "Refunded".equals(failed.get("STATUS")));
        // The balance shows the 500 transfer refunded while the 700 one stays failed.
        assertEquals("2270.00", m.balance.toPlainString());
    }

    @Test
    public void theRefundDialogChecksTheTrnIdAndRefundsWithTheOtp() {
        EkoMTHome home = entry();
        Member m = portal.state().member("RT1001");
        TransferHandlers.Sender s = portal.state().senders.get("9811122233");
        Map<String, Object> failed = TransferHandlers.record(portal.state(), m, s, s.recipients.get(0),
                new BigDecimal("500"), "NEFT", "Failed");
        // The dialog is shown through the fragment manager, and the looper is idled so its views,
        // and the fields the test uses, are created.
        CustomDialogMTRefund dialog = new CustomDialogMTRefund();
        dialog.show(home.getFragmentManager(), "x");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.submitButton.performClick();
        // Submitting with no TRN ID stops at "Please Enter TRN ID".
        assertEquals("Please Enter TRN ID", shownMessage());

        dialog.trnIdInput.setText((String) failed.get("TRNID"));
        // The OTP is requested for the typed TRN ID, and the same portal OTP then completes the
        // refund.
        dialog.resendOtpView.performClick();
        idleUntil("refund OTP", () -> "OTP Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        dialog.otpInput.setText(s.otp);
        dialog.submitButton.performClick();
        idleUntil("refund", () -> "Refunded".equals(failed.get("STATUS")));
    }

    @Test
    public void aClosedSendScreenNoLongerFollowsLimitChanges() {
        // The login Intent is kept but launched only after the send screen has been closed.
        Intent login = senderLogin(entry(), "9811122233");
        // the screen the sender's OTP opens, for the sender logged in above
        ActivityController<MoneyTransferSend> screen = Robolectric.buildActivity(MoneyTransferSend.class, new Intent()).setup();
        MoneyTransferSend send = screen.get();
        idleUntil("sender's limit", () -> "25000.00".equals(send.limitView.getText().toString()));
        // Destroying the send screen must unregister whatever it listens with for limit changes.
        screen.pause().stop().destroy();

        MoneytrasferActivity host = Robolectric.buildActivity(MoneytrasferActivity.class, login).setup().get();
        TextView tabLimit = host.findViewById(ViewIds.valLimit);
        idleUntil("sender's limit", () -> "25000.00".equals(tabLimit.getText().toString()));
        host.bottomNavigation.setSelectedItemId(ViewIds.nav_benificarylist);
        // Idles so the list tab has settled before the limit is changed.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        SessionStore2.setLimit("24000.00");
        // sendBroadcastSync runs any registered receivers before it returns, so the assertions see
        // at once any update the broadcast causes; both views must keep "25000.00".
        LocalBroadcastManager.getInstance(send).sendBroadcastSync(new Intent("goBack"));
        assertEquals("25000.00", send.limitView.getText().toString());
        assertEquals("25000.00", tabLimit.getText().toString());
    }

    @Test
    public void anUnknownSendersLoginShowsTheErrorOnTheSendTab() {
        Intent send = senderLogin(entry(), "9811122233");
        // The sender is removed after the login Intent is built, so the host's own sender request
        // gets the portal's "not registered" reply.
        portal.state().senders.remove("9811122233");
        Robolectric.buildActivity(MoneytrasferActivity.class, send).setup();
        assertTrue(message(awaitAlert()).contains("not registered"));
    }
}
