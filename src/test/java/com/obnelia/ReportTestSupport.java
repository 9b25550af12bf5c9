/*
 * Shared steps for the report tests: logging a member in, building history, opening screens from
 * the home grids, setting dates, and reading list rows and messages. Screen changes are followed
 * by polling nextScreen through start. Most helpers idle the main looper so that posted work has
 * run before views are read. Balances and transactions live in the portal state inherited from
 * PortalTestSupport.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Calendar;

import app.dashboard.menu.MenuAdapter;
import app.resources3.ResourceIds;
import portal.Member;

/** Helpers of the report tests: home page, its reports grid, date pickers, list rows and toast dialogs. */
public abstract class ReportTestSupport extends PortalTestSupport {

    protected Member member(String key) {
        return portal.state().member(key);
    }

    protected void trn(String service, String number, String amount, String status) {
        // Records one transaction for RT1001 directly in the portal state, with the amount parsed
        // as a BigDecimal.
        portal.state().addTransaction(member("RT1001"), service, number, new BigDecimal(amount), status);
    }

    /**
     * History made through the screens: DT2001 gives RT1001 a top-up of 750 and debits 40 back, then
     * RT1001 recharges Airtel 9812345678 for 199.
     */
    protected void walletHistory() {
        // Each step waits on RT1001's balance: 5750 after the top-up, 5750 less 40 is 5710, and
        // 5710 less 199 is 5511. The DT2001 home is reused for both transfers, and its firm list
        // must first hold exactly one member.
        HomePage home = openHome("DT2001");
        idleUntil("member list", () -> home.getFirmList(home, "").size() == 1);
        MemberTest.tap(home, R.id.mtransfer_recy, R.string.topuptransfer);
        TopupTransfer topup = start(home, TopupTransfer.class);
        MemberTest.pickFirm(topup.firmInput, "Ravi");
        idleUntil("member details", () -> topup.memberLoaded);
        topup.amountInput.setText("750");
        topup.submitButton.performClick();
        MemberTest.confirm();
        idleUntil("top-up", () -> member("RT1001").balance.compareTo(new BigDecimal("5750")) == 0);
        MemberTest.tap(home, R.id.mtransfer_recy, R.string.txt_mdebit);
        memberdebit debit = start(home, memberdebit.class);
        MemberTest.pickFirm(debit.topup_mob, "Ravi");
        idleUntil("member details", () -> debit.detailsLoaded);
        debit.topup_amnt.setText("40");
        debit.topup_reason.setText("Excess");
        debit.SubmitButton.performClick();
        MemberTest.confirm();
        idleUntil("debit", () -> member("RT1001").balance.compareTo(new BigDecimal("5710")) == 0);

        Prepaid recharge = Robolectric.buildActivity(Prepaid.class, openFromGrid(R.string.lbl_prepaid, "Airtel")).setup().get();
        ((TextView) recharge.findViewById(R.id.pCustomermobile)).setText("9812345678");
        ((TextView) recharge.findViewById(R.id.pAmount)).setText("199");
        recharge.findViewById(R.id.button4).performClick();
        MemberTest.confirm();
        idleUntil("recharge", () -> member("RT1001").balance.compareTo(new BigDecimal("5511")) == 0);
        // The recharge ends by starting the home page.
        assertEquals(HomePage.class.getName(), next(recharge).getComponent().getClassName());
    }

    protected HomePage openHome(String user) {
        // For users whose key starts with DT, the portal's OTP setting is changed before login.
        // All users log in with the same password.
        if (user.startsWith("DT")) portal.state().setOtp(user, false, "");
        HomePage home = Robolectric.buildActivity(HomePage.class, loginAs(user, "pass1234")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the reports grid entry with the given label and returns the screen it opens, set up. */
    protected static <T extends Activity> T openReport(HomePage home, int label, Class<T> screen) {
        RecyclerView grid = home.findViewById(R.id.recy_report);
        int i = 0;
        while (!((MenuAdapter) grid.getAdapter()).items.get(i).getName().equals(home.getString(label))) i++;
        // The row is scrolled into view and the looper idled, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        grid.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        return start(home, screen);
    }

    /** Sets up the screen the activity started, which must be of the given class. */
    protected static <T extends Activity> T start(Activity from, Class<T> screen) {
        // A one-element array carries the intent out of the lambda, which can capture only
        // effectively final locals.
        Intent[] found = new Intent[1];
        idleUntil("next screen", () -> (found[0] = nextScreen(from)) != null);
        assertEquals(screen.getName(), found[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    /** Opens a date field's picker, sets today's date (years ahead) and presses OK. */
    protected static void pickDate(View field, int yearsAhead) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Only the year is shifted; the month and day stay today's.
        picker.updateDate(c.get(Calendar.YEAR) + yearsAhead, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of a view of a list row. */
    protected static String rowText(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // A measure and a layout of 1000 by 4000 pixels make the RecyclerView bind its holders.
        // Without them the holder lookup returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    protected static String rowText(ListView list, int position, int id) {
        // populateItems creates the ListView's children, and getChildAt then indexes them from the
        // first row.
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Message of BasePage's toast dialog, or null when none is showing. */
    protected static String toastMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, when it is not showing, or when it has no TextView under
        // tv_msg.
        View text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ResourceIds.tv_msg);
        return text instanceof TextView ? ((TextView) text).getText().toString() : null;
    }
}
