/*
 * Shows the sender's beneficiaries in a list, fetching them from the server when the session holds
 * none. onCreateView checks SessionStore; with a cached list it goes straight to
 * setupRecyclerView, otherwise fetchCustomer posts a SOAP request for the mobile number taken from
 * the activity's intent. A successful reply stores the sender's details through SenderPrefs,
 * rebuilds the beneficiary list in SessionStore from the RECP data and then calls
 * setupRecyclerView, which reads that list back. Server error codes raise a dialog with the
 * server's message; a network failure raises a generic one while the fragment is attached.
 */
package app.dmr.beneficiary2;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.solritra.psmoneytransfer.PSBasePage;
import com.solritra.psmoneytransfer.PS_MoneytrasferActivity;

import app.money.transfer.ColorIds;
import app.res.strings.DrawableIds;
import app.money.transfer.LayoutIds;
import app.res.strings.SenderPrefs;
import app.res.strings.StringIds;
import app.res.strings.ViewIds;
import app.money.beneficiary.BeneficiaryAdapter2;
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

public class BeneficiaryListFragment extends Fragment {

    public BasePage basePage;
    public PSBasePage psBasePage;
    /**
     * A SenderPrefs, not a list adapter; it receives the sender's details from a successful fetch.
     */
    public SenderPrefs adapter;
    /**
     * Log tag taken from PS_MoneytrasferActivity's simple class name, not this fragment's.
     */
    public String tag = PS_MoneytrasferActivity.class.getSimpleName();
    /**
     * Filled from the RECP data of a successful fetch and saved to SessionStore; stays null when
     * the list came from the session cache.
     */
    public ArrayList<Beneficiary> recipients;

