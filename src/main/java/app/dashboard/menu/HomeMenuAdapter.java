/*
 * Fills a RecyclerView grid with home menu entries, each a HomeMenuItem shown by name and icon,
 * and turns a tap into navigation. onBindViewHolder attaches a click handler that compares the
 * tapped entry's name with string resources. It then picks a target activity and an optional TAG
 * extra, starts the activity and finishes the hosting one. Two entries take other paths: the aeps
 * entry calls check2FAStatus, which posts a SOAP request and picks one of two activities from the
 * reply, and the aeps_2 entry goes to the listener given through setListener. The navigation paths
 * cast the constructor's context to Activity to set transitions and finish, so it must be an
 * Activity.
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
import com.solritra.dmrcmmoneytransfer.DMRCMMTSend;
import com.obnelia.BaseActivity;
import com.obnelia.DMRCMHome;
import com.obnelia.DTHActivation_connection;
import com.obnelia.OperatorGrid;
import com.obnelia.PSAeps;
import com.obnelia.PSMTHome;
import com.obnelia.PS_Aeps2FA;
import com.obnelia.R;
import com.obnelia.scanandpay.ScanQRBarcodeActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import app.resources.AppConfig;
import app.resources.model.HomeMenuItem;
import app.resources.common.SessionStore;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MenuViewHolder> {

    public BaseActivity baseActivity = new BaseActivity();

    /**
     * Caches the item_text and item_image views of one gridview_row cell; rootView keeps the whole
     * inflated row so a tap anywhere on the cell triggers the click handler.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public View rootView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_text);
            iconView = (ImageView) itemView.findViewById(R.id.item_image);
            rootView = itemView;
        }
    }

    /**
     * Backing list for getItemCount and onBindViewHolder; the click handler reads it again by
     * adapter position at tap time, so later changes to the list show up on the next bind or tap.
     */
    public ArrayList<HomeMenuItem> items;
    /**
     * Used for resource lookups, dialogs and starting activities; the navigation code casts it to
     * Activity to apply transitions and call finish.
     */
    public Context context;

    /**
     * Keeps the given references as they are; the list is assigned, not copied, so changes the
     * caller makes to it reach this adapter.
     */
    public HomeMenuAdapter(Context context, ArrayList<HomeMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Asks the server for the PS_Get2FAStatus state of the session user and navigates on the
     * answer. With no network it shows the checkinternet error and sends nothing. Otherwise it
     * shows a progress dialog, posts the request asynchronously and returns at once. The listener,
     * not this method, closes the dialog and decides where to go.
     */
    public final void check2FAStatus() {
        try {
            if (!BasePage.isNetworkConnected(context)) {
                BasePage.showErrorDialog(context,
                        context.getResources().getString(R.string.checkinternet),
                        R.drawable.error);
                return;
            }
            BasePage.showProgressDialog(context);
            // The MRREQ request is built by string concatenation from the session mobile number
            // and SMS password, each trimmed of surrounding whitespace before it is placed between
            // its tags.
            String xml = "<MRREQ>" +
                    "<REQTYPE>PSG2FAS</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "</MRREQ>";
            // buildSoapRequest wraps the XML for the named operation, and the same operation name
            // is reused below as the request tag.
            String body = BasePage.buildSoapRequest(xml, "PS_Get2FAStatus");
            // Posts to OtherService.asmx under the configured base URL with the SOAP 1.2 content
            // type; getBytes encodes the body in the platform default charset.
            com.androidnetworking.common.ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(body.getBytes());
            // The tag lets the networking library find requests with this name, for example to
            // cancel them.
            request.setTag("PS_Get2FAStatus");
            request.setPriority(com.androidnetworking.common.Priority.HIGH);
            com.androidnetworking.interfaces.StringRequestListener responseListener = new com.androidnetworking.interfaces.StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context,
                            context.getResources().getString(R.string.error_occured),
                            R.drawable.error);
                }

                @Override
                public void onResponse(String response) {
                    // An empty response is ignored, so neither a dialog change nor navigation
                    // happens in that case.
                    if (!response.isEmpty()) {
                        try {
                            // The JSON reply sits inside the SOAP envelope, so the text from the
                            // first '{' to the last '}' inclusive is cut out; for example
                            // '<r>{"MRRESP":{"STCODE":0}}</r>' gives '{"MRRESP":{"STCODE":0}}'.
                            // With no brace, indexOf returns -1 and substring throws, which ends
                            // in the catch below.
                            String cleanXml = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject obj = new JSONObject(cleanXml).getJSONObject("MRRESP");
                            int status = obj.getInt("STCODE");
                            BasePage.dismissProgressDialog();
                            // STCODE 0 is treated as success; any other code shows the server's
                            // own STMSG text in the error dialog.
                            if (status == 0) {
                                String twoFaStatus = obj.getString("TFAS");
                                String aadhaarNo = obj.getString("AANO");
                                // A TFAS value of exactly "0" opens PSAeps directly; any other
                                // value opens PS_Aeps2FA and passes TFAS and AANO along as extras
                                // of the same names.
                                if (twoFaStatus.equals("0")) {
                                    Intent intent = new Intent(context, PSAeps.class);
                                    context.startActivity(intent);
                                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    ((Activity)context).finish();
                                } else {
                                    Intent intent = new Intent(context, PS_Aeps2FA.class);
                                    intent.putExtra("TFAS", twoFaStatus);
                                    intent.putExtra("AANO", aadhaarNo);
                                    context.startActivity(intent);
                                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    ((Activity)context).finish();
                                }
                            } else {
                                BasePage.showErrorDialog(context, obj.getString("STMSG"), R.drawable.error);
                            }
                            BasePage.dismissProgressDialog();
                        } catch (Exception e) {
                            // JSON parse errors, missing keys and a failed cast to Activity all
                            // end here with the generic error shown and the dialog closed.
                            e.printStackTrace();
                            BasePage.showErrorDialog(context,
                                    context.getResources().getString(R.string.error_occured),
                                    R.drawable.error);
                            BasePage.dismissProgressDialog();
                        }
                    }
                }
            };
            request.build().getAsString(responseListener);
        } catch (Exception e) {
            // Exceptions raised while preparing or dispatching the request, such as trim on a null
            // session value, are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Callback for entries this adapter does not navigate itself; in this code only the aeps_2
     * entry is passed on, with its label text.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(String label);
    }

    /**
     * The click handler calls this without a null check, so it has to be set through setListener
     * before the aeps_2 entry can be tapped.
     */
    public OnItemSelectedListener listener;

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates gridview_row with attachToRoot false because RecyclerView adds the view itself;
     * viewType is ignored, so every item shares this one layout.
     */
    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gridview_row, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        final HomeMenuItem item = items.get(position);
        holder.titleView.setText(item.getName());
        holder.iconView.setImageResource(item.getIconResId());

        // A new listener is installed on each bind and replaces the one left from the view's
        // previous item.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is read again by the holder's current adapter position at tap time
                // rather than from the bound item, so it matches what the row shows now.
                String label = items.get(holder.getAdapterPosition()).getName();
                Intent intent;
                // Only the operator grid entries carry a TAG extra
                String tag = null;
                // Labels are compared with the localized string resources, so matching follows the
                // current locale; the first equal branch wins, and the order of tests matters only
                // when two resources share the same text.
                if (label.equals(context.getResources().getString(R.string.dmt1))) {
                    // dmt1 opens PSMTHome with no extras and leaves AppConfig.serviceType
                    // untouched.
                    intent = new Intent(context, PSMTHome.class);
                } else if (label.equals(context.getResources().getString(R.string.dmt2))) {
                    // Both dmt2 and dmt3 open DMRCMMTSend; only the global AppConfig.serviceType
                    // value set here tells them apart, so it must be set before the activity
                    // starts.
                    AppConfig.serviceType = "19";
                    intent = new Intent(context, DMRCMMTSend.class);
                } else if (label.equals(context.getResources().getString(R.string.dmt3))) {
                    AppConfig.serviceType = "3";
                    intent = new Intent(context, DMRCMMTSend.class);
                } else if (label.equals(context.getResources().getString(R.string.dmt5))) {
                    // dmt5 goes to DMRCMHome instead and passes its type as the SPTP extra "5"
                    // rather than through AppConfig.serviceType, leaving that global as it was.
                    intent = new Intent(context, DMRCMHome.class);
                    intent.putExtra("SPTP", "5");
                } else if (label.equals(context.getResources().getString(R.string.dmt4))) {
                    AppConfig.serviceType = "2";
                    intent = new Intent(context, DMRCMMTSend.class);
                } else if (label.equals(context.getResources().getString(R.string.dmt6))) {
                    AppConfig.serviceType = "17";
                    intent = new Intent(context, DMRCMMTSend.class);
                } else if (label.equals(context.getResources().getString(R.string.scanandpay))) {
                    // Scan and pay starts its activity and finishes without the slide transition
                    // the other entries use, and returns before the shared launch code.
                    Intent scanIntent = new Intent(context, ScanQRBarcodeActivity.class);
                    context.startActivity(scanIntent);
                    ((Activity) context).finish();
                    return;
                } else if (label.equals(context.getResources().getString(R.string.aeps))) {
                    // check2FAStatus returns before any reply arrives; this activity stays open
                    // until the response starts PSAeps or PS_Aeps2FA.
                    check2FAStatus();
                    return;
                } else if (label.equals(context.getResources().getString(R.string.aeps_2))) {
                    // aeps_2 opens nothing here; the listener receives its label text and decides
                    // what to do.
                    listener.onItemSelected(context.getResources().getString(R.string.aeps_2));
                    return;
                } else if (label.equals(context.getResources().getString(R.string.lbl_prepaid))) {
                    // Prepaid, postpaid and DTH pass fixed lowercase tags, while the other
                    // operator grid entries pass their own localized label as TAG, so OperatorGrid
                    // always receives "prepaid" for prepaid but receives the electricity label in
                    // the current language for electricity.
                    tag = "prepaid";
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.lbl_postpaid))) {
                    tag = "postpaid";
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.lbl_dth))) {
                    tag = "dth";
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.electricity))) {
                    tag = context.getResources().getString(R.string.electricity);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.gas))) {
                    tag = context.getResources().getString(R.string.gas);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.emi))) {
                    tag = context.getResources().getString(R.string.emi);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.lbl_landline))) {
                    tag = context.getResources().getString(R.string.lbl_landline);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.internet))) {
                    tag = context.getResources().getString(R.string.internet);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.lbl_waterbill))) {
                    tag = context.getResources().getString(R.string.lbl_waterbill);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.fasttag))) {
                    tag = context.getResources().getString(R.string.fasttag);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.housingsociety))) {
                    tag = context.getResources().getString(R.string.housingsociety);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.municipalservice))) {
                    tag = context.getResources().getString(R.string.municipalservice);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.loan))) {
                    tag = context.getResources().getString(R.string.loan);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.entertainment))) {
                    tag = context.getResources().getString(R.string.entertainment);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.otherutility))) {
                    tag = context.getResources().getString(R.string.otherutility);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.otherservice))) {
                    tag = context.getResources().getString(R.string.otherservice);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.travelsub))) {
                    tag = context.getResources().getString(R.string.travelsub);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.eductionfess))) {
                    tag = context.getResources().getString(R.string.eductionfess);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.cabletv))) {
                    tag = context.getResources().getString(R.string.cabletv);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.municipaltaxes))) {
                    tag = context.getResources().getString(R.string.municipaltaxes);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.subscriptionservices))) {
                    tag = context.getResources().getString(R.string.subscriptionservices);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.broadbandbill))) {
                    tag = context.getResources().getString(R.string.broadbandbill);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.loanrepayment))) {
                    // Loan repayment opens the operator grid with the loan repayment tag
                    tag = context.getResources().getString(R.string.loanrepayment);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.loanrepayment))) {
                    // Unreachable: loan repayment is matched by the branch above
                    tag = context.getResources().getString(R.string.loanrepayment);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.creditcard))) {
                    tag = context.getResources().getString(R.string.creditcard);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.insurancepayment))) {
                    tag = context.getResources().getString(R.string.insurancepayment);
                    intent = new Intent(context, OperatorGrid.class);
                } else if (label.equals(context.getResources().getString(R.string.dth_activation))) {
                    // DTH activation launches and finishes on its own path and never reaches the
                    // shared TAG handling.
                    intent = new Intent(context, DTHActivation_connection.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if (label.equals(context.getResources().getString(R.string.ecommerce))) {
                    // Ecommerce opens EcommHomePage with the same slide transition and returns
                    // before the shared launch code.
                    intent = new Intent(context, EcommHomePage.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else {
                    // Any label without a matching branch shows a short Coming Soon toast and
                    // opens nothing.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the operator grid branches set tag, so the DMT intents reach this point
                // without a TAG extra.
                if (tag != null) {
                    intent.putExtra("TAG", tag);
                }
                // The shared launch path starts the target, slides it in from the right and
                // finishes the menu activity, removing it from the back stack.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
