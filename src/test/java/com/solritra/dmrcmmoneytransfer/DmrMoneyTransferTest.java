package com.solritra.dmrcmmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnelia.DMRCMHome;
import com.obnelia.DMRCMNHome;
import com.obnelia.HomePage;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.dmr.beneficiary.AddBeneficiaryFragment;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import java.util.List;

import app.db.AppDatabaseHelper;
import portal.DmrHandlers;

@RunWith(RobolectricTestRunner.class)
public class DmrMoneyTransferTest extends PortalTestSupport {

    @Before
    public void freshProcess() {
        // The transfer screen keeps the sender in static fields, which outlive one test here.
        DMR_MTMoneytrasferActivity.senderName = "";
    }

    /** Logs in, waits for the state list the sender form offers and taps the money-transfer entry. */
    private static Intent openTransferEntry(int label) {
        HomePage page = home();
        idleUntil("states", () -> new AppDatabaseHelper(page).getAllRows(AppDatabaseHelper.stateInfoTable).getCount() > 0);
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(label));
        return next(page);
    }

    /** The texts of the newest dialog still showing. */
    private static String shown() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return texts(dialogs.get(i).getWindow().getDecorView());
        }
        return "";
    }

    private static String texts(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Clicks the view showing this text in the newest showing dialog. */
    private static void press(String label) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                ArrayList<View> found = new ArrayList<>();
                dialogs.get(i).getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
                for (View v : found) {
                    if (v.isShown()) {
                        v.performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no " + label + " in " + shown());
    }

    /** A view of the newest showing dialog. */
    private static <T extends View> T inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i).findViewById(id);
        }
        return null;
    }

    /** The portal's known sender logs in through the entry's sender screen; returns the transfer home. */
    private static DMR_MTMoneytrasferActivity openTransferHome(int label) {
        DMRCMMTSend send = Robolectric.buildActivity(DMRCMMTSend.class, openTransferEntry(label)).setup().get();
        ((EditText) send.findViewById(R.id.senderMob)).setText("9123456780");
        send.findViewById(R.id.btnSubmit).performClick();
        return Robolectric.buildActivity(DMR_MTMoneytrasferActivity.class, next(send)).setup().get();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Types the text and picks it from the suggestion list, as a tap on the drop-down does. */
    private static void pick(AutoCompleteTextView view, String text) {
        view.setText(text);
        ListView dropDown = new ListView(view.getContext());
        dropDown.setAdapter(view.getAdapter());
        for (int i = 0; i < dropDown.getCount(); i++) {
            if (text.equals(dropDown.getItemAtPosition(i))) {
                view.getOnItemClickListener().onItemClick(dropDown, null, i, i);
                return;
            }
        }
        throw new AssertionError("no suggestion " + text);
    }

    /** Idles until the newest showing dialog holds the text. */
    private static void awaitShown(String text) {
        idleUntil(text, () -> shown().contains(text));
    }

    /** The intent the activity started for a result with this action (the chooser's target counts). */
    private static Intent startedForResult(Activity activity, String action) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent target = next.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (action.equals(next.intent.getAction()) || target != null && action.equals(target.getAction())) {
                return next.intent;
            }
        }
        throw new AssertionError("nothing started for " + action);
    }

    @Test
    public void dmt4NewSenderPassesEkycRegistersAndConfirmsOtp() {
        DMRCMMTSend send = Robolectric.buildActivity(DMRCMMTSend.class, openTransferEntry(R.string.dmt4)).setup().get();
        idleUntil("gateway chosen", () -> "APB".equals(DMRCMMTSend.selectedBankId));
        send.findViewById(R.id.btnSubmit).performClick();
        assertTrue(shown().contains("Kindly Provide Sender Mobile No."));

        ((EditText) send.findViewById(R.id.senderMob)).setText("9000011111");
        send.findViewById(R.id.btnSubmit).performClick();
        idleUntil("eKYC form", () -> send.kycDialog != null && send.kycDialog.isShowing());
        ((EditText) send.kycDialog.findViewById(R.id.edt_aadhaarcard_no)).setText("123412341234");
        ((Spinner) send.kycDialog.findViewById(R.id.dmrcmn_serviceOption)).setSelection(1);
        send.fingerCaptureLayout.performClick();
        // The host's part: the RD service reports its device ready, then hands back the captured PID block.
        shadowOf(send).receiveResult(startedForResult(send, "in.gov.uidai.rdservice.fp.INFO"), Activity.RESULT_OK,
                new Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Mantra\"/>")
                        .putExtra("DEVICE_INFO", "<DeviceInfo dpId=\"MANTRA.MSIPL\"/>"));
        shadowOf(send).receiveResult(startedForResult(send, "in.gov.uidai.rdservice.fp.CAPTURE"), Activity.RESULT_OK,
                new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\"0\" errInfo=\"Success\"/><Data>x</Data></PidData>"));
        send.kycSubmitButton.performClick();

        awaitShown(send.getString(R.string.ntd_registration));
        ((EditText) send.registrationView.findViewById(R.id.SenderFName)).setText("Vikas");
        ((EditText) send.registrationView.findViewById(R.id.SenderLName)).setText("Jain");
        send.registrationView.findViewById(R.id.bottomDialog_register).performClick();
        awaitShown("Add Customer OTP");
        ((EditText) send.otpView.findViewById(R.id.benOTP)).setText(DmrHandlers.OTP);
        send.otpView.findViewById(R.id.bottomDialog_submit).performClick();

        Intent transfer;
        do {
            transfer = next(send); // passes over the RD service's intents
        } while (transfer.getComponent() == null);
        assertEquals(DMR_MTMoneytrasferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("9000011111", transfer.getStringExtra("mobileno"));
        assertEquals("Vikas Jain", DMR_MTMoneytrasferActivity.senderName);
    }

    @Test
    public void dmt5NewSenderRegistersConfirmsOtpAndSeesTheTransferHome() {
        DMRCMHome home = Robolectric.buildActivity(DMRCMHome.class, openTransferEntry(R.string.dmt5)).setup().get();
        ((EditText) home.findViewById(R.id.senderMob)).setText("9000022222");
        home.findViewById(R.id.btnSubmit).performClick();
        awaitShown("Sender not registered");
        press(home.getString(R.string.dialog_ok_button));
        home.registrationView.findViewById(R.id.bottomDialog_register).performClick();
        assertTrue(shown().contains("Kindly Provide Sender Name"));

        ((EditText) home.registrationView.findViewById(R.id.SenderFName)).setText("Sunita");
        ((EditText) home.registrationView.findViewById(R.id.SenderLName)).setText("Rao");
        home.registrationView.findViewById(R.id.bottomDialog_register).performClick();
        awaitShown("Add Customer OTP");
        home.beneficiaryOtpInput.setText(DmrHandlers.OTP);
        home.otpView.findViewById(R.id.bottomDialog_submit).performClick();

        DMR_MTMoneytrasferActivity transfer = Robolectric.buildActivity(DMR_MTMoneytrasferActivity.class, next(home)).setup().get();
        TextView sender = transfer.findViewById(R.id.sender_name);
        idleUntil("sender shown", () -> "Sunita Rao".equals(sender.getText().toString()));
        assertEquals("25000.00", ((TextView) transfer.findViewById(R.id.sender_limit)).getText().toString());
    }

    @Test
    public void beneficiaryIsDeletedAndAnotherVerifiedAndAddedWithOtps() {
        DMR_MTMoneytrasferActivity home = openTransferHome(R.string.dmt3);
        home.navigationView.setSelectedItemId(R.id.nav_benificarylist);
        shadowOf(home.getMainLooper()).idle();
        RecyclerView list = laidOut(home.findViewById(R.id.recycler_view_recycler_view));
        assertEquals("Anita Desai", ((TextView) list.getChildAt(0).findViewById(R.id.recepient_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        press(home.getString(R.string.dialog_yes_button));
        awaitShown("Delete Beneficiary OTP");
        ((EditText) inDialog(R.id.benOTP)).setText(DmrHandlers.OTP);
        inDialog(R.id.bottomDialog_submit).performClick();
        awaitShown("Beneficiary delete successfully");
        press(home.getString(R.string.dialog_ok_button));

        home.navigationView.setSelectedItemId(R.id.nav_addbeneficary);
        shadowOf(home.getMainLooper()).idle();
        AddBeneficiaryFragment add = (AddBeneficiaryFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        idleUntil("bank list", () -> add.bankAutoComplete.getAdapter() != null && add.bankAutoComplete.getAdapter().getCount() == 3);
        pick(add.bankAutoComplete, "State Bank of India");
        add.submitButton.performClick();
        assertEquals("Please Enter Account No", add.accountLayout.getError().toString());

        add.accountNumberInput.setText("20012345678");
        add.ifscInput.setText("SBIN0000456");
        add.verifyButton.performClick();
        awaitShown("Account verified: Rahul Verma");
        assertEquals("Rahul Verma", add.recipientNameInput.getText().toString());
        add.recipientMobileInput.setText("9822000022");
        add.submitButton.performClick();
        awaitShown("Add Beneficiary OTP");
        add.otpInput.setText(DmrHandlers.OTP);
        add.otpView.findViewById(R.id.bottomDialog_submit).performClick();
        awaitShown("Beneficiary added successfully");
        press(home.getString(R.string.dialog_ok_button));
        assertTrue(home.isFinishing());
        StringBuilder names = new StringBuilder();
        for (Object b : SessionStore.getBeneficiaries()) names.append(((app.resources.model.Beneficiary) b).getRecipientName()).append(';');
        assertEquals("Kiran Rao;Rahul Verma;", names.toString());
    }

    /** The beneficiary list of the transfer home, laid out. */
    private static RecyclerView beneficiaries(DMR_MTMoneytrasferActivity home) {
        home.navigationView.setSelectedItemId(R.id.nav_benificarylist);
        shadowOf(home.getMainLooper()).idle();
        return laidOut(home.findViewById(R.id.recycler_view_recycler_view));
    }

    @Test
    public void dmt4TransferIsChargedConfirmedWithOtpAndDebited() {
        DMR_MTMoneytrasferActivity home = openTransferHome(R.string.dmt4);
        beneficiaries(home).getChildAt(0).findViewById(R.id.sendButton).performClick();
        home.sendDetailView.findViewById(R.id.bottomDialog_send).performClick();
        assertTrue(shown().contains("Kindly Enter Amount"));

        home.amountInput.setText("500");
        home.pinInput.setText("1234");
        home.sendDetailView.findViewById(R.id.bottomDialog_send).performClick();
        awaitShown("Recpient Name : Anita Desai");
        press(home.getString(R.string.dialog_yes_button));
        home.otpDialog.findViewById(R.id.txt_resendotp).performClick();
        awaitShown("OTP sent to 9123456780");
        ((EditText) home.otpDialog.findViewById(R.id.edit_otp)).setText(DmrHandlers.OTP);
        home.otpDialog.findViewById(R.id.btn_submit).performClick();
        awaitShown("Rs. 500.00 sent to Anita Desai");

        portal.Member member = portal.state().member("RT1001");
        assertEquals("4490.00", member.balance.toPlainString());
        assertEquals("50100012345678", portal.state().transactions(member).get(0).get("NUMBER"));
        assertEquals("4490.00", SessionStore.getBalance());
    }

    /** Sends the amount to the beneficiary of that row of the transfer home, confirming with the OTP (dmt4). */
    private static void send(DMR_MTMoneytrasferActivity home, int row, String amount) {
        beneficiaries(home).getChildAt(row).findViewById(R.id.sendButton).performClick();
        home.amountInput.setText(amount);
        home.pinInput.setText("1234");
        home.sendDetailView.findViewById(R.id.bottomDialog_send).performClick();
        awaitShown("Recpient Name");
        press(home.getString(R.string.dialog_yes_button));
        ((EditText) home.otpDialog.findViewById(R.id.edit_otp)).setText(DmrHandlers.OTP);
        home.otpDialog.findViewById(R.id.btn_submit).performClick();
    }

    /** Opens the report grid's entry; returns its filter screen with the sender typed in. */
    private static Activity filter(HomePage page, int label, Class<? extends Activity> screen) {
        tap(page.findViewById(R.id.recy_report), page.getString(label));
        Activity filter = Robolectric.buildActivity(screen, next(page)).setup().get();
        ((EditText) filter.findViewById(R.id.senderMob)).setText("9123456780");
        return filter;
    }

    /** Submits the filter and returns the first row of the list screen it opens. */
    private static View firstRow(Activity filter, Class<? extends Activity> listScreen) {
        filter.findViewById(R.id.btSubmit).performClick();
        ListView rows = Robolectric.buildActivity(listScreen, next(filter)).setup().get().findViewById(R.id.listTrnReport);
        return rows.getAdapter().getView(0, null, rows);
    }

    @Test
    public void failedTransferIsReportedThenRefunded() {
        send(openTransferHome(R.string.dmt4), 1, "300");
        awaitShown("Transfer failed: beneficiary account closed");
        assertEquals("4690.00", portal.state().member("RT1001").balance.toPlainString());

        HomePage page = home();
        Activity report = filter(page, R.string.dmt4report, DMRCMMTReport.class);
        ((EditText) report.findViewById(R.id.recepientMob)).setText("98220");
        report.findViewById(R.id.btSubmit).performClick();
        assertTrue(shown().contains("Please Enter 10 Digit Recepient Mobile No"));
        ((EditText) report.findViewById(R.id.recepientMob)).setText("");
        View row = firstRow(report, DMRCMMReportActivity.class);
        assertEquals("Kiran Rao", ((TextView) row.findViewById(R.id.mt_rec_name)).getText().toString());
        assertEquals("Failed", ((TextView) row.findViewById(R.id.mt_status)).getText().toString());

        row = firstRow(filter(page, R.string.dmt4refund, DMRCMMTRefund.class), DMRCMMRefundActivity.class);
        row.findViewById(R.id.loading_btn).performClick();
        awaitShown("Rs. 310.00 refunded");
        assertEquals("5000.00", portal.state().member("RT1001").balance.toPlainString());
        assertEquals("Refunded", portal.state().transactions(portal.state().member("RT1001")).get(0).get("STATUS"));
    }

    /** The screen the card home's card with this label opens. */
    private static Intent openCard(DMRCMNHome home, String label) {
        ViewGroup pager = home.findViewById(R.id.hicvp);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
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
        Robolectric.buildActivity(DMRCMNHome.class, new Intent().putExtra("SPTP", "0")).setup();
        assertTrue(shown().contains("Invalid Moneytransfer Call"));

        DMRCMNHome home = Robolectric.buildActivity(DMRCMNHome.class, new Intent().putExtra("SPTP", "19")).setup().get();
        shadowOf(home.getMainLooper()).idle();
        assertEquals(DMRCMMTSend.class.getName(), openCard(home, "Send Money").getComponent().getClassName());
        Intent refund = openCard(home, "Transaction Refund");
        Robolectric.buildActivity(DMRCMMTRefund.class, refund).setup(); // reads the service from the intent
        assertEquals("19", AppConfig.serviceType);
        Intent report = openCard(home, "Transaction Report");
        assertEquals(DMRCMMTReport.class.getName(), report.getComponent().getClassName());
        assertEquals("19", report.getStringExtra("SPTP"));
    }
}
