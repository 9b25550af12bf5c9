/*
 * Checks five report screens from the report menu. Each test seeds transactions for member RT1001
 * into the portal state, then opens the report form by its menu label. It submits the form and
 * reads the row texts of the list screen that the form starts. The helpers seed, report, submit
 * and row run in that order in every test. Expected transaction ids follow seeding order: 5001 for
 * the first seeded record and 5002 for the second.
 */
package com.nornenix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Map;

import portal.Member;

/** The AEPS, Aadhaar Pay, settlement, credit-card and UPI reports of the report menu list what the stand-in recorded. */
@RunWith(RobolectricTestRunner.class)
public class NpReportListsTest extends PortalTestSupport {

    /**
     * Adds one transaction for RT1001 and returns its mutable record, so a test can put extra
     * fields such as BKNM or TRNMODE that the report rows display. The amount string goes through
     * BigDecimal, so a non-numeric string throws NumberFormatException.
     */
    private Map<String, Object> seed(String service, String number, String amount, String status) {
        Member m = portal.state().member("RT1001");
        return portal.state().addTransaction(m, service, number, new BigDecimal(amount), status);
    }

    /** Opens the report of the menu entry labelled label (home -> report tile -> entry). */
    private <T extends Activity> T report(int label, Class<T> type) {
        // Goes to the module home, opens the report tile, then taps the menu entry whose text
        // equals the string resource label. The returned screen is built from the intent that tap
        // started, so the class passed must be the one that entry opens.
        NPReportList menu = NpWalletTest.open(NpModuleTest.npHome(NpModuleTest.openModule()),
                R.string.report, NPReportList.class);
        tap(menu.findViewById(R.id.other_recycler_view), menu.getString(label));
        return Robolectric.buildActivity(type, next(menu)).setup().get();
    }

    /** Clicks the form's button and lays out the list screen it opens; answers its rows. */
    private static RecyclerView submit(Activity form, int button, Class<? extends Activity> listType, int listId) {
        // The click has to come first, because next(form) picks up the intent this click starts.
        form.findViewById(button).performClick();
        Activity list = Robolectric.buildActivity(listType, next(form)).setup().get();
        RecyclerView rows = list.findViewById(listId);
        // RecyclerView creates its row views only during layout, so the list is measured and laid
        // out at an exact 1080 by 4000. That is tall enough for the few seeded rows; without it
        // getChildCount would stay 0.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows;
    }

