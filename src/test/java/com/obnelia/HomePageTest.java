/*
 * Checks the home page for a retailer and for a distributor. It covers which grids and cards each
 * role gets, the balance refresh, the notification, news and contact screens, the exit and logout
 * paths back to login, and that a destroyed home page stops receiving balance updates. Screens
 * started by a click are identified through awaitScreen and then built separately with
 * Robolectric.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends PortalTestSupport {

    /**
     * Waits for the GetNewsList call and for a non-empty ticker, so each test starts only after
     * the home page's startup loading and later clicks do not race it.
     */
    private HomePage openHome(String user) {
        Intent home = loginAs(user, "pass1234");
        HomePage page = Robolectric.buildActivity(HomePage.class, home).setup().get();
        idleUntil("news", () -> portal.state().methods().contains("GetNewsList"));
        idleUntil("ticker", () -> ((TextView) page.findViewById(R.id.home_foter)).getText().length() > 0);
        return page;
    }

    /**
     * Reads the count from the RecyclerView's adapter, so no layout pass is needed.
     */
    private static int items(HomePage page, int grid) {
        return ((RecyclerView) page.findViewById(grid)).getAdapter().getItemCount();
    }

    @Test
    public void retailerSeesBalanceAndRechargeGridsAndRefreshesBalance() {
        HomePage page = openHome("RT1001");
        TextView balance = page.findViewById(R.id.tv_bal);
        assertTrue(balance.getText().toString().contains("5000.00"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cv_recharge).getVisibility());
        // RT1001's wallet is seeded at 5000.00. The recharge grid is expected to hold 4 entries
        // and the report grid 13.
        assertEquals("prepaid, postpaid, DTH, electricity rights", 4, items(page, R.id.recharge_recy));
        assertEquals(13, items(page, R.id.recy_report));

        // The portal balance is changed without the screen knowing, so only the refresh button's
        // request can bring 4321.50 into tv_bal.
        portal.state().setBalance("RT1001", "4321.50");
        page.findViewById(R.id.img_refresh).performClick();
        idleUntil("new balance", () -> balance.getText().toString().contains("4321.50"));
    }

    @Test
    public void distributorSeesTopupMenuInsteadOfRechargeCards() {
        // OTP is switched off for DT2001, so loginAs needs no OTP step for this user.
        portal.state().setOtp("DT2001", false, "");
        Intent home = loginAs("DT2001", "pass1234");
        HomePage page = Robolectric.buildActivity(HomePage.class, home).setup().get();
        // This test idles the main looper once instead of waiting for the news call. A distributor
        // gets no recharge card, 5 transfer entries and 6 report entries.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.cv_recharge).getVisibility());
        assertEquals(5, items(page, R.id.mtransfer_recy));
        assertEquals(6, items(page, R.id.recy_report));
    }

    @Test
    public void notificationsAndNewsOpenTheirLists() {
        HomePage page = openHome("RT1001");
        page.findViewById(R.id.imgnotification).performClick();
        assertEquals("com.obnelia.NotificationList", awaitScreen(page));
        // NotificationList is built on its own, with no intent. Its adapter arrives later, so the
        // count is read only once the adapter is set, and it must equal the portal's notification
        // count.
        NotificationList notifications = Robolectric.buildActivity(NotificationList.class).setup().get();
        ListView list = notifications.findViewById(R.id.list_report);
        idleUntil("notifications", () -> list.getAdapter() != null);
        assertEquals(portal.state().notifications().size(), list.getAdapter().getCount());

        page.findViewById(R.id.home_foter).performClick();
        assertEquals(NewsTickerActivity.class.getName(), awaitScreen(page));
        NewsTickerActivity news = Robolectric.buildActivity(NewsTickerActivity.class).setup().get();
        ListView newsList = news.findViewById(R.id.list_report);
        // The news count is compared right after setup, so the adapter must already be filled when
        // the activity is built.
        assertEquals(portal.state().news().size(), newsList.getAdapter().getCount());
    }

    @Test
    public void drawerOpensContactUsAndBackOrLogoutReturnToLogin() {
        HomePage page = openHome("RT1001");
        ListView care = page.findViewById(R.id.drawer_listthree);
        shadowOf(care).populateItems();
        // populateItems creates the ListView's rows so that item 0 can be clicked.
        shadowOf(care).performItemClick(0);
        assertEquals(ContactUs.class.getName(), awaitScreen(page));

        // Back shows an exit dialog whose positive button leads to LoginActivity. The logout
        // button afterwards leads there as well.
        page.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), awaitScreen(page));

        page.findViewById(R.id.logoutbtn).performClick();
        assertEquals(LoginActivity.class.getName(), awaitScreen(page));
    }

    @Test
    public void aClosedHomePageNoLongerFollowsBalanceUpdates() {
        ActivityController<HomePage> closed = Robolectric.buildActivity(HomePage.class, loginAs("RT1001", "pass1234")).setup();
        idleUntil("ticker", () -> ((TextView) closed.get().findViewById(R.id.home_foter)).getText().length() > 0);
        TextView balance = closed.get().findViewById(R.id.tv_bal);
        // The first home page is taken through pause, stop and destroy. The text its balance view
        // holds at that point is kept for the final comparison.
        closed.pause().stop().destroy();
        String shown = balance.getText().toString();

        HomePage page = openHome("RT1001");
        app.resources.common.SessionStore.setBalance("1.00");
        // The update goes to a new home page. After idling, that page's tv_bal must show the rupee
        // sign, a tab and 1.00, while the destroyed page's view keeps its old text.
        com.norvalia.BasePage.sendBalanceUpdate(page);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("\u20B9\t1.00", ((TextView) page.findViewById(R.id.tv_bal)).getText().toString());
        assertEquals(shown, balance.getText().toString());
    }
}
