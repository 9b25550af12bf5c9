/*
 * Robolectric tests for the e-commerce module, run against the simulated portal from
 * PortalTestSupport. openStore drives login, the home page entry and the store screen, and waits
 * for the tabs and the first tab's two products. products waits for a tab's list and creates its
 * rows. The tests then work the real screens and check both the visible text and what the portal
 * recorded: requests, transactions and the wallet balance.
 */
package com.ecommerce.modulelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;


import com.obnelia.HomePage;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.ecommerce.lib.CategoryFragment;
import app.loader.TaskCommandRequest;
import app.model.ProductOrder;
import app.resources.AppConfig;
import portal.Member;

@RunWith(RobolectricTestRunner.class)
public class EcommTest extends PortalTestSupport {

    /** Retailer logs in, taps the home page's e-commerce entry; the store loads its tabs and the first tab. */
    private EcommHomePage openStore() {
        // loginAs returns the intent that HomePage is started with, so the activity runs as the
        // logged-in retailer.
        HomePage home = Robolectric.buildActivity(HomePage.class, loginAs("RT1001", "pass1234")).setup().get();
        RecyclerView utility = home.findViewById(R.id.recharge_utility);
        String label = home.getString(R.string.ecommerce);
        int i = 0;
        while (!AppConfig.settingMenuItems.get(i).getName().equals(label)) i++;
        // Lets the RecyclerView lay out first; until then findViewHolderForAdapterPosition returns
        // null and the click would fail.
        shadowOf(Looper.getMainLooper()).idle();
        utility.findViewHolderForAdapterPosition(i).itemView.performClick();
        Intent next = nextScreen(home);
        assertEquals(EcommHomePage.class.getName(), next.getComponent().getClassName());
        // Storage permissions are granted before the store is built, so its setup runs with them
        // in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        EcommHomePage store = Robolectric.buildActivity(EcommHomePage.class, next).setup().get();
        // Waits until the category reply has added tabs. The fixed three-second idle then runs
        // main-looper tasks posted with a delay.
        idleUntil("categories", () -> store.tabLayout.getTabCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Every test starts with the first tab showing exactly two products.
        products(store, 0, 2);
        return store;
    }

    /** The product list of a tab, once it shows count rows. */
    private static ListView products(EcommHomePage store, int tab, int count) {
        CategoryFragment page = store.getFragment(tab);
        idleUntil("products of tab " + tab,
                () -> page.productList.getAdapter() != null && page.productList.getAdapter().getCount() == count);
        // populateItems makes the ListView create its child rows, so getChildAt returns views to
        // read text from.
        shadowOf(page.productList).populateItems();
        return page.productList;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void storeShowsCategoryTabsAndTheirProductsWithImages() {
        EcommHomePage store = openStore();
        assertEquals(2, store.tabLayout.getTabCount());
        assertEquals("Mobiles", store.tabLayout.getTabAt(0).getText().toString());
        ListView list = products(store, 0, 2);
        assertEquals("Smart Phone S5", text(list.getChildAt(1), R.id.product_name));
        assertEquals("8999.00", text(list.getChildAt(1), R.id.product_price));
        ProductOrder first = (ProductOrder) list.getAdapter().getItem(0);
        // The image file is filled in after the list appears, so the test polls for a non-empty
        // file rather than checking once.
        idleUntil("product image", () -> first.imageFile != null && first.imageFile.length() > 0);

        store.viewPager.setCurrentItem(1);
        ListView accessories = products(store, 1, 1);
        assertEquals("Charger 10W", text(accessories.getChildAt(0), R.id.product_name));
        // Moving to the second tab makes the store send ECGPL with CATID "2".
        assertEquals("2", portal.state().lastRequest("ECGPL").field("CATID"));
    }

    @Test
    public void buyingAProductRecordsTheOrderAndPaysFromTheWallet() {
        EcommHomePage store = openStore();
        // Row 0 of the first tab is the product the buy screen shows next.
        shadowOf(products(store, 0, 2)).performItemClick(0);
        ProductBuy buy = Robolectric.buildActivity(ProductBuy.class, nextScreen(store)).setup().get();
        assertEquals("Feature Phone F1", buy.productName.getText().toString());

        buy.buyButton.performClick();
        // With every field empty, the first check to fail is the customer name.
        assertEquals("Please Enter Name", shownMessage());

        buy.customerName.setText("Asha Rao");
        buy.customerMobile.setText("9123456780");
        buy.customerEmail.setText("asha@example.com");
        buy.customerAddress.setText("5 Lake View Road, Pune");
        buy.shippingAddress.setText("5 Lake View Road, Pune");
        buy.quantity.setText("2");
        buy.buyButton.performClick();
        // The order reply is shown as an AlertDialog, so the test waits for one before reading its
        // message.
        idleUntil("order reply", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Order placed successfully"));

        Member retailer = portal.state().member("RT1001");
        Map<String, Object> order = portal.state().transactions(retailer).get(0);
        assertEquals("Asha Rao", order.get("CNAME"));
        assertEquals("2", order.get("QTY"));
        assertEquals("2750.00", retailer.balance.toPlainString()); // 5000 - ((1200 - 100) x 2 + 50)
        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button finishes the buy screen.
        assertTrue(buy.isFinishing());
    }

    @Test
    public void orderStatusByOrderIdListsTheRecordedOrder() {
        loginAs("RT1001", "pass1234");
        EcommReportInput input = Robolectric.buildActivity(EcommReportInput.class).setup().get();
        boolean[] placed = new boolean[1];
        // Places the order directly through TaskCommandRequest ("ECOM_ProductBuy") rather than the
        // buy screen. The callback only sets a flag, which the next line polls.
        new TaskCommandRequest(input, code -> placed[0] = true, "101", "1", "Asha Rao", "9123456780", "",
                "5 Lake View Road, Pune", "5 Lake View Road, Pune", "1", "").start("ECOM_ProductBuy");
        idleUntil("order placed", () -> placed[0]);
        List<Map<String, Object>> orders = portal.state().transactions(portal.state().member("RT1001"));
        // The order id is taken from the portal's first recorded transaction for the retailer.
        String orderId = (String) orders.get(0).get("ORDID");

        input.orderIdField.setText(orderId);
        input.submitButton.performClick();
        // The input screen starts with a date already filled in. Entering an order id as well
        // trips the one-of-two rule until the date is cleared.
        assertEquals("Please Enter Only One from OrderId or Order Date", shownMessage());

        input.dateField.setText("");
        input.submitButton.performClick();
        // awaitScreen returns the class name of the next started activity.
        assertEquals(EcommReport.class.getName(), awaitScreen(input));
        EcommReport report = Robolectric.buildActivity(EcommReport.class).setup().get();
        ListView list = report.listView;
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals(orderId, text(row, R.id.orderID));
        assertEquals("Feature Phone F1", text(row, R.id.productName));
        // One unit costs 1150.00, which is (1200 - 100) × 1 + 50, the same charge the wallet test
        // doubles for two units.
        assertEquals("1150.00", text(row, R.id.totalAmount));
        assertEquals("Pending", text(row, R.id.prodStatus));
    }
}
