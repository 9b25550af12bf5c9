/*
 * Shows a sender's saved recipients in a list after fetching them from a SOAP service when the
 * view is created. onCreateView reads the "mobileno" extra from the host activity's intent and
 * passes it to loadCustomer, which posts a request and parses the JSON carried in the reply. On
 * success, the sender's details go to SenderPrefs and each recipient becomes a RecipientSummary in
 * the recipients list. setupRecycler then binds that list to the RecyclerView, with a layout
 * chosen from the screen width in dp. Failures are logged and shown in dialogs, and the outcome is
 * recorded in status.
 */
package app.moneytransfer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.solritra.cfmoneytransfer.CFBasePage;
import com.solritra.cfmoneytransfer.CF_MoneytrasferActivity;

import app.drawable2.ColorRes;
import app.drawable2.DrawableIds;
import app.drawable2.LayoutRes;
import app.drawable2.SenderPrefs;
import app.drawable2.StringResources;
import app.drawable2.ViewIds;
import app.adapter4.BeneficiaryAdapter2;
import app.model3.RecipientSummary;
import app.resources.RequestBuilder;
import app.resources.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeneficiaryListFragment extends Fragment {
    private RecyclerView recyclerView;
    private SenderPrefs senderDetails;
    /**
     * Filled by the success branch of loadCustomer and handed to the adapter; onCreateView creates
     * a new list, so entries from an earlier view do not carry over.
     */
    private ArrayList<RecipientSummary> recipients;
    private CFBasePage messagePage;
    BasePage basePage;
    /**
     * Outcome of the last request: 0 after a transport or parse failure, 1 after STCODE 0, 2 after
     * STCODE 3; other codes and empty replies leave it as it was.
     */
    private int status;
/**
 * Log tag for this fragment's messages, taken from the host activity class's simple name rather
 * than this class's.
 */
private String tag=CF_MoneytrasferActivity.class.getSimpleName();
    public BeneficiaryListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views and helpers are created before loadCustomer runs, because the asynchronous
        // callbacks write to senderDetails, recipients and messagePage and call setupRecycler on
        // recyclerView.
        View rootView = inflater.inflate(LayoutRes.fragment_cf_mt_bebificiarylist, container, false);
        recyclerView = rootView.findViewById(ViewIds.recycler_view_recycler_view);
        basePage = new BasePage();
        senderDetails = new SenderPrefs(getActivity());
        recipients = new ArrayList<>();
        messagePage = new CFBasePage();
        // getActivity() is attached while onCreateView runs; if the intent has no "mobileno"
        // extra, getStringExtra returns null and that null is what loadCustomer receives.
        Intent mIn = getActivity().getIntent();
        String mobileno = mIn.getStringExtra("mobileno");
        loadCustomer(mobileno);
        return rootView;
    }

    /**
     * Builds the request body from the "CFBPCSL" code and the mobile number, then wraps it in a
     * SOAP envelope for the CFBP_CustomerLogin action. It posts the result to DMRService.asmx
     * under the configured base URL. The reply arrives on the listener, so this method returns
     * before any field changes.
     */
    private void loadCustomer(String mobileno) {

        String xml = RequestBuilder.buildCmLocationTypedRequest("CFBPCSL", mobileno);

        String URL = AppConfig.getBaseUrl() + "DMRService.asmx";

        String soapAction = "CFBP_CustomerLogin";

        // The envelope takes the finished body and the action name, so it can only be built after
        // the body.
        xml = BasePage.buildSoapRequest(xml, soapAction);

        ANRequest.PostRequestBuilder req = AndroidNetworking.post(URL);
        req.setContentType("application/soap+xml");
        req.addByteBody(xml.getBytes());
        // The tag names the request inside AndroidNetworking so other code can refer to it by that
        // name.
        req.setTag("CFBP_CustomerLogin");
        req.setPriority(Priority.HIGH);
        req.build()
                .getAsString(new StringRequestListener() {

                    @Override
                    public void onError(ANError error) {
                        // A zero error code means no HTTP status came back, as with a connection
                        // failure, so only the detail is logged then.
                        if (error.getErrorCode() != 0) {
                                Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                Log.d(tag, "onError errorBody : " + error.getErrorBody());
                            }
                            Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                            // The user may have left the screen before the request failed; a
                            // detached fragment has no resources, so the dialog is skipped then.
                            if (isAdded()) {
                                messagePage.showErrorDialog(getActivity(),
                                        getResources().getString(StringResources.common_error));
                            }
                            status = 0;
                        }

                    @Override
                    public void onResponse(String response) {
                        // An empty reply skips all handling: no dialog, no list, and status keeps
                        // its previous value.
                        if (!response.isEmpty()) {

                            try {

                                // The JSON payload is embedded inside the SOAP envelope
                                int jsonStart = response.indexOf("{");
                                // Example: for a reply such as <Result>{"MRRESP":{...}}</Result>,
                                // the substring runs from the first { to the last } inclusive. If
                                // the reply has no {, indexOf gives -1, substring throws, and the
                                // catch below sets status to 0.
                                int jsonEnd = response.lastIndexOf("}");
                                String jsonString = response.substring(jsonStart, jsonEnd + 1);

                                JSONObject obj = new JSONObject(jsonString);
                                Log.d(tag, "" + obj);
                                // Each getJSONObject, getInt or getString below throws when its
                                // key is missing or has the wrong type, and that throw lands in
                                // the catch, stopping the parse partway through.
                                JSONObject mrResp = obj.getJSONObject("MRRESP");
                                int statCode = mrResp.getInt("STCODE");
                                // STCODE 0 means STMSG holds the sender object; codes 2, 3 and any
                                // other code carry a message string in STMSG that is shown in a
                                // dialog.
                                if (statCode == 0) {
                                    status = 1;

                                    getActivity().getCurrentFocus();

                                    JSONObject senderObject = mrResp.getJSONObject("STMSG");
                                    // The sender fields are stored before the recipients are read,
                                    // so they are kept even when a later recipient entry fails to
                                    // parse.
                                    senderDetails.saveSenderDetails(senderObject.getInt("CNO"),
                                            senderObject.getString("CMNO"), senderObject.getString("CNM"),
                                            senderObject.getString("LIMIT"), senderObject.getString("RVC"),
                                            senderObject.getInt("IMPS"), senderObject.getInt("NEFT"),
                                            senderObject.getInt("LOCATION")
                                    );
                                    // RECP can arrive as an array of recipients or as a single
                                    // object for one recipient, and both forms fill the same
                                    // RecipientSummary fields. A RECP of any other type adds
                                    // nothing but still reaches refreshList.
                                    if (senderObject.has("RECP")) {
                                        Object recpObject = senderObject.get("RECP");
                                        if (recpObject instanceof JSONArray) {
                                            JSONArray jRecp = senderObject.getJSONArray("RECP");
                                            for (int i = 0; i < jRecp.length(); i++) {
                                                JSONObject jRec = jRecp.getJSONObject(i);
                                                RecipientSummary aRec = new RecipientSummary();
                                                aRec.setRecpNo(jRec.getString("RNO"));
                                                aRec.setRecpId(jRec.getString("RID"));
                                                aRec.setRecpName(jRec.getString("RNM"));
                                                aRec.setMobile(jRec.getString("RMNO"));
                                                aRec.setBankName(jRec.getString("RBNM"));
                                                aRec.setIfsc(jRec.getString("RIFSC"));
                                                aRec.setAcNo(jRec.getString("RACNO"));
                                                aRec.setStatusCode(jRec.getInt("ASTATUS"));
                                                recipients.add(aRec);

                                            }
                                        } else if (recpObject instanceof JSONObject) {
                                            JSONObject jRec = senderObject.getJSONObject("RECP");
                                            RecipientSummary aRec = new RecipientSummary();
                                            aRec.setRecpNo(jRec.getString("RNO"));
                                            aRec.setRecpId(jRec.getString("RID"));
                                            aRec.setRecpName(jRec.getString("RNM"));
                                            aRec.setMobile(jRec.getString("RMNO"));
                                            aRec.setBankName(jRec.getString("RBNM"));
                                            aRec.setIfsc(jRec.getString("RIFSC"));
                                            aRec.setAcNo(jRec.getString("RACNO"));
                                            aRec.setStatusCode(jRec.getInt("ASTATUS"));
                                            recipients.add(aRec);
                                        }
                                        // The list is bound only when RECP exists; without it the
                                        // RecyclerView gets no adapter from this reply.
                                        refreshList();
                                    }

                                } else if (statCode == 2) {
                                    // Code 2 gets a cancelable dialog built here, titled from
                                    // AppConfig and showing STMSG; its button callback adds no
                                    // action of its own, and status is left unchanged.
                                    final AwesomeErrorDialog messageDialog = new AwesomeErrorDialog(getActivity());
                                    messageDialog
                                            .setTitle(AppConfig.getDialogTitle())
                                            .setMessage(mrResp.getString("STMSG"))
                                            .setColoredCircle(ColorRes.dialogErrorBackgroundColor)
                                            .setDialogIconAndColor(DrawableIds.ic_dialog_error, ColorRes.white)
                                            .setCancelable(true)
                                            .setButtonText(getString(StringResources.dialog_ok_button))
                                            .setButtonBackgroundColor(ColorRes.dialogErrorBackgroundColor)
                                            .setButtonText(getString(StringResources.dialog_ok_button))
                                            .setErrorButtonClick(new Closure() {
                                                @Override
                                                public void exec() {
                                                }
                                            })
                                            .show();
                                } else if (statCode == 3) {
                                    // Code 3 is the only non-success code that sets status, to 2.
                                    status = 2;
                                    messagePage.showErrorDialog(getActivity(),
                                            mrResp.getString("STMSG"));
                                } else {
                                    messagePage.showErrorDialog(getActivity(),
                                            mrResp.getString("STMSG"));
                                }


                            } catch (Exception e) {
                                // A parse failure shows no dialog; it only prints the trace and
                                // sets status to 0.
                                e.printStackTrace();
                                status = 0;
                            }
                        }
                    }


                });
    }


    /**
     * Divides the width in pixels by the density factor and truncates. Example: 1080 px at density
     * 2.625 gives 411 dp, and 2560 px at density 2.0 gives 1280 dp.
     */
    public int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    private void refreshList() {
        setupRecycler();
    }

    private void setupRecycler() {
        RecyclerView.LayoutManager lManager;
        // At least 1200 dp gives a three-column grid, 800 to 1199 dp gives two columns, and
        // anything narrower gives a single-column list. Example: 411 dp gets the
        // LinearLayoutManager, and 1280 dp gets three columns.
        if (getScreenWidthDp() >= 1200) {
            lManager = new GridLayoutManager(getActivity(), 3);
        } else if (getScreenWidthDp() >= 800) {
            lManager = new GridLayoutManager(getActivity(), 2);
        } else {
            lManager = new LinearLayoutManager(getActivity());
        }
        recyclerView.setLayoutManager(lManager);
        // A new adapter is made on each call, so calling this again replaces the adapter rather
        // than adding to the old one.
        BeneficiaryAdapter2 mAdapter = new BeneficiaryAdapter2(getActivity());
        recyclerView.setAdapter(mAdapter);
        mAdapter.addItems(recipients);
        mAdapter.addFooter();
        mAdapter.removeFooter();
    }
}
