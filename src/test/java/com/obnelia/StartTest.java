/*
 * Robolectric test that the application object, its Volley queue and the networking client exist.
 * It then checks that LoginActivity, once set up, shows usable username, password and button views
 * and uses the test portal's URL as its base URL. Its container must also hold a LoginFragment
 * that has an et_mobileno view.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.norvalia.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginFragment;
import app.resources.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends PortalTestSupport {

    @Test
    public void launcherShowsLoginFormWithFragment() {
        AppController app = AppController.getInstance();
        assertNotNull("application started", app);
        assertNotNull("Volley queue", app.getRequestQueue());
        assertNotNull("networking initialised", AndroidNetworking.getClient());

        // setup() runs create, start, resume and visible, so the layout and any fragment added
        // during those steps exist before the lookups below.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        EditText user = activity.findViewById(R.id.username);
        EditText password = activity.findViewById(R.id.password);
        assertEquals(View.VISIBLE, user.getVisibility());
        assertEquals(View.VISIBLE, password.getVisibility());
        assertTrue(activity.findViewById(R.id.btn).isClickable());
        assertEquals(portal.url(), AppConfig.getBaseUrl());

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof LoginFragment);
        assertNotNull(shown.getView().findViewById(R.id.et_mobileno));
    }
}
