/*
 * Shows the sender's name, mobile number and limit figures, taking them from static fields on
 * PS_MoneytrasferActivity when a name is already held and otherwise fetching the customer from the
 * server. fetchCustomer first stores an empty beneficiary list in SessionStore, then posts a
 * PS_FetchCustomer SOAP request. A successful reply saves the sender through SenderPrefs, writes
 * name, mobile and limit into the activity's static fields, updates the five views and stores any
 * beneficiaries it carries. The static fields outlive this fragment, so once a non-empty name is
 * stored, later instances skip the fetch.
 */
package app.dmr.beneficiary2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.solritra.psmoneytransfer.PSBasePage;
import com.solritra.psmoneytransfer.PS_MoneytrasferActivity;

import app.money.transfer.ColorIds;
import app.res.strings.DrawableIds;
import app.money.transfer.LayoutIds;
import app.res.strings.SenderPrefs;
import app.res.strings.StringIds;
import app.res.strings.ViewIds;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.common.SessionStore;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMoneyFragment extends Fragment {

    public BasePage basePage;
    public PSBasePage psBasePage;
    /**
     * Receives the sender's details from a successful fetch through saveSenderDetails.
     */
    public SenderPrefs adapter;
    /**
     * errorView and emptyView are never assigned here, so they are null-checked before
     * setVisibility.
     */
    public TextView senderNameView, senderMobileView, senderRemView, senderLimitView, senderUsedView
            , errorView, emptyView;
    /**
     * The intent's "mobileno" extra, sent in the fetch and shown as the mobile when cached values
     * are used.
     */
    public String mobileNo;
    /**
     * 1 after STCODE 0, 2 after STCODE 3, 0 after a parse error or network failure; STCODE 2 and
     * other codes leave it as it was.
     */
    public int status;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(LayoutIds.fragment_ps_mt_sendmoney, container, false);
        senderNameView = v.findViewById(ViewIds.sender_name);
        senderMobileView = v.findViewById(ViewIds.sender_mobile);
        senderLimitView = v.findViewById(ViewIds.sender_limit);
        senderRemView = v.findViewById(ViewIds.sender_rem);
        senderUsedView = v.findViewById(ViewIds.sender_used);
        basePage = new BasePage();
        psBasePage = new PSBasePage();
        adapter = new SenderPrefs(getActivity());
        mobileNo = getActivity().getIntent().getStringExtra("mobileno");
        // senderName must be non-null here; an empty name means no sender is held yet, so the
        // server is asked.
        if (PS_MoneytrasferActivity.senderName.isEmpty()) {
            fetchCustomer(mobileNo);
        } else {
            // On the cached path the shown mobile is the intent's number, written into the static
            // field first; limit, remaining and used show whatever the activity's fields hold.
            PS_MoneytrasferActivity.senderMobile = mobileNo;
            senderNameView.setText(PS_MoneytrasferActivity.senderName);
            senderMobileView.setText(PS_MoneytrasferActivity.senderMobile);
            senderLimitView.setText(PS_MoneytrasferActivity.senderLimit);
            senderRemView.setText(PS_MoneytrasferActivity.senderRemaining);
            senderUsedView.setText(PS_MoneytrasferActivity.senderUsed);
        }
        return v;
    }

    public final void fetchCustomer(String mobileno) {
        // The session's beneficiaries are replaced with this empty list before the request, so
        // until a reply arrives, and after a network failure, an error code or a reply without
        // recipients, SessionStore offers none. The success path fills this same list.
        ArrayList<Beneficiary> recipients = new ArrayList<Beneficiary>();
        SessionStore.saveBeneficiaries(recipients);

        // Wraps the PSFC request for this number as the body of a PS_FetchCustomer SOAP call.
        String fetchCustomerRequest = RequestBuilder.buildCmLocationTypedRequest("PSFC", mobileno);
        final String postreq = BasePage.buildSoapRequest(fetchCustomerRequest, "PS_FetchCustomer");

        // Sent to DMRService.asmx under the configured base URL with a SOAP content type; the tag
        // lets AndroidNetworking cancel the request by name.
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        builder.setContentType("application/soap+xml");
        builder.addByteBody(postreq.getBytes());
        builder.setTag("PS_FetchCustomer");
        builder.setPriority(Priority.HIGH);


        builder.build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                // An empty body changes nothing: no status, no views, no dialog.
                if (!response.isEmpty()) {
                    try {
                        // strip the SOAP envelope around the JSON payload
                        String xmlString = response;
                        // The JSON payload is taken from the first '{' through the last '}' of the
                        // SOAP text. If there is no '{', indexOf returns -1, substring throws and
                        // the catch sets status 0.
                        int first = xmlString.indexOf("{");
                        int last = xmlString.lastIndexOf("}");
                        String jsonResponse = xmlString.substring(first, last + 1);
                        JSONObject jObj = new JSONObject(jsonResponse);
                        Log.d(AppController.TAG, "" + jObj);
                        JSONObject mrrespObj = jObj.getJSONObject("MRRESP");
                        // 0 is success with STMSG as an object; 2, 3 and other codes carry STMSG
                        // as text for a dialog.
                        int stcode = mrrespObj.getInt("STCODE");
                        if (stcode == 0) {
                            status = 1;
                            View view = getActivity().getCurrentFocus();

                            // The keyboard is hidden only when a view in the activity holds focus,
                            // since the window token comes from that view.
                            if (view != null) { // to hide soft keyboard
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            JSONObject stmsgObj = mrrespObj.getJSONObject("STMSG");
                            // Passes the STMSG values CNO, CMNO, CNM, LIMIT, RVC, IMPS and NEFT
                            // plus a fixed 1 to SenderPrefs; any missing key throws into the
                            // catch, so no views are updated.
                            adapter.saveSenderDetails(stmsgObj.getInt("CNO")
                                    , stmsgObj.getString("CMNO")
                                    , stmsgObj.getString("CNM")
                                    , stmsgObj.getString("LIMIT")
                                    , stmsgObj.getString("RVC")
                                    , stmsgObj.getInt("IMPS")
                                    , stmsgObj.getInt("NEFT")
                                    , 1);
                            // Only name, mobile and limit come from the reply; senderRemaining and
                            // senderUsed are shown as the activity already holds them. The mobile
                            // shown here is the server's CMNO, not the intent's number.
                            PS_MoneytrasferActivity.senderName = stmsgObj.getString("CNM");
                            PS_MoneytrasferActivity.senderMobile = stmsgObj.getString("CMNO");
                            PS_MoneytrasferActivity.senderLimit = stmsgObj.getString("LIMIT");
                            senderNameView.setText(PS_MoneytrasferActivity.senderName);
                            senderMobileView.setText(PS_MoneytrasferActivity.senderMobile);
                            senderLimitView.setText(PS_MoneytrasferActivity.senderLimit);
                            senderRemView.setText(PS_MoneytrasferActivity.senderRemaining);
                            senderUsedView.setText(PS_MoneytrasferActivity.senderUsed);
                            // Without RECP nothing more is stored, so the session keeps the empty
                            // list saved at the start.
                            if (stmsgObj.has("RECP")) {

                                Object json = stmsgObj.get("RECP");
                                // RECP may be an array or a single object; both fill the same list
                                // with RNO, RID, RNM, RBNM, RACNO, RIFSC and ASTATUS. A value of
                                // any other type adds nothing, leading to the empty-list branch.
                                if (json instanceof JSONArray) {
                                    JSONArray recpArray = stmsgObj.getJSONArray("RECP");

                                    //iterating through each object
                                    for (int i = 0; i < recpArray.length(); i++) {
                                        JSONObject fetchObj = recpArray.getJSONObject(i);
                                        Beneficiary recipient = new Beneficiary();
                                        recipient.setRecipientNo(fetchObj.getString("RNO"));
                                        recipient.setRecipientId(fetchObj.getString("RID"));
                                        recipient.setRecipientName(fetchObj.getString("RNM"));
                                        recipient.setBankName(fetchObj.getString("RBNM"));
                                        recipient.setAccountNumber(fetchObj.getString("RACNO"));
                                        recipient.setIfscCode(fetchObj.getString("RIFSC"));
                                        recipient.setAccountStatus(fetchObj.getInt("ASTATUS"));
                                        recipients.add(recipient);
                                    }
                                } else if (json instanceof JSONObject) {
                                    JSONObject recObj = stmsgObj.getJSONObject("RECP");

                                    Beneficiary recipient = new Beneficiary();
                                    recipient.setRecipientNo(recObj.getString("RNO"));
                                    recipient.setRecipientId(recObj.getString("RID"));
                                    recipient.setRecipientName(recObj.getString("RNM"));
                                    recipient.setBankName(recObj.getString("RBNM"));
                                    recipient.setAccountNumber(recObj.getString("RACNO"));
                                    recipient.setIfscCode(recObj.getString("RIFSC"));
                                    recipient.setAccountStatus(recObj.getInt("ASTATUS"));
                                    recipients.add(recipient);
                                }


                                // A non-empty list is stored again; an empty one shows emptyView
                                // when there is one.
                                if (recipients != null && recipients.size() > 0) {
                                    SessionStore.saveBeneficiaries(recipients);
                                } else {
                                    if (emptyView != null) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else if (stcode == 2) {

                            // Styled dialog with the server's STMSG text; its button closure adds
                            // no action, and status stays as it was.
                            AwesomeErrorDialog dialog = new AwesomeErrorDialog(getActivity());
                            dialog.setTitle(AppConfig.getAppName());
                            dialog.setMessage(mrrespObj.getString("STMSG"));
                            dialog.setColoredCircle(ColorIds.dialogErrorBackgroundColor);
                            dialog.setDialogIconAndColor(DrawableIds.ic_dialog_error, ColorIds.white);
                            dialog.setCancelable(true);
                            dialog.setButtonText(getString(StringIds.dialog_ok_button));
                            dialog.setButtonBackgroundColor(ColorIds.dialogErrorBackgroundColor);
                            dialog.setButtonText(getString(StringIds.dialog_ok_button));
                            dialog.setErrorButtonClick(new Closure() {
                                @Override
                                public void exec() {

                                }
                            });
                            dialog.show();

                        } else if (stcode == 3) {
                            // errorView is never bound, so it is shown only when there is one;
                            // status 2 and the server's message follow either way.
                            if (errorView != null) {
                                errorView.setVisibility(View.VISIBLE);
                            }
                            status = 2;
                            psBasePage.showErrorDialog(getActivity(), mrrespObj.getString("STMSG"));
                        } else {
                            psBasePage.showErrorDialog(getActivity(), mrrespObj.getString("STMSG"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        status = 0;
                    }

                }
            }

            @Override
            public void onError(ANError error) {
                // A nonzero code means an HTTP response came back, so its code and body are
                // logged; the detail is logged in every case.
                if (error.getErrorCode() != 0) {
                    Log.d(AppController.TAG, "onError errorCode : " + error.getErrorCode());
                    Log.d(AppController.TAG, "onError errorBody : " + error.getErrorBody());
                }

                Log.d(AppController.TAG, "onError errorDetail : " + error.getErrorDetail());
                // The dialog needs the activity and resources, so it is shown only while the
                // fragment is still attached; the user may have left the screen meanwhile.
                if (isAdded()) {
                    psBasePage.showErrorDialog(getActivity(), getResources().getString(StringIds.common_error));
                }
                // Set even when the fragment is detached and no dialog is shown.
                status = 0;
            }
        });
    }
}
