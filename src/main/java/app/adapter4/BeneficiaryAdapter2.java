/*
 * Shows a sender's saved bank beneficiaries in a RecyclerView and runs the per-row actions against
 * a remote service: deleting a beneficiary, verifying a new one by OTP, and resending that OTP.
 * Rows are bound from one private list, and a sentinel footer entry in that same list renders as
 * an empty view. Each action builds a body through RequestBuilder and wraps it with
 * BasePage.buildSoapRequest. It then posts to DMRService.asmx on the configured base URL and cuts
 * the JSON object out of the text reply. Results go back to the hosting Context as a
 * BeneficiaryListener. The OTP dialog view, its input field and its resend text are shared fields,
 * so showOtpDialog must run before resendOtp or the bottom dialog use them.
 */
package app.adapter4;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.cfmoneytransfer.CFBasePage;

import app.resources.AppConfig;
import app.resources.RequestBuilder;
import app.drawable2.AnimRes;
import app.drawable2.ColorRes;
import app.drawable2.DrawableIds;
import app.drawable2.LayoutRes;
import app.drawable2.StringResources;
import app.drawable2.ViewIds;
import app.drawable2.SenderPrefs;
import app.model3.RecipientSummary;
import app.listener.BeneficiaryListener;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter over a private, mutable list; from outside, rows change only through clearItems,
 * addItems, addFooter and removeFooter, and each of these notifies the RecyclerView.
 */
