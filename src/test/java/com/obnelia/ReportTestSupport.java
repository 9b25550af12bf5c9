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
        portal.state().addTransaction(member("RT1001"), service, number, new BigDecimal(amount), status);
    }

    protected HomePage openHome(String user) {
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
        grid.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        return start(home, screen);
    }

    /** Sets up the screen the activity started, which must be of the given class. */
    protected static <T extends Activity> T start(Activity from, Class<T> screen) {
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
        picker.updateDate(c.get(Calendar.YEAR) + yearsAhead, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of a view of a list row. */
    protected static String rowText(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    protected static String rowText(ListView list, int position, int id) {
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Message of BasePage's toast dialog, or null when none is showing. */
    protected static String toastMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ResourceIds.tv_msg);
        return text instanceof TextView ? ((TextView) text).getText().toString() : null;
    }
}
