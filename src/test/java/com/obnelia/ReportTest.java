/*
 * Exercises the report screens for retailer RT1001 and distributor DT2001 against the portal
 * state: the transaction, today's, status, offline-services and earning reports, the discount
 * matrix, and complaint entry and status. History comes from trn, which records transactions
 * straight into the state, or from walletHistory, which makes them through the top-up, debit and
 * recharge screens. Each test opens a home page, reaches a screen through a grid or an explicit
 * intent, and follows started screens with start.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.resources3.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends ReportTestSupport {

    /**
     * Records two transactions for RT1001: 199 Success, then 299 Failure. The tests read them as
     * numbers 5001 and 5002, and a third trn call takes 5003.
     */
    private void recordTransactions() {
        trn("Airtel", "9812345678", "199", "Success");
        trn("Jio", "9800000001", "299", "Failure");
    }

    /**
     * Builds a screen straight from an explicit intent rather than through a grid.
     */
    private <T extends android.app.Activity> T open(HomePage home, Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(home, screen)).setup().get();
    }

    @Test
    public void transactionReportRefusesAFutureDateThenListsTheChosenStatus() {
        walletHistory();
        HomePage home = openHome("RT1001");
        // The operator list loads after login, so the report is opened only once the list holds
        // more than one entry.
        idleUntil("operators", () -> home.getOperatorList(home).size() > 1);
        TransactionReportInput input = openReport(home, R.string.trnreport, TransactionReportInput.class);
        // A to-date one year ahead is refused. With today's date and the status at index 1, the
        // list holds only walletHistory's recharge, number 5001.
        pickDate(input.toDateText, 1);
        input.submitButton.performClick();
        assertEquals("Please enter proper date", shownMessage());

        pickDate(input.toDateText, 0);
        input.statusSpinner.setSelection(1);
        input.submitButton.performClick();
        RecyclerView list = start(input, TransactionReport.class).recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("5001", rowText(list, 0, R.id.trnNo));
        assertEquals("4.98", rowText(list, 0, R.id.disc_R));
    }

    @Test
    public void todaysReportOpensAComplaintPerRow() {
        recordTransactions();
        ReportActivity report = open(openHome("RT1001"), ReportActivity.class);
        idleUntil("rows", () -> report.reportList != null && report.reportList.getAdapter() != null);
        // Row 0 is the Failure, the later of the two records. The complaint icon is clicked on row
        // 1, and the dialog fragment must be attached once pending transactions have run.
        assertEquals("Failure", rowText(report.reportList, 0, R.id.trnstatus));
        report.reportList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cmplnt_image).performClick();
        report.getFragmentManager().executePendingTransactions();
        assertNotNull(report.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void transactionStatusNeedsANumber() {
        recordTransactions();
        TransactionStatus status = openReport(openHome("RT1001"), R.string.trnstatus, TransactionStatus.class);
        // An empty number shows the enter-reference message, and 5002 finds the 299 transaction.
        status.submitButton.performClick();
        assertEquals(status.getString(R.string.plsentertrnrefid), shownMessage());

        status.transactionNoInput.setText("5002");
        status.submitButton.performClick();
        idleUntil("status row", () -> status.recyclerView.getAdapter() != null);
        assertEquals("299.00", rowText(status.recyclerView, 0, R.id.trnamount));
    }

    @Test
    public void offlineServicesReportNeedsDatesAndListsAPaidBillWithItsReceipt() {
        recordTransactions();
        trn("MSEDCL Electricity", "170012345678", "850", "Success");
        HomePage home = openHome("RT1001");
        idleUntil("utility services", () -> home.getUbServiceList(home, true).size() > 1);
        OSerRptInput input = open(home, OSerRptInput.class);
        // Without dates, submit shows the select-date message. The date fields are static members
        // of OSerRptInput.
        input.submitButton.performClick();
        assertEquals(input.getString(R.string.selectdate), shownMessage());

        pickDate(OSerRptInput.fromDateText, 0);
        pickDate(OSerRptInput.toDateText, 0);
        input.submitButton.performClick();
        // Only the 850 bill is listed, not the two earlier records. Clicking its row fetches the
        // receipt, and that request carries the bill's number, 5003, as TRNID.
        RecyclerView list = start(input, OSerReport.class).reportList;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("850.00", rowText(list, 0, R.id.amount));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil("receipt", () -> ShadowDialog.getLatestDialog().findViewById(ResourceIds.imageview) != null);
        assertEquals("5003", portal.state().lastRequest("OFFTRNREC").field("TRNID"));
    }

    @Test
    public void earningReportSumsServicesPaidAndRefusesAFutureRange() {
        walletHistory();
        EarningReport report = open(openHome("RT1001"), EarningReport.class);
        // The totals come from walletHistory's single 199 recharge, with 4.98 as its discount.
        idleUntil("totals", () -> "199.00".equals(report.totalAmountView.getText().toString()));
        assertEquals("4.98", report.totalDiscountView.getText().toString());

        // The from-date field opens an AlertDialog. The view at index 3 of its first child is the
        // DatePicker, which is set to January 1 of next year, and pressing OK is refused.
        report.fromDateView.performClick();
        report.getFragmentManager().executePendingTransactions();
        AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) ((ViewGroup) shadowOf(range).getView()).getChildAt(0);
        Calendar c = Calendar.getInstance();
        ((DatePicker) pickers.getChildAt(3)).updateDate(c.get(Calendar.YEAR) + 1, 0, 1);
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("refusal", () -> "Please enter proper date".equals(shownMessage()));
    }

    @Test
    public void discountMatrixFromItsDialogShowsTheChosenPattern() {
        HomePage home = openHome("DT2001");
        // The chooser dialog is shown on DT2001's home, and clicking item 0 of its list starts
        // DiscountMatrix.
        customdialogdiscountmatrixoption chooser = new customdialogdiscountmatrixoption();
        chooser.show(home.getFragmentManager(), "matrix");
        home.getFragmentManager().executePendingTransactions();
        shadowOf(chooser.listView).performItemClick(0);
        DiscountMatrix matrix = start(home, DiscountMatrix.class);
        Spinner patterns = matrix.findViewById(R.id.patternList);
        idleUntil("patterns", () -> patterns.getAdapter() != null && patterns.getAdapter().getCount() == 2);
        ListView slabs = matrix.findViewById(R.id.list_report);
        // The first pattern's slabs show 2.00 for their first item. Switching to the pattern at
        // index 1 reloads them with 3.00.
        idleUntil("Default slabs", () -> slabs.getAdapter() != null && "2.00".equals(
                ((DiscountMatrix.DiscountSlab) slabs.getAdapter().getItem(0)).getDiscountPercent()));
        patterns.setSelection(1);
        idleUntil("Gold slabs", () -> slabs.getAdapter() != null && "3.00".equals(
                ((DiscountMatrix.DiscountSlab) slabs.getAdapter().getItem(0)).getDiscountPercent()));
        assertEquals("Airtel", rowText(slabs, 0, R.id.service_name));
    }

    @Test
    public void complaintRegisteredFromTheAccountGridThenItsStatusFound() {
        HomePage home = openHome("RT1001");
        tap(home.findViewById(R.id.recy_myaccount), home.getString(R.string.complainentry));
        ComplaintRegister register = start(home, ComplaintRegister.class);
        EditText description = register.findViewById(R.id.description);
        register.findViewById(R.id.btnSubmit).performClick();
        // An empty description is refused as an error on the field, not as a message.
        assertEquals(register.getString(R.string.plsenterdesc), String.valueOf(description.getError()));
        description.setText("Recharge not received");
        register.findViewById(R.id.btnSubmit).performClick();
        // A ProgressDialog is itself an AlertDialog, so the wait passes over it until the reply
        // dialog shows.
        idleUntil("reply", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals("Recharge not received", portal.state().lastRequest("CMP").field("CDTL"));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The complaint id is the last space-separated word of the reply message.
        String id = message.substring(message.lastIndexOf(' ') + 1);

        ComplaintStatus status = openReport(openHome("RT1001"), R.string.txt_complaint_status, ComplaintStatus.class);
        status.submitButton.performClick();
        // With neither an id nor a date, the status screen shows this toast text, double spaces
        // included. With the id, the report row shows the complaint as Pending of type Recharge.
        assertEquals("Please fill any one from Complaint ID  OR Complaint Date ", toastMessage());
        status.complaintIdInput.setText(id);
        status.submitButton.performClick();
        ListView rows = start(status, ComplaintStatusReport.class).reportList;
        assertEquals(id, rowText(rows, 0, R.id.c_id));
        assertEquals("Pending", rowText(rows, 0, R.id.status));
        assertEquals("Recharge", rowText(rows, 0, R.id.c_type));
    }
}
