/*
 * Robolectric tests drive the money-transfer screens against the fake portal held by the test
 * base: sender lookup and registration, adding and deleting beneficiaries, sending money, and the
 * report and refund screens. Dialogs are found by searching the text of every showing dialog, and
 * buttons are tapped by their label in the same way. Each test seeds a sender directly into the
 * portal's state, walks the screens through real clicks, then checks both the views and the
 * portal's balances, limits and transaction records. The helper methods assume they run in the
 * order a user would act, for example sendSheet before confirmSend.
 */
package com.solritra.psmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.obnelia.HomePage;
import com.obnelia.PSMTHome;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dmr.beneficiary2.SendMoneyFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

@RunWith(RobolectricTestRunner.class)
public class PsMoneyTransferTest extends PortalTestSupport {

    /** A showing dialog's text view containing the text, or null. */
    public static TextView shown(String text) {
        // Walks the dialogs from last to first so the most recently shown match wins, and skips
        // dialogs that were dismissed but are still recorded.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            TextView v = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text contains the fragment; buttons are
     * TextViews too, so this also finds a button by its label.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    public static void await(String text) {
        idleUntil(text, () -> shown(text) != null);
    }

    /** Waits for the dialog showing the message, then taps its button. */
    public static void press(String message, String button) {
        await(message);
        find(shown(message).getRootView(), button).performClick();
    }

    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric gives a RecyclerView no real layout pass, so it is measured and laid out at a
     * fixed 1080x4000 size to create its child rows. getChildAt(i) counts attached children, which
     * matches adapter position i only while the list is unscrolled and the row fits in those 4000
     * pixels.
     */
    public static View row(Activity page, int list, int i) {
        RecyclerView rv = page.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(i);
    }

    /** A registered sender, with the given beneficiaries. */
    private List<Map<String, Object>> remitter(Map<String, Object>... beneficiaries) {
        // The list is copied into an ArrayList, and the sender into a LinkedHashMap, because
        // List.of and Map.of are immutable. The portal must be able to remove beneficiaries, and
        // sendSheet must be able to put IMPS. The same list object is returned, so a test can
        // watch the portal change it.
        List<Map<String, Object>> recp = new ArrayList<>(List.of(beneficiaries));
        portal.state().ps.remitters.put("9123456780", new LinkedHashMap<>(Map.of("CNO", 801, "CMNO", "9123456780",
                "CNM", "Meena Shah", "LIMIT", "25000.00", "RVC", "3.00", "IMPS", 1, "NEFT", 1, "RECP", recp)));
        return recp;
    }

    /** Home page, the transfer grid's DMT 1 entry, the sender's mobile. */
    private PSMTHome senderLookup(String mobile) {
        HomePage page = home();
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(R.string.dmt1));
        // The sender screen is started from the intent that the home page fired, so it receives
        // whatever extras the home page put on it.
        PSMTHome home = Robolectric.buildActivity(PSMTHome.class, next(page)).setup().get();
        type(home, R.id.senderMob, mobile);
        home.findViewById(R.id.btnSubmit).performClick();
        return home;
    }

    /**
     * Looks up the sender seeded by remitter, opens the transfer screen from the resulting intent,
     * and taps the bottom-navigation item with the given id.
     */
    private PS_MoneytrasferActivity transferHome(int tab) {
        PS_MoneytrasferActivity page = Robolectric.buildActivity(PS_MoneytrasferActivity.class,
                next(senderLookup("9123456780"))).setup().get();
        page.findViewById(tab).performClick();
        return page;
    }

    @Test
    public void newSenderRegistersWithTheSmsOtpAndReachesTheTransferHome() {
        // An empty mobile number must be rejected with a dialog before any lookup happens.
        PSMTHome home = senderLookup("");
        assertNotNull(shown("Kindly Provide Sender Mobile No."));

        type(home, R.id.senderMob, "9123456780");
        home.findViewById(R.id.btnSubmit).performClick();
        press("Customer not registered", home.getString(R.string.dialog_ok_button));
        View form = home.registrationView;
        ((EditText) form.findViewById(R.id.SenderFName)).setText("Meena");
        ((EditText) form.findViewById(R.id.SenderLName)).setText("Shah");
        ((EditText) form.findViewById(R.id.editotp)).setText(portal.state().ps.otps.get("9123456780"));
        form.findViewById(R.id.bottomDialog_register).performClick();

        PS_MoneytrasferActivity page = Robolectric.buildActivity(PS_MoneytrasferActivity.class, next(home)).setup().get();
        // The sender's name is filled in asynchronously, so the test waits for the view before
        // reading it.
        idleUntil("sender", () -> page.findViewById(R.id.sender_name) != null);
        assertEquals("Meena Shah", text(page.findViewById(R.id.container), R.id.sender_name));
    }

