/*
 * Binds each recipient record to a list row and wires the row's three buttons to server requests
 * or other screens. getView reuses recycled rows through a ViewHolder kept in the row tag, copies
 * six fields of the record into text views, and shows the hvt button only when the record's page
 * index is 0. The hvt button starts an enroll request and opens the recipient OTP dialog on status
 * "0". The delete button asks for confirmation, runs a RecipientRequestTask delete, then either
 * opens the delete OTP dialog or hands the new list to the host. The send button puts the row into
 * the shared cached list and opens the transfer screen.
 */
package app.moneytransfer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.BasePage;
import com.prinefen.CustomDialogDeleteOTP;
import com.prinefen.CustomDialogRcpntOTP;
import com.prinefen.MoneyTransferSendDetail;

import com.crashlytics.android.Crashlytics;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.payment.callback.ListUpdateListener;
import app.payment.callback.RecordsLoadListener;
import app.payment.model.SessionStore2;
import app.recipient.task.RecipientRequestTask;
import app.callback2.BalanceCallback;
import app.loader.TaskCommandRequest;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

import java.util.ArrayList;

/**
 * A custom adapter to display recipient information.
 */
public class RecipientAdapter extends ArrayAdapter<app.payment.model.SessionStore> {

    /**
     * Cast to Activity for the inflater and fragment manager, and to ListUpdateListener after a
     * delete, so the context passed in must be both.
     */
    public Context context;
    public int layoutResId;
    /**
     * getView and every click listener read rows from this list by position at the moment they
     * run, so the list must stay index-aligned with what the adapter shows.
     */
    public ArrayList<app.payment.model.SessionStore> recipients = null;
    /**
     * Holds whichever record was bound or clicked last, since getView and the delete listener both
     * overwrite it; after a list draws it refers to the last row bound.
     */
    public app.payment.model.SessionStore selectedRecipient = new app.payment.model.SessionStore();
    /**
     * Rebuilt on each delete click, so it only ever describes the latest confirmation dialog.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * The holder of the row bound most recently; each row's own holder lives in that row's tag.
     */
    public ViewHolder holder = null;
    public BasePage basePage;
    public RecipientAdapter(Context context, int layoutResId, ArrayList<app.payment.model.SessionStore> recipients) {
        super(context, layoutResId, recipients);
        this.layoutResId = layoutResId;
        this.context = context;
        this.recipients = recipients;
    }

    public ArrayList<app.payment.model.SessionStore> getRecipients() {
        return recipients;
    }

