package com.obnelia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import app.db.AppDatabaseHelper;
import app.resources3.ResourceIds;
import portal.PortalServer;

/** Starts the stand-in portal and points the app at it; idles the main looper while requests run. */
public abstract class PortalTestSupport {
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    protected PortalServer portal;

    @Before
    public void startPortal() {
        portal = PortalServer.start();
        // The app reads this property to find where to send its requests, so it must be set before
        // any activity is built.
        System.setProperty("portal.url", portal.url());
        // Robolectric starts a manifest's content providers only on demand; Picasso.get() needs its one.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void stopPortal() throws InterruptedException {
        // replies still on their way are delivered in this test, not into the next one's start
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Cleared only after the idling above, so replies that arrive during that idling still
        // come from this test's portal.
        System.clearProperty("portal.url");
        portal.stop();
    }

    /** Runs the main looper until the condition holds, failing after twenty seconds. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time because replies come from the portal on other threads.
        // Idling alone never waits for them; the 20 ms sleep gives those threads time to run.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on. Each later sleep then
                // returns at once, so the wait spins until the condition holds or the deadline
                // passes.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws AssertionError, so a caller never gets past a wait that timed out.
        fail("timed out waiting for " + what);
    }

    /** The next screen the activity started, skipping the system's permission requests; null if none. */
    protected static Intent nextScreen(Activity activity) {
        Intent next;
        // getNextStartedActivity removes each intent it returns. Skipped permission requests are
        // therefore consumed, and a screen that was returned once is never returned again.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && PERMISSION_REQUEST.equals(next.getAction()));
        return next;
    }

    /**
     * Idles until the activity has started a screen and returns its class name (the action for a
     * screen started by action).
     */
    protected static String awaitScreen(Activity activity) {
        Intent[] found = new Intent[1];
        // The intent is kept from inside the lambda because nextScreen consumes it; a second call
        // would return a later intent or null.
        idleUntil("next screen", () -> (found[0] = nextScreen(activity)) != null);
        // An intent started by action alone has no component, so its action is returned instead.
        return found[0].getComponent() != null ? found[0].getComponent().getClassName() : found[0].getAction();
    }

    /** Logs in through the login screen and returns the intent it opens the home page with. */
    protected static Intent loginAs(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn).performClick();
        Intent[] found = new Intent[1];
        idleUntil("home page", () -> (found[0] = nextScreen(login)) != null);
        return found[0];
    }

    /** Text of the message of BasePage's error/info bottom sheet, or null when none is showing. */
    protected static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        View text = dialog.findViewById(ResourceIds.tv_text);
        return text instanceof TextView ? ((TextView) text).getText().toString() : null;
    }

    protected static HomePage home() {
        // RT1001/pass1234 must be a member the portal knows. Screens that list operators need the
        // operator table, so the wait lasts until it has at least one row.
        HomePage page = Robolectric.buildActivity(HomePage.class, loginAs("RT1001", "pass1234")).setup().get();
        idleUntil("operator table", () -> new AppDatabaseHelper(page)
                .getAllRows(AppDatabaseHelper.operatorListTable).getCount() > 0);
        return page;
    }

    /** Taps the home page's recharge entry, then the operator; returns the intent of the screen opened. */
    protected static Intent openFromGrid(int entry, String operator) {
        HomePage page = home();
        tap(page.findViewById(R.id.recharge_recy), page.getString(entry));
        OperatorGrid grid = Robolectric.buildActivity(OperatorGrid.class, next(page)).setup().get();
        tap(grid.findViewById(R.id.recycler_view), operator);
        return next(grid);
    }

    protected static void tap(RecyclerView list, String label) {
        // Rows exist as children only after measure and layout, so this is done by hand. Only rows
        // that fit in 1080×4000 can be found; an entry below that fails as missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must have an item_text view; a row without one throws NullPointerException
            // here.
            TextView text = list.getChildAt(i).findViewById(R.id.item_text);
            if (text.getText().toString().equals(label)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        fail("no entry " + label);
    }

    /**
     * Like awaitScreen, but returns the whole intent so it can be passed to the next activity's
     * builder.
     */
    protected static Intent next(Activity activity) {
        Intent[] found = new Intent[1];
        idleUntil("next screen", () -> (found[0] = nextScreen(activity)) != null);
        return found[0];
    }
}
