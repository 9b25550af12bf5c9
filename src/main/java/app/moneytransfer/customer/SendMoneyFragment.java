/*
 * Shows the logged-in customer's name, mobile, limits, currency and status, loaded through a
 * customer login request when the view is created. onCreateView starts loadCustomerDetails and
 * then looks up the text views its callback fills. A success code with a customer status other
 * than "1" copies the records into the shared SessionStore cache and the SessionStore2 values into
 * the views; any other code shows a dialog whose OK button finishes the activity. A local "goBack"
 * broadcast, registered for the life of the view, refreshes the two limit fields from
 * SessionStore2.
 */
package app.moneytransfer.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvalia.BasePage;

import app.resources.AppConfig;
import app.resources.common.SessionStore;
import com.crashlytics.android.Crashlytics;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.payment.callback.RecordsLoadListener;
import app.payment.model.SessionStore2;
import app.recipient.task.EkoLoginRequest;

import java.util.ArrayList;

public class SendMoneyFragment extends Fragment {
    public ListView customerListView;
    /**
     * Set from the shared cached list after a successful load, and read by the failure path to
     * decide whether to show the empty state.
     */
    public ArrayList<app.payment.model.SessionStore> customers;
    public TextView custNameText,custMobileText,limitText,currencyText,statusText,emptyText,bcLimitText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(LayoutRes.fragment_mt_sendmoney, container, false);
        // The request is started before the text views below are assigned, and its callback writes
        // to them, so the callback must not run before those assignments.
        loadCustomerDetails();
        BasePage basePage=new BasePage();
        custNameText=(TextView)v.findViewById(ViewIds.cust_name);
        custMobileText=(TextView)v.findViewById(ViewIds.cust_mobile);
        limitText=(TextView)v.findViewById(ViewIds.valLimit);
        currencyText=(TextView)v.findViewById(ViewIds.valCurrency);
        statusText=(TextView)v.findViewById(ViewIds.valStatus);
        bcLimitText=(TextView)v.findViewById(ViewIds.valBcLimit);
        // The receiver is registered on every view creation and unregistered in onDestroyView.
        BasePage.registerLocalReceiver(getActivity(),balanceReceiver, "goBack");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so the receiver stops getting broadcasts
        // once the view is gone.
        BasePage.unregisterLocalReceiver(getActivity(), balanceReceiver);
    }

    public void loadCustomerDetails() {
        try {
            // Without a network, no request is made and only an error dialog shows. getResources
            // needs the fragment to be attached.
            if (BasePage.isNetworkConnected(getActivity())) {
                new EkoLoginRequest(getActivity(), new RecordsLoadListener() {
                    @Override
                    public void onRecordsLoaded(ArrayList<app.payment.model.SessionStore> response) {
                        // Dismisses the shared progress dialog on every outcome.
                        BasePage.dismissProgressDialog();
                        if (SessionStore.getStatusCode().equals("0")) {

                            // A status of "1" skips both the cache update and the view refresh,
                            // leaving the fields as they were.
                            if(!SessionStore2.getStatus().equalsIgnoreCase("1"))
                            {
                                // The response is stored in the shared cache first, and customers
                                // is then read back from that cache.
                                app.payment.model.SessionStore.setCachedList(response);
                                customers = app.payment.model.SessionStore.getCachedList();

                                custNameText.setText(SessionStore2.getCustomerName());
                                custMobileText.setText(SessionStore2.getCustomerMobile());
                                limitText.setText(SessionStore2.getLimit());
                                currencyText.setText(SessionStore2.getCurrency());
                                statusText.setText(SessionStore2.getStatus());
                                bcLimitText.setText(SessionStore2.getBcLimit());

                            }




                        } else {
                            final Activity activity = getActivity();
                            // Returns when the fragment is no longer attached, so no dialog is
                            // built without an activity.
                            if (activity == null) return;
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(AppConfig.getDialogTitle());
                            builder.setIcon(DrawableIds.error);
                            builder.setMessage(SessionStore.getStatusMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // OK reports RESULT_OK to the caller and closes the activity.
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            });
                            builder.show();

                            // emptyText and customerListView are never assigned in this class, so
                            // they are only touched when set elsewhere.
                            if (customers == null || customers.size() <= 0) {
                                if (emptyText != null) {
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                                if (customerListView != null) {
                                    customerListView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }).start("EKO_CustomerLogin");

            } else {
                BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }


    // Refreshes the limit fields when the "goBack" broadcast arrives
    public BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bcLimitText.setText(SessionStore2.getBcLimit());
            limitText.setText(SessionStore2.getLimit());
        }

    };
}
