/*
 * Hosts the money transfer screens in one container, switching between the send money, recipient
 * list and add recipient fragments as bottom navigation items are selected. onCreate sets up the
 * navigation first, then picks the starting tab from the page extra. A programmatic selection
 * fires the same listener as a tap, and that listener replaces the fragment. In onListUpdated, a
 * missing customer starts the customer login request; otherwise the recipient list tab is
 * selected.
 */
package com.prinefen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.norvalia.BasePage;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.fragment.app.FragmentTransaction;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.payment.callback.ListUpdateListener;
import app.payment.callback.RecordsLoadListener;
import app.moneytransfer.customer.BeneficiaryAddFragment;
import app.moneytransfer.customer.RecipientListFragment;
import app.moneytransfer.customer.SendMoneyFragment;
import app.payment.model.SessionStore;
import app.recipient.task.EkoLoginRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Hosts all money transfer fragments; the fragment shown follows the
 * item selected in the bottom navigation.
 */
public class MoneytrasferActivity extends BasePage implements ListUpdateListener {

    public BottomNavigationView bottomNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.moneytransfer_activity);

        BasePage basePage = new BasePage();
        bottomNavigation = (BottomNavigationView)findViewById(ViewIds.bottomNavigation);

        // Must run before setSelectedItemId below; otherwise the selection would fire no listener
        // and the container would stay empty.
        setupBottomNavigation();
        // The page extra is required, because switching on a null String throws. An unknown value
        // selects nothing, so no fragment loads until the user taps an item.
        String tabValue = getIntent().getStringExtra("page");
        switch (tabValue) {
            case "sendmoney":
                bottomNavigation.setSelectedItemId(ViewIds.nav_sendmoney);
                break;
            case "benificarylist":
                bottomNavigation.setSelectedItemId(ViewIds.nav_benificarylist);
                break;
            case "addbeneficary":
                bottomNavigation.setSelectedItemId(ViewIds.nav_addbeneficary);
                break;
            default:
                break;
        }
    }

    /*
    Sets up the bottom navigation
     */
    @SuppressLint("RestrictedApi")
    public final void setupBottomNavigation() {
        // Shift mode is turned off before the listener is set; the helper only logs if the field
        // cannot be changed.
        ShiftModeHelper.disableShiftMode(bottomNavigation);
        // Set the click listener for the bottom navigation items
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true marks the tapped item as selected; any other id returns false and
                // leaves the selection unchanged.
                int itemId = item.getItemId();
                if (itemId == ViewIds.nav_sendmoney) {
                    navigateToSendMoney(MoneytrasferActivity.this);
                    return true;
                }
                if (itemId == ViewIds.nav_benificarylist) {
                    navigateToBeneficiaryList(MoneytrasferActivity.this);
                    return true;
                }
                if (itemId == ViewIds.nav_addbeneficary) {
                    navigateToAddBeneficiary(MoneytrasferActivity.this);
                    return true;
                }
                return false;
            }
        });

        // Uncheck all bottom navigation items
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            final BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setChecked(false);
        }
    }

    /**
     * Uses reflection to clear the private mShiftingMode flag of the menu view, so items keep
     * fixed widths and labels instead of shifting. Each item's checked state is then set again so
     * the views redraw in the new mode. A missing field or denied access is only logged, and shift
     * mode stays as it was.
     */
    public static class ShiftModeHelper {
        @SuppressLint("RestrictedApi")
        public static void disableShiftMode(BottomNavigationView view) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }
    }

    /**
     * Shows the send money fragment
     */
    public static void navigateToSendMoney(MoneytrasferActivity activity) {
        activity.showSendMoneyFragment();
    }

    /**
     * Shows the beneficiary list fragment
     */
    public static void navigateToBeneficiaryList(MoneytrasferActivity activity) {
        activity.showBeneficiaryListFragment();
    }

    /**
     * Shows the add beneficiary fragment
     */
    public static void navigateToAddBeneficiary(MoneytrasferActivity activity) {
        activity.showAddBeneficiaryFragment();
    }

    /**
     * Each show method builds a new fragment and replaces the container without adding to the back
     * stack. Re-selecting a tab therefore reloads it, and a back press does not bring back the
     * previous tab.
     */
    public final void showSendMoneyFragment() {
        SendMoneyFragment fragment = new SendMoneyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.container, fragment);
        transaction.commit();
    }

    public final void showAddBeneficiaryFragment() {
        BeneficiaryAddFragment fragment = new BeneficiaryAddFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.container, fragment);
        transaction.commit();
    }

    public final void showBeneficiaryListFragment() {
        RecipientListFragment fragment = new RecipientListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.container, fragment);
        transaction.commit();
    }

    /**
     * If the customer was not found, starts the customer login request;
     * otherwise shows the beneficiary list
     */
    @Override
    public void onListUpdated(ArrayList<SessionStore> account, boolean isCustomerNotFound) {
        // The login request's records callback is empty, so a successful login changes nothing on
        // this screen by itself.
        if (isCustomerNotFound) {
            try {
                if (BasePage.isNetworkConnected(this)) {
                    new EkoLoginRequest(this, new RecordsLoadListener() {
                        @Override
                        public void onRecordsLoaded(ArrayList<SessionStore> records) {

                        }
                    }).start("EKO_CustomerLogin");

                } else {
                    BasePage.showErrorDialog(MoneytrasferActivity.this, getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }
        } else {
            // Selecting the tab runs the navigation listener, which puts a new recipient list
            // fragment in the container even if one is already shown.
            bottomNavigation.setSelectedItemId(ViewIds.nav_benificarylist);
        }
    }
}
