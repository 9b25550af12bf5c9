/*
 * Shows a list of beneficiaries in a RecyclerView and handles deleting them. Each row is a real
 * beneficiary or the shared placeholder footer, told apart only by the name "Footer"; both kinds
 * use one holder type and one layout, and binding decides which buttons show. A delete click opens
 * a confirmation dialog whose positive button posts a SOAP request and reads the JSON inside the
 * reply. It rebuilds the beneficiary list from that reply, stores it in SessionStore, and reports
 * it through the context cast to BeneficiaryCallback. The context must therefore implement
 * BeneficiaryCallback.
 */
package app.money.beneficiary;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.solritra.psmoneytransfer.PSBasePage;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import app.res.strings.AnimRes;
import app.money.ColorIds;
import app.res.strings.DrawableIds;
import app.money.LayoutIds;
import app.res.strings.SenderPrefs;
import app.res.strings.StringIds;
import app.res.strings.ViewIds;
import dmr.callbacks.BeneficiaryCallback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ANRequest;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.common.SessionStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeneficiaryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to load animations, build dialogs, read SenderPrefs and show errors, and cast to
     * BeneficiaryCallback on send and after a delete, so a context that does not implement that
     * interface throws ClassCastException there.
     */
    public Context context;

    /**
     * Positions here are the adapter positions, and removeFooter assumes the footer, when present,
     * is the last element.
     */
    public ArrayList<Beneficiary> items;

    /**
     * Log tag used by the delete request callbacks.
     */
    public String tag =BeneficiaryAdapter2.class.getSimpleName();

    /**
     * Row types from getItemViewType; both inflate the same layout and differ only in what
     * onBindViewHolder fills and shows.
     */
    private static final int ITEM_TYPE = 1;

    private static final int FOOTER_TYPE =2;

    // placeholder row, recognised by its name "Footer"
    public final Beneficiary footer=new Beneficiary();

    /**
     * Holds the confirmation dialog last built by showDeleteDialog; both button handlers hide it
     * through this field, which is why it is assigned before show.
     */
    public AwesomeInfoDialog dialog=null;

    /**
     * Rebuilt on every delete reply whose STCODE is 0 and saved to SessionStore; it is not merged
     * into items.
     */
    public ArrayList<Beneficiary> beneficiaries;


    /**
     * Starts with an empty list; naming the footer "Footer" is what lets getItemViewType recognise
     * it.
     */
    public BeneficiaryAdapter2(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        footer.setRecipientName("Footer");
    }

    /**
     * Appends the same footer instance each time, so two calls add it twice; the notified index is
     * the new last one, e.g. size 3 after adding gives position 2.
     */
    public void addFooter(){
        items.add(footer);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Appends without replacing or removing duplicates, and refreshes the whole list; rows added
     * while the footer is present land after it.
     */
    public void addBeneficiaries(ArrayList<Beneficiary> beneficiaries) {
        this.items.addAll(beneficiaries);
        notifyDataSetChanged();
    }

    /**
     * Removes the last element whatever it is, and an empty list makes remove(-1) throw. After
     * removal the size equals the old index, e.g. 4 items: index 3 goes, size becomes 3, and 3 is
     * notified.
     */
    public void removeFooter(){
        items.remove(items.size() - 1);
        notifyItemRemoved(items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any beneficiary whose name is exactly "Footer" is also drawn as a footer, and a null
        // name throws NullPointerException here.
        if(items.get(position).getRecipientName().equals("Footer")){
            return FOOTER_TYPE;
        }
        return ITEM_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder this adapter creates is a BeneficiaryViewHolder, so only the row type
        // decides whether the row is filled.
        if(holder instanceof BeneficiaryViewHolder && getItemViewType(position) == ITEM_TYPE) {
            final BeneficiaryViewHolder itemViewHolder = (BeneficiaryViewHolder) holder;
            // The show animation runs on every bind, including rebinds of recycled rows.
            Animation anim = AnimationUtils.loadAnimation(context, com.obnelia.R.anim.anim_recycler_item_show);
            itemViewHolder.rootView.startAnimation(anim);
            final Beneficiary item = items.get(position);
            itemViewHolder.nameText.setText(item.getRecipientName());
            itemViewHolder.bankText.setText(item.getBankName());
            itemViewHolder.ifscText.setText(item.getIfscCode());
            itemViewHolder.acnoText.setText(item.getAccountNumber());
            // The click passes the position captured at bind time, and showDeleteDialog reads
            // items at that index when clicked.
            itemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(position);
                }
            });

            // The send click hands the bound beneficiary to the context's onBeneficiaryAdded.
            itemViewHolder.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BeneficiaryCallback) context).onBeneficiaryAdded(item);
                }
            });
            // Visibility is set on every bind because holders are recycled between item and footer
            // rows, and the footer branch hides all three buttons.
            itemViewHolder.sendButton.setVisibility(View.VISIBLE);
            itemViewHolder.deleteButton.setVisibility(View.VISIBLE);
            itemViewHolder.verifyButton.setVisibility(View.GONE);
        } else if (holder instanceof BeneficiaryViewHolder) {
            final BeneficiaryViewHolder footerViewHolder = (BeneficiaryViewHolder) holder;
            footerViewHolder.sendButton.setVisibility(View.GONE);
            footerViewHolder.deleteButton.setVisibility(View.GONE);
            footerViewHolder.verifyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is ignored: every row uses this layout and the same holder class, which the
        // instanceof checks in onBindViewHolder rely on.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.ps_item_recycler_view, parent, false);
        holder = new BeneficiaryViewHolder(view);
        return holder;
    }

    /**
     * Builds and shows the yes/no dialog for the beneficiary at position. Any exception while
     * building it is printed and dropped, so no dialog appears.
     */
    public final void showDeleteDialog(int position) {
        try {
            Beneficiary item = items.get(position);
            // The recipient number is captured now for both the delete request and the callback
            // sent after it.
            final String rno = item.getRecipientNo();
            AwesomeInfoDialog builder = new AwesomeInfoDialog(context)
                    .setTitle(AppConfig.getDialogTitle())
                    .setMessage("Are you sure you want to delete " + item.getRecipientName() + "?")
                    .setColoredCircle(ColorIds.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(DrawableIds.ic_dialog_info, ColorIds.white)
                    .setCancelable(true);
            builder.setPositiveButtonText(context.getString(StringIds.dialog_yes_button));
            builder.setPositiveButtonbackgroundColor(ColorIds.dialogInfoBackgroundColor);
            builder.setPositiveButtonTextColor(ColorIds.white);
            builder.setNegativeButtonText(context.getString(StringIds.dialog_no_button));
            builder.setNegativeButtonbackgroundColor(ColorIds.dialogInfoBackgroundColor);
            builder.setNegativeButtonTextColor(ColorIds.white);
            builder.setPositiveButtonClick(new Closure() {
                @Override
                public void exec() {
                    // The confirmation is hidden before any network work starts.
                    if (dialog != null) {
                        dialog.hide();
                    }
                    try {
                        // When offline, only the check-internet error shows and no progress dialog
                        // is opened.
                        if (BasePage.isNetworkConnected(context)) {
                            BasePage.showProgressDialog(context);
                            SenderPrefs prefs = new SenderPrefs(context);
                            // The sender mobile number comes from SenderPrefs and is an empty
                            // string when it has not been stored.
                            String mobileNo = prefs.getString(SenderPrefs.SENDER_MOB_NO_KEY,"");
                            // The request data carries the "DLDC" code, the sender number and the
                            // recipient number, and BasePage wraps it in a SOAP envelope for the
                            // PS_DeleteBeneficiary operation.
                            String requestData = RequestBuilder.buildCmRnoRequest("DLDC", mobileNo, rno);
                            String soapRequest = new BasePage().buildSoapRequest(requestData, "PS_DeleteBeneficiary");
                            // Posted to the base URL plus DMRService.asmx as a soap+xml body; the
                            // tag lets AndroidNetworking cancel this request by name.
                            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl()+ "DMRService.asmx");
                            request.setContentType("application/soap+xml");
                            // getBytes with no argument encodes with the platform default charset.
                            request.addByteBody(soapRequest.getBytes());
                            request.setTag("PS_DeleteBeneficiary");
                            request.setPriority(Priority.HIGH);
                            request.build().getAsString(new StringRequestListener() {
                                @Override
                                public void onError(ANError error) {

                                    // The library sets a non-zero error code only when the server
                                    // answered, so the body and code are logged just in that case.
                                    // Either way the progress dialog closes and the common error
                                    // shows.
                                    if (error.getErrorCode() != 0) {
                                        Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                        Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                        Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                    } else {

                                        Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    BasePage.dismissProgressDialog();
                                    new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.common_error));
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.d(tag, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.dismissProgressDialog();
                                            // Keeps the text from the first "{" to the last "}"
                                            // inclusive, which pulls the JSON out of the SOAP
                                            // envelope; e.g. "<r>{"MRRESP":{...}}</r>" yields
                                            // {"MRRESP":{...}}. With no braces, substring throws
                                            // and the catch below shows the common error.
                                            String trimmedResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jObj = new JSONObject(trimmedResponse);
                                            Log.d(tag, jObj + "");
                                            JSONObject jsonObject = jObj.getJSONObject("MRRESP");
                                            // A STCODE of 0 means the list was returned; any other
                                            // code shows STMSG as the error text.
                                            int stcode = jsonObject.getInt("STCODE");
                                            if (stcode == 0) {
                                                // A fresh empty list is saved first and saved again
                                                // at the end, so SessionStore holds an empty list if
                                                // parsing fails partway.
                                                beneficiaries = new ArrayList<>();
                                                SessionStore.saveBeneficiaries(beneficiaries);
                                                // STMSG may be an array of beneficiaries or a single
                                                // object. A single object counts only if it has RNO,
                                                // so an empty object yields an empty list, and any
                                                // other type also leaves the list empty.
                                                Object obj = jsonObject.get("STMSG");
                                                if (obj instanceof JSONArray) {
                                                    JSONArray stmsg = jsonObject.getJSONArray("STMSG");
                                                    for (int z = 0; z < stmsg.length(); z++) {
                                                        JSONObject benOb = stmsg.getJSONObject(z);
                                                        Beneficiary beneficiary=new Beneficiary();
                                                        beneficiary.setRecipientNo(benOb.getString("RNO"));
                                                        beneficiary.setRecipientId(benOb.getString("RID"));
                                                        beneficiary.setRecipientName(benOb.getString("RNM"));
                                                        beneficiary.setBankName(benOb.getString("RBNM"));
                                                        beneficiary.setAccountNumber(benOb.getString("RACNO"));
                                                        beneficiary.setIfscCode(benOb.getString("RIFSC"));
                                                        // getString and getInt throw on a missing key, which
                                                        // sends the whole reply to the catch that shows the
                                                        // common error.
                                                        beneficiary.setAccountStatus(benOb.getInt("ASTATUS"));
                                                        beneficiaries.add(beneficiary);
                                                    }
                                                } else if (obj instanceof JSONObject) {
                                                    JSONObject benOb = jsonObject.getJSONObject("STMSG");
                                                    if (benOb.has("RNO")) {
                                                        Beneficiary beneficiary=new Beneficiary();
                                                        beneficiary.setRecipientNo(benOb.getString("RNO"));
                                                        beneficiary.setRecipientId(benOb.getString("RID"));
                                                        beneficiary.setRecipientName(benOb.getString("RNM"));
                                                        beneficiary.setBankName(benOb.getString("RBNM"));
                                                        beneficiary.setAccountNumber(benOb.getString("RACNO"));
                                                        beneficiary.setIfscCode(benOb.getString("RIFSC"));
                                                        beneficiary.setAccountStatus(benOb.getInt("ASTATUS"));
                                                        beneficiaries.add(beneficiary);
                                                    }
                                                }
                                                // The list is passed to onBeneficiaryListLoaded as
                                                // read back from SessionStore, along with the
                                                // deleted recipient number, the status code 0, and
                                                // the OTP flag.
                                                SessionStore.saveBeneficiaries(beneficiaries);
                                                // OTP is optional in the reply, and an empty string
                                                // is passed when it is absent.
                                                String OTPRequired = "";
                                                if (jsonObject.has("OTP")) {
                                                    OTPRequired = jsonObject.getString("OTP");
                                                }
                                                ((BeneficiaryCallback) context).onBeneficiaryListLoaded(rno, stcode, OTPRequired, SessionStore.getBeneficiaries());
                                            } else { // ERROR
                                                BasePage.dismissProgressDialog();
                                                new PSBasePage().showErrorDialog(context, jsonObject.getString("STMSG"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            BasePage.dismissProgressDialog();
                                            new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.common_error));
                                        }
                                    }
                                }
                            });

                        } else {
                            new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.checkinternet));
                        }
                    } catch (Exception e) {
                        // This catches failures that happen before the request is queued, such as
                        // building the SOAP text, and it closes the progress dialog that may
                        // already be open.
                        BasePage.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }
            });
            // No relies on the dialog field assigned below before show, so it can dereference it
            // without a null check.
            builder.setNegativeButtonClick(new Closure() {
                @Override
                public void exec() {
                    dialog.hide();
                }
            });
            // This is stored before show so that either button click can reach the same instance.
            dialog = builder;
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up all seven views once per inflated row; each view id must exist in the row layout,
     * or findViewById returns null and the first use throws.
     */
    public class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, acnoText, bankText, ifscText;
        public Button sendButton, deleteButton, verifyButton;
        public View rootView;

        public BeneficiaryViewHolder(View view) {
            super(view);
            rootView = view;
            this.sendButton = (Button) view.findViewById(ViewIds.sendButton);
            this.deleteButton = (Button) view.findViewById(ViewIds.deleteButton);
            this.verifyButton = (Button) view.findViewById(ViewIds.verifyButton);
            this.nameText = (TextView) view.findViewById(ViewIds.recepient_name);
            this.acnoText = (TextView) view.findViewById(ViewIds.recepient_acno);
            this.bankText = (TextView) view.findViewById(ViewIds.recepient_bank);
            this.ifscText = (TextView) view.findViewById(ViewIds.recepient_ifsc);
        }
    }
}
