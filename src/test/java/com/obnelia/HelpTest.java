/*
 * Robolectric tests of the help screens after login: ContactUs shows the company's contact data
 * from the portal, and TollFree lists operator numbers, found by a recursive text search.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest extends PortalTestSupport {

    @Test
    public void contactUsShowsThePortalsContactDataFromLogin() {
        // Logging in stores the contact data that ContactUs later shows.
        loginAs("RT1001", "pass1234");
        ContactUs page = Robolectric.buildActivity(ContactUs.class).setup().get();
        assertEquals(portal.state().company.get("CUNO"), ((TextView) page.findViewById(R.id.cumobile)).getText().toString());
        assertEquals(portal.state().company.get("CUEMAIL"), ((TextView) page.findViewById(R.id.cuemail)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.cuaddress)).getText().toString()
                .startsWith(portal.state().company.get("CUADD1")));
    }

    @Test
    public void tollFreeTableListsOperatorNumbers() {
        Intent home = loginAs("RT1001", "pass1234");
        // The login intent is passed to TollFree when it is built.
        TollFree page = Robolectric.buildActivity(TollFree.class, home).setup().get();
        // The text must equal "198" exactly, not merely contain it.
        TextView firstNumber = findText(page.findViewById(R.id.geninfo), "198");
        assertTrue(firstNumber != null);
    }

    /**
     * Depth-first, pre-order search for the first TextView whose text equals text; contentEquals
     * compares characters, so a styled CharSequence still matches.
     */
    private static TextView findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
