/*
 * Covers login for a member whose sign-in needs a one-time code. Submitting credentials shows an
 * OTP dialog instead of opening home. A right code opens HomePage, and a wrong one keeps the user
 * on the login screen with the server's message. loginNeedingOtp performs the shared first half
 * and hands each test the dialog fragment to fill.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginOtpTest extends PortalTestSupport {

    /**
     * Waits for the fragment tagged "dialog" and asserts that no screen has been started yet, so
     * each test begins at the point where only the code is missing.
     */
    private LoginOTP loginNeedingOtp(LoginActivity activity) {
        ((EditText) activity.findViewById(R.id.username)).setText("DT2001");
        ((EditText) activity.findViewById(R.id.password)).setText("pass1234");
        activity.findViewById(R.id.btn).performClick();
        idleUntil("OTP dialog", () -> activity.getFragmentManager().findFragmentByTag("dialog") != null);
        assertNull("no home page before the OTP", nextScreen(activity));
        return (LoginOTP) activity.getFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void rightOtpOpensHome() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginOTP otp = loginNeedingOtp(activity);

        otp.otpField.setText("123456");
        otp.acceptButton.performClick();
        assertEquals(HomePage.class.getName(), awaitScreen(activity));
        // The code that was typed is the one the VOTP request carried to the portal.
        assertEquals("123456", portal.state().lastRequest("VOTP").field("OTP"));
    }

    @Test
    public void otpLoginThroughTheLoginFormFragmentOpensHome() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This second login path uses the form in the fragment held in R.id.container. Its OTP
        // entry is a plain dialog holding an otp field, not the LoginOTP fragment.
        View form = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ((EditText) form.findViewById(R.id.et_mobileno)).setText("DT2001");
        ((EditText) form.findViewById(R.id.et_password)).setText("pass1234");
        form.findViewById(R.id.loginbtn).performClick();
        idleUntil("OTP sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.otp)).setText(portal.state().member("DT2001").otp);
        sheet.findViewById(R.id.btnAccept).performClick();
        assertEquals(HomePage.class.getName(), awaitScreen(activity));
    }

    @Test
    public void wrongOtpShowsServerMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginOTP otp = loginNeedingOtp(activity);

        otp.otpField.setText("000000");
        otp.acceptButton.performClick();
        idleUntil("error message", () -> shownMessage() != null);

        // The message is only checked to mention "otp", ignoring case, and no screen is opened.
        assertTrue(shownMessage().toLowerCase().contains("otp"));
        assertNull(nextScreen(activity));
    }
}