    /** The texts of views ids of row i, joined by spaces. */
    private static String row(RecyclerView rows, int i, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // Row i must already be laid out and each id must name a TextView in it, or the cast
            // or lookup fails. The separator is skipped while the builder is still empty, so an
            // empty first text also drops the space before the second.
            b.append(b.length() == 0 ? "" : " ").append(((TextView) rows.getChildAt(i).findViewById(id)).getText());
        }
        return b.toString();
    }

    @Test
    public void aepsReportListsTheChosenTypeForTheTypedAadhaarNumber() {
        // Of the three seeds, only the first has both the chosen type and a masked number ending
        // in 9012, the last four digits of the typed number. So one row with id 5001 is expected:
        // the mini statement differs in type and the 4444 record in number.
        seed("AEPS Cash Withdrawal", "XXXXXXXX9012", "700", "Success");
        seed("AEPS Mini Statement", "XXXXXXXX9012", "0", "Success");
        seed("AEPS Cash Withdrawal", "XXXXXXXX4444", "300", "Success");
        NPAEPSReport form = report(R.string.aepsreport, NPAEPSReport.class);
        ((EditText) form.findViewById(R.id.txt_uid)).setText("123456789012");
        ((Spinner) form.findViewById(R.id.sp_trntype)).setSelection(1);
        RecyclerView rows = submit(form, R.id.btn_walletreport, NPAepsrptlist.class, R.id.list_walletReport);
        assertEquals(1, rows.getChildCount());
        assertEquals("5001 AEPS Cash Withdrawal XXXXXXXX9012 700.00 Success",
                row(rows, 0, R.id.txt_trnid, R.id.txt_trntype, R.id.txt_uid, R.id.txt_amt, R.id.txt_stdiscription));
    }

    @Test
    public void aadhaarPayReportListsOnlyAadhaarPayments() {
        seed("AEPS Cash Withdrawal", "XXXXXXXX9012", "700", "Success");
        Map<String, Object> t = seed("Aadhaar Pay", "XXXXXXXX3456", "250", "Success");
        // BKNM on the record fills the bank name column. The AEPS withdrawal seeded first takes id
        // 5001, which is why the Aadhaar Pay row shows 5002.
        t.put("BKNM", "HDFC Bank");
        RecyclerView rows = submit(report(R.string.np_aadharpayrpt, NPAdharPayReport.class), R.id.btn_walletreport,
                NPAadharpayrptlist.class, R.id.list_walletReport);
        assertEquals(1, rows.getChildCount());
        assertEquals("5002 Aadhaar Pay XXXXXXXX3456 HDFC Bank 250.00",
                row(rows, 0, R.id.txt_trnid, R.id.txt_trntype, R.id.txt_uid, R.id.txt_bankname, R.id.txt_amt));
    }

    @Test
    public void settlementReportListsTheSettlementsToTheBankAccount() {
        Map<String, Object> t = seed("AEPS Settlement", "50100012345678", "1000", "Success");
        // TRNMODE feeds the mode column. The wallet send seeded after it belongs to another
        // service and must not appear in this list.
        t.put("TRNMODE", "IMPS");
        seed("Wallet", "9123456789", "150", "Success");
        RecyclerView rows = submit(report(R.string.np_settlemntrpt, NPSettlementReport.class), R.id.btn_walletreport,
                NPSettlementrptlist.class, R.id.list_walletReport);
        assertEquals(1, rows.getChildCount());
        assertEquals("5001 50100012345678 1000.00 IMPS Success",
                row(rows, 0, R.id.txt_npsettid, R.id.txt_npacno, R.id.o_amount, R.id.txt_nptrnmode, R.id.tstatus));
    }

    @Test
    public void creditCardReportListsThePaymentsOfTheTypedCustomerMobile() {
        Map<String, Object> t = seed("Credit Card", "4111111111111111", "500", "Success");
        // Both card payments succeed and differ in CMOBNO, so the typed mobile 9123456789 decides
        // that one row remains. The amount column carries its own "Rs : " prefix.
        t.put("CMOBNO", "9123456789");
        t.put("BKNM", "HDFC Bank");
        seed("Credit Card", "5241930000000000", "800", "Success").put("CMOBNO", "9000000000");
        NP_IPCreditcardReport form = report(R.string.np_creditippayrpt, NP_IPCreditcardReport.class);
        ((EditText) form.findViewById(R.id.et_creditmobileno)).setText("9123456789");
        RecyclerView rows = submit(form, R.id.btn_npcreditreport, NPCreditReportList.class, R.id.list_creditReport);
        assertEquals(1, rows.getChildCount());
        assertEquals("5001 9123456789 4111111111111111 Rs : 500.00 HDFC Bank Success",
                row(rows, 0, R.id.tv_trnid, R.id.tv_mobileno, R.id.tv_cardno, R.id.tv_amount, R.id.tv_bankname, R.id.tv_status));
    }

    @Test
    public void upiReportListsTheCollectLinks() {
        // A pending UPI record with zero amount. CSNM and LNK supply the customer name and the
        // link text that the row shows.
        Map<String, Object> t = seed("UPI", "9123456789", "0", "Pending");
        t.put("CSNM", "Ravi Kumar");
        t.put("LNK", "upi://pay?tr=5001");
        RecyclerView rows = submit(report(R.string.np_paytmupirpt, NPPaytmUPIReport.class), R.id.btn_walletreport,
                NPUPIPaytm_rptlist.class, R.id.list_upipaytmReport);
        assertEquals(1, rows.getChildCount());
        assertEquals("5001 Ravi Kumar 9123456789 upi://pay?tr=5001 Pending",
                row(rows, 0, R.id.txt_trnid, R.id.txt_trncustname, R.id.txt_trncustmob, R.id.txt_trndiscount, R.id.txt_trnstatus));
    }
}
