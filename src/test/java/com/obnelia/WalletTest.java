package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        assertEquals("Enter Amount", shownMessage());

        ((EditText) page.findViewById(R.id.et_amount)).setText("500");
        page.findViewById(R.id.btnSubmit).performClick();
        idleUntil("gateway confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Amount : 500"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String orderId = page.orderId;
        Map<String, Object> order = portal.state().gatewayOrder(orderId);
        assertEquals("500.00", order.get("AMOUNT"));
        assertEquals("UNPAID", order.get("STATUS"));
        assertEquals("5000.00", portal.state().member("RT1001").balance.toPlainString());
    }

    @Test
    public void upiScreenShowsTheQrAndPaysWithTheTypedAmount() {
        IcIcIUPI page = open(IcIcIUPI.class, "RT1001");
        idleUntil("QR code", () -> ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable() != null);

        ((EditText) page.findViewById(R.id.amount)).setText("250");
        page.findViewById(R.id.btnupipayment).performClick();
        Intent chooser = nextScreen(page);
        Intent pay = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(pay.getDataString().startsWith("upi://pay?pa=rt1001@icici&pn="));
        assertTrue(pay.getDataString().endsWith("&am=250"));

        page.findViewById(R.id.btndownload).performClick();
        assertNotNull(page.QRCode);
        assertTrue(page.QRCode.length() > 0);
    }
}
