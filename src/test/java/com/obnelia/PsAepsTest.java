/*
 * Drives the AEPS screens under Robolectric against the portal state kept by PortalTestSupport.
 * One test takes agent RT1001 through onboarding, fingerprint-device registration and a cash
 * withdrawal. The other seeds a withdrawal, reads it in the AEPS report, settles part of the AEPS
 * balance to a bank account and reads the settlement report. Each screen is built from the intent
 * the previous one started, taken with next, and rdService answers the fingerprint-device requests
 * in place.
 */
package com.obnelia;

import static com.solritra.psmoneytransfer.PsMoneyTransferTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PsAepsTest extends PortalTestSupport {

    /** The host grants location and gives a GPS fix; then the home page's AEPS entry is tapped. */
    private Intent aepsEntry() {
        // Location permissions, an enabled GPS provider and a simulated fix are all in place
        // before the home page is built, so any location lookup the screens make finds a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        shadowOf(lm).simulateLocation(fix);
        HomePage page = home();
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(R.string.aeps));
        return next(page);
    }

    /** The fingerprint RD service: INFO is answered "ready", CAPTURE with a PID block. */
    private static void rdService(Activity page) {
        // Answers each pending request the page started until nextScreen returns null. A request
        // is told apart by the action of the intent carried in its EXTRA_INTENT extra: an action
        // ending in INFO is a status query, and any other action is a capture.
        for (Intent request; (request = nextScreen(page)) != null; ) {
            boolean info = ((Intent) request.getParcelableExtra(Intent.EXTRA_INTENT)).getAction().endsWith("INFO");
            // The reply goes back through receiveResult with RESULT_OK, so the page's result
            // handler runs as if the device app had returned. The INFO reply reports a READY
            // service and the capture reply a PID block with error code 0.
            shadowOf(page).receiveResult(request, Activity.RESULT_OK, info
                    ? new Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\"/>").putExtra("DEVICE_INFO", "<DeviceInfo/>")
                    : new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\"0\"/><Data type=\"X\">MTIz</Data></PidData>"));
        }
    }

    private Map<String, Object> agent() {
        return portal.state().ps.agent(portal.state().member("RT1001"));
    }

    @Test
    public void agentIsOnboardedAndAuthenticatedThenACustomerWithdrawsCash() {
        // For onboarding, the started screen's result is faked with status true and response 200.
        // The test then waits until the portal marks the agent ONBOARDED.
        PS_Aeps2FA auth = Robolectric.buildActivity(PS_Aeps2FA.class, aepsEntry()).setup().get();
        auth.findViewById(R.id.txt_memberonboard).performClick();
        shadowOf(auth).receiveResult(next(auth), Activity.RESULT_OK, new Intent().putExtra("status", true)
                .putExtra("response", 200).putExtra("message", "Onboarding completed"));
        idleUntil("onboarded", () -> Boolean.TRUE.equals(agent().get("ONBOARDED")));
        auth.findViewById(R.id.aepsaddmoney_btn).performClick();
        assertEquals("Please Select Device Type", shownMessage());
        ((Spinner) auth.findViewById(R.id.psserviceOption)).setSelection(2);
        idleUntil("device", () -> auth.getRdServicePackage().equals("com.mantra.rdservice"));
        // There are two rounds of pressing the button and answering its RD requests. After them
        // the latest dialog must hold btn_ok, and pressing it starts the next screen and leaves
        // the agent REGISTERED.
        for (int i = 0; i < 2; i++) {
            auth.findViewById(R.id.aepsaddmoney_btn).performClick();
            rdService(auth);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent next = next(auth);
        assertEquals(Boolean.TRUE, agent().get("REGISTERED"));

        PSAeps aeps = Robolectric.buildActivity(PSAeps.class, next).setup().get();
        AutoCompleteTextView bank = aeps.findViewById(R.id.bankList);
        idleUntil("bank list", () -> bank.getAdapter() != null);
        ((EditText) aeps.findViewById(R.id.pset_uid)).setText("345678901234");
        ((EditText) aeps.findViewById(R.id.pset_mobile)).setText("9812345670");
        ((Spinner) aeps.findViewById(R.id.psserviceOption)).setSelection(2);
        idleUntil("device", () -> aeps.getRdPackage().equals("com.mantra.rdservice"));
        // Each press is answered at once, so no RD request is left pending into the next button's
        // press.
        for (int id : new int[]{R.id.aepsaddmoney_btn, R.id.tv_agtcap, R.id.tvcustcap}) {
            aeps.findViewById(id).performClick();
            rdService(aeps);
        }
        // Focus and the typed text let the AutoCompleteTextView filter its adapter. Once there is
        // a match, the item listener is called for position 0 directly, with a null parent and
        // view.
        bank.requestFocus();
        bank.setText("State");
        idleUntil("matching banks", () -> bank.getAdapter().getCount() > 0);
        bank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Confirming with no amount only shows the enter-amount message. After 1500 is entered,
        // the confirmation dialog names the chosen bank.
        aeps.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(aeps.getString(R.string.plsenteramnt), shownMessage());
        ((EditText) aeps.findViewById(R.id.pset_walletamount)).setText("1500");
        aeps.findViewById(R.id.buttonConfirm).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("State Bank of India"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The withdrawal ends when the receipt message with the account balance shows. The 1500
        // withdrawn is then held in aepsBalance under key 1001.
        idleUntil("receipt", () -> shownMessage() != null && shownMessage().contains("Account Bal : 10500.00"));
        assertEquals(new BigDecimal("1500"), portal.state().ps.aepsBalance.get("1001"));
    }

    @Test
    public void aepsReportThenTheAepsBalanceIsSettledToABankAccountAndReported() {
        portal.state().addTransaction(portal.state().member("RT1001"), "AEPS Cash Withdrawal", "345678901234",
                new BigDecimal("1500"), "Success").put("BANK", "State Bank of India");
        HomePage page = home();
        tap(page.findViewById(R.id.recy_report), page.getString(R.string.aepsreport));
        AEPSRptInput input = Robolectric.buildActivity(AEPSRptInput.class, next(page)).setup().get();
        input.findViewById(R.id.btn_trnreport).performClick();
        AEPSRpt report = Robolectric.buildActivity(AEPSRpt.class, next(input)).setup().get();
        assertEquals("1500.00", ((TextView) row(report, 0).findViewById(R.id.trn_amt)).getText().toString());

        // For settlement, the balance is set to 1500.00 and one account is seeded. The account
        // spinner then holds two entries, and index 1 is chosen below.
        portal.state().ps.aepsBalance.put("1001", new BigDecimal("1500.00"));
        portal.state().ps.settlementAccounts.put("1001", new ArrayList<>(List.of(new LinkedHashMap<>(Map.of("AccountID", 901,
                "BankName", "HDFC Bank", "AccountName", "Ravi Kumar", "AccountNo", "50100999888", "IFSCCode", "HDFC0000001")))));
        AEPSSettlement settle = Robolectric.buildActivity(AEPSSettlement.class, new Intent(page, AEPSSettlement.class)).setup().get();
        Spinner accounts = settle.findViewById(R.id.bankOption);
        idleUntil("accounts", () -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 2);
        // Submitting with no amount, and then with a lone dot, shows the two amount messages in
        // turn.
        settle.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please Enter Settlement Amount", shownMessage());
        ((EditText) settle.findViewById(R.id.samount)).setText(".");
        settle.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please Enter Valid Settlement Amount", shownMessage());
        accounts.setSelection(1);
        ((Spinner) settle.findViewById(R.id.paymentmode)).setSelection(1);
        ((EditText) settle.findViewById(R.id.samount)).setText("1000");
        idleUntil("account no", () -> ((EditText) settle.findViewById(R.id.acno)).getText().toString().equals("50100999888"));
        settle.findViewById(R.id.buttonSubmit).performClick();
        // Settling 1000 asks to confirm a transfer of 995.00, which is 5 less, yet the balance
        // falls by the full 1000, from 1500.00 to 500.00. The settlement report's first row then
        // shows 995.00.
        press("Transfer Amount : 995.00", settle.getString(R.string.dialog_yes_button));
        idleUntil("settled", () -> shownMessage() != null && shownMessage().startsWith("Settlement of Rs. 1000.00"));
        assertEquals(new BigDecimal("500.00"), portal.state().ps.aepsBalance.get("1001"));

        AEPSSettlementReport filter = Robolectric.buildActivity(AEPSSettlementReport.class, new Intent(page, AEPSSettlementReport.class)).setup().get();
        filter.findViewById(R.id.btn_trnreport).performClick();
        AEPSSettlementRpt rows = Robolectric.buildActivity(AEPSSettlementRpt.class, next(filter)).setup().get();
        assertEquals("995.00", ((TextView) row(rows, 0).findViewById(R.id.amount)).getText().toString());
    }

    private static android.view.View row(Activity page, int i) {
        return com.solritra.psmoneytransfer.PsMoneyTransferTest.row(page, R.id.listTrnReport, i);
    }
}
