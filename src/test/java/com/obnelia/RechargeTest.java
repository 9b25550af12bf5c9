/*
 * Exercises the recharge screens against the portal reached through PortalTestSupport. It covers
 * the operator grid and its search, prepaid with plans and offers, the R-offer screen, postpaid
 * bill fetch and payment, DTH info, recharge and refresh, a school-fee biller paid on the DTH
 * screen, and the last-recharge popup with its complaint form. Results are mostly read from
 * dialogs by searching every showing dialog's views for a text, so the checks follow what the user
 * sees instead of particular view ids. Payments are confirmed through the latest alert dialog and
 * then checked against RT1001's wallet, which starts at 5000.00, and against portal.state().
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.norvalia.BasePage;
import com.norvalia.CustomComplaintDialog;
import com.norvalia.CustomDialogLastRecharge;

import app.db.AppDatabaseHelper;
import app.resources.common.SessionStore;

import java.math.BigDecimal;

/** Operator grid, prepaid, R-offer, postpaid and DTH recharges against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends PortalTestSupport {

    /** True when a showing dialog holds a text containing part. */
    private static boolean shows(String part) {
        // Only dialogs that are still showing count, so text from a dialog closed earlier cannot
        // satisfy a later check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && holds(d.getWindow().getDecorView(), part)) return true;
        }
        return false;
    }

    private static boolean holds(View v, String part) {
        // Buttons and edit fields are TextViews too, so their text is searched as well. The walk
        // goes depth first through every ViewGroup and stops at the first match.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), part)) return true;
        }
        return false;
    }

    /** The view with that id of the dialog shown last, once it has one. */
    private static View inDialog(int id) {
        // A one-element array carries the view out of the lambda, which can only capture
        // effectively final variables. The wait also covers a dialog that is not shown yet.
        View[] found = new View[1];
        idleUntil("dialog view", () -> ShadowDialog.getLatestDialog() != null
                && (found[0] = ShadowDialog.getLatestDialog().findViewById(id)) != null);
        return found[0];
    }

    private static void confirm() {
        // Clicks the latest alert dialog's positive button at once, without waiting, so it relies
        // on the confirmation already being the latest alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The extras ServiceAdapter gives the recharge screens, for those nothing starts. */
    private static Intent operator(String serid, String code, String name) {
        // oprid repeats serid, and no component is set; the intent only carries extras for screens
        // that are built directly.
        return new Intent().putExtra("serid", serid).putExtra("oprCode", code).putExtra("serName", name).putExtra("oprid", serid);
    }

    private static void lift(View v) {
        // Sends only an ACTION_UP at 0,0. On the R-offer amount field, lifting a finger either
        // shows the mobile-number message or opens the offer list.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void operatorGridListsSearchesAndOpensPrepaid() {
        HomePage page = home();
        tap(page.findViewById(R.id.recharge_recy), page.getString(R.string.lbl_prepaid));
        Intent intent = next(page);
        // Tapping prepaid passes TAG "prepaid" to the grid, which then lists 3 operators.
        assertEquals("prepaid", intent.getStringExtra("TAG"));
        OperatorGrid grid = Robolectric.buildActivity(OperatorGrid.class, intent).setup().get();
        RecyclerView list = grid.findViewById(R.id.recycler_view);
        assertEquals("Airtel, Jio, Vi", 3, list.getAdapter().getItemCount());

        EditText search = grid.findViewById(R.id.dialog_et_operator);
        // A search with no match shows a dialog with the not-found text. A matching search narrows
        // the list to 1 entry, and tapping it opens Prepaid with that operator's oprCode.
        search.setText("xyz");
        assertTrue(shows("Operator Not Found"));
        search.setText("Jio");
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, "Jio");
        Intent prepaid = next(grid);
        assertEquals(Prepaid.class.getName(), prepaid.getComponent().getClassName());
        assertEquals("JO", prepaid.getStringExtra("oprCode"));
        // utility bill screens come back to the grid by its action
        assertNotNull(grid.getPackageManager().resolveActivity(new Intent("com.obnelia.OperatorGrid"), 0));
    }

    @Test
    public void prepaidRechargeWithPlanAndOfferIsPaidFromWallet() {
        Prepaid p = Robolectric.buildActivity(Prepaid.class, openFromGrid(R.string.lbl_prepaid, "Airtel")).setup().get();
        EditText mobile = p.findViewById(R.id.pCustomermobile);
        EditText amount = p.findViewById(R.id.pAmount);
        // button4 is the recharge button. Pressed with no mobile number, it shows
        // plsentermobileno.
        p.findViewById(R.id.button4).performClick();
        assertEquals(p.getString(R.string.plsentermobileno), shownMessage());
        mobile.setText("9812345678");

        p.findViewById(R.id.viewPlans).performClick();
        shadowOf((ListView) inDialog(R.id.product_listview)).performItemClick(0);
        WebView plans = (WebView) inDialog(R.id.webview);
        // The plans page is loaded as Base64 data, so it is decoded before its text and the 299
        // plan are checked.
        String html = new String(Base64.decode(shadowOf(plans).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html, html.contains("Airtel - Maharashtra") && html.contains("Rs 299"));

        p.findViewById(R.id.btnRoffer).performClick();
        // Offer row 1 fills the amount with 299. Paying it leaves 5000.00 − 299 = 4701.00, both in
        // the dialog and in SessionStore.
        shadowOf((ListView) inDialog(R.id.dialog_operator_lv)).performItemClick(1);
        assertEquals("299", amount.getText().toString());
        p.findViewById(R.id.button4).performClick();
        confirm();
        idleUntil("recharge", () -> shows("successful"));
        assertTrue(shows("Balance Rs 4701.00"));
        assertEquals("4701.00", SessionStore.getBalance());
        assertEquals("9812345678", portal.state().transactions(portal.state().member("RT1001")).get(0).get("NUMBER"));
        // After the successful payment, the screen's next intent leads back to HomePage.
        assertEquals(HomePage.class.getName(), next(p).getComponent().getClassName());
    }

    @Test
    public void prepaidOperatorChooserSearchesAndSwitchesOperatorOnAFingerTap() {
        Prepaid p = Robolectric.buildActivity(Prepaid.class, openFromGrid(R.string.lbl_prepaid, "Airtel")).setup().get();
        p.findViewById(R.id.oprImage).performClick();
        // Tapping the operator image opens a chooser dialog with a RecyclerView and its own search
        // field.
        RecyclerView list = (RecyclerView) inDialog(R.id.dialog_operator);
        ((EditText) inDialog(R.id.dialog_et_operator)).setText("Jio");
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(shows("Operator Not Found"));

        // The list is measured and laid out so that row 0 exists. A down and an up 50 ms apart at
        // the row's centre then make a real tap, which the chooser must turn into an operator
        // switch.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idleUntil("operator switched", () -> ((TextView) p.findViewById(R.id.oprName)).getText().toString().equals("Jio"));
    }

    @Test
    public void rOfferRechargeFillsOfferAndListsTheRechargeAfterwards() {
        // Only the login is done here. The screen is built from operator extras, and the LASTRECH
        // request is awaited so the screen's startup load finishes before the amount is touched.
        loginAs("RT1001", "pass1234");
        ROfferRecharge r = Robolectric.buildActivity(ROfferRecharge.class, operator("1", "AT", "Airtel")).setup().get();
        idleUntil("last recharges", () -> portal.state().reqTypes().contains("LASTRECH"));
        TextView amount = r.findViewById(R.id.pAmount);
        lift(amount);
        assertEquals(r.getString(R.string.plsentermobileno), shownMessage());

        ((EditText) r.findViewById(R.id.pCustomermobile)).setText("9898989898");
        lift(amount);
        // Product row 0 sets the amount to 199. After payment, the recent list shows one row and
        // the balance is 5000.00 − 199 = 4801.00.
        shadowOf((ListView) inDialog(R.id.product_listview)).performItemClick(0);
        assertEquals("199", amount.getText().toString());
        r.findViewById(R.id.button4).performClick();
        confirm();
        RecyclerView last = r.findViewById(R.id.lasttrn);
        idleUntil("recent list", () -> last.getAdapter() != null && last.getAdapter().getItemCount() == 1);
        assertTrue(shows("Balance Rs 4801.00"));
        assertTrue("a further recharge can be started", r.findViewById(R.id.button4).isClickable());
    }

    @Test
    public void postpaidBillIsFetchedAndPaid() {
        Postpaid p = Robolectric.buildActivity(Postpaid.class, openFromGrid(R.string.lbl_postpaid, "Airtel Postpaid")).setup().get();
        EditText mobile = p.findViewById(R.id.pCustomermobile);
        // btnRoffer fetches the bill on this screen. Without a number it shows a message; with one
        // it shows the customer and fills in the amount 649.
        p.findViewById(R.id.btnRoffer).performClick();
        assertEquals("Please Enter Customer Number", shownMessage());
        mobile.setText("9822001122");
        p.findViewById(R.id.btnRoffer).performClick();
        idleUntil("bill", () -> shows("Anita Deshmukh"));
        assertEquals("649", ((EditText) p.findViewById(R.id.pAmount)).getText().toString());

        p.findViewById(R.id.button2).performClick();
        confirm();
        RecyclerView last = p.findViewById(R.id.lasttrn);
        idleUntil("recent list", () -> last.getAdapter() != null && last.getAdapter().getItemCount() == 1);
        // Paying 649 leaves 5000.00 − 649 = 4351.00 and sets the bill's AMT in portal.state() to
        // "0".
        assertTrue(shows("Balance Rs 4351.00"));
        assertEquals("0", portal.state().postpaidBills.get("9822001122").get("AMT"));

        // a bill in rupees and paise is paid as it was fetched
        portal.state().addPostpaidBill("9822005566", "21", "Ravi Joshi", "249.50");
        // The same screen is reused for the second bill, so the mobile field is simply
        // overwritten.
        mobile.setText("9822005566");
        p.findViewById(R.id.btnRoffer).performClick();
        idleUntil("decimal bill", () -> shows("Ravi Joshi"));
        p.findViewById(R.id.button2).performClick();
        confirm();
        idleUntil("decimal bill paid", () -> "0".equals(portal.state().postpaidBills.get("9822005566").get("AMT")));
    }

    @Test
    public void dthInfoRechargeAndRefresh() {
        DTH d = Robolectric.buildActivity(DTH.class, openFromGrid(R.string.lbl_dth, "Tata Play")).setup().get();
        EditText customer = d.findViewById(R.id.pCustomermobile);
        d.findViewById(R.id.info_btn).performClick();
        assertEquals("Please Enter Customer Number", shownMessage());
        customer.setText("3012345678");
        d.findViewById(R.id.info_btn).performClick();
        idleUntil("customer info", () -> shows("Customer Name : Mahesh Joshi"));

        ((EditText) d.findViewById(R.id.pAmount)).setText("3000000000");
        // 3000000000 is above Integer.MAX_VALUE, 2147483647, and is refused with
        // plsentercrectamnt. 300 then goes through and leaves 5000.00 − 300 = 4700.00.
        d.findViewById(R.id.button4).performClick();
        assertEquals(d.getString(R.string.plsentercrectamnt), shownMessage());
        ((EditText) d.findViewById(R.id.pAmount)).setText("300");
        d.findViewById(R.id.button4).performClick();
        confirm();
        idleUntil("recharge", () -> shows("Balance Rs 4700.00"));
        // The customer's BAL in portal.state() reads 420.00 after the recharge, and the refresh
        // screen must report that same balance.
        assertEquals("420.00", portal.state().dthCustomers.get("3012345678").get("BAL"));

        // DTHRefresh is built from operator extras alone and sends the customer id typed into
        // txtcustomerid.
        DTHRefresh r = Robolectric.buildActivity(DTHRefresh.class, operator("11", "TP", "Tata Play")).setup().get();
        ((EditText) r.findViewById(R.id.txtcustomerid)).setText("3012345678");
        r.findViewById(R.id.btn_submit).performClick();
        idleUntil("refresh", () -> shows("Refresh sent to the box of Mahesh Joshi, balance Rs 420.00"));
    }

    @Test
    public void dthRefreshRefusedOrOfflineClosesItsProgressAndSaysWhy() {
        home();
        DTHRefresh r = Robolectric.buildActivity(DTHRefresh.class, operator("11", "TP", "Tata Play")).setup().get();
        ((EditText) r.findViewById(R.id.txtcustomerid)).setText("3099999999");
        r.findViewById(R.id.btn_submit).performClick();
        idleUntil("refusal", () -> shows("Customer 3099999999 not found"));
        // After a refused refresh, the shared BasePage.progressDialog must be closed.
        assertFalse(BasePage.progressDialog.isShowing());

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) r.getSystemService(Context.CONNECTIVITY_SERVICE));
        // All networks are removed and no active network is set, so the next submit stops at the
        // checkinternet message and leaves the progress dialog closed.
        network.clearAllNetworks();
        network.setActiveNetworkInfo(null);
        r.findViewById(R.id.btn_submit).performClick();
        assertEquals(r.getString(R.string.checkinternet), shownMessage());
        assertFalse(BasePage.progressDialog.isShowing());
    }

    @Test
    public void aCategoryPaidOnTheDthScreenRefusesAnIdNoBillerHolds() {
        HomePage home = home();
        // The education fees tile leads through the grid to the DTH screen for a school biller.
        tap(home.findViewById(R.id.recharge_utility), home.getString(R.string.eductionfess));
        OperatorGrid grid = Robolectric.buildActivity(OperatorGrid.class, next(home)).setup().get();
        tap(grid.findViewById(R.id.recycler_view), "Pune Public School");
        DTH d = Robolectric.buildActivity(DTH.class, next(grid)).setup().get();
        EditText customer = d.findViewById(R.id.pCustomermobile);
        customer.setText("PPS9999999");
        ((EditText) d.findViewById(R.id.pAmount)).setText("500");
        d.findViewById(R.id.button4).performClick();
        confirm();
        idleUntil("refusal", () -> shows("Customer PPS9999999 not found"));
        // An id the biller does not hold is refused, and the wallet stays at 5000.00. A held id is
        // then paid with the same amount of 500.
        assertEquals("5000.00", portal.state().member("RT1001").balance.toPlainString());

        customer.setText("PPS2026045");
        d.findViewById(R.id.button4).performClick();
        confirm();
        idleUntil("payment", () -> shows("Pune Public School payment of Rs 500.00 on PPS2026045 successful"));
    }

    @Test
    public void lastRechargesPopupTakesAComplaintAndFeedsTheLastRechargeScreen() {
        loginAs("RT1001", "pass1234");
        ContactUs page = Robolectric.buildActivity(ContactUs.class).setup().get();
        // The recharge status menu item opens the last-recharge popup. With no transactions yet,
        // it shows the empty text.
        shadowOf(page).clickMenuItem(R.id.action_recharge_status);
        idleUntil("no recharges", () -> shows("No recharges found"));

        portal.state().addTransaction(portal.state().member("RT1001"), "Jio", "9811112222",
                new BigDecimal("249"), "Success");
        shadowOf(page).clickMenuItem(R.id.action_recharge_status);
        // The popup is a fragment under the tag "dialog". Its row for the added 249 recharge is
        // built through the adapter's getView.
        idleUntil("popup", () -> page.getFragmentManager().findFragmentByTag("dialog") != null);
        ListView rows = ((CustomDialogLastRecharge) page.getFragmentManager().findFragmentByTag("dialog")).rechargeList;
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(holds(row, "9811112222"));
        // 249 × 2.50% is 6.225, which is shown as 6.23.
        assertTrue("discount earned", holds(row, "Rs : 6.23") && holds(row, "2.50%"));
        row.findViewById(R.id.cmplnt_image).performClick();
        // The complaint icon replaces the popup with a CustomComplaintDialog under the same tag.
        idleUntil("complaint", () -> page.getFragmentManager().findFragmentByTag("dialog") instanceof CustomComplaintDialog);
        CustomComplaintDialog complaint = (CustomComplaintDialog) page.getFragmentManager().findFragmentByTag("dialog");
        // Remark index 4 is chosen. The wait before submitting makes sure selectedRemark has been
        // filled.
        complaint.remarkSpinner.setSelection(4);
        idleUntil("remark", () -> !complaint.selectedRemark.isEmpty());
        complaint.submitButton.performClick();
        idleUntil("complaint reply", () -> "Complaint registered for Txn No 5001".equals(ShadowToast.getTextOfLatestToast()));
        // The complaint is stored on the transaction as the chosen remark's text.
        assertEquals("Wrong Number Recharge", portal.state().transactions(portal.state().member("RT1001")).get(0).get("COMPLAINT"));

        // LastRecharge lists the same single transaction.
        LastRecharge screen = Robolectric.buildActivity(LastRecharge.class).setup().get();
        assertEquals(1, ((ListView) screen.findViewById(R.id.listLastRecharge)).getAdapter().getCount());
    }
}
