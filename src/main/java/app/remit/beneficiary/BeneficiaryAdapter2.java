/*
 * Lists a sender's saved beneficiaries in a RecyclerView and runs the server calls that delete
 * one, including an optional OTP step. Rows come from an in-memory list that may end with a
 * sentinel footer item; getItemViewType tells the two kinds apart by recipient name, and
 * onCreateViewHolder gives the footer an empty view. Each bound row wires its delete button to
 * requestDelete, which asks for confirmation and then posts a SOAP delete request. The reply
 * either carries a fresh beneficiary list, which is saved to SessionStore and passed to the
 * hosting context through TransferListener, or asks for an OTP and opens a bottom sheet. That
 * sheet and its submit and resend handlers are built during binding and kept in shared fields, so
 * every delete uses the sheet from the most recent bind, keyed by deleteRno.
 */
package app.remit.beneficiary;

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

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.solritra.dmrcmmoneytransfer.DMRCMBasePage;
import com.solritra.dmrcmmoneytransfer.DMRCMMTSend;

import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.common.SessionStore;

import app.drawables.AnimationResIds;
import app.drawables.ColorRes;
import app.drawables.DrawableIds;
import app.drawables.LayoutRes;
import app.drawables.ResourceIds;
import app.drawables.StringResources;
import app.drawables.TransferPrefs;
import g.r.b.callbacks.TransferListener;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter keeps several mutable fields shared by every row: the confirmation dialog, the OTP
 * sheet views, the pending recipient number and the last parsed list. A later call or bind
 * replaces them, so anything still holding the older instance stops being reachable through the
 * adapter.
 */
public class BeneficiaryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for the rows; getItemCount reports its size, so the footer sentinel counts as a
     * row while it is present.
     */
    private ArrayList<Beneficiary> items;
    private Context context;
    /**
     * Log tag built from the class's simple name; every onError branch in the request callbacks
     * logs under it.
     */
    String tag = BeneficiaryAdapter2.class.getSimpleName();
    /**
     * One sentinel instance is reused by addFooter, so repeated add and remove calls never create
     * a second footer object.
     */
    private final Beneficiary footerItem = new Beneficiary();
/**
 * Kept in a field rather than a local so the positive and negative closures can reach the same
 * dialog and hide it; requestDelete replaces it on every call.
 */
