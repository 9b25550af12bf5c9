/*
 * Robolectric tests of password recovery: the login link opens ForgetPwd, a valid mobile and email
 * send a FORPAS request, and accepting the reply returns to login. A mobile number that is too
 * short is refused locally, with no request sent.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest extends PortalTestSupport {

    @Test
    public void loginLinkOpensRecoveryWhichSendsForpasAndReturnsToLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        assertEquals(ForgetPwd.class.getName(),
                nextScreen(login).getComponent().getClassName());

        ForgetPwd activity = Robolectric.buildActivity(ForgetPwd.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobileno)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.email)).setText("ravi@example.com");
        activity.findViewById(R.id.btn_forgot).performClick();
        // ProgressDialog extends AlertDialog, so it is excluded; the wait ends on the reply
        // dialog, not on the spinner.
        idleUntil("reply dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));

        // The FORPAS request carries the typed email in its EMAIL field.
        assertEquals("ravi@example.com", portal.state().lastRequest("FORPAS").field("EMAIL"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the reply leads back to the login screen.
        assertEquals(LoginActivity.class.getName(), awaitScreen(activity));
    }

    @Test
    public void shortMobileNumberIsRefused() {
        // This test does not log in and needs no network, since the check happens before any
        // request.
        ForgetPwd activity = Robolectric.buildActivity(ForgetPwd.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobileno)).setText("98765");
        ((EditText) activity.findViewById(R.id.email)).setText("ravi@example.com");
        activity.findViewById(R.id.btn_forgot).performClick();

        com.google.android.material.textfield.TextInputLayout layout = activity.findViewById(R.id.txt_mobileno);
        // A five-digit mobile sets an error on the surrounding TextInputLayout.
        assertNotNull(layout.getError());
        // No request reaches the portal when the mobile is refused.
        assertTrue(portal.state().requests().isEmpty());
    }
}