    /**
     * Outcome of the last fetch: 1 after STCODE 0, 2 after STCODE 3, 0 after a parse failure or
     * network error. STCODE 2 and other codes leave it unchanged; it starts at 0.
     */
    public int status;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(LayoutIds.fragment_ps_mt_bebificiarylist, container, false);
        recyclerView = v.findViewById(ViewIds.recycler_view_recycler_view);
        basePage = new BasePage();
        adapter = new SenderPrefs(getActivity());
        psBasePage = new PSBasePage();
        // A non-empty cached list skips the network call; a null or empty one triggers a fetch.
        if (SessionStore.getBeneficiaries() != null &&
                !SessionStore.getBeneficiaries().isEmpty()) {
            setupRecyclerView();
        } else {
            // The number comes from the intent extra "mobileno"; if the extra is absent, null is
            // passed on.
            String mobileno = getActivity().getIntent().getStringExtra("mobileno");
            fetchCustomer(mobileno);
        }
        return v;
    }

    public final void fetchCustomer(String mobileno) {
        // Builds the PSFC request for this number and wraps it as the body of a PS_FetchCustomer
        // SOAP call.
        String fetchCustomerRequest = RequestBuilder.buildCmLocationTypedRequest("PSFC", mobileno);
        final String postreq = BasePage.buildSoapRequest(fetchCustomerRequest, "PS_FetchCustomer");

        // Posted to DMRService.asmx under the configured base URL; the tag names the request, so
        // AndroidNetworking can cancel it by that tag.
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        builder.setContentType("application/soap+xml");
        builder.addByteBody(postreq.getBytes());
        builder.setTag("PS_FetchCustomer");
        builder.setPriority(Priority.HIGH);


        builder.build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                // An empty body is ignored, leaving status and the screen as they were.
                if (!response.isEmpty()) {
                    try {
                        // strip the SOAP envelope around the JSON payload
                        String xmlString = response;
                        // The JSON sits inside the SOAP reply, so it is cut from the first '{' to
                        // the last '}': <r>{"MRRESP":{...}}</r> yields {"MRRESP":{...}}. With no
                        // brace, indexOf gives -1, substring throws and the catch sets status 0.
                        int first = xmlString.indexOf("{");
                        int last = xmlString.lastIndexOf("}");
                        String jsonResponse = xmlString.substring(first, last + 1);
                        JSONObject jObj = new JSONObject(jsonResponse);
                        Log.d(tag, "" + jObj);
                        JSONObject mrrespObj = jObj.getJSONObject("MRRESP");
                        // STCODE picks the branch: 0 is success, 2 a styled dialog, 3 a dialog
                        // plus status 2, anything else a plain dialog. In the error branches STMSG
                        // is read as text, in the success branch as an object.
                        int stcode = mrrespObj.getInt("STCODE");
                        if (stcode == 0) {
                            status = 1;
                            View view = getActivity().getCurrentFocus();
                            JSONObject stmsgObj = mrrespObj.getJSONObject("STMSG");
                            // Passes the STMSG values CNO, CMNO, CNM, LIMIT, RVC, IMPS and NEFT
                            // plus a fixed 1 to SenderPrefs; a missing key throws into the catch
                            // and stops the rest of the branch.
                            adapter.saveSenderDetails(stmsgObj.getInt("CNO")
                                    , stmsgObj.getString("CMNO")
                                    , stmsgObj.getString("CNM")
                                    , stmsgObj.getString("LIMIT")
                                    , stmsgObj.getString("RVC")
                                    , stmsgObj.getInt("IMPS")
                                    , stmsgObj.getInt("NEFT")
                                    , 1);

                            // Without RECP the list is neither rebuilt nor shown, and whatever
                            // SessionStore already held stays there.
                            if (stmsgObj.has("RECP")) {
                                recipients = new ArrayList<Beneficiary>();
                                // From here the session's earlier list is replaced; if a later key
                                // is missing and parsing throws, that earlier list is not put
                                // back.
                                SessionStore.saveBeneficiaries(recipients);
                                Object json = stmsgObj.get("RECP");
                                // RECP may be an array of recipients or a single object; both map
                                // RNO, RID, RNM, RBNM, RACNO, RIFSC and ASTATUS the same way. A
                                // value of any other type adds nothing, so an empty list is saved
                                // and shown.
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

                                SessionStore.saveBeneficiaries(recipients);
                                // Called after the filled list is saved, because setupRecyclerView
                                // reads SessionStore rather than the recipients field.
                                setupRecyclerView();
                            }
                        } else if (stcode == 2) {

                            // Styled dialog showing the server's STMSG text; its button closure
                            // adds no action, and status is not changed on this path.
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
                // A nonzero code means an HTTP response arrived, so its code and body are logged;
                // with code 0 only the detail is logged.
                if (error.getErrorCode() != 0) {
                    Log.d(tag, "onError errorCode : " + error.getErrorCode());
                    Log.d(tag, "onError errorBody : " + error.getErrorBody());
                }

                Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                // The dialog needs the activity and resources, so it is shown only while the
                // fragment is still attached; the user may have left the screen meanwhile.
                if (isAdded()) {
                    psBasePage.showErrorDialog(getActivity(), getResources().getString(StringIds.common_error));
                }
                // Marks the fetch as failed whether or not the dialog was shown.
                status = 0;
            }
        });
    }

    /**
     * Converts the width from pixels to dp and truncates: 1080 px at density 3.0 gives 360, 2560
     * px at density 2.0 gives 1280.
     */
    public int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    public final void setupRecyclerView() {

        RecyclerView.LayoutManager layoutManager;
        // Three grid columns from 1200 dp, two from 800 dp, otherwise a single-column list: 1280
        // dp picks 3, exactly 800 picks 2, 360 picks the linear list.
        if (getScreenWidthDp() >= 1200) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
        } else if (getScreenWidthDp() >= 800) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is made on each call and filled from SessionStore, so the cached and
        // fetched paths both show the session list.
        BeneficiaryAdapter2 beneficiaryAdapter = new BeneficiaryAdapter2(getActivity());
        recyclerView.setAdapter(beneficiaryAdapter);

        beneficiaryAdapter.addBeneficiaries(SessionStore.getBeneficiaries());
        beneficiaryAdapter.addFooter();
        beneficiaryAdapter.removeFooter();
    }
}
