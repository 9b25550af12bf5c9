package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import portal.Member;
import portal.ReportHandlers;

@RunWith(RobolectricTestRunner.class)
public class LedgerTest extends ReportTestSupport {

    @Test
    public void myLedgerListsTodaysEntriesWithTotals() {
        Member ret = portal.state().member("RT1001");
        portal.state().addTransaction(ret, "Airtel", "9812345678", new BigDecimal("199"), "Success");
        ReportHandlers.addTopup(portal.state(), portal.state().member("DT2001"), ret, new BigDecimal("1000"), "Cash", "");
        MyLedger input = openReport(openHome("RT1001"), R.string.lbl_myledger, MyLedger.class);

        input.submitButton.performClick();
        MyLedgerReport report = start(input, MyLedgerReport.class);
        assertEquals(2, report.reportList.getAdapter().getItemCount());
        assertEquals("Airtel 9812345678 Trn No.: 5001", rowText(report.reportList, 0, R.id.particulars));
        assertEquals("199.00", rowText(report.reportList, 0, R.id.debit));
        assertEquals("4000.00", rowText(report.reportList, 0, R.id.bal));
        assertEquals("5000.00", rowText(report.reportList, 1, R.id.bal));
        assertEquals("1000.0", report.totalCreditView.getText().toString());
        assertEquals("199.0", report.totalDebitView.getText().toString());
    }

    @Test
    public void memberLedgerOfAChosenDownlineFirm() {
        portal.state().addTransaction(portal.state().member("RT1001"), "Jio", "9800000001", new BigDecimal("249"),
                "Success");
        HomePage home = openHome("DT2001");
        idleUntil("member list", () -> portal.state().reqTypes().contains("GML"));
        MemberLedger input = openReport(home, R.string.lbl_memberledger, MemberLedger.class);
        AutoCompleteTextView firm = input.firmInput;
        firm.setText("Ravi");
        input.searchButton.performClick();
        assertEquals("Firm name is not Valid", toastMessage());

        firm.getOnItemClickListener().onItemClick(null, null, 0, 0);
        input.searchButton.performClick();
        MemberLedgerReport report = start(input, MemberLedgerReport.class);
        assertEquals("RT1001", portal.state().lastRequest("LEDGER").field("MEMBERCODE"));
        assertEquals(1, report.reportList.getAdapter().getItemCount());
        assertEquals("Jio 9800000001 Trn No.: 5001", rowText(report.reportList, 0, R.id.particulars));
        assertEquals("249.0", report.totalCreditView.getText().toString());
    }

