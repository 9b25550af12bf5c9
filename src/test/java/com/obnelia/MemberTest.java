/*
 * Covers the distributor's member screens: member list and search, outstanding totals,
 * registration of a new retailer, top-up transfer, voucher entry and member debit. Each test
 * starts from distributorHome, which adds retailer RT1002 below DT2001 with a balance of 100.00.
 * It then waits until the home page's firm list holds two entries, so firm pickers can offer the
 * new member. Screens are opened through the grid helper tap. After a confirmation is accepted,
 * the tests check balances, outstanding amounts or recorded requests in portal.state().
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import app.dashboard.menu.GridAdapter;
import app.dashboard.menu.MenuAdapter;
import app.resources.model.GridItem;
import portal.Member;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends PortalTestSupport {

    /** Distributor DT2001 (OTP off) with a second retailer below it; home page after its member list loaded. */
    private HomePage distributorHome() {
        // parentId "2001" places the new member below the distributor. The registration test later
        // expects the same parentId for a member that DT2001 adds.
        Member asha = new Member("RT1002", "pass1234", "9123456780", "5678");
        asha.memberId = "1002";
        asha.memberCode = "RT1002";
        asha.firstName = "Asha";
        asha.firm = "Asha Telecom";
        asha.parentId = "2001";
        asha.balance = new BigDecimal("100.00");
        portal.state().addMember(asha);
        portal.state().setOtp("DT2001", false, "");
        HomePage page = Robolectric.buildActivity(HomePage.class, loginAs("DT2001", "pass1234")).setup().get();
        // getFirmList with an empty filter must return 2 entries before the helper returns, so
        // firm suggestions and member counts in the tests include the added member.
        idleUntil("member list", () -> page.getFirmList(page, "").size() == 2);
        return page;
    }

    /** Taps the grid entry whose name is the given string, as the user would. */
    static void tap(HomePage page, int grid, int label) {
        RecyclerView rv = page.findViewById(grid);
        // The RecyclerView is measured and laid out at 1080 by 4000 pixels so that it binds its
        // rows and findViewHolderForAdapterPosition can return a holder for the matched entry.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        // Entries come from the items list of whichever adapter backs the grid, GridAdapter or
        // MenuAdapter. The loop clicks the first entry whose name equals the label's string.
        java.util.List<GridItem> items = adapter instanceof GridAdapter
                ? ((GridAdapter) adapter).items : ((MenuAdapter) adapter).items;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(page.getString(label))) {
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // Reached only when no entry matches, so a renamed or removed tile fails with its label
        // instead of with a null view.
        throw new AssertionError("no grid entry " + page.getString(label));
    }

    @Test
    public void memberListShowsTheDownlineAndSearchesIt() {
        HomePage home = distributorHome();
        tap(home, R.id.recy_report, R.string.lbl_memberlst);
        assertEquals(MemberList.class.getName(), awaitScreen(home));
        MemberList page = Robolectric.buildActivity(MemberList.class).setup().get();
        // Two members are listed. Searching by first name narrows the list to 1, and a search with
        // no match shows the not-found message.
        assertEquals(2, page.memberRecyclerView.getAdapter().getItemCount());

        page.searchEditText.setText("Asha");
        assertEquals(1, page.memberRecyclerView.getAdapter().getItemCount());
        page.searchEditText.setText("zzz");
        assertTrue(shownMessage().startsWith("Operator Not Found"));
    }

    @Test
    public void memberOutstandingListsEachMemberAndTheTotal() {
        HomePage home = distributorHome();
        portal.state().member("RT1002").outstanding = new BigDecimal("40.00");
        GridAdapter grid = (GridAdapter) ((RecyclerView) home.findViewById(R.id.mtransfer_recy)).getAdapter();
        // loadMemberOutstanding is called directly with 1 instead of through a tap. The total must
        // equal RT1002's 40.00, and both members get a row.
        grid.loadMemberOutstanding(home, 1);
        assertEquals(MemberOutstanding.class.getName(), awaitScreen(home));
        MemberOutstanding page = Robolectric.buildActivity(MemberOutstanding.class).setup().get();
        assertEquals("40.00", ((TextView) page.findViewById(R.id.txt_ttloutstanding)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.listMoutstanding)).getAdapter().getItemCount());
    }

    @Test
    public void registeredMemberJoinsTheDownlineAndTheMemberList() {
        HomePage home = distributorHome();
        // Waits until the state table holds rows, so the registration screen has states to offer.
        idleUntil("states", () -> new app.db.AppDatabaseHelper(home)
                .getAllRows(app.db.AppDatabaseHelper.stateInfoTable).getCount() > 0);
        tap(home, R.id.mtransfer_recy, R.string.txt_Registration);
        assertEquals(Registration.class.getName(), awaitScreen(home));
        Registration page = Robolectric.buildActivity(Registration.class).setup().get();
        idleUntil("schemes", () -> page.schemeShown);

        page.btnPanVerify.performClick();
        // Verifying with an empty PAN sets the enterpanno error on the txtpan layout. With a PAN
        // filled in, the reply fills in the first name.
        assertEquals(page.getString(R.string.enterpanno), page.txtpan.getError().toString());
        page.etpan.setText("BQRPS4321K");
        page.btnPanVerify.performClick();
        idleUntil("names from the PAN", () -> "Meena".equals(page.etfname.getText().toString()));

        page.etfirm.setText("Shah Mobiles");
        page.etmobile.setText("9876543210");
        page.etadhar.setText("123412341234");
        // The last GML request object is kept so that, after the refusal, assertSame can show that
        // no new GML request went out.
        Object listed = portal.state().lastRequest("GML");
        page.btnRegister.performClick();
        // The mobile number is refused as already registered. The wait reads SessionStore's status
        // message, which is where the refusal is recorded.
        idleUntil("refused", () -> "Mobile number 9876543210 is already registered"
                .equals(app.resources.common.SessionStore.getStatusMessage()));
        assertSame("a refused registration leaves the member list as it is", listed, portal.state().lastRequest("GML"));
        page.etmobile.setText("9000012345");
        page.btnRegister.performClick();
        idleUntil("registered", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof androidx.appcompat.app.AlertDialog);
        // The new member is looked up by its mobile number and must sit under parentId 2001 with
        // the typed firm.
        Member added = portal.state().member("9000012345");
        assertEquals("2001", added.parentId);
        assertEquals("Shah Mobiles", added.firm);
        // OK clears the form, and the next member's name can be typed again
        assertFalse(page.etfname.isEnabled());
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled after OK so that the form reset has run before the emptied,
        // re-enabled name fields are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", page.etfname.getText().toString());
        assertTrue(page.etfname.isEnabled() && page.etLastName.isEnabled());
        // the member list kept on the phone is refreshed once the registration has gone through
        idleUntil("member list refreshed", () -> new app.db.AppDatabaseHelper(page)
                .getAllRows(app.db.AppDatabaseHelper.childUserInfoTable).getCount() == 3);

        MemberList list = Robolectric.buildActivity(MemberList.class).setup().get();
        list.btnRefresh.performClick();
        // A new MemberList shows the refreshed list only after btnRefresh. The new member comes
        // third, at index 2.
        idleUntil("new member listed", () -> list.members.size() == 3);
        assertEquals("Shah Mobiles", list.members.get(2).getFirmName());
    }

    @Test
    public void registrationWithSchemesGoesThroughWhenNoStatesAreKept() {
        HomePage home = distributorHome();
        app.db.AppDatabaseHelper db = new app.db.AppDatabaseHelper(home);
        idleUntil("states", () -> db.getAllRows(app.db.AppDatabaseHelper.stateInfoTable).getCount() > 0);
        // as on first use, or when the state list could not be fetched
        db.clearTable(app.db.AppDatabaseHelper.stateInfoTable);
        tap(home, R.id.mtransfer_recy, R.string.txt_Registration);
        assertEquals(Registration.class.getName(), awaitScreen(home));
        Registration page = Robolectric.buildActivity(Registration.class).setup().get();
        idleUntil("schemes", () -> page.schemeShown);
        assertEquals(-1, page.stateSpinner.getSelectedItemPosition());

        page.etfirm.setText("Shah Mobiles");
        page.etfname.setText("Meena");
        page.etLastName.setText("Shah");
        page.etmobile.setText("9000012345");
        page.etadhar.setText("123412341234");
        page.etpan.setText("BQRPS4321K");
        page.btnRegister.performClick();
        idleUntil("registered", () -> portal.state().member("9000012345") != null);
        // The registration still goes through, and the MREG request carries an empty STID field.
        assertEquals("", portal.state().lastRequest("MREG").field("STID"));
    }

    /** Types the firm's first letters and picks the one suggestion, as the user does. */
    static void pickFirm(android.widget.AutoCompleteTextView firm, String typed) {
        // The wait requires exactly one suggestion, so typed must match one firm only. The item
        // listener is then called directly for position 0, with null parent and view.
        firm.setText(typed);
        idleUntil("suggestion", () -> firm.getAdapter().getCount() == 1);
        firm.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    static void confirm() {
        // ProgressDialog is itself an AlertDialog, so it is excluded. The wait ends only at a
        // showing confirmation dialog, whose positive button is then clicked.
        idleUntil("confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private BigDecimal balance(String member) {
        return portal.state().member(member).balance;
    }

    /** The top-up transfer screen, opened from the distributor's home, with Asha's firm chosen. */
    private TopupTransfer topupToAsha() {
        HomePage home = distributorHome();
        tap(home, R.id.mtransfer_recy, R.string.topuptransfer);
        assertEquals(TopupTransfer.class.getName(), awaitScreen(home));
        TopupTransfer page = Robolectric.buildActivity(TopupTransfer.class).setup().get();
        pickFirm(page.firmInput, "Asha");
        // Waits for memberLoaded so that the amount checks and the submit run against a loaded
        // member.
        idleUntil("member details", () -> page.memberLoaded);
        return page;
    }

    @Test
    public void topupTransferMovesBalanceToTheMember() {
        TopupTransfer page = topupToAsha();

        page.submitButton.performClick();
        // Submitting without an amount sets the plsenteramnt error on amountLayout. With 300
        // entered, the confirmation appears.
        assertEquals(page.getString(R.string.plsenteramnt), page.amountLayout.getError().toString());
        page.amountInput.setText("300");
        page.submitButton.performClick();
        confirm();
        // The transfer counts as done once the status code is "0" and RT1002 holds 100 + 300 =
        // 400. DT2001's 24700.00 shows the same 300 leaving the distributor.
        idleUntil("transfer", () -> "0".equals(app.resources.common.SessionStore.getStatusCode())
                && balance("RT1002").compareTo(new BigDecimal("400")) == 0);
        assertEquals(new BigDecimal("24700.00"), balance("DT2001"));
    }

    @Test
    public void aTopupWhoseReplyComesAfterTheTimeoutIsSentOnce() throws InterruptedException {
        TopupTransfer page = topupToAsha();
        page.amountInput.setText("300");
        page.submitButton.performClick();
        // AppConfig.timeout is a static shared by all tests, so it is saved here and restored in
        // the finally block even when a wait or assertion fails.
        int timeout = app.resources.AppConfig.timeout;
        app.resources.AppConfig.timeout = 1000;
        try {
            // a slow network: the portal answers only after the app has timed out
            synchronized (portal.state()) {
                confirm();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                // The 1500 ms sleep outlasts the 1000 ms timeout set above while the lock on
                // portal.state() is still held.
                Thread.sleep(1500);
            }
            // Waits for the first credit, then sleeps 500 ms more so that any second send of the
            // same top-up would also have landed before the check.
            idleUntil("transfer", () -> balance("RT1002").compareTo(new BigDecimal("100")) > 0);
            Thread.sleep(500);
        } finally {
            app.resources.AppConfig.timeout = timeout;
        }
        // Sent once, the top-up leaves RT1002 at 100.00 + 300 = 400.00; a second send would give
        // 700.00.
        assertEquals(new BigDecimal("400.00"), balance("RT1002"));
    }

    @Test
    public void voucherEntryLowersTheOutstanding() {
        HomePage home = distributorHome();
        portal.state().member("RT1002").outstanding = new BigDecimal("500.00");
        tap(home, R.id.mtransfer_recy, R.string.txt_voucher);
        assertEquals(VoucherEntry.class.getName(), awaitScreen(home));
        VoucherEntry page = Robolectric.buildActivity(VoucherEntry.class).setup().get();
        pickFirm(page.firm, "Asha");
        // The outstanding field shows RT1002's seeded 500.00 once the firm's details load.
        idleUntil("outstanding", () -> "500.00".equals(page.topup_outstanding.getText().toString()));

        page.amount.setText("200");
        page.btn.performClick();
        // With an amount but no remarks, the button sets the plsenterremarks error. After remarks
        // are entered, the voucher lowers the outstanding to 500 − 200 = 300.
        assertEquals(page.getString(R.string.plsenterremarks), page.txt_remarks.getError().toString());
        page.remarks.setText("Cash received");
        page.btn.performClick();
        idleUntil("voucher", () -> portal.state().member("RT1002").outstanding.compareTo(new BigDecimal("300")) == 0);
        // the reply is shown before the next test starts
        idleUntil("voucher reply", () -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Voucher of Rs. 200.00"));
    }

    @Test
    public void memberDebitTakesBalanceBack() {
        HomePage home = distributorHome();
        tap(home, R.id.mtransfer_recy, R.string.txt_mdebit);
        assertEquals(memberdebit.class.getName(), awaitScreen(home));
        memberdebit page = Robolectric.buildActivity(memberdebit.class).setup().get();
        pickFirm(page.topup_mob, "Asha");
        // detailsLoaded is awaited so that the amount and reason checks run against a chosen
        // member.
        idleUntil("member details", () -> page.detailsLoaded);

        page.topup_amnt.setText("60");
        page.SubmitButton.performClick();
        // On this screen a missing reason is reported as a shown message, not as a field error as
        // on the other screens.
        assertEquals(page.getString(R.string.plsenterreason), shownMessage());
        page.topup_reason.setText("Wrong transfer");
        page.SubmitButton.performClick();
        confirm();
        // The debit moves 60 back: RT1002 goes from 100 to 40, and DT2001 is credited, ending at
        // 25060.00.
        idleUntil("debit", () -> balance("RT1002").compareTo(new BigDecimal("40")) == 0);
        assertEquals(new BigDecimal("25060.00"), balance("DT2001"));
    }
}
