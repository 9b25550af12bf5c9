package com.obnelia;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PsAepsTest extends PortalTestSupport {

    /** The host grants location and gives a GPS fix. */
    private static void location() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setAccuracy(12f);
        shadowOf(lm).simulateLocation(fix);
    }

    /** The fingerprint RD service: INFO is answered "ready", CAPTURE with a PID block. */
    private static void rdService(Activity page) {
        Intent request;
        while ((request = nextScreen(page)) != null) {
            Intent rd = request.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent result = rd.getAction().endsWith("INFO")
                    ? new Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Mantra\"/>")
                            .putExtra("DEVICE_INFO", "<DeviceInfo dpId=\"MANTRA.MSIPL\"/>")
                    : new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\"0\" fCount=\"1\"/><Data type=\"X\">MTIz</Data></PidData>");
            shadowOf(page).receiveResult(request, Activity.RESULT_OK, result);
        }
    }

    private Map<String, Object> agent() {
        return portal.state().ps.agent(portal.state().member("RT1001"));
    }

    @Test
    public void agentIsOnboardedRegisteredAndAuthenticatedByFingerprint() {
        location();
        HomePage page = home();
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(R.string.aeps));
        Intent intent = next(page);
        assertEquals("1", intent.getStringExtra("TFAS"));
        PS_Aeps2FA auth = Robolectric.buildActivity(PS_Aeps2FA.class, intent).setup().get();
        auth.findViewById(R.id.txt_memberonboard).performClick();
        Intent sdk = next(auth);
        assertEquals("com.paysprint.onboardinglib.activities.HostActivity", sdk.getComponent().getClassName());
        shadowOf(auth).receiveResult(sdk, Activity.RESULT_OK, new Intent().putExtra("status", true)
                .putExtra("response", 200).putExtra("message", "Onboarding completed"));
        idleUntil("onboarded", () -> Boolean.TRUE.equals(agent().get("ONBOARDED")));

        auth.findViewById(R.id.aepsaddmoney_btn).performClick();
        assertEquals("Please Select Device Type", shownMessage());
        ((Spinner) auth.findViewById(R.id.psserviceOption)).setSelection(2);
        idleUntil("device", () -> auth.getRdServicePackage().equals("com.mantra.rdservice"));
        auth.findViewById(R.id.aepsaddmoney_btn).performClick();
        rdService(auth);
        auth.findViewById(R.id.aepsaddmoney_btn).performClick();
        rdService(auth);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(PSAeps.class.getName(), awaitScreen(auth));
        assertEquals(Boolean.TRUE, agent().get("REGISTERED"));
    }

    @Test
    public void customerWithdrawsCashWithTheAgentsAndTheCustomersFingerprints() {
        location();
        agent().put("ONBOARDED", true);
        agent().put("REGISTERED", true);
        agent().put("AUTHDATE", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
        HomePage page = home();
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(R.string.aeps));
        PSAeps aeps = Robolectric.buildActivity(PSAeps.class, next(page)).setup().get();
        AutoCompleteTextView bank = aeps.findViewById(R.id.bankList);
        idleUntil("bank list", () -> bank.getAdapter() != null);
        ((EditText) aeps.findViewById(R.id.pset_uid)).setText("345678901234");
        ((EditText) aeps.findViewById(R.id.pset_mobile)).setText("9812345670");
        ((Spinner) aeps.findViewById(R.id.psserviceOption)).setSelection(2);
        idleUntil("device", () -> aeps.getRdPackage().equals("com.mantra.rdservice"));
        aeps.findViewById(R.id.aepsaddmoney_btn).performClick();
        rdService(aeps);
        bank.requestFocus();
        bank.setText("State");
        idleUntil("matching banks", () -> bank.getAdapter().getCount() > 0);
        bank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) aeps.findViewById(R.id.pset_walletamount)).setText("1500");
        aeps.findViewById(R.id.buttonConfirm).performClick();
        assertEquals("Please Provide Agent FingerPrint", shownMessage());

        aeps.findViewById(R.id.tv_agtcap).performClick();
        rdService(aeps);
        aeps.findViewById(R.id.tvcustcap).performClick();
        rdService(aeps);
        aeps.findViewById(R.id.buttonConfirm).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(true, shadowOf(confirm).getMessage().toString().contains("State Bank of India"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("receipt", () -> shownMessage() != null && shownMessage().contains("Account Bal : 10500.00"));
        assertEquals(new BigDecimal("1500"), portal.state().ps.aepsBalance.get("1001"));
    }

    private static String cell(Activity page, int row, int view) {
        RecyclerView list = page.findViewById(R.id.listTrnReport);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(row).findViewById(view)).getText().toString();
    }

    @Test
    public void aepsReportThenTheAepsBalanceIsSettledToABankAccountAndReported() {
        portal.Member m = portal.state().member("RT1001");
        Map<String, Object> t = portal.state().addTransaction(m, "AEPS Cash Withdrawal", "345678901234", new BigDecimal("1500"), "Success");
        t.put("BANK", "State Bank of India");
        HomePage page = home();
        tap(page.findViewById(R.id.recy_report), page.getString(R.string.aepsreport));
        AEPSRptInput input = Robolectric.buildActivity(AEPSRptInput.class, next(page)).setup().get();
        input.findViewById(R.id.btn_trnreport).performClick();
        AEPSRpt report = Robolectric.buildActivity(AEPSRpt.class, next(input)).setup().get();
        assertEquals("1500.00", cell(report, 0, R.id.trn_amt));
        assertEquals("State Bank of India", cell(report, 0, R.id.bankName));

        portal.state().ps.aepsBalance.put("1001", new BigDecimal("1500.00"));
        Map<String, Object> account = new java.util.LinkedHashMap<>();
        account.put("AccountID", 901);
        account.put("BankName", "HDFC Bank");
        account.put("AccountName", "Ravi Kumar");
        account.put("AccountNo", "50100999888");
        account.put("IFSCCode", "HDFC0000001");
        portal.state().ps.settlementAccounts.put("1001", new java.util.ArrayList<>(java.util.Collections.singletonList(account)));
        AEPSSettlement settle = Robolectric.buildActivity(AEPSSettlement.class, new Intent(page, AEPSSettlement.class)).setup().get();
        Spinner accounts = settle.findViewById(R.id.bankOption);
        idleUntil("accounts", () -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 2);
        settle.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please Enter Settlement Amount", shownMessage());
        accounts.setSelection(1);
        ((Spinner) settle.findViewById(R.id.paymentmode)).setSelection(1);
        ((EditText) settle.findViewById(R.id.samount)).setText("1000");
        idleUntil("account no", () -> ((EditText) settle.findViewById(R.id.acno)).getText().toString().equals("50100999888"));
        settle.findViewById(R.id.buttonSubmit).performClick();
        com.solritra.psmoneytransfer.PsMoneyTransferTest.press("Transfer Amount : 995.00", settle.getString(R.string.dialog_yes_button));
        idleUntil("settled", () -> shownMessage() != null && shownMessage().startsWith("Settlement of Rs. 1000.00"));
        assertEquals(new BigDecimal("500.00"), portal.state().ps.aepsBalance.get("1001"));

        AEPSSettlementReport filter = Robolectric.buildActivity(AEPSSettlementReport.class, new Intent(page, AEPSSettlementReport.class)).setup().get();
        filter.findViewById(R.id.btn_trnreport).performClick();
        AEPSSettlementRpt rows = Robolectric.buildActivity(AEPSSettlementRpt.class, next(filter)).setup().get();
        assertEquals("995.00", cell(rows, 0, R.id.amount));
    }
}