    @Test
    public void discountLedgerNeedsBothDatesThenListsDiscounts() {
        portal.state().addTransaction(portal.state().member("RT1001"), "Vi", "9800000002", new BigDecimal("200"),
                "Success");
        HomePage home = openHome("RT1001");
        MemberDiscLedgerReport shell = Robolectric.buildActivity(MemberDiscLedgerReport.class,
                new Intent(home, MemberDiscLedgerReport.class)).setup().get();
        shell.onBackPressed();
        MemberDiscLedgerReportInput input = start(shell, MemberDiscLedgerReportInput.class);
        input.searchButton.performClick();
        assertEquals(input.getString(R.string.plsenterdate), shownMessage());

        java.util.Calendar today = java.util.Calendar.getInstance();
        pickDate(MemberDiscLedgerReportInput.fromDateView, today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, 1);
        pickDate(MemberDiscLedgerReportInput.toDateView, today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
        input.searchButton.performClick();
        RecyclerView list = input.reportList;
        idleUntil("discount rows", () -> list.getAdapter() != null);
        assertEquals("5.00", rowText(list, 0, R.id.debit));
        assertTrue(rowText(list, 0, R.id.particulars).startsWith("Discount on Vi"));
    }

    @Test
    public void memberDebitReportRefusesAFutureDateThenListsDebits() {
        ReportHandlers.addDebit(portal.state(), portal.state().member("DT2001"), portal.state().member("RT1001"),
                new BigDecimal("150"), "Excess topup");
        MemberDebitList input = openReport(openHome("DT2001"), R.string.memberdebit_report, MemberDebitList.class);
        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = today.get(java.util.Calendar.YEAR), month = today.get(java.util.Calendar.MONTH) + 1,
                day = today.get(java.util.Calendar.DAY_OF_MONTH);
        pickDate(input.findViewById(R.id.setTrnTodate), year + 1, month, day);
        input.findViewById(R.id.btn_ledgerSubmit).performClick();
        assertEquals("Please enter proper date", shownMessage());

        pickDate(input.findViewById(R.id.setTrnTodate), year, month, day);
        input.findViewById(R.id.btn_ledgerSubmit).performClick();
        MemberDebitRpt report = start(input, MemberDebitRpt.class);
        assertEquals("Ravi Mobile Store", rowText(report.reportList, 0, R.id.firmname));
        assertEquals("150.00", rowText(report.reportList, 0, R.id.amount));
        assertEquals("Excess topup", rowText(report.reportList, 0, R.id.drreason));
    }

    /** Text of a view of the row at a flat position of an expandable list (first group expanded). */
    private static String expText(ExpandableListView list, int position, int id) {
        list.expandGroup(0);
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void topupsGivenAndReceivedListTheRecordedTopup() {
        ReportHandlers.addTopup(portal.state(), portal.state().member("DT2001"), portal.state().member("RT1001"),
                new BigDecimal("500"), "Cash", "Advance");
        TopupList given = openReport(openHome("DT2001"), R.string.topuplist, TopupList.class);
        given.submitButton.performClick();
        TopupListReport report = start(given, TopupListReport.class);
        ExpandableListView list = report.findViewById(R.id.exp_list);
        assertEquals("Ravi Mobile Store", expText(list, 0, R.id.trl_firm));
        assertEquals("500.00", expText(list, 1, R.id.tamount));
        assertEquals("Cash", expText(list, 1, R.id.pmode));
        assertEquals("Total Amount: 500.00", report.totalView.getText().toString());

        TopupReceiveList received = openReport(openHome("RT1001"), R.string.topuprcv, TopupReceiveList.class);
        Spinner modes = received.findViewById(R.id.trmode);
        idleUntil("payment modes", () -> modes.getAdapter().getCount() == 5);
        ((Spinner) received.findViewById(R.id.trStatus)).setSelection(2);
        received.submitButton.performClick();
        idleUntil("refusal", () -> "No records found".equals(shownMessage()));
        assertEquals("9", portal.state().lastRequest("TRL").field("ST"));

        ((Spinner) received.findViewById(R.id.trStatus)).setSelection(1);
        modes.setSelection(1);
        received.submitButton.performClick();
        TopupReceiveListReport rcv = start(received, TopupReceiveListReport.class);
        ExpandableListView rows = rcv.findViewById(R.id.exp_list);
        assertEquals("500.00", expText(rows, 1, R.id.tamount));
        assertEquals("Patil Distributors", expText(rows, 1, R.id.tby));
        assertEquals("Advance", expText(rows, 1, R.id.et_remarks));
    }

    @Test
    public void voucherSummaryNeedsDatesListsVouchersAndDeletesOne() {
        ReportHandlers.addVoucher(portal.state(), portal.state().member("DT2001"), portal.state().member("RT1001"),
                new BigDecimal("300"), "Cash", "Cash collected");
        HomePage home = openHome("DT2001");
        VoucherReportsInput input = Robolectric.buildActivity(VoucherReportsInput.class,
                new Intent(home, VoucherReportsInput.class).putExtra("activity_name", "Homepage")).setup().get();
        input.submitButton.performClick();
        assertEquals(input.getString(R.string.plsenterdate), shownMessage());

        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = today.get(java.util.Calendar.YEAR), month = today.get(java.util.Calendar.MONTH) + 1,
                day = today.get(java.util.Calendar.DAY_OF_MONTH);
        pickDate(VoucherReportsInput.fromDateView, year, month, day);
        pickDate(VoucherReportsInput.toDateView, year, month, day);
        input.submitButton.performClick();
        RecyclerView list = input.reportList;
        idleUntil("vouchers", () -> list.getAdapter() != null);
        assertEquals("Ravi Mobile Store", rowText(list, 0, R.id.firmname));
        assertEquals("300.00", rowText(list, 0, R.id.amount));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cancel_voucher).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("voucher deleted", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(ReportHandlers.vouchers(portal.state()).isEmpty());
    }
}
