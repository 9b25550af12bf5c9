package com.solritra.dmrcmmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnelia.DMRCMHome;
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

        Intent transfer = next(send);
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
}