    @Test
    public void beneficiaryIsVerifiedAddedListedAndDeleted() {
        List<Map<String, Object>> beneficiaries = remitter();
        PS_MoneytrasferActivity page = transferHome(R.id.nav_addbeneficary);
        idleUntil("bank list", () -> page.findViewById(R.id.autoCompleteBank) != null
                && ((KMPAutoComplTextView) page.findViewById(R.id.autoCompleteBank)).getAdapter() != null);
        KMPAutoComplTextView bank = page.findViewById(R.id.autoCompleteBank);
        bank.setText("State Bank of India");
        ListView popup = new ListView(page);
        popup.setAdapter(bank.getAdapter());
        // The dropdown popup is never shown under Robolectric, so picking a bank is simulated by
        // calling the item listener directly. It is given a throwaway ListView backed by the same
        // adapter, with position 0 as the choice.
        bank.getOnItemClickListener().onItemClick(popup, null, 0, 0);
        type(page, R.id.rec_mobno, "9988776655");
        page.findViewById(R.id.btnSubmit).performClick();
        // Submitting with no account number must stop at the validation dialog.
        assertNotNull(shown("Please Enter Account No"));

        type(page, R.id.acno, "30012345678");
        page.findViewById(R.id.btnVerify).performClick();
        press("Account verified", page.getString(R.string.dialog_ok_button));
        assertEquals("ANITA DESAI", text(page.findViewById(R.id.container), R.id.rec_name));
        // Verification is charged to the retailer: 4997.00 is 3.00 below the 5000.00 balance
        // implied by the refund test, matching the sender's RVC of "3.00".
        assertEquals(new BigDecimal("4997.00"), portal.state().member("RT1001").balance);

        page.findViewById(R.id.btnSubmit).performClick();
        press("Beneficiary added successfully", page.getString(R.string.dialog_ok_button));
        idleUntil("list", () -> page.findViewById(R.id.recycler_view_recycler_view) != null);
        assertEquals("ANITA DESAI", text(row(page, R.id.recycler_view_recycler_view, 0), R.id.recepient_name));

        // The row is laid out again because the list may have been rebuilt after the add.
        row(page, R.id.recycler_view_recycler_view, 0).findViewById(R.id.deleteButton).performClick();
        press("Are you sure you want to delete ANITA DESAI?", page.getString(R.string.dialog_yes_button));
        await("Beneficiary deleted successfully");
        // This passes only because remitter returned the very list the portal keeps, so the
        // portal's delete is visible here.
        assertEquals(0, beneficiaries.size());
    }

