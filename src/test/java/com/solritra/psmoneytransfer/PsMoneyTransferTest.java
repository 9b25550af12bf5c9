package com.solritra.psmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.HomePage;
import com.obnelia.PSMTHome;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

@RunWith(RobolectricTestRunner.class)
public class PsMoneyTransferTest extends PortalTestSupport {

    /** A showing dialog's view whose text contains the given text (newest dialog first), or null. */
    public static TextView shown(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                TextView v = find(dialogs.get(i).getWindow().getDecorView(), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static void await(String text) {
        idleUntil(text, () -> shown(text) != null);
    }

    /** Waits for the dialog showing the message, then taps its button. */
    public static void press(String message, String button) {
        await(message);
        find(shown(message).getRootView(), button).performClick();
    }

    private Map<String, Object> remitter(String mobile, String name) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("CNO", 801);
        c.put("CMNO", mobile);
        c.put("CNM", name);
        c.put("LIMIT", "25000.00");
        c.put("RVC", "3.00");
        c.put("IMPS", 1);
        c.put("NEFT", 1);
        c.put("RECP", new ArrayList<Map<String, Object>>());
        portal.state().ps.remitters.put(mobile, c);
        return c;
    }

    /** Home page, the transfer grid's DMT 1 entry, the sender's mobile; returns the transfer home. */
    private PSMTHome senderLookup(String mobile) {
        HomePage page = home();
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(R.string.dmt1));
        PSMTHome home = Robolectric.buildActivity(PSMTHome.class, next(page)).setup().get();
        ((EditText) home.findViewById(R.id.senderMob)).setText(mobile);
        home.findViewById(R.id.btnSubmit).performClick();
        return home;
    }

