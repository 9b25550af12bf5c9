/*
 * Robolectric tests for the NP module opened from HomePage, run against the simulated portal.
 * openModule taps the home page entry and returns the intent for NPHomePage, and npHome starts it
 * and waits for the menu grid. The tests cover news, the deep link and the missing-session
 * refusal; the report list; a utility bill fetched and paid; an agent bank added and settled to;
 * and AEPS two-factor plus cash withdrawal. Private helpers answer face capture with a fixed PID
 * and press dialog buttons by label or by the btDialogYes id. Results are checked in the portal's
 * balances, bills, transactions and recorded requests.
 */
package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.HomePage;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NpModuleTest extends PortalTestSupport {

    /** HomePage's "AEPS 2" entry gets the NP session and opens NPHomePage, which lists the partner's news and menu. */
    static Intent openModule() {
        HomePage page = home();
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(R.string.aeps_2));
        // next returns the intent the home page started, which is checked to target NPHomePage.
        Intent intent = next(page);
        assertEquals(NPHomePage.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static NPHomePage npHome(Intent intent) {
        NPHomePage np = Robolectric.buildActivity(NPHomePage.class, intent).setup().get();
        RecyclerView grid = np.findViewById(R.id.other_recycler_view);
        // The menu arrives from the portal, so the grid is ready only once its adapter has items.
        idleUntil("menu grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return np;
    }

    @Test
    public void moduleOpensWithNewsMenuAndDeepLink() {
        // newsPending is a static field, so it is set explicitly to make this run load the news
        // regardless of earlier tests.
        NPHomePage.NewsState.newsPending = true;
        Intent intent = openModule();
        NPHomePage np = npHome(intent);
        idleUntil("news", () -> ((TextView) np.findViewById(R.id.tv_npnewslist)).getText().toString()
                .startsWith("Welcome to the recharge portal...Service maintenance"));
        tap(np.findViewById(R.id.other_recycler_view), np.getString(R.string.utility));
        assertEquals(NPUtilityCategory.class.getName(), next(np).getComponent().getClassName());

        // Deep link: the Sertype extra opens the electricity bills straight after the menu reply.
        Intent link = new Intent(intent).putExtra("Sertype", np.getString(R.string.npelectricityserviceid));
        NPHomePage linked = Robolectric.buildActivity(NPHomePage.class, link).setup().get();
        // With Sertype set, NPHomePage goes straight to NPUtilityCategory without a tap.
        assertEquals(NPUtilityCategory.class.getName(), next(linked).getComponent().getClassName());

        // Without a session key the page refuses and asks to leave.
        NPHomePage refused = Robolectric.buildActivity(NPHomePage.class,
                new Intent(intent).putExtra("sesionkey", "")).setup().get();
        assertEquals("Please provide sessionId", refused.getMessage());
    }

    @Test
    public void reportTileListsTheModulesReports() {
        NPHomePage np = npHome(openModule());
        tap(np.findViewById(R.id.other_recycler_view), np.getString(R.string.report));
        NPReportList reports = Robolectric.buildActivity(NPReportList.class, next(np)).setup().get();
        // The report screen lists eight entries in its grid.
        assertEquals(8, ((RecyclerView) reports.findViewById(R.id.other_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void utilityBillIsFetchedAndPaid() {
        // Seeds a payable bill of 845.50 for this biller and consumer number before the flow
        // starts.
        portal.state().addBill("NP1501", "170012345678", "Asha Deshmukh", "845.50", "20/12/2026");
        NPHomePage np = npHome(openModule());
        tap(np.findViewById(R.id.other_recycler_view), np.getString(R.string.utility));
        NPUtilityCategory types = Robolectric.buildActivity(NPUtilityCategory.class, next(np)).setup().get();
        RecyclerView typeList = types.findViewById(R.id.categorylistrv);
        idleUntil("service types", () -> typeList.getAdapter() != null);
        tap(typeList, "Electricity");
        NPUtilityService billers = Robolectric.buildActivity(NPUtilityService.class, next(types)).setup().get();
        RecyclerView billerList = billers.findViewById(R.id.categorylistrv);
        idleUntil("billers", () -> billerList.getAdapter() != null);
        tap(billerList, "MSEDCL Electricity");
        NPUtilityDetails bill = Robolectric.buildActivity(NPUtilityDetails.class, next(billers)).setup().get();
        LinearLayout form = bill.findViewById(R.id.detail_container);
        // Bill fields are built from the biller's reply and found by tag. Waiting for FIELD2
        // ensures both FIELD1 and the amount field exist.
        idleUntil("bill fields", () -> form.findViewWithTag("FIELD2") != null);

        EditText consumer = form.findViewWithTag("FIELD1");
        bill.findViewById(R.id.npverify_btn).performClick();
        // String.valueOf also turns a null error into "null", so a missing error fails the
        // comparison instead of throwing.
        assertEquals("Enter Consumer Number", String.valueOf(consumer.getError()));

        consumer.setText("170012345678");
        bill.findViewById(R.id.npverify_btn).performClick();
        EditText amount = form.findViewWithTag("FIELD2");
        // The fetch fills FIELD2 with the seeded amount, and only then is the pay button shown.
        idleUntil("fetched bill", () -> amount.getText().toString().equals("845.50"));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.nprecharge_btn).getVisibility());
        bill.findViewById(R.id.nprecharge_btn).performClick();
        // 4154.50 is 5000.00 - 845.50. Afterwards the seeded bill's amount reads 0.00.
        idleUntil("payment", () -> portal.state().member("RT1001").balance.toString().equals("4154.50"));
        assertEquals("0.00", portal.state().bill("NP1501", "170012345678").get("AMOUNT").toString());
    }

    @Test
    public void agentBankIsAddedAndSettled() {
        NPHomePage np = npHome(openModule());
        RecyclerView grid = np.findViewById(R.id.other_recycler_view);
        tap(grid, np.getString(R.string.txt_npmybank));
        NPSelfBank bank = Robolectric.buildActivity(NPSelfBank.class, next(np)).setup().get();
        AutoCompleteTextView pick = bank.findViewById(R.id.np_edtbankList);
        idleUntil("banks", () -> pick.getAdapter() != null);
        bank.findViewById(R.id.btn_npsumbit).performClick();
        // Submitting with no bank chosen shows "Please Select Bank" in an AlertDialog.
        assertEquals("Please Select Bank", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Typing filters the bank suggestions; the user picks the first.
        pick.setText("HDFC");
        ((android.widget.Filterable) pick.getAdapter()).getFilter().filter("HDFC");
        idleUntil("suggestions", () -> pick.getAdapter().getCount() == 1);
        pick.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) bank.findViewById(R.id.edt_npaccountno)).setText("50100012345678");
        ((EditText) bank.findViewById(R.id.edt_npifsc)).setText("HDFC0001234");
        bank.findViewById(R.id.btn_npsumbit).performClick();
        RecyclerView mine = bank.findViewById(R.id.rv_bankList);
        // The agent bank list is reloaded after the add; the wait ends when it holds two entries.
        idleUntil("agent banks", () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2);

        tap(grid, np.getString(R.string.txt_npsettlemnet));
        NPAepsFundsettlemnt settle = Robolectric.buildActivity(NPAepsFundsettlemnt.class, next(np)).setup().get();
        Spinner banks = settle.findViewById(R.id.sp_npbanklist);
        idleUntil("settlement banks", () -> banks.getAdapter() != null);
        // The same layout trick as the AEPS action spinner: the selection is reported only after
        // measure and layout. Position 1 maps to bank id 102.
        banks.setSelection(1, false);
        banks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        banks.layout(0, 0, 1080, banks.getMeasuredHeight());
        idleUntil("bank chosen", () -> settle.getBankId() == 102);
        ((EditText) settle.findViewById(R.id.edt_npaccountno)).setText("50100012345678");
        EditText amount = settle.findViewById(R.id.edt_npsettamt);
        amount.setText("1000");
        settle.findViewById(R.id.btn_fundnpsettsumbit).performClick();
        // Submitting first asks the portal for the charge, then shows a confirmation dialog with
        // btDialogYes.
        idleUntil("charge", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btDialogYes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogYes).performClick();
        // The amount field is cleared once the settlement completes, which marks the end of the
        // wait.
        idleUntil("settlement", () -> amount.getText().length() == 0);
        // 3995.00 is 1005.00 below the 5000.00 opening balance: the 1000 settled plus 5.00 more.
        assertEquals("3995.00", portal.state().member("RT1001").balance.toString());

        // A second settlement asks for the charge and a confirmation again before any money moves.
        int sent = portal.state().requests().size();
        ((EditText) settle.findViewById(R.id.edt_npaccountno)).setText("50100012345678");
        amount.setText("500");
        settle.findViewById(R.id.btn_fundnpsettsumbit).performClick();
        idleUntil("second charge", () -> portal.state().requests().size() > sent);
        // The second confirmation is never pressed, so the balance is unchanged from the first
        // settlement.
        assertEquals("3995.00", portal.state().member("RT1001").balance.toString());
    }

    /** The RD face app's answer: a PID block whose Resp reports success. */
    private static final String PID = "<PidData><Resp errCode=\"0\" errInfo=\"Success\"/><Data>ZmFjZQ==</Data></PidData>";

    private static void faceCaptured(android.app.Activity a) {
        // Answers the pending capture request with RESULT_OK and the fixed PID, as the screen's
        // capture app would.
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent().putExtra("response", PID));
    }

    /** Clicks the button labelled text in the latest dialog, once the portal has answered. */
    private static void press(String text) {
        // Waits for a showing dialog that contains a visible button with this exact label, then
        // searches again to click it.
        idleUntil("dialog " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static void yes() {
        // Keeps the found view from the successful poll, because the lambda cannot assign a local
        // variable.
        View[] seen = {null};
        idleUntil("confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (seen[0] = ShadowDialog.getLatestDialog().findViewById(R.id.btDialogYes)) != null);
        seen[0].performClick();
    }

    private static View find(View v, String text) {
        // Depth-first in child order; only visible Buttons whose text equals the label match.
        if (v instanceof android.widget.Button && v.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void aepsTwoFactorThenCashWithdrawalWithReceipt() {
        NPHomePage np = npHome(openModule());
        tap(np.findViewById(R.id.other_recycler_view), np.getString(R.string.aeps));
        Intent auth = next(np);
        // The AEPS tile starts authentication with Method "10", the registration step.
        assertEquals("10", auth.getStringExtra("Method"));
        NPAepsFAAuthentication fa = Robolectric.buildActivity(NPAepsFAAuthentication.class, auth).setup().get();
        ((Spinner) fa.findViewById(R.id.sp_np_kyc_type)).setSelection(1);
        fa.findViewById(R.id.buttonConfirm).performClick();
        faceCaptured(fa);
        press("OK");                        // confirm the capture: registration (Method 10)
        press("OK");                        // registered: the same capture authenticates (Method 11)
        press("OK");                        // authenticated: on to AEPS
        NPAeps aeps = Robolectric.buildActivity(NPAeps.class, next(fa)).setup().get();
        AutoCompleteTextView bank = aeps.findViewById(R.id.bankList);
        idleUntil("aeps banks", () -> bank.getAdapter() != null);

        aeps.findViewById(R.id.npaepsaddmoney_btn).performClick();
        // Pressing the button before any customer details shows the Aadhaar-number prompt.
        assertEquals(aeps.getString(R.string.plsenteraaharno),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) aeps.findViewById(R.id.npet_uid)).setText("123456789012");
        ((EditText) aeps.findViewById(R.id.npet_mobile)).setText("9812345678");
        // The second press, with details entered, opens the rest of the form including the bank
        // field.
        aeps.findViewById(R.id.npaepsaddmoney_btn).performClick();
        ((android.widget.Filterable) bank.getAdapter()).getFilter().filter("HDFC");
        idleUntil("bank suggestions", () -> bank.getAdapter().getCount() == 1);
        bank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) aeps.findViewById(R.id.npet_walletamount)).setText("1500");
        ((android.widget.CheckBox) aeps.findViewById(R.id.chkAgentConsent)).setChecked(true);
        ((android.widget.CheckBox) aeps.findViewById(R.id.chkCustomerConsent)).setChecked(true);
        ((Spinner) aeps.findViewById(R.id.sp_np_kyc_type)).setSelection(1);
        aeps.findViewById(R.id.buttoncustcap).performClick();
        faceCaptured(aeps);
        aeps.findViewById(R.id.buttonConfirm).performClick();
        yes();                              // confirm the withdrawal (Method 2)
        yes();                              // receipt wanted: NPWAAEPSTRD
        idleUntil("form reset", () -> ((EditText) aeps.findViewById(R.id.npet_walletamount)).length() == 0);
        // 6500.00 is the 5000.00 opening balance plus the 1500 withdrawn for the customer.
        assertEquals("6500.00", portal.state().member("RT1001").balance.toString());
        java.util.Map<String, Object> t = portal.state().transactions(portal.state().member("RT1001")).get(0);
        // The masked number keeps the last four of the 12 digits: XXXXXXXX9012.
        assertEquals("AEPS Cash Withdrawal XXXXXXXX9012 1500.00", t.get("SERVICE") + " " + t.get("NUMBER") + " " + t.get("AMOUNT"));
        idleUntil("receipt", () -> portal.state().reqTypes().contains("NPWAAEPSTRD"));
        java.util.List<portal.PortalRequest> sent = portal.state().requests();
        // The last recorded request is the receipt, and its TID matches the withdrawal's TRNID.
        assertEquals(t.get("TRNID"), sent.get(sent.size() - 1).field("TID"));
    }
}
