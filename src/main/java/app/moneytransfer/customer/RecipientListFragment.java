/*
 * Shows the customer's recipients in a ListView, loading them with EkoLoginRequest each time the
 * view is created. A successful load caches the list in app.payment.model.SessionStore and binds a
 * new RecipientAdapter to it. A failed load shows an alert whose OK button finishes the activity.
 * onListUpdated either fetches fresh data or shows a list it is given, and onActivityResult
 * reloads or rebinds from the cache after the add-recipient screen returns. The empty-text view
 * and the list swap visibility as the data changes.
 */
package app.moneytransfer.customer;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.crashlytics.android.Crashlytics;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.moneytransfer.adapter.RecipientAdapter;
import app.payment.callback.ListUpdateListener;
import app.payment.callback.RecordsLoadListener;
import app.payment.model.SessionStore2;
import app.recipient.task.EkoLoginRequest;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

import java.util.ArrayList;

public class RecipientListFragment extends Fragment implements ListUpdateListener {

    private TextView emptyText;

    private ListView recipientListView;

    private RecipientAdapter adapter;

    /**
     * Handed to each new adapter by reference. It is set from the cache or by showCustomers.
     */
    ArrayList<app.payment.model.SessionStore> recipients;

    public RecipientListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.fragment_mt_bebificiarylist, container, false);

        recipientListView = (ListView) view.findViewById(ViewIds.list_recepients);

        emptyText = (TextView) view.findViewById(ViewIds.nofound);


        // The load starts every time the view is created, so returning to this fragment fetches
        // the list again.
        loadCustomers();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadCustomers() {
        try {
            if (BasePage.isNetworkConnected(getActivity())) {


                new EkoLoginRequest(getActivity(), new RecordsLoadListener() {
                    @Override
                    public void onRecordsLoaded(ArrayList<app.payment.model.SessionStore> recipients) {
                        BasePage.dismissProgressDialog();

                        if (SessionStore.getStatusCode().equals("0")) {

                            // When SessionStore2.getStatus() is "1", the handler returns early:
                            // nothing is cached and the views keep their current state.
                            if(SessionStore2.getStatus().equalsIgnoreCase("1"))
                            {
                                return;
                            }


                            app.payment.model.SessionStore.setCachedList(recipients);
                            // The list is read back from the cache rather than taken from the
                            // argument, so the field and the cache hold the same list.
                            RecipientListFragment.this.recipients = app.payment.model.SessionStore.getCachedList();
                            if (RecipientListFragment.this.recipients == null || RecipientListFragment.this.recipients.size() <= 0) {
                                emptyText.setVisibility(View.VISIBLE);
                                recipientListView.setVisibility(View.GONE);
                            } else {
                                refreshAdapter(RecipientListFragment.this);
                            }
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle(AppConfig.getAppName());
                            alert.setIcon(DrawableIds.error);
                            alert.setMessage(SessionStore.getStatusMessage());
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            });
                            alert.show();

                            // The empty state is shown only if nothing was loaded before. A list
                            // that is already showing stays visible behind the alert.
                            if (RecipientListFragment.this.recipients == null || RecipientListFragment.this.recipients.size() <= 0) {
                                emptyText.setVisibility(View.VISIBLE);
                                recipientListView.setVisibility(View.GONE);
                            }
                        }
                    }
                }).start("EKO_CustomerLogin");

            } else {
                BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Creates a new adapter on every call, replacing any earlier one, and shows the list instead
     * of the empty text.
     */
    private void setupAdapter() {
        adapter = new RecipientAdapter(getActivity(), LayoutRes.recepient_list_row, recipients);
        recipientListView.setAdapter(adapter);
        emptyText.setVisibility(View.GONE);
        recipientListView.setVisibility(View.VISIBLE);
    }

    /**
     * With an adapter in place, its own list is cleared and refilled in place rather than swapped;
     * a null argument leaves it cleared. Without one, the field takes this list by reference.
     */
    public void showCustomers(ArrayList<app.payment.model.SessionStore> recipients) {
        if (adapter != null) {
            adapter.getRecipients().clear();
            if (recipients != null) {
                adapter.getRecipients().addAll(recipients);
            }
            adapter.notifyDataSetChanged();
        } else {
            RecipientListFragment.this.recipients = recipients;
            setupAdapter();
        }
        // An empty or null list always switches to the empty state, whichever branch ran above.
        if (recipients == null || recipients.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            recipientListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListUpdated(ArrayList<app.payment.model.SessionStore> list, boolean isRefresh) {
        if (isRefresh) {
            try {
                if (BasePage.isNetworkConnected(getActivity())) {
                    new EkoLoginRequest(getActivity(), new RecordsLoadListener() {
                        @Override
                        public void onRecordsLoaded(ArrayList<app.payment.model.SessionStore> recipients) {
                            if (SessionStore.getStatusCode().equals("0")) {
                                showCustomers(recipients);
                            } else {
                                BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                            }
                        }
                    }).start("EKO_CustomerLogin");
                } else {
                    BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else {
            showCustomers(list);
        }
    }

    private static void refreshAdapter(final RecipientListFragment fragment) {
        fragment.setupAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConfig.REQUEST_ADD_RECIPIENT) {
            // 100 requests a reload from the server
            if (resultCode == 100) {
                onListUpdated(null, true);
            } else if (app.payment.model.SessionStore.getCachedList() != null && !app.payment.model.SessionStore.getCachedList().isEmpty()) {
                recipientListView.setVisibility(View.VISIBLE);
                this.recipients = app.payment.model.SessionStore.getCachedList();
                setupAdapter();

            }
        }
    }

}