public class BeneficiaryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Log tag used for every response and error dump in the network callbacks below.
     */
    private String tag = BeneficiaryAdapter2.class.getSimpleName();
    /**
     * Sentinel row appended by addFooter; it is one final instance, but getItemViewType recognises
     * it by its name rather than by identity.
     */
    private final RecipientSummary footerItem;
    /**
     * Must implement BeneficiaryListener, because the send button and the success paths cast it to
     * that type; any other Context fails with ClassCastException at click or callback time.
     */
    private Context context;
    /**
     * Holds the delete confirmation most recently shown, so the Yes and No handlers can hide it;
     * null until the first delete dialog is shown.
     */
    private AwesomeInfoDialog confirmDialog = null;
    /**
     * Rows in display order; after addFooter the last element is footerItem.
     */
    private ArrayList<RecipientSummary> beneficiaries;
    /**
     * Assigned in the verify click; the OTP Cancel button and a successful OTP submit dismiss it,
     * so both rely on a verify click having assigned it first.
     */
    private BottomDialog bottomDialog;
    /**
     * Inflated again by each showOtpDialog call and installed as the bottom dialog's custom view,
     * so it and the two fields below always belong to the most recent verify click.
     */
    private View otpDialogView;
    /**
     * OTP entry of the current dialog; cleared on Cancel and on a successful submit, and
     * overwritten by every resend reply with the server's OTP or an empty string.
     */
    private EditText otpEditText;
    /**
     * Resend link of the current dialog; disabled once a resend reply reports STCODE 0, and a new
     * verify click inflates a fresh, enabled one.
     */
    private TextView resendOtpText;

    /**
     * The footer's name is set here because getItemViewType tells the footer apart from real
     * beneficiaries by comparing names with "Footer".
     */
    public BeneficiaryAdapter2(Context context) {
        this.footerItem = new RecipientSummary();
        this.context = context;
        this.beneficiaries = new ArrayList<>();
        this.footerItem.setRecpName("Footer");
    }

    /**
     * Removes every row, including a footer if one is present, and redraws the whole list.
     */
    public void clearItems() {
        this.beneficiaries.clear();
        this.notifyDataSetChanged();
    }

    /**
     * The position argument is not used; every row is rebound, so any change anywhere in the list
     * becomes visible.
     */
    public void refreshAt(int position) {
        this.notifyDataSetChanged();
    }

    /**
     * Appends after the current last element, so if a footer is present the new rows land below
     * it; to keep the footer last, call removeFooter before addItems.
     */
    public void addItems(ArrayList<RecipientSummary> retailers) {
        this.beneficiaries.addAll(retailers);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Includes the footer in the count while it is present.
        return this.beneficiaries.size();
    }

    // the footer entry is recognised by its name
    @Override
    public int getItemViewType(int position) { return beneficiaries.get(position).getRecpName().equals("Footer") ? 2 : 1; }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 2 is the footer; it gets a bare empty View with no layout, so onBindViewHolder
        // skips it because it is not a BeneficiaryViewHolder.
        if (viewType == 2) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout params from the row XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.cf_item_recycler_view, parent, false);
        return new BeneficiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through with nothing bound.
        if (holder instanceof  BeneficiaryViewHolder) {
            BeneficiaryViewHolder beneficiaryViewHolder = (BeneficiaryViewHolder) holder;
            // The show animation restarts on every bind, so a row animates again whenever it
            // scrolls back into view or the list is redrawn by notifyDataSetChanged.
            Animation animation = AnimationUtils.loadAnimation(context, AnimRes.anim_recycler_item_show);
            beneficiaryViewHolder.rootView.startAnimation(animation);
            // position and beneficiary are captured by the click listeners below at bind time;
            // they point at the right row only while the list order is unchanged since this bind.
            RecipientSummary beneficiary = beneficiaries.get(position);

            beneficiaryViewHolder.nameText.setText(beneficiary.getRecpName());
            beneficiaryViewHolder.bankText.setText(beneficiary.getBankName());
            beneficiaryViewHolder.ifscText.setText(beneficiary.getIfsc());
            beneficiaryViewHolder.accountText.setText(beneficiary.getAcNo());
            // Delete first asks for confirmation; the network call starts only from that dialog's
            // Yes handler.
            beneficiaryViewHolder.deleteButton.setOnClickListener((new View.OnClickListener() {
                public void onClick(View view) {
                    showDeleteDialog(position);
                }
            }));
            // Hands the bound beneficiary object to the host, which decides what happens next.
            beneficiaryViewHolder.sendButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ((BeneficiaryListener)context).onBeneficiarySelected(beneficiary);
                }
            });
            beneficiaryViewHolder.verifyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Order matters here: showOtpDialog inflates otpDialogView and sets
                    // otpEditText and resendOtpText, which the builder below installs and which
                    // resendOtp's reply writes into.
                    showOtpDialog(position);
                    // Requests an OTP as soon as the sheet opens; no progress dialog is shown for
                    // this call, unlike a press on the resend link.
                    resendOtp(beneficiary.getRecpNo());

                    BottomDialog.Builder builder = new BottomDialog.Builder(context);
                    builder.setTitle("Add Beneficiary OTP");
                    builder.setIcon(AppConfig.getDialogIcon());
                    // Not cancelable, so the sheet closes only through its Cancel button or a
                    // successful OTP submit.
                    builder.setCancelable(false);
                    builder.setCustomView(otpDialogView);
                    // Kept in the field so the sheet's Cancel button and the submit callback can
                    // dismiss it.
                    bottomDialog = builder.build();
                    bottomDialog.show();


                }
            });
            // Status code 0 marks an unverified beneficiary, so only Verify is offered; any other
            // value shows Send and Delete and hides Verify. Both branches set all three buttons
            // because holders are recycled and would otherwise keep another row's visibility.
            if (beneficiary.getStatusCode() == 0) {
                beneficiaryViewHolder.sendButton.setVisibility(View.GONE);
                beneficiaryViewHolder.deleteButton.setVisibility(View.GONE);
                beneficiaryViewHolder.verifyButton.setVisibility(View.VISIBLE);
            } else {
                beneficiaryViewHolder.sendButton.setVisibility(View.VISIBLE);
                beneficiaryViewHolder.deleteButton.setVisibility(View.VISIBLE);
                beneficiaryViewHolder.verifyButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets text and listeners.
     */
    class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, bankText, accountText, ifscText;
        Button deleteButton, sendButton, verifyButton;
        View rootView;
        BeneficiaryViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.sendButton = rootView.findViewById(ViewIds.sendButton);
            this.deleteButton = rootView.findViewById(ViewIds.deleteButton);
            this.verifyButton = rootView.findViewById(ViewIds.verifyButton);
            this.nameText = rootView.findViewById(ViewIds.recepient_name);
            this.accountText = rootView.findViewById(ViewIds.recepient_acno);
            this.bankText = rootView.findViewById(ViewIds.recepient_bank);
            this.ifscText = rootView.findViewById(ViewIds.recepient_ifsc);
        }
    }


    /**
     * Appends the shared sentinel and animates only that insert; calling it twice adds the same
     * instance twice.
     */
    public void addFooter() {
        beneficiaries.add(footerItem);
        notifyItemInserted(beneficiaries.size() - 1);
    }

    /**
     * Treats the last element as the footer and removes it whatever it is; on an empty list remove
     * throws IndexOutOfBoundsException. After removal size() equals the old last index, e.g. 5
     * rows with the footer at 4 become 4 rows and index 4 is reported as removed.
     */
    public void removeFooter() {
        beneficiaries.remove(beneficiaries.size() - 1);
        notifyItemRemoved(beneficiaries.size());
    }
    /**
     * Builds and shows a Yes/No confirmation; only Yes posts CFBP_DeleteBeneficiary for this row's
     * recipient number. An exception while building the dialog, such as a position no longer in
     * the list, is only printed.
     */
    private void showDeleteDialog(int position) {
        try {
            RecipientSummary beneficiary = beneficiaries.get(position);
            String recipientNumber = beneficiary.getRecpNo();
            AwesomeInfoDialog deleteDialog = new AwesomeInfoDialog(context);
            deleteDialog.setTitle(AppConfig.getDialogTitle());
            deleteDialog.setMessage("Are you sure you want to delete " + beneficiary.getRecpName() + "?");
            deleteDialog.setColoredCircle(ColorRes.dialogInfoBackgroundColor);
            deleteDialog.setDialogIconAndColor(DrawableIds.ic_dialog_info, ColorRes.white);
            deleteDialog.setCancelable(true);
            deleteDialog.setPositiveButtonText(context.getString(StringResources.dialog_yes_button));
            deleteDialog.setPositiveButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
            deleteDialog.setPositiveButtonTextColor(ColorRes.white);
            deleteDialog.setNegativeButtonText(context.getString(StringResources.dialog_no_button));
            deleteDialog.setNegativeButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
            deleteDialog.setNegativeButtonTextColor(ColorRes.white);
            deleteDialog.setPositiveButtonClick(new Closure() {
                @Override
                public void exec() {
                    // Hides the confirmation before the request starts; confirmDialog refers to
                    // this dialog because it is assigned just before show.
                    if (confirmDialog != null) {
                        confirmDialog.hide();
                    }
                    try {

                        // Without a connection no request is sent, and only the check-internet
                        // message is shown.
                        if (BasePage.isNetworkConnected(context)) {
                            BasePage.showProgressDialog(context);
                            SenderPrefs sharedPre = new SenderPrefs(context);
                            // Sender mobile number read from SenderPrefs; an empty string is sent
                            // if none is stored.
                            String senderNumber = sharedPre.getString(SenderPrefs.senderMobNoKey, "");
                            // The body carries the sender number and the recipient number captured
                            // when the dialog was built.
                            String requestBody = RequestBuilder.buildCmRnoSubmitRequest("CFBPDB", senderNumber, recipientNumber);
                            // This instance is discarded; buildSoapRequest is called statically on
                            // the next line.
                            new BasePage();
                            String reqBody = BasePage.buildSoapRequest(requestBody, "CFBP_DeleteBeneficiary");

                            // All three requests in this class go to the same DMRService.asmx
                            // endpoint and differ only in the wrapped body and the request tag.
                            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl()+"DMRService.asmx");
                            request.setContentType("application/soap+xml");
                            // getBytes with no argument encodes the envelope in the platform's
                            // default charset.
                            request.addByteBody(reqBody.getBytes());
                            // The tag names this request inside AndroidNetworking, which can
                            // cancel requests by tag.
                            request.setTag("CFBP_DeleteBeneficiary");
                            request.setPriority(Priority.HIGH);
                            ANRequest call = request.build();
                            call.getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(tag, response);
                                    // An empty reply takes no branch: no dialog is dismissed and
                                    // no message is shown.
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.dismissProgressDialog();
                                            // the JSON payload is wrapped in the SOAP envelope
                                            int first = response.indexOf("{");
                                            int last = response.lastIndexOf("}");
                                            // Example: if the first "{" is at index 120 and the
                                            // last "}" at 410, substring(120, 411) keeps the 291
                                            // characters of the JSON. With no brace, indexOf gives
                                            // -1, substring throws, and the catch below shows the
                                            // common error.
                                            String jsonResponse = response.substring(first, last + 1);
                                            JSONObject jsonObject = new JSONObject(jsonResponse);
                                            Log.d(tag, "" + jsonObject);
                                            // The reply must hold an MRRESP object whose STCODE
                                            // decides success; a missing key throws JSONException
                                            // and ends in the common error dialog.
                                            JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                                            int stCode = mrResp.getInt("STCODE");
                                            // Starts empty and is passed on unchanged when OTPREQ
                                            // is 1, so in that case the host receives no
                                            // recipients.
                                            ArrayList<RecipientSummary> bankRecipients = new ArrayList<>();
                                            if (stCode == 0) {
                                                // OTPREQ 1 routes straight to onBankListLoaded with
                                                // the OTP from the reply if it has one, otherwise an
                                                // empty string.
                                                int otpRequired = mrResp.getInt("OTPREQ");
                                                String otp;
                                                if(otpRequired == 1){
                                                    otp = mrResp.has("OTP") ? mrResp.getString("OTP") : "";
                                                    ((BeneficiaryListener)context).onBankListLoaded(recipientNumber, otpRequired, otp, bankRecipients);
                                                }else {
                                                    // STMSG may be an array of recipients or a single
                                                    // object; any other type adds nothing, and the host
                                                    // then gets an empty list.
                                                    Object messageObject = mrResp.get("STMSG");
                                                    if (messageObject instanceof JSONArray) {
                                                        JSONArray stmsgArray = mrResp.getJSONArray("STMSG");
                                                        // Each array element must carry all eight keys; one
                                                        // missing key throws, drops the whole list, and ends
                                                        // in the common error dialog.
                                                        for (int i = 0; i < stmsgArray.length(); i++) {
                                                            JSONObject recpItem = stmsgArray.getJSONObject(i);
                                                            RecipientSummary newRecipient = new RecipientSummary();
                                                            newRecipient.setRecpNo(recpItem.getString("RNO"));
                                                            newRecipient.setRecpId(recpItem.getString("RID"));
                                                            newRecipient.setRecpName(recpItem.getString("RNM"));
                                                            newRecipient.setMobile(recpItem.getString("RMNO"));
                                                            newRecipient.setBankName(recpItem.getString("RBNM"));
                                                            newRecipient.setIfsc(recpItem.getString("RIFSC"));
                                                            newRecipient.setAcNo(recpItem.getString("RACNO"));
                                                            newRecipient.setStatusCode(recpItem.getInt("ASTATUS"));
                                                            bankRecipients.add(newRecipient);
                                                        }
                                                    } else if (messageObject instanceof JSONObject) {
                                                        JSONObject recpItem = mrResp.getJSONObject("STMSG");
                                                        // A single object counts as a recipient only if it
                                                        // has RNO; otherwise the list stays empty.
                                                        if (recpItem.has("RNO")) {
                                                            RecipientSummary newRecipient = new RecipientSummary();
                                                            newRecipient.setRecpNo(recpItem.getString("RNO"));
                                                            newRecipient.setRecpId(recpItem.getString("RID"));
                                                            newRecipient.setRecpName(recpItem.getString("RNM"));
                                                            newRecipient.setMobile(recpItem.getString("RMNO"));
                                                            newRecipient.setBankName(recpItem.getString("RBNM"));
                                                            newRecipient.setIfsc(recpItem.getString("RIFSC"));
                                                            newRecipient.setAcNo(recpItem.getString("RACNO"));
                                                            newRecipient.setStatusCode(recpItem.getInt("ASTATUS"));
                                                            bankRecipients.add(newRecipient);
                                                        }
                                                    }
                                                    // Here otpRequired is whatever value other than 1
                                                    // the server sent, and it is forwarded unchanged
                                                    // with the parsed list.
                                                    otp = mrResp.has("OTP") ? mrResp.getString("OTP") : "";
                                                    ((BeneficiaryListener)context).onBankListLoaded(recipientNumber, otpRequired, otp, bankRecipients);
                                                }
                                            } else {
                                                // A non-zero STCODE shows STMSG itself as the error
                                                // text.
                                                BasePage.dismissProgressDialog();
                                                CFBasePage frgCommon = new CFBasePage();
                                                frgCommon.showErrorDialog(context, mrResp.getString("STMSG"));
                                            }
                                        } catch (Exception e) {
                                            // Any parse failure lands here and shows the generic
                                            // common_error text.
                                            e.printStackTrace();
                                            BasePage.dismissProgressDialog();
                                            CFBasePage frgCommon = new CFBasePage();
                                            frgCommon.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    // Code and body are logged only for a non-zero error code,
                                    // while the detail is always logged.
                                    if (error.getErrorCode() != 0) {
                                        Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                        Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                    }
                                    Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                    // Whatever the failure, the progress dialog is dismissed and
                                    // the generic message shown.
                                    BasePage.dismissProgressDialog();
                                    CFBasePage frgCommon = new CFBasePage();
                                    frgCommon.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                                }
                            });
                        } else {
                            CFBasePage frgCommon = new CFBasePage();
                            frgCommon.showErrorDialog(context, context.getResources().getString(StringResources.checkinternet));
                        }
                    } catch (Exception e) {
                        // Exceptions raised before the request is queued dismiss the progress
                        // dialog but show no message.
                        BasePage.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }
            });
            deleteDialog.setNegativeButtonClick(new Closure() {
                @Override
                public void exec() {
                    // No only hides the stored confirmation; nothing is sent.
                    confirmDialog.hide();
                }
            });
            // Assigned before show so the Yes and No handlers hide this dialog rather than an
            // earlier one.
            confirmDialog = deleteDialog;
            deleteDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Inflates a fresh OTP layout and wires its Cancel, Submit and Resend controls for this row's
     * recipient. It shows nothing itself; the verify click builds the bottom dialog around
     * otpDialogView afterwards.
     */
    private void showOtpDialog(int position) {
        try {
            final RecipientSummary beneficiary = beneficiaries.get(position);
            final String recipientNumber = beneficiary.getRecpNo();

            LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because the bottom dialog supplies the container later.
            otpDialogView = layoutInflaterAndroid.inflate(LayoutRes.cf_otp_custom_layout, null);
            Button addBenCancelButton = otpDialogView.findViewById(ViewIds.bottomDialog_cancel);
            Button addBenSubmitButton = otpDialogView.findViewById(ViewIds.bottomDialog_submit);
            otpEditText = otpDialogView.findViewById(ViewIds.benOTP);
            resendOtpText = otpDialogView.findViewById(ViewIds.resendOTPTxt);

            addBenCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the typed code and closes the sheet without any request.
                    otpEditText.setText("");
                    bottomDialog.dismiss();
                }
            });

            addBenSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Used only for buildSoapRequest below.
                    BasePage imsBasePage = new BasePage();
                    SenderPrefs sharedPre = new SenderPrefs(context);
                    String mSenderNumber = sharedPre.getString(SenderPrefs.senderMobNoKey, "");
                    String otpValue = otpEditText.getText().toString();

                    // An empty field is rejected locally with a message and nothing is sent; a
                    // code of only spaces is not empty and is sent as typed.
                    if (otpValue.isEmpty() || otpValue.equals("")) {
                        CFBasePage frcommon = new CFBasePage();
                        frcommon.showErrorDialog(context, "Kindly Enter OTP");
                    } else {
                        BasePage.showProgressDialog(context);
                        // Same builder as the resend call, here with the CFBPABOTP code and the
                        // typed OTP.
                        String requestBody = RequestBuilder.buildOtpVerifyRequest("CFBPABOTP", mSenderNumber, recipientNumber, otpValue);
                        String reqBody = imsBasePage.buildSoapRequest(requestBody, "CFBP_SubmitABOTP");
                        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl()+"DMRService.asmx");
                        request.setContentType("application/soap+xml");
                        request.addByteBody(reqBody.getBytes());
                        request.setTag("CFBP_SubmitABOTP");
                        request.setPriority(Priority.HIGH);
                        ANRequest call = request.build();
                        call.getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(tag, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgressDialog();
                                        int first = response.indexOf("{");
                                        int last = response.lastIndexOf("}");
                                        String jsonResponse = response.substring(first, last + 1);
                                        JSONObject jsonObject = new JSONObject(jsonResponse);
                                        Log.d(tag, "" + jsonObject);
                                        JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                                        int stCode = mrResp.getInt("STCODE");
                                        // On success STMSG holds the updated recipients, which are
                                        // parsed the same way as in the delete reply and handed to
                                        // onBeneficiariesUpdated.
                                        if (stCode == 0) {
                                            ArrayList<RecipientSummary> bankRecipients = new ArrayList<>();
                                            Object messageObject = mrResp.get("STMSG");
                                            if (messageObject instanceof JSONArray) {
                                                JSONArray stmsgArray = mrResp.getJSONArray("STMSG");
                                                for (int i = 0; i < stmsgArray.length(); i++) {
                                                    JSONObject recpItem = stmsgArray.getJSONObject(i);
                                                    RecipientSummary newRecipient = new RecipientSummary();
                                                    newRecipient.setRecpNo(recpItem.getString("RNO"));
                                                    newRecipient.setRecpId(recpItem.getString("RID"));
                                                    newRecipient.setRecpName(recpItem.getString("RNM"));
                                                    newRecipient.setMobile(recpItem.getString("RMNO"));
                                                    newRecipient.setBankName(recpItem.getString("RBNM"));
                                                    newRecipient.setIfsc(recpItem.getString("RIFSC"));
                                                    newRecipient.setAcNo(recpItem.getString("RACNO"));
                                                    newRecipient.setStatusCode(recpItem.getInt("ASTATUS"));
                                                    bankRecipients.add(newRecipient);
                                                }
                                            } else if (messageObject instanceof JSONObject) {
                                                // Unlike the delete reply, a single STMSG object is
                                                // parsed without checking for RNO, so a missing key
                                                // throws and shows the common error.
                                                JSONObject recpItem = mrResp.getJSONObject("STMSG");
                                                RecipientSummary newRecipient = new RecipientSummary();
                                                newRecipient.setRecpNo(recpItem.getString("RNO"));
                                                newRecipient.setRecpId(recpItem.getString("RID"));
                                                newRecipient.setRecpName(recpItem.getString("RNM"));
                                                newRecipient.setMobile(recpItem.getString("RMNO"));
                                                newRecipient.setBankName(recpItem.getString("RBNM"));
                                                newRecipient.setIfsc(recpItem.getString("RIFSC"));
                                                newRecipient.setAcNo(recpItem.getString("RACNO"));
                                                newRecipient.setStatusCode(recpItem.getInt("ASTATUS"));
                                                bankRecipients.add(newRecipient);
                                            }

                                            // The sheet is cleared and dismissed only on success;
                                            // on a failure code it stays open with the typed OTP
                                            // so the user can retry.
                                            otpEditText.setText("");
                                            bottomDialog.dismiss();

                                            ((BeneficiaryListener)context).onBeneficiariesUpdated(bankRecipients);
                                        } else {
                                            CFBasePage frgCommon = new CFBasePage();
                                            frgCommon.showErrorDialog(context, mrResp.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // The progress dialog was already dismissed at the top of
                                        // the try, so only the message is shown here.
                                        CFBasePage frgCommon = new CFBasePage();
                                        frgCommon.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                if (error.getErrorCode() != 0) {
                                    Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                    Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                BasePage.dismissProgressDialog();
                                CFBasePage frgCommon = new CFBasePage();
                                frgCommon.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                            }
                        });
                    }
                }
            });

            // Shows the progress dialog that resendOtp's callbacks dismiss, then asks for a new
            // OTP for the same recipient.
            resendOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasePage.showProgressDialog(context);
                    resendOtp(recipientNumber);
                }
            });
        }catch (Exception e){
            // A failure here, such as a position no longer in the list, shows the common error;
            // the OTP fields then still refer to the previous dialog, if any.
            e.printStackTrace();
            CFBasePage frgCommon = new CFBasePage();
            frgCommon.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
        }
    }

    /**
     * Posts CFBP_ResendROTP for the recipient and fills the current dialog from the reply. It
     * writes to otpEditText and resendOtpText, so showOtpDialog must have run first.
     */
    private void resendOtp(String recipientNumber){
        try{
            BasePage imsBasePage = new BasePage();
            SenderPrefs sharedPre = new SenderPrefs(context);
            String senderNumber = sharedPre.getString(SenderPrefs.senderMobNoKey, "");

            // Same builder as the submit call, with an empty string in the OTP's place.
            String requestBody = RequestBuilder.buildOtpVerifyRequest("CFBPROTP", senderNumber, recipientNumber, "");
            String reqBody = imsBasePage.buildSoapRequest(requestBody, "CFBP_ResendROTP");
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(reqBody.getBytes());
            request.setTag("CFBP_ResendROTP");
            request.setPriority(Priority.HIGH);
            ANRequest call = request.build();
            call.getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    Log.d(tag, response);
                    if (!response.isEmpty()) {
                        try {
                            // Dismisses the progress dialog shown by the resend link; when the
                            // call comes from the verify button, none was shown.
                            BasePage.dismissProgressDialog();
                            int first = response.indexOf("{");
                            int last = response.lastIndexOf("}");
                            String jsonResponse = response.substring(first, last + 1);
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            Log.d(tag, "" + jsonObject);
                            JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                            int stCode = mrResp.getInt("STCODE");
                            if (stCode == 0) {
                                // A successful resend disables the link for the rest of this
                                // dialog's life; a new verify click inflates a fresh, enabled one.
                                resendOtpText.setEnabled(false);
                            }
                            // Runs for any STCODE: the field receives the OTP from the reply if
                            // present and is cleared otherwise, so whatever the user typed is
                            // replaced.
                            otpEditText.setText( mrResp.has("OTP") ? mrResp.getString("OTP") : "");
                            // STMSG is shown as a long toast whether the resend succeeded or not.
                            Toast.makeText(context, mrResp.getString("STMSG"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CFBasePage frgCommon = new CFBasePage();
                            frgCommon.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                        }
                    }
                }

                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d(tag, "onError errorCode : " + error.getErrorCode());
                        Log.d(tag, "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                    // Whatever the failure, the progress dialog is dismissed and the generic
                    // message shown.
                    BasePage.dismissProgressDialog();
                    CFBasePage frgCommon = new CFBasePage();
                    frgCommon.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                }
            });
        }catch (Exception e){
            // Failures before the request is queued, such as an error while building the body,
            // show the common error message.
            e.printStackTrace();
            CFBasePage frgCommon = new CFBasePage();
            frgCommon.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
        }
    }
}
