/*
 * Holds the navigation and dialog helpers that the other module tests share, and tests three
 * payment screens: wallet send with an OTP, credit card bill payment and a UPI collect link. Each
 * test opens its screen from the module home grid and first triggers a validation error. It then
 * fills the form and answers the OTP or confirmation dialog. Finally it checks the result message
 * and the stored transaction, plus the member balance for the two debits.
 */
package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import portal.Member;
import portal.NpReportHandlers;

@RunWith(RobolectricTestRunner.class)
public class NpWalletTest extends PortalTestSupport {

    /** Taps the grid entry of NPHomePage and starts the screen it opens. */
    static <T extends android.app.Activity> T open(NPHomePage home, int label, Class<T> type) {
        // The next started intent is built into a fresh activity of the given type, so the label
        // must open that very screen.
        tap(home.findViewById(R.id.other_recycler_view), home.getString(label));
        return Robolectric.buildActivity(type, next(home)).setup().get();
    }

    /** Message of the newest dialog once it is showing and its message is not empty; closes that dialog. */
    static String awaitMessage() {
        // A one-element array lets the polling lambda hand the text out, since a lambda cannot
        // assign a local variable.
        String[] found = new String[1];
        idleUntil("message", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A missing, hidden or text-less dialog counts as not ready, so polling goes on past
            // dialogs that show no message yet.
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
            found[0] = t == null ? null : t.getText().toString();
            return found[0] != null && !found[0].isEmpty();
        });
        // getLatestDialog still returns this dialog after it is dismissed. Because it is no longer
        // showing, a later awaitMessage waits for a new dialog instead of reading this text again.
        ShadowDialog.getLatestDialog().dismiss();
        return found[0];
    }

    /** Presses Yes on the confirmation (InfoDialog) once it shows. */
    static void confirm() {
        // Waits specifically for a dialog with the Yes button, so an earlier message dialog does
        // not satisfy it.
        idleUntil("confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btDialogYes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogYes).performClick();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void walletSendWithOtp() {
        Member m = portal.state().member("RT1001");
        NPWallet wallet = open(NpModuleTest.npHome(NpModuleTest.openModule()), R.string.wallet, NPWallet.class);
        EditText mobile = wallet.findViewById(R.id.npet_walletmobile);
        wallet.findViewById(R.id.npaddmoney_btn).performClick();
        // An empty mobile number is reported as the field's error, not in a dialog.
        assertEquals(wallet.getString(R.string.nppls_mobileno), String.valueOf(mobile.getError()));

        mobile.setText("9123456789");
        ((EditText) wallet.findViewById(R.id.npet_walletamount)).setText("150");
        wallet.findViewById(R.id.npaddmoney_btn).performClick();
        idleUntil("OTP dialog", () -> wallet.getOtpDialog() != null);
        ((EditText) wallet.getOtpDialog().findViewById(R.id.npet_wallotp)).setText(NpReportHandlers.records(portal.state()).otps.get("9123456789"));
        // The OTP is read from the records kept for mobile 9123456789, so it matches the one just
        // issued for this send.
        wallet.getOtpDialog().findViewById(R.id.npbtn_submit).performClick();
        confirm();

        assertEquals("Rs. 150.00 sent to wallet 9123456789, transaction id 5001", awaitMessage());
        // 4850.00 is 150 below 5000.00, the same starting balance the card test implies with
        // 4500.00 left after paying 500.
        assertEquals("4850.00", m.balance.toPlainString());
        Map<String, Object> t = portal.state().transactions(m).get(0);
        assertEquals("Wallet 9123456789 150.00", t.get("SERVICE") + " " + t.get("NUMBER") + " " + t.get("AMOUNT"));
        assertFalse(wallet.getOtpDialog().isShowing());
    }

    @Test
    public void creditCardBillPaidAfterConfirmation() {
        Member m = portal.state().member("RT1001");
        NPIPCreditCardActivity card = open(NpModuleTest.npHome(NpModuleTest.openModule()), R.string.txt_npipcreditcard, NPIPCreditCardActivity.class);
        card.findViewById(R.id.npcreditsubmit_btn).performClick();
        assertEquals(card.getString(R.string.npplsentercradno), awaitMessage());

        type(card, R.id.np_etcreditcardno, "4111111111111111");
        // The field groups the card number into fours as it is typed, while the result message
        // shows the digits without spaces.
        assertEquals("4111 1111 1111 1111", ((EditText) card.findViewById(R.id.np_etcreditcardno)).getText().toString());
        type(card, R.id.np_etcredithname, "Ravi Kumar");
        type(card, R.id.np_etmobno, "9123456789");
        type(card, R.id.np_etamount, "500");
        card.findViewById(R.id.npcreditsubmit_btn).performClick();
        confirm();
        assertEquals("Bill of Rs. 500.00 paid to HDFC Bank card 4111111111111111, transaction id 5001", awaitMessage());
        assertEquals("4500.00", m.balance.toPlainString());
        // The holder name is stored on the transaction as CCNM.
        assertEquals("Ravi Kumar", portal.state().transactions(m).get(0).get("CCNM"));
    }

    @Test
    public void upiCollectLinkStaysPending() {
        NP_PaytmUPIActivity upi = open(NpModuleTest.npHome(NpModuleTest.openModule()), R.string.paytmupi, NP_PaytmUPIActivity.class);
        type(upi, R.id.np_etcustmobno, "9123400000");
        // With the name missing, the click only prompts for it; the mobile number typed first is
        // kept for the second attempt.
        upi.payButton.performClick();
        assertEquals(upi.getString(R.string.np_plsentercustname), awaitMessage());

        type(upi, R.id.np_etcustname, "Asha Rao");
        upi.payButton.performClick();
        // The name is percent-encoded in the link, and tr carries the transaction id 5001. The
        // stored record stays Pending.
        assertEquals("UPI link created for Asha Rao\nupi://pay?pa=portal@upi&pn=Asha%20Rao&tr=5001", awaitMessage());
        Map<String, Object> t = portal.state().transactions(portal.state().member("RT1001")).get(0);
        assertEquals("UPI 9123400000 Pending", t.get("SERVICE") + " " + t.get("NUMBER") + " " + t.get("STATUS"));
    }
}
