package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginOtpTest extends PortalTestSupport {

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
        assertEquals("123456", portal.state().lastRequest("VOTP").field("OTP"));
    }

    @Test
    public void wrongOtpShowsServerMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginOTP otp = loginNeedingOtp(activity);

        otp.otpField.setText("000000");
        otp.acceptButton.performClick();
        idleUntil("error message", () -> shownMessage() != null);

        assertTrue(shownMessage().toLowerCase().contains("otp"));
        assertNull(nextScreen(activity));
    }
}
