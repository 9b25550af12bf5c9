/*
 * Shows the sender's beneficiaries in a RecyclerView. When the view is created, a non-empty list
 * cached in SessionStore is shown directly; otherwise a SOAP request for the customer number is
 * posted and the reply is handled asynchronously. For a reply with STCODE 0, the JSON part is cut
 * out of the body, sender details go to TransferPrefs, and beneficiaries from RECP are parsed,
 * cached in SessionStore and then shown. setupRecyclerView always reads from that cache, so the
 * list must be saved before it is called. The status field records the outcome of the last reply.
 */
package app.dmr.beneficiary;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import app.remit.beneficiary.BeneficiaryAdapter2;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import java.util.ArrayList;

import org.json.JSONObject;

public class DmrBeneficiaryListFragment extends Fragment {

    /**
     * Shows the error dialogs for transport failures, for STCODE 3 and for any STCODE other than 0
     * or 2.
     */
    public DMRCMBasePage dmrBasePage;
    public BasePage basePage;
    /**
     * Outcome of the last reply: 0 after a transport error or a parse failure, 1 once a STCODE 0
     * reply is being handled, 2 after STCODE 3. STCODE 2, other codes and an empty body leave it
     * unchanged.
     */
    public int status;
    /**
     * Uses the money-transfer activity's simple class name, so this fragment's log entries share
     * that activity's tag.
     */
    public String logTag = DMR_MTMoneytrasferActivity.class.getSimpleName();
    /**
     * Beneficiaries parsed from the latest STCODE 0 reply; a new list is created for each such
     * reply.
     */
    public ArrayList<Beneficiary> recipients;
    /**
     * Receives the sender details parsed from a successful reply.
     */
    public TransferPrefs sessionStore;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View view = inflater.inflate(LayoutRes.fragment_dmrcm_mt_bebificiarylist, container, false);

        recyclerView = view.findViewById(ResourceIds.recycler_view_recycler_view);
        basePage = new BasePage();
        sessionStore = new TransferPrefs(getActivity());

        dmrBasePage = new DMRCMBasePage();

        // A non-null, non-empty cache is shown without any network call. A null or empty cache
        // triggers a request, and the request's success path sets up the list itself.
        if (SessionStore.getBeneficiaries() != null && !SessionStore.getBeneficiaries().isEmpty()) {
            setupRecyclerView();
        } else {
            // The number comes from the host activity's intent extra "mobileno". If the extra is
            // absent, getStringExtra returns null and string concatenation writes the text "null"
            // into the CM element.
            requestBeneficiaries(getActivity().getIntent().getStringExtra("mobileno"));
        }

