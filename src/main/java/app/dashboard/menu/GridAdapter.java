/*
 * Shows the dashboard menu as a grid of label-and-icon cells and turns each tap into navigation.
 * The tapped item's name is checked against localized string resources in a fixed if-else chain,
 * and the first match wins. Most matches start an activity, apply a slide transition and finish
 * the host, so the adapter's context has to be an Activity or the casts throw ClassCastException.
 * The member outstanding and topup request list entries first start a network load and navigate
 * only from its callback, when SessionStore holds status "0". Otherwise they show an error dialog
 * with the stored message. Static helpers give other classes access to the fields and to the two
 * load methods.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.ecommerce.modulelib.EcommHomePage;
import com.obnelia.BankDetailsActivity;
import com.obnelia.CFMTHome;
import com.obnelia.ChangeMobNo;
import com.obnelia.ChangePwd;
import com.obnelia.ChangeSmspin;
import com.obnelia.ComplaintRegister;
import com.obnelia.ContactUs;
import com.obnelia.DTHActivation_connection;
import com.obnelia.EditProfile;
import com.obnelia.EkoMTHome;
import com.obnelia.MemberList;
import com.obnelia.MemberOutstanding;
import com.obnelia.OnlineTopup;
import com.obnelia.ProfileActivity;
import com.obnelia.R;
import com.obnelia.Registration;
import com.obnelia.TopupRequestList;
import com.obnelia.TollFree;
import com.obnelia.TopupTransfer;
import com.obnelia.TransactionStatus;
import com.obnelia.VoucherEntry;
import com.obnelia.VoucherReportsInput;
import com.obnelia.memberdebit;

import app.loader.TopupRequest2;
import app.loader.OrderListFetcher;
import app.resources.common.SessionStore;
import app.resources.model.FirmSummary;
import app.resources.model.TopupRequestItem;
import app.callback2.TopupCallback;
import app.callback2.MemberOutstandingListener;
import app.resources.model.GridItem;

import java.util.ArrayList;

/**
 * Click handling lives inside the bind, so every branch reads the context field and the item list
 * as they are at tap time.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

    /**
     * Used to read string resources, to build intents, and, after a cast to Activity, to run
     * transitions and finish the host screen.
     */
    public Context context;
    /**
     * The list reference passed to the constructor is kept as is, so the row count and the names
     * read on click both come from that same list.
     */
    public ArrayList<GridItem> items;

    public GridAdapter(Context context, ArrayList<GridItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching to RecyclerView, which adds the row
        // itself and would fail if the view already had a parent.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_row, parent, false);
        return new GridViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, int position) {
        // The bound position is used only to fill the label and icon; the click handler looks the
        // item up again when the tap happens.
        GridItem item = items.get(position);
        holder.nameText.setText(item.getName());
        holder.iconImage.setImageResource(item.getIconResId());

        // A fresh listener is set on every bind and replaces the one a recycled holder carried, so
        // a reused row never runs its old item's action.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View innerView) {
                // getAdapterPosition gives the row's current index at tap time rather than the
                // index it had when bound, so the name matches the cell the user actually touched.
                String item_name = items.get(holder.getAdapterPosition()).getName();

                // Navigation Logic
                if (item_name.equals(context.getResources().getString(R.string.dmt1))) {
                    // Comparisons use equals, so they are case-sensitive and match only when the
                    // item names were built from the same string resources in the current locale.
                    // For example, a cell named "Profile" reaches the profile branch only if
                    // R.string.profile resolves to exactly "Profile".
                    Intent subActivity = new Intent(context, EkoMTHome.class);
                    // startActivity runs first, then overridePendingTransition, then finish. The
                    // transition call has to follow the start or the finish directly for the slide
                    // animation to replace the default one.
                    context.startActivity(subActivity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (item_name.equals(context.getResources().getString(R.string.dmt2))) {
                    Intent subActivity = new Intent(context, CFMTHome.class);
                    context.startActivity(subActivity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (item_name.equals(context.getResources().getString(R.string.aeps))) {

                    // This entry only shows a short toast; the host stays open and nothing is
                    // started.
                    Toast.makeText(context, "Coming soon", Toast.LENGTH_SHORT).show();

                }

                else if (item_name.equals(context.getResources().getString(R.string.profile))) {
                    Intent subActivity = new Intent(context, ProfileActivity.class);
                    context.startActivity(subActivity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (item_name.equals(context.getResources().getString(R.string.complainentry))) {
                    Intent subActivity = new Intent(context, ComplaintRegister.class);
                    context.startActivity(subActivity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (item_name.equals(context.getResources().getString(R.string.changepassword))) {
                    Intent subActivity = new Intent(context, ChangePwd.class);
                    context.startActivity(subActivity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (item_name.equals(context.getResources().getString(R.string.editprofile))) {
                    Intent subActivity = new Intent(context, EditProfile.class);
                    context.startActivity(subActivity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (item_name.equals(context.getResources().getString(R.string.changemob))) {
                    Intent subActivity = new Intent(context, ChangeMobNo.class);
                    context.startActivity(subActivity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (item_name.equals(context.getResources().getString(R.string.changepin))) {
                    Intent subActivity = new Intent(context, ChangeSmspin.class);
                    context.startActivity(subActivity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equals(context.getResources().getString(R.string.bankdetails))) {
                    Intent subActivity = new Intent(context, BankDetailsActivity.class);
                    context.startActivity(subActivity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equals(context.getResources().getString(R.string.custcare))) {
                    Intent subActivity = new Intent(context, ContactUs.class);
                    context.startActivity(subActivity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equals(context.getResources().getString(R.string.tollfree))) {
                    // This is the only direct launch with no custom transition and no finish, so
                    // the host stays on the back stack and Back returns to the grid.
                    context.startActivity(new Intent(context, TollFree.class));
                } else if (item_name.equals(context.getResources().getString(R.string.txt_mdebit))) {
                    Intent intent = new Intent(context, memberdebit.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equals(context.getResources().getString(R.string.moutstanding))) {
                    try {
                        // Member outstanding first fetches data and only navigates when the
                        // response succeeds. Page 1 is the starting page. Failures are printed and
                        // passed to Crashlytics.logException.
                        loadMemberOutstanding(context, 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(ex);
                    }
                } else if (item_name.equals(context.getResources().getString(R.string.addmoney))) {
                    Intent intent = new Intent(context, OnlineTopup.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equals(context.getResources().getString(R.string.txt_Registration))) {
                    Intent intent = new Intent(context, Registration.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equals(context.getResources().getString(R.string.topuptransfer))) {
                    Intent intent = new Intent(context, TopupTransfer.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equals(context.getResources().getString(R.string.trnstatus))) {
                    Intent intent = new Intent(context, TransactionStatus.class);
                    // The caller is tagged as "Homepage" under the key activity_name so the opened
                    // screen receives where it was launched from.
                    intent.putExtra("activity_name", "Homepage");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equals(context.getResources().getString(R.string.txt_mdebit))) {
                    Intent intent = new Intent(context, memberdebit.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }  else if (item_name.equals(context.getResources().getString(R.string.txt_voucher))) {
                    Intent intent = new Intent(context, VoucherEntry.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }  else if (item_name.equals(context.getResources().getString(R.string.txt_vouchersummary))) {
                    Intent intent = new Intent(context, VoucherReportsInput.class);
                    // Uses the same activity_name extra as the transaction status branch.
                    intent.putExtra("activity_name", "Homepage");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equals(context.getResources().getString(R.string.lbl_memberlst))) {
                    Intent intent = new Intent(context, MemberList.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equalsIgnoreCase(context.getResources().getString(R.string.topuprequestlist))) {
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    // This match uses equalsIgnoreCase, unlike the other branches. Starting and
                    // finishing happen later in the callback of loadTopupRequests, not here.
                    loadTopupRequests(context);
                } else if (item_name.equals(context.getResources().getString(R.string.dth_activation))) {
                    Intent intent = new Intent(context, DTHActivation_connection.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (item_name.equals(context.getResources().getString(R.string.ecommerce))) {

                    // Opens the e-commerce home page with the same start, slide and finish
                    // sequence as the other entries.
                    Intent intent = new Intent(context, EcommHomePage.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                } else {
                    // Reached for every name that matched no branch above, so a new menu entry
                    // shows this toast until a branch is added for its string.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    /**
     * Nothing is requested when BasePage reports no connection; an error dialog is shown instead.
     * The list passed to onLoaded is not read. The outcome comes only from the status code and
     * message held in SessionStore.
     */
    public final void loadMemberOutstanding(final Context context, int page_no) {
        if (BasePage.isNetworkConnected(context)) {
            // Arguments are the listener, an empty string, the page number and the column names to
            // read for each firm. load is then called with the service method name
            // GetMemberOutstanding.
            new OrderListFetcher(context,
                    new MemberOutstandingListener() {
                        @Override
                        public void onLoaded(ArrayList<FirmSummary> list) {
                            // Status "0" leads to the outstanding screen; any other code shows
                            // SessionStore's message in an error dialog and the grid stays open.
                            if (SessionStore.getStatusCode().equals("0")) {
                                // The intent is built from the parameter context, but the start,
                                // transition and finish use the adapter's own context field. The
                                // click handler passes that same field, so both are the same
                                // Activity in that path.
                                Intent subActivity = new Intent(context, MemberOutstanding.class);
                                ((Activity) getContext(GridAdapter.this)).startActivity(subActivity);
                                ((Activity) getContext(GridAdapter.this)).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                ((Activity) getContext(GridAdapter.this)).finish();
                            } else {
                                // The dialog is shown on the parameter context, using the message
                                // stored by the last response.
                                BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), R.drawable.error);
                            }
                        }
                    }
                    , "", page_no, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING")
                    .load("GetMemberOutstanding");
        } else {
            // The text comes from the adapter's context resources, while the dialog is attached to
            // the parameter context.
            BasePage.showErrorDialog(context, this.context.getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    /**
     * Same pattern as member outstanding, for GetTopupRequestList. Exceptions thrown while
     * starting the request are caught, printed and passed to Crashlytics.logException.
     */
    public final void loadTopupRequests(final Context context) {

        try {

            if (BasePage.isNetworkConnected(context)) {
                // Arguments are the callback and the field names to read for each topup request.
                // start is then called with GetTopupRequestList. As with member outstanding, only
                // SessionStore's status decides what happens next.
                new TopupRequest2(context, new TopupCallback() {
                    @Override
                    public void onLoaded(ArrayList<TopupRequestItem> list) {
                        if (SessionStore.getStatusCode().equals("0")) {
                            Intent subActivity = new Intent(context, TopupRequestList.class);
                            // finish runs before overridePendingTransition here, the reverse of
                            // the other branches. The transition is still requested right after a
                            // start or finish call.
                            getContext(GridAdapter.this).startActivity(subActivity);
                            ((Activity) getContext(GridAdapter.this)).finish();
                            ((Activity) getContext(GridAdapter.this)).overridePendingTransition(R.anim.pull_in_right,
                                    R.anim.push_out_left);
                        } else {
                            BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), R.drawable.error);
                        }
                    }
                },
                        "FIRMNAME",
                        "ORDERID",
                        "ORDERAMT",
                        "MEMBERCODE",
                        "TOPUPAMT",
                        "BANKNAME",
                        "PAYMENTMODE",
                        "DISCPER",
                        "DISCRS",
                        "ORDERDATE",
                        "WT",
                        "WTN")
                        .start("GetTopupRequestList");
            } else {
                // Shown instead of sending the request when BasePage reports no connection.
                BasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list on every call.
        return items.size();
    }

    /**
     * Static, so holders keep no reference to the adapter. Each holder caches the label, the icon
     * and the row root that receives clicks.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconImage;
        public View rowView;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.item_text);
            this.iconImage = itemView.findViewById(R.id.item_image);
            // The row root is the inflated view itself, so a tap anywhere in the cell triggers the
            // handler.
            this.rowView = itemView;
        }
    }

    /**
     * Returns the same list object the adapter uses, as a raw ArrayList.
     */
    public static ArrayList getItems(GridAdapter gridAdapter) {
        return gridAdapter.items;
    }

    /**
     * Used inside the anonymous callbacks to reach the adapter's context field rather than a
     * callback parameter.
     */
    public static Context getContext(GridAdapter gridAdapter) {
        return gridAdapter.context;
    }

    /**
     * Delegates to loadMemberOutstanding, so outside callers get the same connectivity check and
     * status-driven navigation.
     */
    public static void openMemberOutstanding(GridAdapter gridAdapter, Context context, int page_no) {
        gridAdapter.loadMemberOutstanding(context, page_no);
    }

    /**
     * Delegates to loadTopupRequests, including its exception catching and Crashlytics logging.
     */
    public static void openTopupRequests(GridAdapter gridAdapter, Context context) {
        gridAdapter.loadTopupRequests(context);
    }
}
