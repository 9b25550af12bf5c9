/*
 * Tests the utility and other-utility bill reports and the path to an other-utility biller's bill
 * screen. Bills are written straight into the portal state with the biller fields a bill payment
 * stores. report then opens the chosen form, picks a status option and returns the laid-out rows
 * of the list it starts. The first test also follows one row through the receipt download,
 * complaint registration and complaint status dialogs, checking each by its dialog message or the
 * last recorded request.
 */
package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Map;

import app.payments.TransactionAdapter;

@RunWith(RobolectricTestRunner.class)
public class NpUtilityReportTest extends PortalTestSupport {

    /**
     * Biller rows in the order SERID, service name, SERTYPE, SERCODE, OU, as paid stores them.
     * FASTAG is the only one whose OU is 1.
     */
    private static final String[] MSEDCL = {"NP1501", "MSEDCL Electricity", "15", "MSEB", "0"};
    private static final String[] WATER = {"NP1201", "Pune Municipal Water", "18", "PMCW", "0"};
    private static final String[] FASTAG = {"NP3701", "IHMCL FASTag", "37", "IHMCL", "1"};

    /** Records RT1001's bill as NpHandlers.payBill does: biller SERID, SERTYPE, SERCODE and OU. */
    private void paid(String[] biller, String consumer, String amount, String status) {
        // The biller name is passed as the transaction's service, which is the name the report
        // rows show.
        Map<String, Object> t = portal.state().addTransaction(portal.state().member("RT1001"), biller[1], consumer,
                new BigDecimal(amount), status);
        t.put("SERID", biller[0]);
        t.put("SERTYPE", biller[2]);
        t.put("SERCODE", biller[3]);
        t.put("OU", biller[4]);
    }

    /** Opens the report of that label from the module's report menu, asks for status option st; returns the rows. */
    private RecyclerView report(int label, Class<? extends Activity> form, Class<? extends Activity> list, int st) {
        NPReportList menu = NpWalletTest.open(NpModuleTest.npHome(NpModuleTest.openModule()), R.string.report, NPReportList.class);
        tap(menu.findViewById(R.id.other_recycler_view), menu.getString(label));
        Activity f = Robolectric.buildActivity(form, next(menu)).setup().get();
        ((Spinner) f.findViewById(R.id.wallet_status)).setSelection(st);
        f.findViewById(R.id.btn_walletreport).performClick();
        // The list's RecyclerView is measured and laid out at a fixed 1080 by 4000 so its rows
        // exist as child views.
        RecyclerView rows = Robolectric.buildActivity(list, next(f)).setup().get().findViewById(R.id.list_serReport);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows;
    }