    @Test
    public void theSendTabOfARestoredScreenShowsASenderWithoutBeneficiaries() {
        remitter();
        Intent intent = next(senderLookup("9123456780"));
        PS_MoneytrasferActivity.senderName = ""; // as after the app's process was restarted
        PS_MoneytrasferActivity page = Robolectric.buildActivity(PS_MoneytrasferActivity.class, intent).setup().get();
        // The fragment is captured right away, while its sender name loads in the background.
        SendMoneyFragment send = (SendMoneyFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        idleUntil("sender", () -> "Meena Shah".equals(text(page.findViewById(R.id.container), R.id.sender_name)));
        // The fragment's status field must reach 1 once the restored screen has shown the sender.
        assertEquals(1, send.status);
    }

    @Test
    public void theBeneficiaryListFailingAfterTheUserLeftItDoesNotCrash() {
        remitter(); // no beneficiaries cached, so the list asks the portal
        PS_MoneytrasferActivity page = Robolectric.buildActivity(PS_MoneytrasferActivity.class,
                next(senderLookup("9123456780"))).setup().get();
        // With the portal stopped, every request made from here on fails. The tab switches leave
        // those failures to arrive after the fragments that asked for them have been replaced.
        portal.stop();
        page.findViewById(R.id.nav_benificarylist).performClick();
        page.getSupportFragmentManager().executePendingTransactions();
        PS_MoneytrasferActivity.senderName = ""; // the send tab asks for the sender too
        page.findViewById(R.id.nav_sendmoney).performClick();
        page.getSupportFragmentManager().executePendingTransactions();
        page.findViewById(R.id.nav_benificarylist).performClick();
        page.getSupportFragmentManager().executePendingTransactions();
        // The wait lasts until the networking client has no running calls. The main looper is then
        // drained so the failure callbacks actually run; the test passes when none of them throws.
        idleUntil("request failed", () -> AndroidNetworking.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sender's one beneficiary's send sheet, Rs. 1000 typed in; imps 0 when IMPS is off for the sender. */
    private PS_MoneytrasferActivity sendSheet(String name, String account, int imps) {
        remitter(new LinkedHashMap<>(Map.of("RNO", "901", "RID", "R901", "RNM", name, "RBNM", "HDFC Bank",
                "RACNO", account, "RIFSC", "HDFC0000001", "ASTATUS", 1)));
        // IMPS is overwritten after seeding, which needs the mutable map that remitter builds.
        portal.state().ps.remitters.get("9123456780").put("IMPS", imps);
        PS_MoneytrasferActivity page = transferHome(R.id.nav_benificarylist);
        idleUntil("list", () -> page.findViewById(R.id.recycler_view_recycler_view) != null);
        row(page, R.id.recycler_view_recycler_view, 0).findViewById(R.id.sendButton).performClick();
        // The send sheet must already be open from the row's send button, because amountInput
        // belongs to it.
        page.amountInput.setText("1000");
        return page;
    }

    /** Sends with the SMS PIN and confirms with the OTP the customer's phone received. */
    private void confirmSend(PS_MoneytrasferActivity page, String name) {
        // "1234" is the PIN that the send step accepts; the wrong-PIN test uses "9999" to get the
        // rejection.
        page.smsPinInput.setText("1234");
        page.sendView.findViewById(R.id.bottomDialog_send).performClick();
        // The confirmation dialog is found by its recipient line, and its own OTP field and submit
        // button are looked up from its root view.
        await("Recpient Name : " + name);
        View confirm = shown("Recpient Name : " + name).getRootView();
        ((EditText) confirm.findViewById(R.id.edit_otp)).setText(portal.state().ps.otps.get("9123456780"));
        confirm.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void moneyIsSentToABeneficiaryWithTheCustomersOtp() {
        PS_MoneytrasferActivity page = sendSheet("RAHUL MEHTA", "50100200300", 1);
        page.smsPinInput.setText("9999");
        page.sendView.findViewById(R.id.bottomDialog_send).performClick();
        assertNotNull(shown("Kindly Check SMS Pin"));

        confirmSend(page, "RAHUL MEHTA");
        await("Transaction successful");
        // Sending 1000 leaves 3990.00, so 1010.00 is debited: the amount plus 10.00. The sender's
        // limit drops by the amount alone, from 25000.00 to 24000.00.
        assertEquals(new BigDecimal("3990.00"), portal.state().member("RT1001").balance);
        assertEquals("24000.00", portal.state().ps.remitters.get("9123456780").get("LIMIT"));
    }

    @Test
    public void aSenderWithoutImpsSendsByNeft() {
        PS_MoneytrasferActivity page = sendSheet("RAHUL MEHTA", "50100200300", 0);
        // With IMPS set to 0 the IMPS option is hidden and NEFT is preselected, so the send goes
        // through without touching the radio buttons.
        assertEquals(View.GONE, page.impsRadio.getVisibility());
        assertEquals(View.VISIBLE, page.neftRadio.getVisibility());
        assertTrue(page.neftRadio.isChecked());
        confirmSend(page, "RAHUL MEHTA");
        await("Transaction successful");
        // The first transaction recorded for the retailer must carry NEFT as its mode.
        assertEquals("NEFT", portal.state().transactions(portal.state().member("RT1001")).get(0).get("MODE"));
    }

    @Test
    public void aFailedTransferIsReportedAndRefunded() {
        confirmSend(sendSheet("KIRAN RAO", "77770000111", 1), "KIRAN RAO"); // an account no bank holds
        await("failed at the bank");
        portal.Member m = portal.state().member("RT1001");
        // A transfer that failed at the bank stays debited at 3990.00 until a refund is made.
        assertEquals(new BigDecimal("3990.00"), m.balance);
        HomePage page = home();
        tap(page.findViewById(R.id.recy_report), page.getString(R.string.dmt1report));
        PSMTReport report = Robolectric.buildActivity(PSMTReport.class, next(page)).setup().get();
        type(report, R.id.senderMob, "12345");
        report.findViewById(R.id.btSubmit).performClick();
        // A five-digit mobile number is rejected before the report is requested.
        assertEquals("Please Enter 10 Digit Sender Mobile No", shownMessage());

        type(report, R.id.senderMob, "9123456780");
        report.findViewById(R.id.btSubmit).performClick();
        // The report list is built by an adapter that nothing attaches, so rows are made with
        // getView to read the recipient name.
        ListView list = Robolectric.buildActivity(PSMReportActivity.class, next(report)).setup().get().findViewById(R.id.listTrnReport);
        assertEquals("KIRAN RAO", text(list.getAdapter().getView(0, null, list), R.id.mt_rec_name));

        // The refund screen is opened with a plain intent rather than one fired by the home page,
        // so it starts without extras.
        PSMTRefund refund = Robolectric.buildActivity(PSMTRefund.class, new Intent(page, PSMTRefund.class)).setup().get();
        refund.findViewById(R.id.btSubmit).performClick();
        list = Robolectric.buildActivity(PSMRefundActivity.class, next(refund)).setup().get().findViewById(R.id.listTrnReport);
        View row = list.getAdapter().getView(0, null, list);
        // The row label joins bank, account number and mode with " - "; this shows the failed
        // transfer went by IMPS.
        assertEquals("HDFC Bank - 77770000111 - IMPS", text(row, R.id.mt_bank_ac_mode));
        row.findViewById(R.id.loading_btn).performClick();
        await("Refund of Rs. 1010.00 credited");
        // The refund credits the full 1010.00, amount plus charge, back to 5000.00. The entry at
        // index 1 of the retailer's transactions is then marked Refunded.
        assertEquals(new BigDecimal("5000.00"), m.balance);
        assertEquals("Refunded", portal.state().transactions(m).get(1).get("STATUS"));
    }
}
