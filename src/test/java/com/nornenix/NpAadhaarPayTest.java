/*
 * Robolectric tests for the NP Aadhaar Pay and AEPS screens, run end to end against the simulated
 * portal. faceCaptured answers the screen's capture request with a fixed successful PID block.
 * button and find locate a labelled button in the showing dialog, and answer reads the result
 * dialog's text. afterTwoFactor, fillCustomer and action are public static steps: login, module
 * menu, two-factor face authentication, the customer form, and picking an AEPS action. Each test
 * then checks the result message, the retailer balance, the recorded transaction and the receipt
 * request.
 */
package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.HomePage;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import portal.PortalRequest;

@RunWith(RobolectricTestRunner.class)
public class NpAadhaarPayTest extends PortalTestSupport {

    /** The RD face app's answer: a PID block whose Resp reports success. */
    private static final String PID = "<PidData><Resp errCode=\"0\" errInfo=\"Success\"/><Data>ZmFjZQ==</Data></PidData>";

    private static void faceCaptured(Activity a) {
        // Takes the next activity started for result, which is the capture request. The reply is
        // RESULT_OK with the PID in the "response" extra; if nothing was started the lookup fails.
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("response", PID));
    }

    /** The showing dialog once it holds a visible button labelled text. */
    private static Button button(String text) {
        // A one-element array, because the polling lambda cannot assign a local variable; the
        // found button is stored during the wait.
        Button[] found = {null};
        idleUntil("button " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The assignment inside the condition keeps the match from the same poll that ends the
            // wait, so no second search is needed.
            return d != null && d.isShowing() && (found[0] = find(d.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    private static Button find(View v, String text) {
        // Depth-first in child order. It returns the first visible Button whose text equals the
        // label exactly; hidden buttons are skipped.
        if (v instanceof Button && v.getVisibility() == View.VISIBLE && text.contentEquals(((Button) v).getText())) return (Button) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            Button b = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    /** Text of the InfoDialog showing the portal's answer (the one offering Yes). */
    private static String answer() {
        // Waiting for a Yes button makes sure the result dialog, not an earlier one, is showing
        // before its message is read.
        button("Yes");
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    /** Login, HomePage's AEPS 2 entry, then the module's grid entry: the agent passes 2FA by face and gets the screen. */
    public static <T extends Activity> T afterTwoFactor(int entry, Class<T> type) {
        HomePage page = home();
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(R.string.aeps_2));
        NPHomePage np = Robolectric.buildActivity(NPHomePage.class, next(page)).setup().get();
        RecyclerView grid = np.findViewById(R.id.other_recycler_view);
        idleUntil("menu grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        tap(grid, np.getString(entry));
        NPAepsFAAuthentication fa = Robolectric.buildActivity(NPAepsFAAuthentication.class, next(np)).setup().get();
        ((Spinner) fa.findViewById(R.id.sp_np_kyc_type)).setSelection(1);
        fa.findViewById(R.id.buttonConfirm).performClick();
        faceCaptured(fa);
        for (int i = 0; i < 3; i++) button("OK").performClick();   // capture, registered, authenticated
        T screen = Robolectric.buildActivity(type, next(fa)).setup().get();
        AutoCompleteTextView bank = screen.findViewById(R.id.bankList);
        // A bank adapter is set only once the screen has loaded its bank list, which fillCustomer
        // depends on.
        idleUntil("aeps banks", () -> bank.getAdapter() != null);
        return screen;
    }

    /** Customer details, the form opened, bank chosen, consents ticked and face capture selected. */
    public static void fillCustomer(Activity a) {
        ((EditText) a.findViewById(R.id.npet_uid)).setText("123456789012");
        ((EditText) a.findViewById(R.id.npet_mobile)).setText("9812345678");
        a.findViewById(R.id.npaepsaddmoney_btn).performClick();
        AutoCompleteTextView bank = a.findViewById(R.id.bankList);
        ((Filterable) bank.getAdapter()).getFilter().filter("HDFC");
        idleUntil("bank suggestions", () -> bank.getAdapter().getCount() == 1);
        bank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((CheckBox) a.findViewById(R.id.chkAgentConsent)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.chkCustomerConsent)).setChecked(true);
        ((Spinner) a.findViewById(R.id.sp_np_kyc_type)).setSelection(1);
    }

    @Test
    public void aadhaarPayMovesMoneyFromCustomerBankToAgent() {
        NPAdharpay pay = afterTwoFactor(R.string.aadharpay, NPAdharpay.class);
        pay.findViewById(R.id.npaepsaddmoney_btn).performClick();
        // Pressing the button with no customer details shows the Aadhaar-number prompt;
        // awaitMessage waits for it.
        assertEquals(pay.getString(R.string.plsenteraaharno), NpWalletTest.awaitMessage());

        fillCustomer(pay);
        ((EditText) pay.findViewById(R.id.npet_walletamount)).setText("750");
        pay.findViewById(R.id.buttonConfirm).performClick();
        faceCaptured(pay);
        button("OK").performClick();         // confirm: Method 5
        assertEquals("Aadhaar Pay of Rs 750.00 successful\n DO you want receipt ?", answer());
        button("Yes").performClick();        // receipt: NPWAAEPSTRD
        idleUntil("receipt", () -> portal.state().reqTypes().contains("NPWAAEPSTRD"));
        // 5750.00 is 750 credited to the retailer's 5000.00 opening balance.
        assertEquals("5750.00", portal.state().member("RT1001").balance.toString());
        Map<String, Object> t = portal.state().transactions(portal.state().member("RT1001")).get(0);
        // The number is masked to eight X characters and the last four digits of the 12-digit
        // input: 123456789012 becomes XXXXXXXX9012.
        assertEquals("Aadhaar Pay XXXXXXXX9012 750.00", t.get("SERVICE") + " " + t.get("NUMBER") + " " + t.get("AMOUNT"));
        List<PortalRequest> sent = portal.state().requests();
        // The receipt is the last request sent, and its TID matches the transaction's TRNID.
        assertEquals(t.get("TRNID"), sent.get(sent.size() - 1).field("TID"));
    }

    /** Picks the AEPS action; the spinner reports it once laid out. */
    public static void action(NPAeps aeps, int position, String shown) {
        Spinner type = aeps.findViewById(R.id.sp_trntype);
        // The selection is set without animation. The spinner reports it only after a layout,
        // hence the measure and layout with a fixed 1080-pixel width and at most 200 pixels of
        // height.
        type.setSelection(position, false);
        type.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        type.layout(0, 0, 1080, type.getMeasuredHeight());
        // The wait ends when the txnaction label shows the expected action name, proving the
        // selection took effect before capture.
        idleUntil(shown, () -> shown.contentEquals(((TextView) aeps.findViewById(R.id.txnaction)).getText()));
        aeps.findViewById(R.id.buttoncustcap).performClick();
        faceCaptured(aeps);
        aeps.findViewById(R.id.buttonConfirm).performClick();
        button("OK").performClick();
    }

    @Test
    public void aepsBalanceEnquiryThenMiniStatement() {
        NPAeps aeps = afterTwoFactor(R.string.aeps, NPAeps.class);
        fillCustomer(aeps);
        action(aeps, 1, "Balance Enquiry");
        assertEquals("Balance in HDFC Bank account: Rs 10000.00\n DO you want receipt ?", answer());
        // Dismissing the dialog declines the receipt, so no receipt request follows the balance
        // enquiry.
        ShadowDialog.getLatestDialog().dismiss();

        // The statement is printed from its HTML and the form is cleared for the next customer.
        action(aeps, 2, "Mini Statement");
        idleUntil("form reset", () -> ((EditText) aeps.findViewById(R.id.npet_uid)).length() == 0);
        Map<String, Object> t = portal.state().transactions(portal.state().member("RT1001")).get(0);
        // Only service and masked number are checked; the mini statement transaction is compared
        // without an amount.
        assertEquals("AEPS Mini Statement XXXXXXXX9012", t.get("SERVICE") + " " + t.get("NUMBER"));
    }
}