AwesomeInfoDialog builder = null;
    /**
     * Holder for a beneficiary row; the footer row uses a plain anonymous holder instead, which is
     * why onBindViewHolder checks the holder type before casting.
     */
    private class BeneficiaryViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        Button sendButton,verifyButton,deleteButton;
        TextView nameText,bankText,ifscText,accountText;

        /**
         * Looks up every child view once when the row layout is inflated, so recycled holders
         * reuse the references instead of searching the tree on each bind.
         */
        public BeneficiaryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            sendButton = itemView.findViewById(ResourceIds.sendButton);
            deleteButton = itemView.findViewById(ResourceIds.deleteButton);
            verifyButton = itemView.findViewById(ResourceIds.verifyButton);
            nameText = itemView.findViewById(ResourceIds.recepient_name);
            accountText = itemView.findViewById(ResourceIds.recepient_acno);
            bankText = itemView.findViewById(ResourceIds.recepient_bank);
            ifscText = itemView.findViewById(ResourceIds.recepient_ifsc);



        }
    }

    /**
     * Created only when a delete reply asks for an OTP; the cancel and submit handlers on the
     * sheet dismiss whatever instance is stored here at that moment.
     */
    private BottomDialog bottomDialog;
    /**
     * Reassigned to a new empty list at the start of each successful parse, then filled from STMSG
     * and saved to SessionStore.
     */
    ArrayList<Beneficiary> responseList;

    /**
     * Confirms the delete for the row at position and, on yes, sends the first delete request; the
     * reply decides whether the OTP sheet opens or the updated list is delivered right away.
     */
    private void requestDelete(int position)
    {
        try
        {
            // The position is read against items at tap time; an index outside the list throws
            // here and is caught by the outer handler, which only prints the stack trace, so no
            // dialog appears.
            Beneficiary beneficiary = items.get(position);
            String rnoChoose = beneficiary.getRecipientNo();
            // Stored before the dialog opens because the OTP submit and resend handlers, built in
            // onBindViewHolder, read deleteRno rather than the row they were bound with.
            deleteRno = rnoChoose;

            builder = new AwesomeInfoDialog(context);
            builder.setTitle(AppConfig.getAppName());
            builder.setMessage("Are you sure you want to delete " + beneficiary.getRecipientName() + "?");
            builder.setColoredCircle(ColorRes.dialogInfoBackgroundColor);
            builder.setDialogIconAndColor(DrawableIds.ic_dialog_info, ColorRes.white);
            builder.setCancelable(true);
            builder.setPositiveButtonText(context.getString(StringResources.dialog_yes_button));
            builder.setPositiveButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
            builder.setPositiveButtonTextColor(ColorRes.white);
            builder.setNegativeButtonText(context.getString(StringResources.dialog_no_button));
            builder.setNegativeButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
            builder.setNegativeButtonTextColor(ColorRes.white);
            builder.setPositiveButtonClick(new Closure() {
                @Override
                public void exec() {
                    // Hides the confirmation before any network work so the progress dialog and a
                    // possible OTP sheet are not stacked on top of it.
                    if (builder != null) {
                        builder.hide();
                    }

                    try{
                        // When offline, no request is built and the else branch shows the
                        // check-internet message without starting the progress dialog.
                        if(BasePage.isNetworkConnected(context))
                        {
                            BasePage.showProgressDialog(context);

                            // Supplies the sender mobile number for the CM tag; the default "" is
                            // inserted when no number is stored.
                            TransferPrefs prefs = new TransferPrefs(context);

                            // The request is plain XML built by concatenation in a fixed tag
                            // order; session credentials, the chosen recipient number, the service
                            // type, the bank id held statically on the send screen and the
                            // location values from SessionStore are inserted as their string
                            // forms.
                            String plainTxnPack = "<MRREQ>" +
                                    "<REQTYPE>DMRDB</REQTYPE>" +
                                    "<MOBILENO>" +
                                    SessionStore.getMobileNumber() +
                                    "</MOBILENO>" +
                                    "<SMSPWD>" +
                                    SessionStore.getSmsPassword() +
                                    "</SMSPWD>" +
                                    "<CM>" +
                                    prefs.getString(TransferPrefs.senderMobNoKey,"") +
                                    "</CM>" +
                                    "<RNO>" +
                                    rnoChoose +
                                    "</RNO>" +
                                    "<SPTP>"+ AppConfig.serviceType +"</SPTP>" +
                                    "<BNKPP>" +
                                    DMRCMMTSend.selectedBankId +
                                    "</BNKPP>" +
                                    "<LT>" +
                                    SessionStore.getLatitude() +
                                    "</LT>" +
                                    "<LG>" +
                                    SessionStore.getLongitude() +
                                    "</LG>" +
                                    "<GAC>" +
                                    SessionStore.getAccuracy() +
                                    "</GAC>" +
                                    "</MRREQ>";

                            // The XML and the operation name go to BasePage.buildSoapRequest,
                            // whose returned string becomes the POST body.
                            BasePage basePage = new BasePage();
                            String soapBody = basePage.buildSoapRequest(plainTxnPack,"DMRCMN_DeleteBeneficiary");

                            // Every call in this adapter posts to the same endpoint, the
                            // configured base URL followed by AppService.asmx, and differs only in
                            // the operation name and REQTYPE.
                            ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl()+"AppService.asmx");
                            soapRequest.setContentType("application/soap+xml");
                            // String.getBytes() uses the platform default charset, which is UTF-8
                            // on Android.
                            soapRequest.addByteBody(soapBody.getBytes());
                            // The tag equals the operation name, so a request can be picked out by
                            // tag in the networking library, for example to cancel it.
                            soapRequest.setTag("DMRCMN_DeleteBeneficiary");
                            soapRequest.setPriority(Priority.HIGH);

                            soapRequest.build().getAsString(new StringRequestListener() {
                                                              @Override
                                                              public void onError(ANError responseError) {

                                                                  // A non-zero error code means the server sent an
                                                                  // HTTP reply, so its code and body are logged; with
                                                                  // code 0 there is no reply body and only the detail
                                                                  // is logged.
                                                                  if (responseError.getErrorCode() != 0) {
                                                                      Log.d(tag, "onError errorCode : " + responseError.getErrorCode());
                                                                      Log.d(tag, "onError errorBody : " + responseError.getErrorBody());
                                                                      Log.d(tag, "onError errorDetail : " + responseError.getErrorDetail());
                                                                  } else {
                                                                      Log.d(tag, "onError errorDetail : " + responseError.getErrorDetail());
                                                                  }

                                                                  // Both error paths end the same way: the progress
                                                                  // dialog started before the request is dismissed and
                                                                  // a generic error dialog is shown.
                                                                  BasePage.dismissProgressDialog();
                                                                  DMRCMBasePage pb = new DMRCMBasePage();
                                                                  pb.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                                                              }

                                                              @Override
                                                              public void onResponse(String response) {
                                                                  // the response may carry an OTP, so it is not logged
                                                                  if (!response.isEmpty()) {

                                                                      try {
                                                                          BasePage.dismissProgressDialog();

                                                                          // The JSON is cut out of the SOAP text from the
                                                                          // first { to the last }, inclusive. For
                                                                          // "<r>{"a":1}</r>", indexOf gives 3 and lastIndexOf
                                                                          // gives 9, so substring(3, 10) yields {"a":1}. With
                                                                          // no brace indexOf returns -1, substring throws, and
                                                                          // the catch shows the common error.
                                                                          String jsonBody = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                                          JSONObject jsonObject = new JSONObject(jsonBody);

                                                                          // MRRESP is required; getJSONObject throws when it
                                                                          // is missing, which lands in the catch below.
                                                                          JSONObject respObj = jsonObject.getJSONObject("MRRESP");


                                                                          // A zero STCODE takes the success path; any other
                                                                          // value shows STMSG as the error text.
                                                                          int status_code = respObj.getInt("STCODE");

                                                                          // A new list per reply keeps rows from an earlier
                                                                          // reply out of this one.
                                                                          responseList = new ArrayList<Beneficiary>();

                                                                          if(status_code == 0)
                                                                          {
                                                                              // optInt yields 0 when OTPREQ is absent, so the
                                                                              // stored list is cleared unless this reply asks for
                                                                              // an OTP; when it does, the stored beneficiaries
                                                                              // stay as they were until the OTP is confirmed.
                                                                              if(respObj.optInt("OTPREQ") != 1)
                                                                                  SessionStore.saveBeneficiaries(responseList);

                                                                              // With OTPREQ present the reply either opens the OTP
                                                                              // sheet or carries the list; without it the else
                                                                              // branch parses the list and reports an OTP flag of
                                                                              // 0.
                                                                              if(respObj.has("OTPREQ"))
                                                                              {
                                                                                  int req_otp = respObj.getInt("OTPREQ");

                                                                                  // The value 1 is the only one that opens the sheet;
                                                                                  // any other OTPREQ value is handled like a finished
                                                                                  // delete.
                                                                                  if(req_otp == 1)
                                                                                  {
                                                                                      // otpField and dialogView are the views inflated by
                                                                                      // the most recent onBindViewHolder; the field is
                                                                                      // prefilled with the OTP from the reply when one is
                                                                                      // present, otherwise cleared.
                                                                                      otpField.setText(respObj.has("OTP") ? respObj.getString("OTP")  : "");
                                                                                      BottomDialog.Builder bottomBuilder = new BottomDialog.Builder(context);
                                                                                      bottomBuilder.setTitle("Delete Beneficiary OTP");
                                                                                      bottomBuilder.setIcon(AppConfig.getDialogIcon());
                                                                                      // Not cancelable, so the sheet closes only through
                                                                                      // its cancel button or a successful submit, both of
                                                                                      // which dismiss bottomDialog.
                                                                                      bottomBuilder.setCancelable(false);
                                                                                      bottomBuilder.setCustomView(dialogView);

                                                                                      // The built sheet is stored in the field so the
                                                                                      // cancel and submit handlers, created during
                                                                                      // binding, can dismiss it.
                                                                                      bottomDialog = bottomBuilder.build();
                                                                                      bottomDialog.show();
                                                                                  }
                                                                                  else
                                                                                  {
                                                                                      // STMSG may be an array (several beneficiaries), a
                                                                                      // single object (one beneficiary, added only when it
                                                                                      // has RNO), or anything else such as a message
                                                                                      // string, in which case the list stays empty.
                                                                                      Object object = respObj.get("STMSG");

                                                                                      if (object instanceof JSONArray) {
                                                                                          JSONArray array = respObj.getJSONArray("STMSG");

                                                                                          for (int i = 0; i < array.length(); i++) {

                                                                                              JSONObject recData = array.getJSONObject(i);

                                                                                              Beneficiary beneficiary = new Beneficiary();

                                                                                              // Each key is read with getString or getInt, so a
                                                                                              // missing key throws JSONException and the catch
                                                                                              // shows the common error before the list is saved or
                                                                                              // the listener is called.
                                                                                              beneficiary.setRecipientNo(recData.getString("RNO"));
                                                                                              beneficiary.setRecipientId(recData.getString("RID"));
                                                                                              beneficiary.setRecipientName(recData.getString("RNM"));
                                                                                              beneficiary.setRecipientMobile(recData.getString("RMNO"));
                                                                                              beneficiary.setBankName(recData.getString("RBNM"));
                                                                                              beneficiary.setIfscCode(recData.getString("RIFSC"));
                                                                                              beneficiary.setAccountNumber(recData.getString("RACNO"));
                                                                                              beneficiary.setAccountStatus(recData.getInt("ASTATUS"));

                                                                                              responseList.add(beneficiary);
                                                                                          }
                                                                                      }
                                                                                      else if (object instanceof JSONObject) {
                                                                                          JSONObject recData = respObj.getJSONObject("STMSG");

                                                                                          if(recData.has("RNO"))
                                                                                          {
                                                                                              Beneficiary beneficiary = new Beneficiary();

                                                                                              beneficiary.setRecipientNo(recData.getString("RNO"));
                                                                                              beneficiary.setRecipientId(recData.getString("RID"));
                                                                                              beneficiary.setRecipientName(recData.getString("RNM"));
                                                                                              beneficiary.setRecipientMobile(recData.getString("RMNO"));
                                                                                              beneficiary.setBankName(recData.getString("RBNM"));
                                                                                              beneficiary.setIfscCode(recData.getString("RIFSC"));
                                                                                              beneficiary.setAccountNumber(recData.getString("RACNO"));
                                                                                              beneficiary.setAccountStatus(recData.getInt("ASTATUS"));

                                                                                              responseList.add(beneficiary);
                                                                                          }

                                                                                      }

                                                                                      // The list is saved first and then read back from
                                                                                      // SessionStore for the listener; a context that does
                                                                                      // not implement TransferListener makes the cast
                                                                                      // throw, which the catch turns into the common error
                                                                                      // dialog.
                                                                                      SessionStore.saveBeneficiaries(responseList);
                                                                                      ((TransferListener)context).onDataLoaded(rnoChoose,req_otp, respObj.has("OTP") ? respObj.getString("OTP") : "", SessionStore.getBeneficiaries());

                                                                                  }


                                                                              }
                                                                              else
                                                                              {
                                                                                  // This branch parses STMSG by the same array, object
                                                                                  // and other rules as above.
                                                                                  Object object = respObj.get("STMSG");

                                                                                  if (object instanceof JSONArray) {
                                                                                      JSONArray array = respObj.getJSONArray("STMSG");

                                                                                      for (int i = 0; i < array.length(); i++) {

                                                                                          JSONObject recData = array.getJSONObject(i);

                                                                                          Beneficiary beneficiary = new Beneficiary();

                                                                                          beneficiary.setRecipientNo(recData.getString("RNO"));
                                                                                          beneficiary.setRecipientId(recData.getString("RID"));
                                                                                          beneficiary.setRecipientName(recData.getString("RNM"));
                                                                                          beneficiary.setRecipientMobile(recData.getString("RMNO"));
                                                                                          beneficiary.setBankName(recData.getString("RBNM"));
                                                                                          beneficiary.setIfscCode(recData.getString("RIFSC"));
                                                                                          beneficiary.setAccountNumber(recData.getString("RACNO"));
                                                                                          beneficiary.setAccountStatus(recData.getInt("ASTATUS"));

                                                                                          responseList.add(beneficiary);
                                                                                      }
                                                                                  }
                                                                                  else if (object instanceof JSONObject) {
                                                                                      JSONObject recData = respObj.getJSONObject("STMSG");

                                                                                      if(recData.has("RNO"))
                                                                                      {
                                                                                          Beneficiary beneficiary = new Beneficiary();

                                                                                          beneficiary.setRecipientNo(recData.getString("RNO"));
                                                                                          beneficiary.setRecipientId(recData.getString("RID"));
                                                                                          beneficiary.setRecipientName(recData.getString("RNM"));
                                                                                          beneficiary.setRecipientMobile(recData.getString("RMNO"));
                                                                                          beneficiary.setBankName(recData.getString("RBNM"));
                                                                                          beneficiary.setIfscCode(recData.getString("RIFSC"));
                                                                                          beneficiary.setAccountNumber(recData.getString("RACNO"));
                                                                                          beneficiary.setAccountStatus(recData.getInt("ASTATUS"));

                                                                                          responseList.add(beneficiary);
                                                                                      }

                                                                                  }

                                                                                  // Overwrites the stored beneficiaries with the
                                                                                  // parsed list, which is empty when STMSG carried no
                                                                                  // records.
                                                                                  SessionStore.saveBeneficiaries(responseList);

                                                                                  ((TransferListener)context).onDataLoaded(rnoChoose,0, "", SessionStore.getBeneficiaries());
                                                                              }
                                                                          }
                                                                          else
                                                                          {
                                                                              // On a non-zero STCODE, STMSG is shown as the error
                                                                              // message; getString converts non-string values to
                                                                              // text.
                                                                              BasePage.dismissProgressDialog();
                                                                              DMRCMBasePage pb = new DMRCMBasePage();
                                                                              pb.showErrorDialog(context, respObj.getString("STMSG"));
                                                                          }
                                                                      } catch (Exception e) {
                                                                          e.printStackTrace();
                                                                          BasePage.dismissProgressDialog();
                                                                          DMRCMBasePage pb = new DMRCMBasePage();
                                                                          pb.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                                                                      }

                                                                  }
                                                              }
                                                          }
                            );
                        }
                        else
                        {
                            // Offline path: only the message is shown; nothing was sent and
                            // deleteRno keeps the value set above.
                            DMRCMBasePage pb = new DMRCMBasePage();
                            pb.showErrorDialog(context, context.getResources().getString(StringResources.checkinternet));
                        }

                    }catch (Exception e){
                        BasePage.dismissProgressDialog();
                        e.printStackTrace();}
                }
            });

            // The negative button only hides the dialog; deleteRno keeps the chosen recipient, but
            // nothing is sent.
            builder.setNegativeButtonClick(new Closure() {
                @Override
                public void exec() {

                    builder.hide();
                }
            });

            // Nothing is sent until the user taps the positive button; the dialog is cancelable,
            // so dismissing it sends nothing either.
            builder.show();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Starts with an empty list; naming the footer "Footer" here is what lets getItemViewType
     * recognise the sentinel later.
     */
    public BeneficiaryAdapter2(Context context) {
        this.context = context;
        items = new ArrayList<>();
        footerItem.setRecipientName("Footer");
    }

    /**
     * Appends the sentinel and reports the insert at the last index; with 5 beneficiaries it lands
     * at index 5 and notifyItemInserted(5) is sent.
     */
    public void addFooter() {
        items.add(footerItem);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the last element whatever it is, so the footer must be the last item; with 6 rows
     * including the footer, index 5 goes and notifyItemRemoved(5) uses the new size. On an empty
     * list remove(-1) throws IndexOutOfBoundsException.
     */
    public void removeFooter() {
        items.remove(items.size() - 1);
        notifyItemRemoved(items.size());
    }

    /**
     * Drops every row, footer included, and redraws the whole list.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The position argument is ignored; every row is rebound.
     */
    public void onItemChanged(int position) {
        notifyDataSetChanged();
    }

    /**
     * Appends after the current last element, footer included if present, then redraws every row.
     */
    public void addItems(ArrayList<Beneficiary> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    // 2 marks the footer row, 1 a beneficiary row
    @Override
    public int getItemViewType(int position) {
        // The footer is identified by its recipient name, so every row whose name equals Footer
        // gets view type 2 and an empty view.
        if (items.get(position).getRecipientName().equals("Footer")) {
            return 2;
        }
        return 1;
    }

    /**
     * These three views belong to the OTP sheet and are replaced on every bind; the sheet, its
     * text field and the resend link in use are always the ones from the most recent bind.
     */
    EditText otpField;
    View dialogView;
    /** Beneficiary whose delete was asked for; the one OTP sheet (built by the last bound row) confirms it. */
    String deleteRno;
    TextView resendView;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BeneficiaryViewHolder) {
            BeneficiaryViewHolder vh = (BeneficiaryViewHolder) holder;

            // The enter animation is started on every bind, so rows also animate when recycled
            // while scrolling.
            Animation animation = AnimationUtils.loadAnimation(context, AnimationResIds.anim_recycler_item_show);
            vh.itemView.startAnimation(animation);

            // Captured final so the send handler passes this exact Beneficiary object even after
            // the list changes.
            final Beneficiary beneficiary = items.get(position);

            vh.nameText.setText(beneficiary.getRecipientName());
            vh.bankText.setText(beneficiary.getBankName());
            vh.ifscText.setText(beneficiary.getIfscCode());
            vh.accountText.setText(beneficiary.getAccountNumber());

            // The delete handler passes the position given to this bind, and requestDelete reads
            // items at that index when tapped.
            vh.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestDelete(position);
                }
            });
            // The send button passes the bound beneficiary to the hosting context, which must
            // implement TransferListener for the cast to succeed.
            vh.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TransferListener)context).onOperatorSelected(beneficiary);
                }
            });

            // All three visibilities are set on each bind because holders are recycled and could
            // otherwise keep a previous row's state; the verify button is always hidden here.
            vh.sendButton.setVisibility(View.VISIBLE);
            vh.deleteButton.setVisibility(View.VISIBLE);
            vh.verifyButton.setVisibility(View.GONE);

            try
            {

                // Read later by the submit and resend handlers for the sender mobile number, so
                // they use these prefs rather than a fresh instance.
                TransferPrefs prefs = new TransferPrefs(context);

                String rnoChoose = beneficiary.getRecipientNo();

                // OTP sheet shown when deleting a beneficiary needs confirmation
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null root because the sheet, not this list, hosts the view; each
                // bind makes a new one and the previous one is no longer referenced by the
                // adapter.
                dialogView = inflater.inflate(LayoutRes.dmrcm_otp_custom_layout,null);

                Button canceldialog = dialogView.findViewById(ResourceIds.bottomDialog_cancel);
                Button okdialog = dialogView.findViewById(ResourceIds.bottomDialog_submit);

                otpField = dialogView.findViewById(ResourceIds.benOTP);
                resendView = dialogView.findViewById(ResourceIds.resendOTPTxt);

                // Cancel clears any entered or prefilled OTP so the next delete starts with an
                // empty field, then dismisses the stored sheet.
                canceldialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        otpField.setText("");
                        bottomDialog.dismiss();
                    }
                });

                okdialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Read when submit is tapped, so a value prefilled from the delete reply
                        // is sent unless the user edits it.
                        String otp = otpField.getText().toString();

                        // An empty OTP only sets an inline error and focus on the field; no
                        // request is sent and the sheet stays open.
                        if(otp.isEmpty() || otp.equals("")){
                            otpField.setError("Kindly Enter OTP");
                            otpField.requestFocus();
                        }
                        else
                        {
                            BasePage.showProgressDialog(context);


                            // The submit request carries the same fields as the delete request
                            // plus the entered OTP, and uses deleteRno so it targets the recipient
                            // chosen in requestDelete.
                            String plainTxnPack = "<MRREQ>" +
                                    "<REQTYPE>DMRSDBO</REQTYPE>" +
                                    "<MOBILENO>" +
                                    SessionStore.getMobileNumber() +
                                    "</MOBILENO>" +
                                    "<SMSPWD>" +
                                    SessionStore.getSmsPassword() +
                                    "</SMSPWD>" +
                                    "<CM>" +
                                    prefs.getString(TransferPrefs.senderMobNoKey,"") +
                                    "</CM>" +
                                    "<RNO>" +
                                    deleteRno +
                                    "</RNO>" +
                                    "<OTP>" +
                                    otp +
                                    "</OTP>" +
                                    "<SPTP>"+ AppConfig.serviceType +"</SPTP>" +
                                    "<BNKPP>" +
                                    DMRCMMTSend.selectedBankId +
                                    "</BNKPP>" +
                                    "<LT>" +
                                    SessionStore.getLatitude() +
                                    "</LT>" +
                                    "<LG>" +
                                    SessionStore.getLongitude() +
                                    "</LG>" +
                                    "<GAC>" +
                                    SessionStore.getAccuracy() +
                                    "</GAC>" +
                                    "</MRREQ>";

                            BasePage basePage = new BasePage();
                            // Submits with the DMRCMN_SubmitDBOTP operation; the reply is parsed
                            // by the same MRRESP and STCODE rules as the delete reply.
                            String soapBody = basePage.buildSoapRequest(plainTxnPack,"DMRCMN_SubmitDBOTP");

                            ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl()+"AppService.asmx");
                            soapRequest.setContentType("application/soap+xml");
                            soapRequest.addByteBody(soapBody.getBytes());
                            soapRequest.setTag("DMRCMN_SubmitDBOTP");
                            soapRequest.setPriority(Priority.HIGH);

                            soapRequest.build().getAsString(new StringRequestListener() {
                                                              @Override
                                                              public void onError(ANError responseError) {

                                                                  if (responseError.getErrorCode() != 0) {
                                                                      Log.d(tag, "onError errorCode : " + responseError.getErrorCode());
                                                                      Log.d(tag, "onError errorBody : " + responseError.getErrorBody());
                                                                      Log.d(tag, "onError errorDetail : " + responseError.getErrorDetail());
                                                                  } else {
                                                                      Log.d(tag, "onError errorDetail : " + responseError.getErrorDetail());
                                                                  }

                                                                  BasePage.dismissProgressDialog();
                                                                  DMRCMBasePage pb = new DMRCMBasePage();
                                                                  pb.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                                                              }

                                                              @Override
                                                              public void onResponse(String response) {
                                                                  Log.d(tag, response);

                                                                  if (!response.isEmpty()) {

                                                                      try {
                                                                          BasePage.dismissProgressDialog();

                                                                          // The same brace extraction as in requestDelete; a
                                                                          // reply without braces throws and shows the common
                                                                          // error.
                                                                          String jsonBody = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                                          JSONObject jsonObject = new JSONObject(jsonBody);

                                                                          Log.d(tag,""+jsonObject);

                                                                          JSONObject respObj = jsonObject.getJSONObject("MRRESP");


                                                                          int status_code = respObj.getInt("STCODE");

                                                                          // On success the stored list is cleared, refilled
                                                                          // from STMSG and saved; the OTP field is emptied and
                                                                          // the sheet dismissed before the listener is told.
                                                                          if(status_code == 0)
                                                                          {
                                                                              responseList = new ArrayList<Beneficiary>();
                                                                              SessionStore.saveBeneficiaries(responseList);

                                                                              Object object = respObj.get("STMSG");

                                                                              // An array adds one beneficiary per element; a
                                                                              // single object is used only when it has RNO, and
                                                                              // any other STMSG leaves the list empty.
                                                                              if (object instanceof JSONArray) {
                                                                                  JSONArray array = respObj.getJSONArray("STMSG");

                                                                                  for (int i = 0; i < array.length(); i++) {

                                                                                      JSONObject recData = array.getJSONObject(i);

                                                                                      Beneficiary beneficiary = new Beneficiary();

                                                                                      beneficiary.setRecipientNo(recData.getString("RNO"));
                                                                                      beneficiary.setRecipientId(recData.getString("RID"));
                                                                                      beneficiary.setRecipientName(recData.getString("RNM"));
                                                                                      beneficiary.setRecipientMobile(recData.getString("RMNO"));
                                                                                      beneficiary.setBankName(recData.getString("RBNM"));
                                                                                      beneficiary.setIfscCode(recData.getString("RIFSC"));
                                                                                      beneficiary.setAccountNumber(recData.getString("RACNO"));
                                                                                      beneficiary.setAccountStatus(recData.getInt("ASTATUS"));

                                                                                      responseList.add(beneficiary);
                                                                                  }
                                                                              }
                                                                              else if (object instanceof JSONObject && ((JSONObject) object).has("RNO")) {
                                                                                  JSONObject recData = respObj.getJSONObject("STMSG");

                                                                                  Beneficiary beneficiary = new Beneficiary();

                                                                                  beneficiary.setRecipientNo(recData.getString("RNO"));
                                                                                  beneficiary.setRecipientId(recData.getString("RID"));
                                                                                  beneficiary.setRecipientName(recData.getString("RNM"));
                                                                                  beneficiary.setRecipientMobile(recData.getString("RMNO"));
                                                                                  beneficiary.setBankName(recData.getString("RBNM"));
                                                                                  beneficiary.setIfscCode(recData.getString("RIFSC"));
                                                                                  beneficiary.setAccountNumber(recData.getString("RACNO"));
                                                                                  beneficiary.setAccountStatus(recData.getInt("ASTATUS"));

                                                                                  responseList.add(beneficiary);
                                                                              }

                                                                              // Saved before the listener call, so SessionStore
                                                                              // already holds the new list when onDataLoaded runs.
                                                                              SessionStore.saveBeneficiaries(responseList);
                                                                              otpField.setText("");
                                                                              bottomDialog.dismiss();
                                                                              ((TransferListener)context).onDataLoaded(deleteRno,0, "", responseList);

                                                                          }
                                                                          else
                                                                          {
                                                                              // On a non-zero STCODE the sheet stays open with the
                                                                              // entered OTP, so the user can correct it and submit
                                                                              // again; the progress dialog was already dismissed
                                                                              // at the top of the try.
                                                                              DMRCMBasePage pb = new DMRCMBasePage();
                                                                              pb.showErrorDialog(context, respObj.getString("STMSG"));
                                                                          }
                                                                      } catch (Exception e) {
                                                                          // Unlike the submit success path, this catch leaves
                                                                          // the sheet open and the OTP field as typed; the
                                                                          // progress dialog was dismissed at the top of the
                                                                          // try unless the failure came before it.
                                                                          e.printStackTrace();
                                                                              DMRCMBasePage pb = new DMRCMBasePage();
                                                                              pb.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                                                                      }

                                                                  }
                                                              }
                                                          }
                            );
                        }
                    }
                });

                // Resend asks the server for a new OTP for deleteRno; the request matches the
                // delete request except for its REQTYPE and operation name.
                resendView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        BasePage.showProgressDialog(context);
                        String plainTxnPack = "<MRREQ>" +
                                "<REQTYPE>DMRDBO</REQTYPE>" +
                                "<MOBILENO>" +
                                SessionStore.getMobileNumber() +
                                "</MOBILENO>" +
                                "<SMSPWD>" +
                                SessionStore.getSmsPassword() +
                                "</SMSPWD>" +
                                "<CM>" +
                                prefs.getString(TransferPrefs.senderMobNoKey,"") +
                                "</CM>" +
                                "<RNO>" +
                                deleteRno +
                                "</RNO>" +
                                "<SPTP>"+ AppConfig.serviceType +"</SPTP>" +
                                "<BNKPP>" +
                                DMRCMMTSend.selectedBankId +
                                "</BNKPP>" +
                                "<LT>" +
                                SessionStore.getLatitude() +
                                "</LT>" +
                                "<LG>" +
                                SessionStore.getLongitude() +
                                "</LG>" +
                                "<GAC>" +
                                SessionStore.getAccuracy() +
                                "</GAC>" +
                                "</MRREQ>";

                        BasePage basePage = new BasePage();
                        // Uses the DMRCMN_ResendDBOTP operation name for both the SOAP body and
                        // the request tag.
                        String soapBody = basePage.buildSoapRequest(plainTxnPack,"DMRCMN_ResendDBOTP");

                        ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl()+"AppService.asmx");
                        soapRequest.setContentType("application/soap+xml");
                        soapRequest.addByteBody(soapBody.getBytes());
                        soapRequest.setTag("DMRCMN_ResendDBOTP");
                        soapRequest.setPriority(Priority.HIGH);

                        soapRequest.build().getAsString(new StringRequestListener() {
                                                          @Override
                                                          public void onError(ANError responseError) {

                                                              if (responseError.getErrorCode() != 0) {
                                                                  Log.d(tag, "onError errorCode : " + responseError.getErrorCode());
                                                                  Log.d(tag, "onError errorBody : " + responseError.getErrorBody());
                                                                  Log.d(tag, "onError errorDetail : " + responseError.getErrorDetail());
                                                              } else {
                                                                  Log.d(tag, "onError errorDetail : " + responseError.getErrorDetail());
                                                              }

                                                              BasePage.dismissProgressDialog();
                                                              DMRCMBasePage pb = new DMRCMBasePage();
                                                              pb.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                                                          }

                                                          @Override
                                                          public void onResponse(String response) {
                                                              Log.d(tag, response);

                                                              if (!response.isEmpty()) {

                                                                  try {
                                                                      BasePage.dismissProgressDialog();

                                                                      String jsonBody = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                                      JSONObject jsonObject = new JSONObject(jsonBody);

                                                                      Log.d(tag,""+jsonObject);

                                                                      JSONObject respObj = jsonObject.getJSONObject("MRRESP");

                                                                      int status_code = respObj.getInt("STCODE");

                                                                      // A zero STCODE disables the resend link; it is
                                                                      // enabled again only when a later bind inflates a
                                                                      // new sheet with a fresh link.
                                                                      if(status_code == 0)
                                                                      {
                                                                          resendView.setEnabled(false);

                                                                      }

                                                                      // The STMSG text is shown as a toast for every
                                                                      // parsed reply, whether the status was zero or not.
                                                                      Toast.makeText(context,""+ respObj.getString("STMSG"),Toast.LENGTH_LONG).show();
                                                                  } catch (Exception e) {
                                                                      e.printStackTrace();
                                                                      DMRCMBasePage pb = new DMRCMBasePage();
                                                                      pb.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                                                                  }

                                                              }
                                                          }
                                                      }
                        );
                    }
                });

            }catch (Exception e){
                // Catches failures while inflating or wiring the sheet for this row and shows the
                // common error; the row's text and buttons were set up before this try.
                e.printStackTrace();
                DMRCMBasePage pb = new DMRCMBasePage();
                pb.showErrorDialog(context, context.getResources().getString(StringResources.common_error));
            }
        }

    }

    /**
     * Type 2 gets a bare holder around an empty View; RecyclerView.ViewHolder is abstract, hence
     * the anonymous subclass. Every other type gets the beneficiary row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        if (viewType == 2) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }

        // Inflated against the parent so the row gets the parent's layout params, with
        // attachToRoot false because RecyclerView attaches the view itself.
        v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.dmrcm_item_recycler_view, parent, false);
        return new BeneficiaryViewHolder(v);
    }

}
