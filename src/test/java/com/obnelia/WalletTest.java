/*
 * Robolectric tests of the wallet screens that drive the UI with taps and typed text. Each then
 * checks both what the screen shows and the test portal's recorded state: gateway orders, top-up
 * requests and member balances. A screen is started either through open, which logs in first, or
 * by building HomePage with the Intent from loginAs. In the second case a tap is followed with
 * awaitScreen or nextScreen, and the target screen is then built directly. Steps that depend on a
 * server reply wait with idleUntil on a condition and only then assert.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends PortalTestSupport {

    /** Logs in and starts the screen the way the app names it (BaseActivity's "Add Money" does so). */
    private static <T extends android.app.Activity> T open(Class<T> screen, String user) {
        loginAs(user, "pass1234");
        return Robolectric.buildActivity(screen, new Intent().setClassName("com.obnelia", screen.getName()))
                .setup().get();
    }

    @Test
    public void onlineTopupOpensAGatewayOrderThatStaysUnpaid() {
        OnlineTopup page = open(OnlineTopup.class, "RT1001");
        page.findViewById(R.id.btnSubmit).performClick();
        // An empty amount must be rejected with the message "Enter Amount"; the amount is typed
        // only afterwards.
        assertEquals("Enter Amount", shownMessage());

        ((EditText) page.findViewById(R.id.et_amount)).setText("500");
        page.findViewById(R.id.btnSubmit).performClick();
        // A ProgressDialog is also an AlertDialog, so the wait skips it and stops only at the
        // confirmation dialog that follows.
        idleUntil("gateway confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Amount : 500"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screen keeps the id of the order it created in orderId, and the portal's gateway
        // orders are looked up by that id.
        String orderId = page.orderId;
        Map<String, Object> order = portal.state().gatewayOrder(orderId);
        // The stored amount has two decimals (500 typed gives "500.00") and the order must still
        // be UNPAID. RT1001's balance stays 5000.00, so creating an order must not credit the
        // wallet.
        assertEquals("500.00", order.get("AMOUNT"));
        assertEquals("UNPAID", order.get("STATUS"));
        assertEquals("5000.00", portal.state().member("RT1001").balance.toPlainString());
    }

    @Test
    public void upiScreenShowsTheQrAndPaysWithTheTypedAmount() {
        IcIcIUPI page = open(IcIcIUPI.class, "RT1001");
        // The QR image is set only after loading, so the test waits for the ImageView to have a
        // drawable.
        idleUntil("QR code", () -> ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable() != null);

        ((EditText) page.findViewById(R.id.amount)).setText("250");
        page.findViewById(R.id.btnupipayment).performClick();
        // The pay tap starts a chooser, and the UPI Intent it wraps sits in EXTRA_INTENT; its data
        // must end with the typed amount as am=250.
        Intent chooser = nextScreen(page);
        Intent pay = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(pay.getDataString().startsWith("upi://pay?pa=rt1001@icici&pn="));
        assertTrue(pay.getDataString().endsWith("&am=250"));

        page.findViewById(R.id.btndownload).performClick();
        assertTrue(page.QRCode.length() > 0);
    }

    @Test
    public void topupRequestIsRaisedThenAcceptedByTheParent() {
        HomePage home = Robolectric.buildActivity(HomePage.class, loginAs("RT1001", "pass1234")).setup().get();
        home.findViewById(R.id.img_topuprequest).performClick();
        assertEquals(TopupRequest.class.getName(), awaitScreen(home));
        // Robolectric records a started activity without creating it, so TopupRequest is built
        // here by hand.
        TopupRequest page = Robolectric.buildActivity(TopupRequest.class).setup().get();
        page.bankSpinner.setSelection(1);
        page.paymentSpinner.setSelection(2);
        page.submitButton.performClick();
        // Submitting with bank and payment chosen but no amount must set the plsenteramnt text as
        // the amount field's error.
        assertEquals(page.getString(R.string.plsenteramnt), page.amountInput.getError().toString());

        page.amountInput.setText("1500");
        page.parentRadio.setChecked(true);
        page.referenceInput.setText("UTR778899");
        Uri receipt = Uri.parse("content://receipts/41.png");
        // The receipt URI is given readable bytes. The image tap starts a picker, and
        // receiveResult hands back RESULT_OK with that URI as if a file had been chosen.
        shadowOf(page.getContentResolver()).registerInputStream(receipt, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        page.receiptImage.performClick();
        shadowOf(page).receiveResult(nextScreen(page), Activity.RESULT_OK, new Intent().setData(receipt));
        // This submit opens an appcompat confirmation dialog, and its positive button sends the
        // request.
        page.submitButton.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("request sent", () -> portal.state().topupRequests().size() == 1);
        assertEquals("2001", portal.state().topupRequests().get(0).get("TO"));

        portal.state().setOtp("DT2001", false, "");
        HomePage parent = Robolectric.buildActivity(HomePage.class, loginAs("DT2001", "pass1234")).setup().get();
        MemberTest.tap(parent, R.id.mtransfer_recy, R.string.topuprequestlist);
        assertEquals(TopupRequestList.class.getName(), awaitScreen(parent));
        TopupRequestList list = Robolectric.buildActivity(TopupRequestList.class).setup().get();
        // The static adapter is called directly for the first child of the first group, with no
        // view to recycle, to get a row to inspect and tap.
        View row = TopupRequestList.requestAdapter.getChildView(0, 0, true, null,
                (ExpandableListView) list.findViewById(R.id.exp_list));
        assertEquals("9001", ((TextView) row.findViewById(R.id.trl_oid)).getText().toString());

        row.findViewById(R.id.download_receipt).performClick();
        idleUntil("receipt shown", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(app.resources3.ResourceIds.imageview) != null);

        row.findViewById(R.id.btntopup).performClick();
        // The action dialog is a fragment tagged "dialog" in the platform FragmentManager, not the
        // support one.
        idleUntil("action dialog", () -> list.getFragmentManager().findFragmentByTag("dialog") != null);
        ((TRLCustomDialogActivity) list.getFragmentManager().findFragmentByTag("dialog")).acceptButton.performClick();
        // RT1001 goes from 5000 by the 1500 requested to 6500. compareTo ignores scale, so "6500"
        // matches 6500.00, while the equals below also needs DT2001's balance at scale two,
        // 23500.00.
        idleUntil("accepted", () -> portal.state().member("RT1001").balance.compareTo(new BigDecimal("6500")) == 0);
        assertEquals(new BigDecimal("23500.00"), portal.state().member("DT2001").balance);
    }

    @Test
    public void discountIsRedeemedToTheWalletFromTheDrawer() {
        portal.state().member("RT1001").discount = new BigDecimal("120.00");
        HomePage home = Robolectric.buildActivity(HomePage.class, loginAs("RT1001", "pass1234")).setup().get();
        // The refresh tap fetches the balances, and the test waits until the stored discount
        // balance reads "120.00" before opening the redeem dialog.
        home.findViewById(R.id.img_refresh).performClick();
        idleUntil("discount balance", () -> "120.00".equals(app.resources.common.SessionStore.getDiscountBalance()));
        // The drawer tap is imitated by the local broadcast "drawer_menu" with menu_name set to
        // the redeem label.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home).sendBroadcast(
                new Intent("drawer_menu").putExtra("menu_name", home.getString(R.string.redeem)));
        idleUntil("redeem dialog", () -> home.getFragmentManager().findFragmentByTag("dialog") != null);
        CustomDialogRedeemActivity redeem = (CustomDialogRedeemActivity) home.getFragmentManager().findFragmentByTag("dialog");
        EditText amount = redeem.amountInputLayout.getEditText(); // the field labelled Amount
        // The amount field starts filled with the whole discount balance.
        assertEquals("120.00", amount.getText().toString());

        amount.setText("500");
        redeem.submitButton.performClick();
        // 500 exceeds the 120.00 discount, so the error names the limit, written as 120.0 rather
        // than 120.00.
        assertEquals("Amount not more than 120.0", redeem.amountInputLayout.getError().toString());
        amount.setText("100");
        redeem.submitButton.performClick();
        idleUntil("redeemed", () -> shownMessage() != null && shownMessage().contains("redeemed"));
        // Redeeming 100 raises the balance from 5000.00 to 5100.00, both in the portal and in
        // tv_bal.
        assertEquals(new BigDecimal("5100.00"), portal.state().member("RT1001").balance);
        assertTrue(((android.widget.TextView) home.findViewById(R.id.tv_bal)).getText().toString().contains("5100.00"));
    }
}
