/*
 * Runs report screens end to end under Robolectric. Each test first creates ledger movements,
 * either from the inherited wallet history, through ReportHandlers on the portal state, or by
 * running a real flow: an AEPS withdrawal, a failed transfer and its refund, or a voucher. It then
 * opens a report input screen from a home page, submits it and reads rows and totals off the
 * report it launches. All steps share the one portal state, so within a test a report is opened
 * only after the flow it reports on has been idled to completion.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.NPAeps;
import com.nornenix.NpAadhaarPayTest;
import com.norvalia.CustomDialogLastRecharge;
import com.solritra.cfmoneytransfer.CFMRefundActivity;
import com.solritra.cfmoneytransfer.CFMTRefund;
import com.solritra.cfmoneytransfer.CF_MoneytrasferActivity;
import com.solritra.cfmoneytransfer.CfMoneyTransferTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Map;

import portal.CfTransferHandlers;
import portal.ReportHandlers;

@RunWith(RobolectricTestRunner.class)
public class LedgerTest extends ReportTestSupport {

    /**
     * The same history is read from both sides. RT1001's three movements total 750.0 credit and
     * 239.0 debit. DT2001 sees that 750.0 as its own debit, beside 40.0 of credits, so a movement
     * between the two members counts once on each side.
     */
    @Test
    public void myLedgerListsEachMovementOnceOnEachSide() {
        walletHistory();
        MyLedger input = openReport(openHome("RT1001"), R.string.lbl_myledger, MyLedger.class);
        // The input screen is submitted with its default fields; the report screen is then built
        // from what that submit launched.
        input.submitButton.performClick();
        MyLedgerReport report = start(input, MyLedgerReport.class);
        assertEquals(3, report.reportList.getAdapter().getItemCount());
        assertEquals("750.0", report.totalCreditView.getText().toString());
        assertEquals("239.0", report.totalDebitView.getText().toString());

        MyLedger parent = openReport(openHome("DT2001"), R.string.lbl_myledger, MyLedger.class);
        parent.submitButton.performClick();
        MyLedgerReport given = start(parent, MyLedgerReport.class);
        assertEquals("40.0", given.totalCreditView.getText().toString());
        assertEquals("750.0", given.totalDebitView.getText().toString());
    }

    /**
     * Withdrawing 1500 takes RT1001's balance to 6500. So the first ledger row is a 1500.00 credit
     * with a 0.00 debit and a running balance of 6500.00, which puts the balance at 5000 before
     * the withdrawal.
     */
    @Test
    public void myLedgerCreditsAnAeps2WithdrawalToTheWallet() {
        NPAeps aeps = NpAadhaarPayTest.afterTwoFactor(R.string.aeps, NPAeps.class);
        NpAadhaarPayTest.fillCustomer(aeps);
        ((EditText) aeps.findViewById(R.id.npet_walletamount)).setText("1500");
        NpAadhaarPayTest.action(aeps, 0, "Cash Withdraw");
        // The wait is on the member's balance, not on a screen, because the withdrawal reply
        // arrives asynchronously. compareTo ignores scale, so 6500.00 matches 6500.
        idleUntil("withdrawal", () -> member("RT1001").balance.compareTo(new BigDecimal("6500")) == 0);
        while (nextScreen(aeps) != null) continue; // the face captures' choosers, already answered
        MyLedger input = openReport(openHome("RT1001"), R.string.lbl_myledger, MyLedger.class);
        input.submitButton.performClick();
        MyLedgerReport report = start(input, MyLedgerReport.class);
        assertEquals("1500.00", rowText(report.reportList, 0, R.id.credit));
        assertEquals("0.00", rowText(report.reportList, 0, R.id.debit));
        assertEquals("6500.00", rowText(report.reportList, 0, R.id.bal));
    }

    /**
     * Traced numbers: a 2000 transfer plus a 20 fee is debited as 2020.00, leaving 2980.00 of
     * 5000. The refund credits the same 2020.00, bringing the balance back to 5000.00, so the
     * ledger has two rows. The transaction report and the last-recharges dialog each list only the
     * transfer, both with a 0.00 discount.
     */
    @Test
    public void myLedgerDebitsAFailedTransferWithItsFeeAndCreditsItsRefundAndNeitherEarnsADiscount() {
        // The sender and recipient go straight into the portal's transfer state, so the transfer
        // screen has a beneficiary in row 0 to send to.
        CfTransferHandlers.State cf = CfTransferHandlers.of(portal.state());
        Map<String, Object> sender = cf.addSender("9822001122", "Ravi", "Kumar");
        cf.addRecipient(sender, "Kiran Rao", "9811114444", 1, "30099999999", "SBIN0004321"); // an account no bank holds
        CF_MoneytrasferActivity transfer = CfMoneyTransferTest.transferHome("9822001122");
        CfMoneyTransferTest.row(CfMoneyTransferTest.beneficiaryList(transfer), 0).findViewById(R.id.sendButton).performClick();
        transfer.amountInput.setText("2000");
        transfer.smsPinInput.setText("1234");
        transfer.dialogView.findViewById(R.id.bottomDialog_send).performClick();
        // Confirming the send makes the bank reject it, and the failure comes back as a shown
        // message that idleUntil polls for.
        CfMoneyTransferTest.press("Yes");
        idleUntil("failure", () -> CfMoneyTransferTest.shows("failed at the bank"));
        // The refund search runs with its default inputs. The button on the first refundable row
        // then claims the refund.
        CFMTRefund refund = Robolectric.buildActivity(CFMTRefund.class).setup().get();
        refund.findViewById(R.id.btSubmit).performClick();
        ListView refundable = Robolectric.buildActivity(CFMRefundActivity.class, next(refund)).setup().get().findViewById(R.id.listTrnReport);
        refundable.getAdapter().getView(0, null, refundable).findViewById(R.id.loading_btn).performClick();
        idleUntil("refund", () -> CfMoneyTransferTest.shows("refunded for transaction"));

        MyLedger input = openReport(openHome("RT1001"), R.string.lbl_myledger, MyLedger.class);
        input.submitButton.performClick();
        MyLedgerReport report = start(input, MyLedgerReport.class);
        assertEquals(2, report.reportList.getAdapter().getItemCount());
        // Row 0 is the debit of amount plus fee and row 1 is the refund credit. Joining amount and
        // balance into one string checks both values in one assertion.
        assertEquals("2020.00 2980.00", rowText(report.reportList, 0, R.id.debit) + " " + rowText(report.reportList, 0, R.id.bal));
        assertEquals("2020.00 5000.00", rowText(report.reportList, 1, R.id.credit) + " " + rowText(report.reportList, 1, R.id.bal));

        HomePage home = openHome("RT1001");
        // Waits until the home page knows more than one operator before opening the transaction
        // report.
        idleUntil("operators", () -> home.getOperatorList(home).size() > 1);
        TransactionReportInput trnInput = openReport(home, R.string.trnreport, TransactionReportInput.class);
        trnInput.submitButton.performClick();
        RecyclerView trns = start(trnInput, TransactionReport.class).recyclerView;
        assertEquals(1, trns.getAdapter().getItemCount()); // the transfer; its refund is no service paid
        assertEquals("0.00", rowText(trns, 0, R.id.disc_R));
        ContactUs page = Robolectric.buildActivity(ContactUs.class).setup().get();
        // The recharge-status menu item shows the last-recharges list as a fragment tagged
        // "dialog", so the test waits for that tag before reading its list.
        shadowOf(page).clickMenuItem(R.id.action_recharge_status);
        idleUntil("last recharges", () -> page.getFragmentManager().findFragmentByTag("dialog") != null);
        ListView last = ((CustomDialogLastRecharge) page.getFragmentManager().findFragmentByTag("dialog")).rechargeList;
        assertEquals(1, last.getAdapter().getCount());
        assertEquals("Rs : 0.00", ((TextView) last.getAdapter().getView(0, null, last).findViewById(R.id.disc_R)).getText().toString());
    }

    /**
     * The firm field accepts only a firm chosen from its suggestions. Typed text alone, or text
     * typed over an earlier choice, is refused with a toast. Only typing and then choosing sends
     * the LEDGER request, carrying the chosen member's code.
     */
    @Test
    public void memberLedgerNeedsAChosenFirmAndShowsEachSide() {
        walletHistory();
        HomePage home = openHome("DT2001");
        idleUntil("member list", () -> portal.state().reqTypes().contains("GML"));
        MemberLedger input = openReport(home, R.string.lbl_memberledger, MemberLedger.class);
        input.firmInput.setText("Ravi");
        input.searchButton.performClick();
        assertEquals("Firm name is not Valid", toastMessage());

        // a firm typed over a chosen one is not searched under the chosen firm's id
        input.firmInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        input.firmInput.setText("Asha");
        // Closes the latest dialog before searching again with the retyped text.
        ShadowDialog.getLatestDialog().dismiss();
        input.searchButton.performClick();
        assertEquals("Firm name is not Valid", toastMessage());

        input.firmInput.setText("Ravi");
        input.firmInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        input.searchButton.performClick();
        MemberLedgerReport report = start(input, MemberLedgerReport.class);
        // The request's MEMBERCODE shows the search used RT1001's code. The totals then match
        // RT1001's own ledger of 750.0 credit and 239.0 debit.
        assertEquals("RT1001", portal.state().lastRequest("LEDGER").field("MEMBERCODE"));
        assertEquals("750.0", report.totalCreditView.getText().toString());
        assertEquals("239.0", report.totalDebitView.getText().toString());
        assertEquals("Topup received Ref No.: 701", rowText(report.reportList, 0, R.id.particulars));
    }

    /**
     * Searching with no dates shows the enter-date message. Picking today for both ends lets the
     * search run, and the history yields a single row, a 4.98 credit.
     */
    @Test
    public void discountLedgerNeedsBothDatesAndCountsOnlyServicesPaid() {
        walletHistory();
        HomePage home = openHome("RT1001");
        // The report screen is opened directly. Backing out of it launches the input screen, which
        // the test then drives.
        MemberDiscLedgerReport shell = Robolectric.buildActivity(MemberDiscLedgerReport.class,
                new Intent(home, MemberDiscLedgerReport.class)).setup().get();
        shell.onBackPressed();
        MemberDiscLedgerReportInput input = start(shell, MemberDiscLedgerReportInput.class);
        input.searchButton.performClick();
        assertEquals(input.getString(R.string.plsenterdate), shownMessage());

        pickDate(MemberDiscLedgerReportInput.fromDateView, 0);
        pickDate(MemberDiscLedgerReportInput.toDateView, 0);
        input.searchButton.performClick();
        // Results fill a list on the input screen itself, so the wait is for that list's adapter
        // rather than for a new screen.
        idleUntil("discount rows", () -> input.reportList.getAdapter() != null);
        assertEquals(1, input.reportList.getAdapter().getItemCount());
        assertEquals("4.98", rowText(input.reportList, 0, R.id.credit));
    }

    @Test
    public void memberDebitReportRefusesAFutureDate() {
        // Records a 150 debit from DT2001 against RT1001. Picking offset 1 sets a future to-date,
        // which is refused; offset 0, today, opens the report showing that debit.
        ReportHandlers.addDebit(portal.state(), member("DT2001"), member("RT1001"), new BigDecimal("150"), "Excess");
        MemberDebitList input = openReport(openHome("DT2001"), R.string.memberdebit_report, MemberDebitList.class);
        pickDate(input.findViewById(R.id.setTrnTodate), 1);
        input.findViewById(R.id.btn_ledgerSubmit).performClick();
        assertEquals("Please enter proper date", shownMessage());

        pickDate(input.findViewById(R.id.setTrnTodate), 0);
        input.findViewById(R.id.btn_ledgerSubmit).performClick();
        MemberDebitRpt report = start(input, MemberDebitRpt.class);
        assertEquals("Ravi Mobile Store", rowText(report.reportList, 0, R.id.firmname));
        assertEquals("150.00", rowText(report.reportList, 0, R.id.amount));
    }

    @Test
    public void topupsGivenAndReceived() {
        // A 500 top-up from DT2001 to RT1001 appears in DT2001's given list and in RT1001's
        // received list, which is filtered by status and payment mode.
        ReportHandlers.addTopup(portal.state(), member("DT2001"), member("RT1001"), new BigDecimal("500"), "Cash", "Advance");
        TopupList given = openReport(openHome("DT2001"), R.string.topuplist, TopupList.class);
        given.submitButton.performClick();
        TopupListReport report = start(given, TopupListReport.class);
        ExpandableListView list = report.findViewById(R.id.exp_list);
        // Expanding group 0 puts its child at flat position 1, which is where the amount is read;
        // position 0 is the group row with the firm.
        list.expandGroup(0);
        assertEquals("Ravi Mobile Store", rowText(list, 0, R.id.trl_firm));
        assertEquals("500.00", rowText(list, 1, R.id.tamount));
        assertEquals("Total Amount: 500.00", report.totalView.getText().toString());

        TopupReceiveList received = openReport(openHome("RT1001"), R.string.topuprcv, TopupReceiveList.class);
        Spinner modes = received.findViewById(R.id.trmode), status = received.findViewById(R.id.trStatus);
        // The payment-mode spinner is filled from a reply, so selections wait until its five
        // entries are there.
        idleUntil("payment modes", () -> modes.getAdapter().getCount() == 5);
        // Status position 2 matches no top-up, so the reply is the "No records found" message
        // instead of a report screen.
        status.setSelection(2);
        received.submitButton.performClick();
        idleUntil("no rejected top-ups", () -> "No records found".equals(shownMessage()));

        // Status 1 with mode 1 selects the seeded top-up; its child row shows who sent it and the
        // remark.
        status.setSelection(1);
        modes.setSelection(1);
        received.submitButton.performClick();
        ExpandableListView rows = start(received, TopupReceiveListReport.class).findViewById(R.id.exp_list);
        rows.expandGroup(0);
        assertEquals("Patil Distributors", rowText(rows, 1, R.id.tby));
        assertEquals("Advance", rowText(rows, 1, R.id.et_remarks));
    }

    /**
     * With RT1001's outstanding set to 505.00, a 320 voucher lowers it to 185.00 (505 - 320). The
     * voucher summary refuses to search without dates and then lists the voucher. Deleting it
     * empties the portal's voucher store and restores the outstanding to 505.00.
     */
    @Test
    public void voucherSummaryNeedsDatesAndADeletedVoucherGivesItsAmountBack() {
        member("RT1001").outstanding = new BigDecimal("505.00");
        HomePage home = openHome("DT2001");
        // Waits until the firm list holds exactly one firm, so the voucher screen has one to pick.
        idleUntil("member list", () -> home.getFirmList(home, "").size() == 1);
        MemberTest.tap(home, R.id.mtransfer_recy, R.string.txt_voucher);
        VoucherEntry entry = start(home, VoucherEntry.class);
        MemberTest.pickFirm(entry.firm, "Ravi");
        idleUntil("outstanding", () -> "505.00".equals(entry.topup_outstanding.getText().toString()));
        entry.amount.setText("320");
        entry.remarks.setText("Cash received");
        entry.btn.performClick();
        // Only the start of the message is matched, so the check holds whatever text follows the
        // amount.
        idleUntil("voucher reply", () -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Voucher of Rs. 320.00"));
        assertEquals(new BigDecimal("185.00"), member("RT1001").outstanding);

        VoucherReportsInput input = Robolectric.buildActivity(VoucherReportsInput.class,
                new Intent(home, VoucherReportsInput.class).putExtra("activity_name", "Homepage")).setup().get();
        input.submitButton.performClick();
        assertEquals(input.getString(R.string.plsenterdate), shownMessage());

        pickDate(VoucherReportsInput.fromDateView, 0);
        pickDate(VoucherReportsInput.toDateView, 0);
        input.submitButton.performClick();
        RecyclerView list = input.reportList;
        idleUntil("vouchers", () -> list.getAdapter() != null);
        assertEquals("320.00", rowText(list, 0, R.id.amount));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cancel_voucher).performClick();
        // Confirms the delete in the alert that the cancel button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("voucher deleted", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(ReportHandlers.vouchers(portal.state()).isEmpty());
        assertEquals(new BigDecimal("505.00"), member("RT1001").outstanding);
    }
}
