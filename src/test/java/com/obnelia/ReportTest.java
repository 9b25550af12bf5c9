package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;

import portal.Member;
import portal.ReportHandlers;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends ReportTestSupport {

    /** The report rows load operator logos with Picasso, which takes its context from its provider. */
    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private Member retailerWithTransactions() {
        Member ret = portal.state().member("RT1001");
        portal.state().addTransaction(ret, "Airtel", "9812345678", new BigDecimal("199"), "Success");
        portal.state().addTransaction(ret, "Jio", "9800000001", new BigDecimal("299"), "Failure");
        return ret;
    }

    @Test
    public void transactionReportRefusesAFutureDateThenListsTheChosenStatus() {
        retailerWithTransactions();
        HomePage home = openHome("RT1001");
        idleUntil("operators", () -> home.getOperatorList(home).size() > 1);
        TransactionReportInput input = openReport(home, R.string.trnreport, TransactionReportInput.class);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
        pickDate(input.toDateText, year + 1, month, day);
        input.submitButton.performClick();
        assertEquals("Please enter proper date", shownMessage());

        pickDate(input.toDateText, year, month, day);
        input.statusSpinner.setSelection(1);
        input.submitButton.performClick();
        TransactionReport report = start(input, TransactionReport.class);
        RecyclerView list = report.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("5001", rowText(list, 0, R.id.trnNo));
        assertEquals("Success", rowText(list, 0, R.id.trnstatus));
        assertEquals("4.98", rowText(list, 0, R.id.disc_R));
        assertEquals("1", portal.state().lastRequest("TRNREP").field("STATUS"));
    }

    @Test
    public void todaysReportListsTransactionsAndOpensAComplaintPerRow() {
        retailerWithTransactions();
        HomePage home = openHome("RT1001");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent(home, ReportActivity.class)).setup().get();
        idleUntil("rows", () -> report.reportList != null && report.reportList.getAdapter() != null);
        RecyclerView list = report.reportList;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("9800000001", rowText(list, 0, R.id.mobNo));
        assertEquals("Failure", rowText(list, 0, R.id.trnstatus));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cmplnt_image).performClick();
        report.getFragmentManager().executePendingTransactions();
        assertNotNull(report.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void transactionStatusNeedsANumberThenShowsTheTransaction() {
        retailerWithTransactions();
        TransactionStatus status = openReport(openHome("RT1001"), R.string.trnstatus, TransactionStatus.class);
        status.submitButton.performClick();
        assertEquals(status.getString(R.string.plsentertrnrefid), shownMessage());

        status.transactionNoInput.setText("5002");
        status.submitButton.performClick();
        RecyclerView list = status.recyclerView;
        idleUntil("status row", () -> list.getAdapter() != null);
        assertEquals("Failure", rowText(list, 0, R.id.trnstatus));
        assertEquals("299.00", rowText(list, 0, R.id.trnamount));
    }

    @Test
    public void offlineServicesReportNeedsDatesListsUtilityPaymentsAndShowsAReceipt() {
        ReportHandlers.addOfflineService(portal.state(), "41", "MSEB Electricity", "MSEB");
        Member ret = retailerWithTransactions();
        portal.state().addTransaction(ret, "MSEB Electricity", "ACC1234", new BigDecimal("850"), "Success");
        HomePage home = openHome("RT1001");
        idleUntil("utility services", () -> home.getUbServiceList(home, true).size() == 2);
        OSerRptInput input = Robolectric.buildActivity(OSerRptInput.class, new Intent(home, OSerRptInput.class))
                .setup().get();
        input.submitButton.performClick();
        assertEquals(input.getString(R.string.selectdate), shownMessage());

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
        pickDate(OSerRptInput.fromDateText, year, month, day);
        pickDate(OSerRptInput.toDateText, year, month, day);
        input.submitButton.performClick();
        OSerReport report = start(input, OSerReport.class);
        RecyclerView list = report.reportList;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("MSEB Electricity", rowText(list, 0, R.id.service_name));
        assertEquals("850.00", rowText(list, 0, R.id.amount));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil("receipt", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(app.resources3.ResourceIds.imageview) != null);
        assertEquals("5003", portal.state().lastRequest("OFFTRNREC").field("TRNID"));
    }

    @Test
    public void earningReportSumsTodaysEarningsAndRefusesAFutureRange() {
        retailerWithTransactions();
        HomePage home = openHome("RT1001");
        EarningReport report = Robolectric.buildActivity(EarningReport.class, new Intent(home, EarningReport.class))
                .setup().get();
        idleUntil("totals", () -> "199.00".equals(report.totalAmountView.getText().toString()));
        assertEquals("4.98", report.totalDiscountView.getText().toString());

        report.fromDateView.performClick();
        report.getFragmentManager().executePendingTransactions();
        android.app.AlertDialog range = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.view.ViewGroup pickers = (android.view.ViewGroup) ((android.view.ViewGroup)
                org.robolectric.Shadows.shadowOf(range).getView()).getChildAt(0);
        Calendar today = Calendar.getInstance();
        ((android.widget.DatePicker) pickers.getChildAt(3)).updateDate(today.get(Calendar.YEAR) + 1,
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        range.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("refusal", () -> "Please enter proper date".equals(shownMessage()));
    }

    @Test
    public void discountMatrixChosenFromItsDialogShowsTheChosenPatternsSlabs() {
        HomePage home = openHome("DT2001");
        new customdialogdiscountmatrixoption().show(home.getFragmentManager(), "matrix");
        home.getFragmentManager().executePendingTransactions();
        customdialogdiscountmatrixoption chooser =
                (customdialogdiscountmatrixoption) home.getFragmentManager().findFragmentByTag("matrix");
        org.robolectric.Shadows.shadowOf(chooser.listView).performItemClick(0);
        DiscountMatrix matrix = start(home, DiscountMatrix.class);
        Spinner patterns = matrix.findViewById(R.id.patternList);
        idleUntil("patterns", () -> patterns.getAdapter() != null && patterns.getAdapter().getCount() == 2);
        patterns.setSelection(1);
        android.widget.ListView slabs = matrix.findViewById(R.id.list_report);
        idleUntil("Gold slabs", () -> slabs.getAdapter() != null && "3.00".equals(
                ((DiscountMatrix.DiscountSlab) slabs.getAdapter().getItem(0)).getDiscountPercent()));
        org.robolectric.Shadows.shadowOf(slabs).populateItems();
        assertEquals("0", portal.state().lastRequest("GDM").field("TYPE"));
        assertEquals("Airtel", ((android.widget.TextView) slabs.getChildAt(0).findViewById(R.id.service_name))
                .getText().toString());
        assertEquals("3.00", ((android.widget.TextView) slabs.getChildAt(0).findViewById(R.id.discount))
                .getText().toString());
    }

    @Test
    public void complaintStatusNeedsAnIdOrDateThenListsTheComplaint() {
        String id = (String) ReportHandlers.addComplaint(portal.state(), portal.state().member("RT1001"), "Recharge",
                "Recharge not received Trn No.: 5001").get("COMPLAINTID");
        ComplaintStatus status = openReport(openHome("RT1001"), R.string.txt_complaint_status, ComplaintStatus.class);
        status.submitButton.performClick();
        assertEquals("Please fill any one from Complaint ID  OR Complaint Date ", toastMessage());

        status.complaintIdInput.setText(id);
        status.submitButton.performClick();
        ComplaintStatusReport report = start(status, ComplaintStatusReport.class);
        org.robolectric.Shadows.shadowOf(report.reportList).populateItems();
        android.view.View row = report.reportList.getChildAt(0);
        assertEquals(id, ((android.widget.TextView) row.findViewById(R.id.c_id)).getText().toString());
        assertEquals("Pending", ((android.widget.TextView) row.findViewById(R.id.status)).getText().toString());
    }
}
