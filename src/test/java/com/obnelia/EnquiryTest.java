/*
 * Robolectric test that follows the login screen's enquiry link, picks a member type from the list
 * dialog, fills the enquiry form and checks that the portal recorded it with the chosen type and
 * the mobile.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest extends PortalTestSupport {

    @Test
    public void enquiryWithChosenMemberTypeIsRecorded() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.enquiry).performClick();
        assertEquals(Enquiry.class.getName(),
                nextScreen(login).getComponent().getClassName());

        Enquiry activity = Robolectric.buildActivity(Enquiry.class).setup().get();
        activity.findViewById(R.id.enquiry_mtype).performClick();
        // The member type list is a fragment added under the tag "dialog"; the wait ends once it
        // exists.
        idleUntil("member type list",
                () -> activity.getFragmentManager().findFragmentByTag("dialog") != null);
        CustomDialogEnquiryActivity dialog =
                (CustomDialogEnquiryActivity) activity.getFragmentManager().findFragmentByTag("dialog");
        ListView types = dialog.getView().findViewById(R.id.dialoglist);
        // List position 2 is "Retailer".
        shadowOf(types).performItemClick(2);
        // txtMemberType is a static field of Enquiry, read here without the activity instance.
        assertEquals("Retailer", Enquiry.txtMemberType.getText().toString());

        ((EditText) activity.findViewById(R.id.firm)).setText("Asha Telecom");
        ((EditText) activity.findViewById(R.id.fname)).setText("Asha");
        ((EditText) activity.findViewById(R.id.lname)).setText("Rao");
        ((EditText) activity.findViewById(R.id.mobile)).setText("9123456780");
        ((EditText) activity.findViewById(R.id.email)).setText("asha@example.com");
        ((EditText) activity.findViewById(R.id.city)).setText("Pune");
        activity.findViewById(R.id.btnSubmit).performClick();
        idleUntil("thank-you dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof androidx.appcompat.app.AlertDialog);

        Map<String, String> recorded = portal.state().enquiries().get(0);
        // Position 2 in the list is sent as member type code "3".
        assertEquals("3", recorded.get("MTYPE"));
        assertEquals("9123456780", recorded.get("MOBILE"));
    }
}
