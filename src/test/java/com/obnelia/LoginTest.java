/*
 * Drives LoginActivity's username and password form against the portal. A right password stores
 * the member's details in SessionStore and opens HomePage. A wrong one shows the server's message,
 * and an empty user id is stopped on the field before any request. typeAndSubmit builds a fresh
 * activity and clicks submit without idling, leaving any waiting to each test.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.common.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends PortalTestSupport {

    private LoginActivity typeAndSubmit(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btn).performClick();
        return activity;
    }

    @Test
    public void rightPasswordFillsSessionAndOpensHome() {
        LoginActivity activity = typeAndSubmit("RT1001", "pass1234");
        assertEquals(HomePage.class.getName(), awaitScreen(activity));
        // These session fields come from the login reply, so they are read only after HomePage has
        // opened.
        assertEquals("9876543210", SessionStore.getMobileNumber());
        assertEquals("Ravi Mobile Store", SessionStore.getFirmName());
        assertTrue(portal.state().reqTypes().contains("LOGIN"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = typeAndSubmit("RT1001", "wrong");
        idleUntil("error message", () -> shownMessage() != null);

        // The shown message is the same status message that the session stored from the reply.
        assertEquals(SessionStore.getStatusMessage(), shownMessage());
        assertTrue(shownMessage().toLowerCase().contains("invalid"));
        assertNull(nextScreen(activity));
    }

    @Test
    public void emptyUserIdIsRefusedBeforeSending() {
        LoginActivity activity = typeAndSubmit("", "pass1234");

        EditText user = activity.findViewById(R.id.username);
        // The empty user id is flagged as an error on the field itself.
        assertNotNull(user.getError());
        // The portal received no request at all, so the empty id was refused before anything was
        // sent.
        assertTrue(portal.state().requests().isEmpty());
    }
}