    /**
     * Listeners are attached on every call, not only when inflating, because a recycled row moves
     * to a new position and its closures must capture that new final position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A null convertView means no recycled row is available, so one is inflated, its views are
        // looked up once and kept in a ViewHolder in the row's tag, and later reuse skips the
        // findViewById calls.
        if (row == null) {
            // This cast throws ClassCastException if the adapter was built with a context that is
            // not an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Passing parent with attachToRoot false gives the row the list's layout params
            // without adding it to the list here.
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.idView = (TextView) row.findViewById(ViewIds.recepient_id);
            holder.nameView = (TextView) row.findViewById(ViewIds.recepient_name);
            holder.accountView = (TextView) row.findViewById(ViewIds.recepient_acno);
            holder.bankView = (TextView) row.findViewById(ViewIds.recepient_bank);
            holder.ifscView = (TextView) row.findViewById(ViewIds.recepient_ifsc);
            holder.mobileView = (TextView) row.findViewById(ViewIds.recepient_mobno);
            holder.deleteButton = (Button) row.findViewById(ViewIds.cancel_recepient);
            holder.sendButton = (Button) row.findViewById(ViewIds.btnSend);
            holder.hvtButton = (Button) row.findViewById(ViewIds.hvt_recepient);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // These getters read the fields that RecipientRequestTask.parseRecipients sets: code from
        // RID, title from RNM, note from RACNO, tag from RBNM, value from RIFSC and extra from
        // RMNO.
        app.payment.model.SessionStore recipient = recipients.get(position);
        selectedRecipient = recipient;
        holder.idView.setText(recipient.getCode());
        holder.nameView.setText(selectedRecipient.getTitle());
        holder.accountView.setText(selectedRecipient.getNote());
        holder.bankView.setText(selectedRecipient.getTag());
        holder.ifscView.setText(selectedRecipient.getValue());
        holder.mobileView.setText(selectedRecipient.getExtra());
        // The page index comes from OVS in parseRecipients; any value other than 0 hides the
        // button with GONE so it takes no space in the row.
        holder.hvtButton.setVisibility(recipient.getPageIndex() == 0 ? View.VISIBLE : View.GONE);
        holder.hvtButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                 try {
                    // Checked at click time; without a connection an error dialog is shown and no
                    // request or dialog starts.
                    boolean isConnected = BasePage.isNetworkConnected(context);
                    if (isConnected) {
                        // Fetched again by position when clicked, so the record reflects the list
                        // as it is now, not as it was when the row was bound.
                        app.payment.model.SessionStore selectedItem = recipients.get(position);
                        if (selectedItem.getPageIndex() == 2) {
                            Bundle fragmentArgs = new Bundle();
                            FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                            CustomDialogRcpntOTP otpDialog = new CustomDialogRcpntOTP();
                            // setCancelable(false) stops back presses and outside touches from
                            // dismissing the OTP dialog.
                            otpDialog.setCancelable(false);
                            // The dialog receives "rec_adapter" under the "origin" key; the delete
                            // flow puts "rec_list_delete" under the same key.
                            fragmentArgs.putString("origin", "rec_adapter");
                            otpDialog.setArguments(fragmentArgs);
                            otpDialog.show(fragmentManager, "dialog");
                        } else {
                            selectedItem = recipients.get(position);
                            // Page index values other than 0 and 2 fall through with no action.
                            if (selectedItem.getPageIndex() == 0) {

                                // The enroll request takes the sender mobile and the label of the
                                // clicked row's recipient.
                                new TaskCommandRequest(context, new BalanceCallback() {
                                    // Decides from the status code and message held in
                                    // SessionStore.
                                    public void onResult(String responseText) {
                                        // Status "0" shows the message as a toast and opens the
                                        // same OTP dialog as the page index 2 branch; any other
                                        // code shows the message in an error dialog.
                                        if (SessionStore.getStatusCode().equals("0")) {
                                            Toast.makeText(context, SessionStore.getStatusMessage(), Toast.LENGTH_SHORT).show();

                                            Bundle fragmentArgs = new Bundle();
                                            FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                                            CustomDialogRcpntOTP otpDialog = new CustomDialogRcpntOTP();
                                            otpDialog.setCancelable(false);
                                            fragmentArgs.putString("origin", "rec_adapter");
                                            otpDialog.setArguments(fragmentArgs);
                                            otpDialog.show(fragmentManager, "dialog");
                                        } else {
                                            BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), DrawableIds.error);
                                        }
                                    }
                                },  SessionStore2.getCustomerMobile(), selectedItem.getLabel()).start("EKO_RecipientHVTEnroll");
                            }
                        }
                    } else {
                        BasePage.showErrorDialog(context, context.getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                    }
                } catch (Exception e) {
                    // Exceptions raised while the click runs, such as a failed cast of the
                    // context, are printed and reported to Crashlytics instead of ending the app.
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogBuilder = new AlertDialog.Builder(context);
                // The id sent for deletion is the record's label, which parseRecipients fills from
                // RNO, not the code shown in the id view.
                selectedRecipient = recipients.get(position);
                final String recipientId = selectedRecipient.getLabel();
                dialogBuilder.setTitle(AppConfig.getAppName());
                dialogBuilder.setIcon(DrawableIds.confirmation);
                dialogBuilder.setMessage("Are you sure you want to delete this?");
                dialogBuilder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try {
                            basePage = new BasePage();
                            boolean isConnected = BasePage.isNetworkConnected(context);
                            if (isConnected) {
                                // The delete request starts only after confirmation and a
                                // connectivity check; the listener runs once the task has handled
                                // the reply.
                                new RecipientRequestTask(context, new RecordsLoadListener() {
                                    public void onRecordsLoaded(ArrayList<app.payment.model.SessionStore> recipientList) {
                                        if (SessionStore.getStatusCode().equals("0")) {
                                            // On status "0" the task sets the instance count to 1
                                            // when the reply's ISOTP is 1, so the delete OTP
                                            // dialog opens; with any other ISOTP the count is 0
                                            // and the re-parsed list goes to the host with false
                                            // as the second argument.
                                            if (app.payment.model.SessionStore.getInstanceCount() == 1) {
                                                Bundle fragmentArgs = new Bundle();
                                                FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                                                CustomDialogDeleteOTP otpDialog = new CustomDialogDeleteOTP();
                                                otpDialog.setCancelable(false);
                                                fragmentArgs.putString("origin", "rec_list_delete");
                                                otpDialog.setArguments(fragmentArgs);
                                                otpDialog.show(fragmentManager, "dialog");
                                            } else {
                                                ((ListUpdateListener) context).onListUpdated(recipientList, false);
                                            }
                                        } else {
                                            BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), DrawableIds.error);
                                        }
                                    }
                                }, recipientId).execute("EKO_DeleteRecipient");
                            } else {
                                BasePage.showErrorDialog(context, context.getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                });

                dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.show();
            }
        });

        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Sends exactly one record to the transfer screen through the static cached list,
                // and the intent carries no extras; this replaces any list parseRecipients cached,
                // since both write the same slot.
                ArrayList<app.payment.model.SessionStore> selectedList = new ArrayList<>();
                selectedList.add(recipients.get(position));
                app.payment.model.SessionStore.setCachedList(selectedList);
                Intent transferIntent = new Intent(context, MoneyTransferSendDetail.class);
                context.startActivity(transferIntent);
            }
        });

        return row;
    }

    /**
     * Caches the nine views of one row so a recycled row skips findViewById; one instance is kept
     * in each row's tag.
     */
    public static class ViewHolder {
        public TextView idView;
        public TextView nameView;
        public TextView accountView;
        public TextView bankView;
        public TextView ifscView;
        public TextView mobileView;
        public Button deleteButton;
        public Button sendButton;
        public Button hvtButton;
    }
}