    private static PS_MoneytrasferActivity open(Intent intent) {
        PS_MoneytrasferActivity page = Robolectric.buildActivity(PS_MoneytrasferActivity.class, intent).setup().get();
        idleUntil("tab", () -> page.findViewById(R.id.container) != null);
        return page;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void newSenderRegistersWithTheSmsOtpAndReachesTheTransferHome() {
        PSMTHome home = senderLookup("");
        assertTrue(shown("Kindly Provide Sender Mobile No.") != null);

        ((EditText) home.findViewById(R.id.senderMob)).setText("9123456780");
        home.findViewById(R.id.btnSubmit).performClick();
        press("Customer not registered", home.getString(R.string.dialog_ok_button));
        ((EditText) home.registrationView.findViewById(R.id.SenderFName)).setText("Meena");
        ((EditText) home.registrationView.findViewById(R.id.SenderLName)).setText("Shah");
        ((EditText) home.registrationView.findViewById(R.id.editotp)).setText(portal.state().ps.otps.get("9123456780"));
        home.registrationView.findViewById(R.id.bottomDialog_register).performClick();

        Intent transfer = next(home);
        assertEquals("Meena Shah", portal.state().ps.remitters.get("9123456780").get("CNM"));
        PS_MoneytrasferActivity page = open(transfer);
        assertEquals("Meena Shah", ((TextView) page.findViewById(R.id.sender_name)).getText().toString());
        assertEquals("25000.00", ((TextView) page.findViewById(R.id.sender_limit)).getText().toString());
    }

    @Test
    public void beneficiaryIsVerifiedAddedListedAndDeleted() {
        remitter("9123456780", "Meena Shah");
        PS_MoneytrasferActivity page = open(next(senderLookup("9123456780")));
        page.findViewById(R.id.nav_addbeneficary).performClick();
        idleUntil("bank list", () -> page.findViewById(R.id.autoCompleteBank) != null
                && ((KMPAutoComplTextView) page.findViewById(R.id.autoCompleteBank)).getAdapter() != null);
        KMPAutoComplTextView bank = page.findViewById(R.id.autoCompleteBank);
        bank.setText("State Bank of India");
        ListView popup = new ListView(page);
        popup.setAdapter(bank.getAdapter());
        bank.getOnItemClickListener().onItemClick(popup, null, 0, 0);
        assertEquals("SBIN0000001", ((EditText) page.findViewById(R.id.ifsc)).getText().toString());
        ((EditText) page.findViewById(R.id.rec_mobno)).setText("9988776655");
        page.findViewById(R.id.btnSubmit).performClick();
        assertTrue(shown("Please Enter Account No") != null);

        ((EditText) page.findViewById(R.id.acno)).setText("30012345678");
        page.findViewById(R.id.btnVerify).performClick();
        press("Account verified", page.getString(R.string.dialog_ok_button));
        assertEquals("ANITA DESAI", ((EditText) page.findViewById(R.id.rec_name)).getText().toString());
        assertEquals(new BigDecimal("4997.00"), portal.state().member("RT1001").balance);

        page.findViewById(R.id.btnSubmit).performClick();
        press("Beneficiary added successfully", page.getString(R.string.dialog_ok_button));
        idleUntil("list", () -> page.findViewById(R.id.recycler_view_recycler_view) != null);
        RecyclerView list = page.findViewById(R.id.recycler_view_recycler_view);
        layout(list);
        assertEquals("ANITA DESAI", ((TextView) list.getChildAt(0).findViewById(R.id.recepient_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        press("Are you sure you want to delete ANITA DESAI?", page.getString(R.string.dialog_yes_button));
        await("Beneficiary deleted successfully");
        assertTrue(((List<?>) portal.state().ps.remitters.get("9123456780").get("RECP")).isEmpty());
    }

    @Test
    public void moneyIsSentToABeneficiaryWithTheCustomersOtp() {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("RNO", "901");
        b.put("RID", "R901");
        b.put("RNM", "RAHUL MEHTA");
        b.put("RBNM", "HDFC Bank");
        b.put("RACNO", "50100200300");
        b.put("RIFSC", "HDFC0000001");
        b.put("ASTATUS", 1);
        ((List<Map<String, Object>>) remitter("9123456780", "Meena Shah").get("RECP")).add(b);
        PS_MoneytrasferActivity page = open(next(senderLookup("9123456780")));
        page.findViewById(R.id.nav_benificarylist).performClick();
        idleUntil("list", () -> page.findViewById(R.id.recycler_view_recycler_view) != null);
        RecyclerView list = page.findViewById(R.id.recycler_view_recycler_view);
        layout(list);
        list.getChildAt(0).findViewById(R.id.sendButton).performClick();

        page.amountInput.setText("1000");
        page.smsPinInput.setText("9999");
        page.sendView.findViewById(R.id.bottomDialog_send).performClick();
        assertTrue(shown("Kindly Check SMS Pin") != null);

        page.smsPinInput.setText("1234");
        page.sendView.findViewById(R.id.bottomDialog_send).performClick();
        await("Recpient Name : RAHUL MEHTA");
        View confirm = shown("Recpient Name : RAHUL MEHTA").getRootView();
        ((EditText) confirm.findViewById(R.id.edit_otp)).setText(portal.state().ps.otps.get("9123456780"));
        confirm.findViewById(R.id.btn_submit).performClick();
        await("Transaction successful");
        assertEquals(new BigDecimal("3990.00"), portal.state().member("RT1001").balance);
        Map<String, Object> t = portal.state().transactions(portal.state().member("RT1001")).get(0);
        assertEquals("50100200300", t.get("NUMBER"));
        assertEquals("1000.00", t.get("AMOUNT"));
        assertEquals("24000.00", portal.state().ps.remitters.get("9123456780").get("LIMIT"));
    }

    @Test
    public void reportListsTheTransfersAndAFailedOneIsRefunded() {
        portal.Member m = portal.state().member("RT1001");
        Map<String, Object> t = portal.state().addTransaction(m, "PS Money Transfer", "50100200300", new BigDecimal("1000"), "Failed");
        t.put("CM", "9123456780");
        t.put("CNM", "Meena Shah");
        t.put("RNM", "RAHUL MEHTA");
        t.put("RMNO", "9988776655");
        t.put("RBNM", "HDFC Bank");
        t.put("MODE", "IMPS");
        t.put("CHARGE", "10.00");
        t.put("BANKREF", "PSB77");
        HomePage page = home();
        tap(page.findViewById(R.id.recy_report), page.getString(R.string.dmt1report));
        PSMTReport report = Robolectric.buildActivity(PSMTReport.class, next(page)).setup().get();
        ((EditText) report.findViewById(R.id.senderMob)).setText("12345");
        report.findViewById(R.id.btSubmit).performClick();
        assertEquals("Please Enter 10 Digit Sender Mobile No", shownMessage());

        ((EditText) report.findViewById(R.id.senderMob)).setText("9123456780");
        report.findViewById(R.id.btSubmit).performClick();
        PSMReportActivity rows = Robolectric.buildActivity(PSMReportActivity.class, next(report)).setup().get();
        ListView list = rows.findViewById(R.id.listTrnReport);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("RAHUL MEHTA", ((TextView) row.findViewById(R.id.mt_rec_name)).getText().toString());
        assertEquals("Failed", ((TextView) row.findViewById(R.id.mt_status)).getText().toString());

        PSMTRefund refund = Robolectric.buildActivity(PSMTRefund.class, new Intent(page, PSMTRefund.class)).setup().get();
        refund.findViewById(R.id.btSubmit).performClick();
        PSMRefundActivity refunds = Robolectric.buildActivity(PSMRefundActivity.class, next(refund)).setup().get();
        list = refunds.findViewById(R.id.listTrnReport);
        list.getAdapter().getView(0, null, list).findViewById(R.id.loading_btn).performClick();
        await("Refund of Rs. 1010.00 credited");
        assertEquals(new BigDecimal("6010.00"), m.balance);
        assertEquals("Refunded", t.get("STATUS"));
    }
}
