/*
 * Shows the sender's name, mobile number, limit, remaining amount and used amount. These values
 * live in static fields on DMR_MTMoneytrasferActivity, which this fragment reads and writes. When
 * the view is created and the static name is empty, a SOAP request for the number from the intent
 * extra "mobileno" is posted; otherwise the views are filled from the static fields at once.
 * requestSenderInfo first saves an empty beneficiary list in SessionStore. On an STCODE 0 reply it
 * stores the sender details in TransferPrefs, updates the static fields and the views, and saves
 * any parsed beneficiaries. Error codes, transport failures and parse failures end in dialogs or
 * in status updates.
 */
package app.dmr.beneficiary;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.solritra.dmrcmmoneytransfer.DMRCMBasePage;
import com.solritra.dmrcmmoneytransfer.DMRCMMTSend;
import com.solritra.dmrcmmoneytransfer.DMR_MTMoneytrasferActivity;

import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.common.SessionStore;
import app.drawables.ColorRes;
import app.drawables.DrawableIds;
import app.drawables.LayoutRes;
import app.drawables.ResourceIds;
import app.drawables.StringResources;
import app.drawables.TransferPrefs;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import java.util.ArrayList;

import org.json.JSONObject;

public class DmrSendMoneyFragment extends Fragment {

    /**
     * Bound in onCreateView and always filled from the static sender fields on
     * DMR_MTMoneytrasferActivity, never straight from a reply.
     */
    public TextView senderNameView, senderMobileView, senderLimitView, senderUsedView, senderRemView;
    public TextView noRecipientsView;
    public TextView errorView;
    public BasePage basePage;
    /**
     * Outcome of the last reply: 0 after a transport error or a parse failure, 1 once STCODE 0 is
     * being handled, 2 after STCODE 3. Other codes and an empty body leave it unchanged.
     */
    public int status;
    /**
     * Receives the sender details parsed from a successful reply.
     */
    public TransferPrefs sessionStore;
    /**
     * Customer number taken from the host activity's intent extra "mobileno". It is null if the
     * extra is absent.
     */
    public String mobileNo;
    public DMRCMBasePage dmrBasePage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.fragment_dmrcm_mt_sendmoney, container, false);

        senderNameView = view.findViewById(ResourceIds.sender_name);
        senderMobileView = view.findViewById(ResourceIds.sender_mobile);
        senderLimitView = view.findViewById(ResourceIds.sender_limit);
        senderRemView = view.findViewById(ResourceIds.sender_rem);
        senderUsedView = view.findViewById(ResourceIds.sender_used);

        basePage = new BasePage();
        sessionStore = new TransferPrefs(getActivity());
        dmrBasePage = new DMRCMBasePage();

        mobileNo = getActivity().getIntent().getStringExtra("mobileno");

        // An empty static sender name is taken to mean that no sender is loaded yet, so one is
        // requested. Any other name is shown straight away from the static fields.
        if (DMR_MTMoneytrasferActivity.senderName.equals("")) {
            requestSenderInfo(mobileNo);
        } else { //It will set Sender Name and Mobile Number if available
            // In this cached path, the static mobile number is first overwritten with this
            // screen's intent number, so the view shows the number the screen was opened for.
            DMR_MTMoneytrasferActivity.senderMobile = mobileNo;
            senderNameView.setText(DMR_MTMoneytrasferActivity.senderName);
            senderMobileView.setText(DMR_MTMoneytrasferActivity.senderMobile);
            senderLimitView.setText(DMR_MTMoneytrasferActivity.senderLimit);
            senderRemView.setText(DMR_MTMoneytrasferActivity.senderRemaining);
            senderUsedView.setText(DMR_MTMoneytrasferActivity.senderUsed);
        }

        return view;
    }

    /**
     * Posts the request and returns at once; the listener below handles the reply later.
     */
    public final void requestSenderInfo(String senderMobileno) {
        // The cache is replaced with an empty list before the request is sent. It stays that way
        // unless an STCODE 0 reply brings at least one beneficiary. The listener captures this
        // same local list and fills it.
        ArrayList<Beneficiary> recipients = new ArrayList<>();
        SessionStore.saveBeneficiaries(recipients);

        // The senderMobileno argument goes in CM, next to the stored login number, the SMS
        // password, the service type, the selected bank id and the stored location values.
        String soapString = "<MRREQ><REQTYPE>DMRCL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>"
                + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + senderMobileno + "</CM><SPTP>" + AppConfig.serviceType
                + "</SPTP><BNKPP>" + DMRCMMTSend.selectedBankId + "</BNKPP><LT>"
                + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";

        // Wraps the payload in a SOAP envelope for DMRCMN_CustomerLogin and posts it to
        // AppService.asmx under the same tag.
        String soapEnvelope = BasePage.buildSoapRequest(soapString, "DMRCMN_CustomerLogin");
        ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
        requestBuilder.setContentType("application/soap+xml");
        requestBuilder.addByteBody(soapEnvelope.getBytes());
        requestBuilder.setTag("DMRCMN_CustomerLogin");
        requestBuilder.setPriority(Priority.HIGH);

        requestBuilder.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError responseError) {
                // A non-zero code means an HTTP error response arrived, so its code and body are
                // logged. Zero means there is no response to log.
                if (responseError.getErrorCode() != 0) {
                    //HTTP Error
                    Log.d(AppController.TAG, "onError errorCode : " + responseError.getErrorCode());
                    Log.d(AppController.TAG, "onError errorBody : " + responseError.getErrorBody());
                }

                Log.d(AppController.TAG, "onError errorDetail : " + responseError.getErrorDetail());

                // The error dialog is shown only while the fragment is still added: a detached
                // fragment has no resources and no activity to show it in.
                DMRCMBasePage dmrCMBasePage = dmrBasePage;
                FragmentActivity context = getActivity();
                if (isAdded()) {
                    dmrCMBasePage.showErrorDialog(context, getResources().getString(StringResources.common_error));
                }
                status = 0;
            }

            @Override
            public void onResponse(String result) {
                // An empty body is ignored: no dialog, no view change, and status keeps its
                // previous value.
                if (!result.isEmpty()) {
                    try {
                        // Keeps the text from the first { to the last } inclusive, so a wrapped
                        // body <x>{"MRRESP":{...}}</x> becomes {"MRRESP":{...}}. With no brace,
                        // substring gets -1 and throws, which ends in the catch below.
                        int startIndex = result.indexOf("{");
                        int endIndex = result.lastIndexOf("}");
                        String finalJson = result.substring(startIndex, endIndex + 1);

                        JSONObject root = new JSONObject(finalJson);
                        Log.d(AppController.TAG, "" + root);

                        JSONObject mrResp = root.getJSONObject("MRRESP");
                        // STCODE 0 loads the sender, 2 shows a styled dialog, 3 sets status to 2
                        // and shows the message, and any other code only shows the message.
                        int statuscode = mrResp.getInt("STCODE");

                        if (statuscode == 0) {
                            // Status is set before any field is parsed; a later parse failure
                            // resets it to 0 in the catch.
                            status = 1;

                            // Hides the soft keyboard from whichever view has focus.
                            // getCurrentFocus returns null when nothing is focused, and then
                            // nothing is hidden.
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }


                            // On success STMSG is an object with sender fields and beneficiaries;
                            // the error branches read it as a message string.
                            JSONObject jsonResponseDetail = mrResp.getJSONObject("STMSG");

                            int senderId = jsonResponseDetail.getInt("CNO");
                            String senderMobile = jsonResponseDetail.getString("CMNO");
                            String senderName = jsonResponseDetail.getString("CNM");
                            String limit = jsonResponseDetail.getString("LIMIT");
                            String remLimit = jsonResponseDetail.getString("RVC");
                            int senderImpsStatus = jsonResponseDetail.getInt("IMPS");
                            int senderNeftStatus = jsonResponseDetail.getInt("NEFT");
                            int senderRefundStatus = jsonResponseDetail.getInt("LOCATION");

                            // Stored before the static fields and views are updated, so the saved
                            // details survive a failure in a later step.
                            sessionStore.saveSenderDetails(senderId, senderMobile, senderName, limit, remLimit, senderImpsStatus, senderNeftStatus, senderRefundStatus);

                            // Name, mobile, limit and remaining (the reply's LIMIT) are updated
                            // from this reply. The reply has no used value, so the used value
                            // shown below keeps whatever the static field already held.
                            DMR_MTMoneytrasferActivity.senderName = jsonResponseDetail.getString("CNM");
                            DMR_MTMoneytrasferActivity.senderMobile = jsonResponseDetail.getString("CMNO");
                            DMR_MTMoneytrasferActivity.senderLimit = jsonResponseDetail.getString("LIMIT");
                            DMR_MTMoneytrasferActivity.senderRemaining = jsonResponseDetail.getString("LIMIT");

                            // The views are written from the static fields just set, so the screen
                            // shows the same values the activity now holds.
                            senderNameView.setText(DMR_MTMoneytrasferActivity.senderName);
                            senderMobileView.setText(DMR_MTMoneytrasferActivity.senderMobile);
                            senderLimitView.setText(DMR_MTMoneytrasferActivity.senderLimit);
                            senderRemView.setText(DMR_MTMoneytrasferActivity.senderRemaining);
                            senderUsedView.setText(DMR_MTMoneytrasferActivity.senderUsed);


                            // RECP may be missing, an array or a single object. When it is
                            // missing, the empty list saved before the request stays the last one
                            // stored.
                            if (jsonResponseDetail.has("RECP")) {
                                Object recp = jsonResponseDetail.get("RECP");
                                if (recp instanceof org.json.JSONArray) {
                                    org.json.JSONArray jsonRecipientDetailArray = jsonResponseDetail.getJSONArray("RECP");

                                    for (int j = 0; j < jsonRecipientDetailArray.length(); j++) {
                                        JSONObject recipientJson = jsonRecipientDetailArray.getJSONObject(j);
                                        Beneficiary recModel = new Beneficiary();
                                        recModel.setRecipientNo(recipientJson.getString("RNO"));
                                        recModel.setRecipientId(recipientJson.getString("RID"));
                                        recModel.setRecipientName(recipientJson.getString("RNM"));
                                        recModel.setRecipientMobile(recipientJson.getString("RMNO"));
                                        recModel.setBankName(recipientJson.getString("RBNM"));
                                        recModel.setIfscCode(recipientJson.getString("RIFSC"));
                                        recModel.setAccountNumber(recipientJson.getString("RACNO"));
                                        recModel.setAccountStatus(recipientJson.getInt("ASTATUS"));
                                        recipients.add(recModel);
                                    }
                                } else if (recp instanceof JSONObject) {
                                    // A lone beneficiary comes as a bare object instead of a
                                    // one-element array. It is read with the same keys as each
                                    // array entry.
                                    JSONObject recipientJson = jsonResponseDetail.getJSONObject("RECP");
                                    Beneficiary recModel = new Beneficiary();
                                    recModel.setRecipientNo(recipientJson.getString("RNO"));
                                    recModel.setRecipientId(recipientJson.getString("RID"));
                                    recModel.setRecipientName(recipientJson.getString("RNM"));
                                    recModel.setRecipientMobile(recipientJson.getString("RMNO"));
                                    recModel.setBankName(recipientJson.getString("RBNM"));
                                    recModel.setIfscCode(recipientJson.getString("RIFSC"));
                                    recModel.setAccountNumber(recipientJson.getString("RACNO"));
                                    recModel.setAccountStatus(recipientJson.getInt("ASTATUS"));

                                    recipients.add(recModel);
                                }
                                // The list is stored only when at least one beneficiary was
                                // parsed. Otherwise the no-recipients view is shown if one is
                                // bound (this fragment binds none), and the cache keeps the empty
                                // list from the start.
                                if (recipients.size() > 0) {
                                    SessionStore.saveBeneficiaries(recipients);
                                } else {
                                    if (noRecipientsView != null) {
                                        noRecipientsView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        } else if (statuscode == 2) {
                            // Titled with the app name, in error colours, with an OK button that
                            // only closes it. Status is not changed for STCODE 2.
                            AwesomeErrorDialog message = new AwesomeErrorDialog(getActivity());
                            message.setTitle(AppConfig.getAppName());
                            message.setMessage(mrResp.getString("STMSG"));
                            message.setColoredCircle(ColorRes.dialogErrorBackgroundColor);
                            message.setDialogIconAndColor(DrawableIds.ic_dialog_error, ColorRes.white);
                            message.setCancelable(true);
                            message.setButtonText(getString(StringResources.dialog_ok_button));
                            message.setButtonBackgroundColor(ColorRes.dialogErrorBackgroundColor);
                            message.setButtonText(getString(StringResources.dialog_ok_button));
                            message.setErrorButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                }
                            });

                            message.show();

                        } else if (statuscode == 3) {

                            // STCODE 3 shows the error view if one is bound (this fragment binds
                            // none), sets status to 2, and also shows the server message in a
                            // dialog.
                            if (errorView != null) {
                                errorView.setVisibility(View.VISIBLE);
                            }
                            status = 2;

                            FragmentActivity context = getActivity();
                            dmrBasePage.showErrorDialog(context, mrResp.getString("STMSG"));

                        } else {

                            // Any STCODE other than 0, 2 or 3 only shows the server's message;
                            // status is not changed.
                            FragmentActivity context = getActivity();
                            dmrBasePage.showErrorDialog(context, mrResp.getString("STMSG"));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Bad JSON, a missing key or a wrong value type ends here. The trace is
                        // printed, no dialog is shown, and status becomes 0 even after the success
                        // branch set it to 1. Any static fields or views already updated keep
                        // their new values.
                        status = 0;

                    }
                }

            }
        });
    }

    /**
     * Adds nothing to the default behaviour; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
