/*
 * An activity screen that loads a money-transfer customer's details and recipient list through a
 * login request, then shows them. onCreate binds the views, starts loadCustomerDetails, and
 * registers a local "goBack" receiver that refreshes the two limit fields from SessionStore2;
 * onDestroy unregisters it. The login callback branches on a status code kept in shared session
 * state. Depending on that code it opens an OTP dialog, fills the header fields and the list,
 * shows a dialog that leads to registration, or shows an error dialog that closes the screen.
 * Returning from the add-recipient screen goes through onActivityResult, which either repeats the
 * login request or redraws from the list cached in SessionStore.
 */
package com.prinefen;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.BasePage;

import app.common.RequestCodes;
import com.crashlytics.android.Crashlytics;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.drawables.StringResources;
import app.res.ViewIds;
import app.moneytransfer.adapter.RecipientAdapter;
import app.payment.callback.ListUpdateListener;
import app.payment.callback.RecordsLoadListener;
import app.payment.model.SessionStore;
import app.payment.model.SessionStore2;
import app.recipient.task.EkoLoginRequest;

import java.util.ArrayList;

public class MoneyTransferSend extends MTBasePage implements ListUpdateListener {
    /**
     * Rewrites only the BC limit and limit fields from SessionStore2 when a "goBack" broadcast
     * arrives; the other header fields keep the values set by the last successful login callback.
     */
    public BroadcastReceiver goBackReceiver =
            new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    bcLimitView.setText(SessionStore2.getBcLimit());
                    limitView.setText(SessionStore2.getLimit());
                }
            };
    public ArrayList<SessionStore> recipients;
    public TextView customerNameView;
    public TextView customerMobileView;
    public TextView limitView;
    public TextView currencyView;
    public TextView statusView;
    public TextView bcLimitView;
    public ListView recipientList;
    public ImageView addRecipientButton;
    public ImageView editKycButton;
    public TextView emptyView;
    public RecipientAdapter recipientAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.moneytransfer_send);
        loadCustomerDetails();
        new BasePage();
        customerNameView = findViewById(ViewIds.cust_name);
        customerMobileView = findViewById(ViewIds.cust_mobile);
        limitView = findViewById(ViewIds.valLimit);
        currencyView = findViewById(ViewIds.valCurrency);
        statusView = findViewById(ViewIds.valStatus);
        bcLimitView = findViewById(ViewIds.valBcLimit);
        addRecipientButton = findViewById(ViewIds.add_recepient);
        Button btnKYC = findViewById(ViewIds.btn_kyc);
        recipientList = findViewById(ViewIds.list_recepients);
        emptyView = findViewById(ViewIds.nofound);
        editKycButton = findViewById(ViewIds.edit_kyc);
        // Registered under the "goBack" action for this screen's lifetime; the matching unregister
        // call is in onDestroy.
        BasePage.registerLocalReceiver(this, goBackReceiver, "goBack");
        addRecipientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addRecipientIntent = new Intent(MoneyTransferSend.this,
                        MoneyTransferAddRecepient.class);
                // The result comes back in onActivityResult under ADD_RECIPIENT_REQUEST, where
                // result code 100 triggers a fresh login request.
                startActivityForResult(addRecipientIntent, RequestCodes.ADD_RECIPIENT_REQUEST);
            }
        });


        editKycButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MoneyTransferSend.this, MoneyTransferAddKYCDetail.class);
                i.putExtra("from", "MTH");
                startActivity(i);

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller before closing, the same result the error dialog's OK
        // button sets.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BasePage.unregisterLocalReceiver(this, goBackReceiver);
    }


    // Static entry point used from the login callback to fill the recipient list
    public static void showRecipientsFrom(MoneyTransferSend context) {
        context.showRecipients();
    }


    public void loadCustomerDetails() {
        try {
            // Without a connection no request is sent; an error dialog with the check-internet
            // string appears and the views keep their layout defaults.
            if (BasePage.isNetworkConnected(this)) {
                EkoLoginRequest loginRequest = new EkoLoginRequest(MoneyTransferSend.this, new RecordsLoadListener() {

                    @Override
                    public void onRecordsLoaded(ArrayList<SessionStore> list) {
                        // Dismissed at the top of the callback so every status branch below starts
                        // with the progress dialog closed.
                        BasePage.dismissProgressDialog();
                        // The status code is read from shared app.resources.common.SessionStore state, not from the
                        // callback's arguments.
                        if (app.resources.common.SessionStore.getStatusCode().equals("0")) {
                            // A status of "1" means the customer must pass the OTP dialog first.
                            // It is made non-cancelable, and the return skips the empty-view
                            // toggle at the end of the callback.
                            if (SessionStore2.getStatus().equalsIgnoreCase("1")) {
                                FragmentManager fm = getFragmentManager();
                                DialogFragment otpDialogFragment = new CustomDialogCustOTP();
                                otpDialogFragment.setCancelable(false);
                                otpDialogFragment.show(fm, "dialog");
                                return;
                            } else {

                                // The list is written into the static cache and read back, so
                                // later code such as onActivityResult can redraw from the same
                                // cache without a new request.
                                SessionStore.setCachedList(list);
                                recipients = SessionStore.getCachedList();
                                customerNameView.setText(SessionStore2.getCustomerName());
                                customerMobileView.setText(SessionStore2.getCustomerMobile());
                                limitView.setText(SessionStore2.getLimit());
                                currencyView.setText(SessionStore2.getCurrency());
                                statusView.setText(SessionStore2.getStatus());


                                bcLimitView.setText(SessionStore2.getBcLimit());
                                // A non-empty list is shown and the method returns. A null or
                                // empty list falls through to the empty-view lines at the end of
                                // the callback.
                                if (recipients != null && recipients.size() > 0) {
                                    showRecipientsFrom(MoneyTransferSend.this);
                                    return;
                                }
                            }

                        } else if (app.resources.common.SessionStore.getStatusCode().equals("2")) {
                            BasePage.dismissProgressDialog();

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MoneyTransferSend.this);
                            alertDialogBuilder.setTitle(app.resources.AppConfig.getDialogTitle());
                            alertDialogBuilder.setIcon(DrawableIds.error);
                            alertDialogBuilder.setMessage(app.resources.common.SessionStore.getStatusMessage());
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    Intent editIntent = new Intent(MoneyTransferSend.this,
                                            MoneyTransferRegistration.class);
                                    startActivity(editIntent);
                                    finish();

                                }
                            });

                            alertDialogBuilder.show();
                            return;

                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MoneyTransferSend.this);
                            alertDialogBuilder.setTitle(app.resources.AppConfig.getDialogTitle());
                            alertDialogBuilder.setIcon(DrawableIds.error);
                            alertDialogBuilder.setMessage(app.resources.common.SessionStore.getStatusMessage());

                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();

                                    setResult(RESULT_OK);
                                    finish();

                                }
                            });

                            alertDialogBuilder.show();
                            // If a list was loaded before, it stays visible behind the dialog;
                            // otherwise control falls through and the empty view replaces the
                            // list.
                            if (recipients != null && recipients.size() > 0) {
                                return;
                            }
                        }
                        // Reached for status "0" with no recipients, or for an unrecognised status
                        // while recipients is null or empty.
                        emptyView.setVisibility(View.VISIBLE);
                        recipientList.setVisibility(View.GONE);


                    }
                });
                // Starts the request; its result reaches the RecordsLoadListener above through
                // onRecordsLoaded.
                loginRequest.start("EKO_CustomerLogin");

            } else {

                BasePage.showErrorDialog(this, this.getResources().getString(StringResources.checkinternet), DrawableIds.error);
            }
        } catch (Exception ex) {
            // Any exception while building or starting the request is printed and reported to
            // Crashlytics, and the screen stays without loaded data.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }

    public final void showRecipients() {
        // A new adapter is built on each call from the current recipients field, replacing any
        // adapter set before.
        this.recipientAdapter = new RecipientAdapter(this, LayoutRes.recepient_list_row, this.recipients);
        this.recipientList.setAdapter(this.recipientAdapter);
        this.emptyView.setVisibility(View.GONE);
        this.recipientList.setVisibility(View.VISIBLE);
    }


    public void updateRecipients(ArrayList<SessionStore> recipients) {

        // With an adapter in place, its list contents are replaced in place and the view is
        // notified. Only the first call builds the adapter through showRecipients.
        if (this.recipientAdapter != null) {
            this.recipientAdapter.getRecipients().clear();
            this.recipientAdapter.getRecipients().addAll(recipients);
            this.recipientAdapter.notifyDataSetChanged();
        } else {
            this.recipients = recipients;
            showRecipients();
        }
        // Runs after either branch, so an empty result hides the list that showRecipients may have
        // just made visible. For example, a call with an empty list and no adapter builds one,
        // then switches straight to the empty view.
        if (recipients == null || recipients.size() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recipientList.setVisibility(View.GONE);
        }

    }


    @Override
    public void onListUpdated(ArrayList<SessionStore> recipients, boolean callApi) {
        // When callApi is true the passed list is ignored and fresh records come from a new login
        // request. That callback hands the list straight to updateRecipients without checking the
        // status code, unlike loadCustomerDetails.
        if (callApi) {
            try {
                if (BasePage.isNetworkConnected(this)) {
                    EkoLoginRequest rechargereq = new EkoLoginRequest(MoneyTransferSend.this, new RecordsLoadListener() {

                        @Override
                        public void onRecordsLoaded(ArrayList<SessionStore> list) {
                            updateRecipients(list);
                        }
                    });
                    rechargereq.start("EKO_CustomerLogin");
                } else {
                    BasePage.showErrorDialog(this, this.getResources().getString(StringResources.checkinternet), DrawableIds.error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        } else {
            updateRecipients(recipients);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.ADD_RECIPIENT_REQUEST) {

            // Result code 100 from the add-recipient screen asks for a reload from the server,
            // passing null because the list will come from the request. Any other result redraws
            // from the cache only when it holds at least one recipient.
            if (resultCode == 100) {
                onListUpdated(null, true);
            } else {
                if (SessionStore.getCachedList() != null && !SessionStore.getCachedList().isEmpty()) {
                    this.recipientList.setVisibility(View.VISIBLE);
                    // The field is pointed at the cached list before showRecipients, which builds
                    // its adapter from that field.
                    this.recipients = SessionStore.getCachedList();
                    showRecipients();
                }
            }
        }
    }

}