    /**
     * Biller name, consumer number, amount and status of one row, joined by spaces for a single
     * comparison.
     */
    private static String row(View row) {
        return text(row, R.id.nps_trnsername) + " " + text(row, R.id.nps_tcusno) + " "
                + text(row, R.id.nps_trn_amount) + " " + text(row, R.id.nps_trnstatus);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void utilityReportRowGivesItsReceiptAndTakesAComplaint() {
        // Under status option 1 only the MSEDCL bill is listed. The water bill differs by its
        // Failed status, and FASTag differs by its biller fields, including OU 1.
        paid(MSEDCL, "170012345678", "845.50", "Success");
        paid(WATER, "PT100", "300", "Failed");
        paid(FASTAG, "MH12AB1234", "500", "Success");
        RecyclerView rows = report(R.string.utilityreport, NPUtilitytransactionReport.class, NPSerreport.class, 1);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("MSEDCL Electricity 170012345678 845.50 Success", row(row));
        // The row's transaction id is kept to match the receipt request and the complaint status
        // text later on.
        String trn = text(row, R.id.nps_tranid);

        row.findViewById(R.id.nps_btn_show).performClick();
        // The download runs on the adapter's activity, which shows its progress dialog while the
        // receipt request is pending. The test waits until that dialog is hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.downlaod_btn).performClick();
        MainActivity sender = ((TransactionAdapter) rows.getAdapter()).getActivity();
        idleUntil("receipt", () -> !sender.getProgressDialog().isShowing());
        // The receipt request carries the row's transaction id in its TNO field.
        assertEquals(trn, portal.state().lastRequest("NPWAUBTRD").field("TNO"));
        assertSame(sender.getProgressDialog(), ShadowAlertDialog.getLatestAlertDialog()); // no error alert: printed

        row.findViewById(R.id.npsimg_confirm).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        Spinner reasons = complaint.findViewById(R.id.spiiner_desc);
        // The reason list fills asynchronously, so the test waits for all four entries before
        // picking index 3. That is the reason the status check later reports as Duplicate payment.
        idleUntil("complaint reasons", () -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4);
        ((EditText) complaint.findViewById(R.id.et_tranrefid)).setText("BBPS7788");
        ((EditText) complaint.findViewById(R.id.et_details)).setText("Paid twice for one bill");
        reasons.setSelection(3);
        complaint.findViewById(R.id.btn_register).performClick();
        // The message names the new complaint id CMP1 and the biller the complaint is assigned to.
        assertEquals("Complaint registered\nComplaint Id : CMP1\nComplaint Assigned : MSEDCL Electricity",
                NpWalletTest.awaitMessage());

        row.findViewById(R.id.npsimg_confirm).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        // The complaint option is chosen before CMP1 is typed into the complaint id field.
        status.findViewById(R.id.complaint_rb).performClick();
        ((EditText) status.findViewById(R.id.et_complaintid)).setText("CMP1");
        status.findViewById(R.id.btn_checkstatus).performClick();
        // The status text joins the complaint state, the reason picked at index 3 and the row's
        // transaction id.
        assertEquals("Open: Duplicate payment (transaction " + trn + ")\nComplaint Id : CMP1\nComplaint Assigned : MSEDCL Electricity",
                NpWalletTest.awaitMessage());
    }

    @Test
    public void otherUtilityReportListsOtherBillsAndWantsAComplaintDescription() {
        paid(MSEDCL, "170012345678", "845.50", "Success");
        paid(FASTAG, "MH12AB1234", "500", "Success");
        // Status option 0 here, and still only the FASTag bill is listed, the one seed with OU 1.
        RecyclerView rows = report(R.string.otherutilityreport, NPOtherUtilitytransactionReport.class, NPOtherSerreport.class, 0);
        assertEquals(1, rows.getChildCount());
        assertEquals("IHMCL FASTag MH12AB1234 500.00 Success", row(rows.getChildAt(0)));

        rows.getChildAt(0).findViewById(R.id.npsimg_confirm).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        ((EditText) complaint.findViewById(R.id.et_tranrefid)).setText("BBPS7788");
        // Only the reference id is filled, so the empty description stops registration with the
        // plsenterdesc prompt.
        complaint.findViewById(R.id.btn_register).performClick();
        assertEquals(rows.getContext().getString(R.string.plsenterdesc), NpWalletTest.awaitMessage());
    }

    @Test
    public void otherUtilityBillerOpensItsBillScreen() {
        HomePage page = home();                             // the module's own session (NWGAK)
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(R.string.aeps_2));
        NPHomePage np = Robolectric.buildActivity(NPHomePage.class, next(page)).setup().get();
        RecyclerView grid = np.findViewById(R.id.other_recycler_view);
        // The grid, the category list and the biller list each fill after a load, so every step
        // idles until its adapter is present before tapping.
        idleUntil("menu grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        tap(grid, np.getString(R.string.otherutility));
        NPUtilityCategory types = Robolectric.buildActivity(NPUtilityCategory.class, next(np)).setup().get();
        RecyclerView typeList = types.findViewById(R.id.categorylistrv);
        idleUntil("service types", () -> typeList.getAdapter() != null);
        tap(typeList, "FASTag");
        NPOtherUtilityService billers = Robolectric.buildActivity(NPOtherUtilityService.class, next(types)).setup().get();
        RecyclerView billerList = billers.findViewById(R.id.categorylistrv);
        idleUntil("other billers", () -> billerList.getAdapter() != null);
        // Nothing is seeded here: the IHMCL FASTag entry and its id NP3701 come from the biller
        // list the screen loads.
        tap(billerList, "IHMCL FASTag");
        Intent bill = next(billers);
        assertEquals(NPUtilityDetails.class.getName(), bill.getComponent().getClassName());
        // The details screen receives the biller id, its name and the page name Other utility.
        assertEquals("NP3701 IHMCL FASTag Other utility", bill.getStringExtra("serid") + " "
                + bill.getStringExtra("sernm") + " " + bill.getStringExtra("pagenm"));
    }
}
