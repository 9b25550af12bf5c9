/*
 * Robolectric test of DTH activation, from the home page's utility grid into the connection form
 * and the customer form. openFromHome logs in, waits for operators, lays out the grid and clicks
 * the DTH activation tile to get the form's intent. pick and fill set spinners and text fields,
 * and shownTexts collects dialog text. The single test checks the validation messages and the
 * confirmation, then reads the portal state for the balance and transactions.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.norvalia.AppController;
import portal.Member;

@RunWith(RobolectricTestRunner.class)
public class DthActivationTest extends PortalTestSupport {

    /** Login, home page, the utility grid's DTH activation entry; returns the intent it sends. */
    private Intent openFromHome() {
        HomePage home = Robolectric.buildActivity(HomePage.class, loginAs("RT1001", "pass1234")).setup().get();
        // Operators of service type "2" must be in the local table before the grid entry is used.
        idleUntil("operators", () -> new AppDatabaseHelper(home)
                .getServiceCursor(AppDatabaseHelper.operatorListTable, "2").getCount() > 0);
        RecyclerView grid = home.findViewById(R.id.recharge_utility);
        // A RecyclerView creates view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        int position = 0;
        // The grid's positions are taken to follow AppConfig.settingMenuItems; if no item has this
        // name, get throws IndexOutOfBoundsException.
        while (!AppConfig.settingMenuItems.get(position).getName().equals(home.getString(R.string.dth_activation))) {
            position++;
        }
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it found.
        idleUntil("activation screen", () -> (next[0] = nextScreen(home)) != null);
        return next[0];
    }

    /**
     * The tv_text view of every shown dialog is gathered, one line each; dialogs without that view
     * add nothing.
     */
    private static String shownTexts() {
        StringBuilder texts = new StringBuilder();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View text = d.findViewById(app.resources3.ResourceIds.tv_text);
            if (text instanceof TextView) texts.append(((TextView) text).getText()).append('\n');
        }
        return texts.toString();
    }

    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The listener is called directly so the selection's handler runs now; idling the main
        // looper then lets posted work finish.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void fill(Activity page, String first, String mobile) {
        // ids and values are paired by index; the state spinner is set to position 21 without
        // calling its listener.
        int[] ids = {R.id.fname, R.id.lname, R.id.mobile, R.id.pincode, R.id.address, R.id.city};
        String[] values = {first, "Pawar", mobile, "411002", "5 Camp Road", "Pune"};
        for (int i = 0; i < ids.length; i++) ((EditText) page.findViewById(ids[i])).setText(values[i]);
        ((Spinner) page.findViewById(R.id.state)).setSelection(21);
    }

    @Test
    public void connectionChoosesAnOfferAndBothFormsBookTheActivation() {
        Intent intent = openFromHome();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DTHActivation_connection page = Robolectric.buildActivity(DTHActivation_connection.class, intent).setup().get();
        // Each of the three choices may ask for offers; every answer rebuilds the offer list.
        Set<Request<?>> open = ConcurrentHashMap.newKeySet();
        // Every request queued on the shared Volley queue is tracked until it finishes, so "open
        // is empty" means every offer request has been answered.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.remove(request);
        });
        pick(page.operatorSpinner, 0);
        idleUntil("box types", () -> page.languageSpinner.getAdapter() != null);
        pick(page.boxTypeSpinner, 0);
        pick(page.connectionTypeSpinner, 0);
        pick(page.languageSpinner, 0);
        idleUntil("offers", () -> open.isEmpty() && page.offerPackSpinner.getAdapter() != null);
        pick(page.offerPackSpinner, 1);
        // Offer position 1 is the pack "SD Hindi Basic 1 Month".
        assertEquals("SD Hindi Basic 1 Month", page.offerText.getText().toString());
        pick(page.offerPackSpinner, 0);
        fill(page, "Sachin", "9811122233");
        page.submitButton.performClick();
        // With offer position 0 selected, the form refuses submission with this message.
        assertEquals("Please Select All Details", shownMessage());
        pick(page.offerPackSpinner, 1);

        fill(page, "", "9811122233");
        page.submitButton.performClick();
        // An empty first name is refused with the plsenterfname string.
        assertEquals(page.getString(R.string.plsenterfname), shownMessage());

        // The customer form sends the pack chosen above and closes with RESULT_OK.
        DTHActivation_customer customer = Robolectric.buildActivity(DTHActivation_customer.class,
                new Intent(page, DTHActivation_customer.class)).setup().get();
        fill(customer, "Kiran", "9811100011");
        customer.submitButton.performClick();
        idleUntil("confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString().contains("Kiran Pawar"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The customer form finishes with RESULT_OK after its confirmation is accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(customer).getResultCode());

        fill(page, "Sachin", "9811122233");
        page.submitButton.performClick();
        // After success the form reloads its choices (more dialogs), so all shown dialogs are searched.
        idleUntil("reply", () -> shownTexts().contains("Sachin Pawar"));
        // A successful booking clears the first name field.
        assertEquals("", page.firstNameField.getText().toString());
        Member m = portal.state().member("RT1001");
        // Two activations, each costing 1499 less 50: 5000 − 2 × 1449 = 5000 − 2898 = 2102.00.
        assertEquals("5000 - 2 x (1499 - 50)", "2102.00", m.balance.toPlainString());
        List<Map<String, Object>> trns = portal.state().transactions(m);
        // Index 0 is the connection form's booking with its mobile; index 1 is the customer form's
        // booking carrying the chosen offer.
        assertEquals("9811122233", trns.get(0).get("NUMBER"));
        assertEquals("SD Hindi Basic 1 Month", trns.get(1).get("OFFER"));
    }
}