        return view;
    }

    /**
     * Only posts the request and returns at once. The listener below handles the reply later, on
     * its own.
     */
    public final void requestBeneficiaries(String mobileno) {
        // The mobileno argument goes in CM, next to the stored login number, the SMS password, the
        // configured service type, the bank id selected in DMRCMMTSend and the stored location
        // values.
        String soapString = "<MRREQ><REQTYPE>DMRCL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>"
                + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + mobileno + "</CM><SPTP>" + AppConfig.serviceType
                + "</SPTP><BNKPP>" + DMRCMMTSend.selectedBankId + "</BNKPP><LT>"
                + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";

        // Wraps the MRREQ payload in a SOAP envelope for the DMRCMN_CustomerLogin operation; the
        // same name is used as the request tag.
        String soapEnvelope = BasePage.buildSoapRequest(soapString, "DMRCMN_CustomerLogin");
        ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
        requestBuilder.setContentType("application/soap+xml");
        requestBuilder.addByteBody(soapEnvelope.getBytes());
        // The tag lets the networking library cancel in-flight requests by this name.
        requestBuilder.setTag("DMRCMN_CustomerLogin");
        requestBuilder.setPriority(Priority.HIGH);

        requestBuilder.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError responseError) {
                // A non-zero code means an HTTP response with an error status arrived, so its code
                // and body are logged. A zero code has no response to log.
                if (responseError.getErrorCode() != 0) {
                    //HTTP Error
                    Log.d(logTag, "onError errorCode : " + responseError.getErrorCode());
                    Log.d(logTag, "onError errorBody : " + responseError.getErrorBody());
                }

                Log.d(logTag, "onError errorDetail : " + responseError.getErrorDetail());

                // Every network failure shows the same generic error text, whatever the HTTP code
                // or detail was, but only while the fragment is still added: a detached fragment
                // has no resources and no activity to show it in.
                DMRCMBasePage dmrCMBasePage = dmrBasePage;
                FragmentActivity context = getActivity();
                if (isAdded()) {
                    dmrCMBasePage.showErrorDialog(context, getResources().getString(StringResources.common_error));
                }
                status = 0;
            }

            @Override
            public void onResponse(String result) {
                // An empty body is ignored: no dialog, no list, and status keeps its previous
                // value.
                if (!result.isEmpty()) {
                    try {
                        // Cuts the JSON out of whatever wraps it, from the first { to the last }.
                        // For a body like <x>{"MRRESP":{...}}</x>, the substring keeps only
                        // {"MRRESP":{...}}. With no brace, both indexes are -1, substring throws,
                        // and the catch below sets status to 0.
                        int startIndex = result.indexOf("{");
                        int endIndex = result.lastIndexOf("}");
                        String finalJson = result.substring(startIndex, endIndex + 1);

                        JSONObject root = new JSONObject(finalJson);
                        Log.d(logTag, "" + root);

                        JSONObject mrResp = root.getJSONObject("MRRESP");
                        // STCODE picks the branch. 0 parses the sender and beneficiaries, 2 shows
                        // a styled dialog, 3 sets status to 2 and shows the message, and any other
                        // value only shows the message.
                        int statuscode = mrResp.getInt("STCODE");

                        if (statuscode == 0) {

                            // An empty list is saved before any field is read. A reply that later
                            // fails, or has no RECP, leaves this empty list as the last one saved.
                            recipients = new ArrayList<>();
                            SessionStore.saveBeneficiaries(recipients);

                            status = 1;

                            getActivity().getCurrentFocus();

                            // On success STMSG is an object holding the sender fields and
                            // beneficiaries. The error branches below read the same key as a plain
                            // message string.
                            JSONObject jsonResponseDetail = mrResp.getJSONObject("STMSG");

                            int senderId = jsonResponseDetail.getInt("CNO");
                            String senderMobile = jsonResponseDetail.getString("CMNO");
                            String senderName = jsonResponseDetail.getString("CNM");
                            String limit = jsonResponseDetail.getString("LIMIT");
                            String remLimit = jsonResponseDetail.getString("RVC");
                            int senderImpsStatus = jsonResponseDetail.getInt("IMPS");
                            int senderNeftStatus = jsonResponseDetail.getInt("NEFT");
                            int senderRefundStatus = jsonResponseDetail.getInt("LOCATION");

                            // Sender details are stored before the beneficiaries are parsed, so
                            // they stay saved even if a later beneficiary field is missing and
                            // parsing stops.
                            sessionStore.saveSenderDetails(senderId, senderMobile, senderName, limit, remLimit, senderImpsStatus, senderNeftStatus, senderRefundStatus);

                            // RECP may be missing, an array or a single object. When it is
                            // missing, nothing more is saved and the list is not set up from this
                            // reply. A RECP of any other type yields an empty list that is still
                            // saved and shown.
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
                                    // A single beneficiary arrives as a bare object rather than a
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
                                // Saving must come first, because setupRecyclerView reads the list
                                // from SessionStore, not from the recipients field.
                                SessionStore.saveBeneficiaries(recipients);
                                setupRecyclerView();

                            }

                        } else if (statuscode == 2) {
                            // Unlike showErrorDialog, this dialog has the app name as title, error
                            // colours and icon, and an OK button whose click does nothing more.
                            // Status is left unchanged.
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

                            // STCODE 3 is the only server code that sets status to 2.
                            status = 2;

                            FragmentActivity context = getActivity();
                            dmrBasePage.showErrorDialog(context, mrResp.getString("STMSG"));

                        } else {

                            FragmentActivity context = getActivity();
                            dmrBasePage.showErrorDialog(context, mrResp.getString("STMSG"));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A missing key, a wrong value type or bad JSON ends here. The stack trace
                        // is printed, no dialog is shown, and status becomes 0, even if the
                        // success branch had already set it to 1.
                        status = 0;

                    }
                }

            }
        });
    }

    /**
     * Width in density-independent pixels, truncated toward zero. For example, 1080 px at density
     * 2.625 gives 411 dp, which selects the single-column layout.
     */
    public int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Each call builds a layout manager and a new adapter, replacing any earlier adapter, and
     * fills it from the list cached in SessionStore.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager;
        // From 1200 dp up the grid has 3 columns, from 800 to 1199 dp it has 2, and below 800 dp
        // it is a plain list. A 1600 px screen at density 2.0 is exactly 800 dp, so it gets 2
        // columns. The variable is typed LinearLayoutManager because GridLayoutManager extends it.
        if (getScreenWidthDp() >= 1200) {
            // Tablet - 3 columns
            layoutManager = new GridLayoutManager(getActivity(), 3);
        } else if (getScreenWidthDp() >= 800) {
            // Small Tablet - 2 columns
            layoutManager = new GridLayoutManager(getActivity(), 2);
        } else {
            // Mobile - 1 column
            layoutManager = new LinearLayoutManager(getActivity());
        }

        // Set the layout manager to the RecyclerView
        recyclerView.setLayoutManager(layoutManager);

        // Initialize the adapter
        BeneficiaryAdapter2 vAdapter = new BeneficiaryAdapter2(getActivity());

        // Set the adapter to the RecyclerView
        recyclerView.setAdapter(vAdapter);

        // Add items and footers to the adapter
        vAdapter.addItems(SessionStore.getBeneficiaries());
        vAdapter.addFooter();
        vAdapter.removeFooter();
    }

    /**
     * Adds nothing to the default behaviour; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
