/*
 * Collects a new payee's bank, account number, IFSC and name, can verify the account first, and
 * then submits it. Bank choices come from a local table through mtBasePage.getBankList, or are
 * fetched with BankListTask when that table is empty or when the user taps the update text.
 * Picking a bank from the dropdown sets bankId, bankType and verified, and the later submit and
 * verify checks read these fields. A second path searches earlier payees by account number with a
 * SOAP post and lists the matches in a dialog; onSubmit then copies the chosen record back into
 * the form. A successful add caches the returned list, opens the list page and finishes the host
 * activity.
 */
package app.moneytransfer.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prinefen.MTBasePage;
import com.prinefen.MoneytrasferActivity;

import com.crashlytics.android.Crashlytics;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.moneytransfer.StyleRes;
import app.res.ViewIds;
import app.moneytransfer.adapter.BeneficiaryAdapter;
import app.moneytransfer.adapter.FilterableAdapter;
import app.payment.callback.FormCallback;
import app.payment.callback.RecordsLoadListener;
import app.payment.model.BeneficiaryRecord;
import app.payment.model.SessionStore2;
import app.recipient.task.BankListTask;
import app.recipient.task.RecipientRequestTask;
import app.recipient.task.VerifyRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import app.callback2.BalanceCallback;
import app.callback2.PermissionCallback;
import app.resources.AppConfig;
import app.resources.model.BankItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeneficiaryAddFragment extends Fragment implements PermissionCallback, FormCallback {

    private AutoCompleteTextView bankInput;

    private TextInputEditText accountNoInput, ifscInput, recipientNameInput, mobileInput;

    private Button verifyButton, submitButton;

    private TextInputLayout accountNoLayout, mobileLayout, ifscLayout;

    private TextView verifyChargeText, updateBankText;

    private ImageView oldBeneficiaryButton;

    private CheckBox hvtCheckBox;

    /**
     * Stays empty until a bank is picked from the dropdown or matched by name in onSubmit. Submit
     * and verify both stop at the bank prompt while it is empty, even if the bank text box has
     * text.
     */
    String bankId = "";

    /**
     * Copied from the chosen bank's isVerified() when a bank is selected, and set back to false
     * after a successful verify reply.
     */
    boolean verified;

    /**
     * hvtFlag is 1 when the checkbox is ticked at submit time and 0 otherwise; it goes out with
     * the add request and decides whether onProgress(100) runs. bankType holds the chosen bank's
     * IFSC status; a value of 4 makes the IFSC length and pattern checks apply.
     */
    int hvtFlag = 0, bankType;

    private FilterableAdapter bankAdapter;

    /**
     * Backs the bank dropdown adapter and is searched by bank name in onSubmit. A reload replaces
     * it with a new list rather than refilling it.
     */
    ArrayList<BankItem> bankList;

    private AppDatabaseHelper beneficiaryDb;

    public MTBasePage mtBasePage = new MTBasePage();

    /**
     * Replaced with a fresh list on each successful search, then filled from the STMSG records of
     * the reply.
     */
    private ArrayList<BeneficiaryRecord> beneficiaries;

    /**
     * Assigned only in showBeneficiaryDialog. onSubmit dismisses it, so onSubmit must run only
     * after that dialog has been shown.
     */
    private Dialog oldBeneficiaryDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binds the form views, fills the bank dropdown, and wires the old-payee, bank-pick,
        // update-bank, submit and verify listeners.
        View view = inflater.inflate(LayoutRes.fragment_mt_add_benificary, container, false);

        bankInput = (AutoCompleteTextView) view.findViewById(ViewIds.autoCompleteBank);
        bankInput.requestFocus();
        accountNoInput = (TextInputEditText) view.findViewById(ViewIds.acno);

        ifscInput = (TextInputEditText) view.findViewById(ViewIds.ifsc);

        recipientNameInput = (TextInputEditText) view.findViewById(ViewIds.rec_name);

        mobileInput = (TextInputEditText) view.findViewById(ViewIds.rec_mobno);

        accountNoLayout = (TextInputLayout) view.findViewById(ViewIds.txt_acno);

        ifscLayout = (TextInputLayout) view.findViewById(ViewIds.txt_ifsc);

        TextInputLayout beneficiaryInputLayout = (TextInputLayout) view.findViewById(ViewIds.txt_rec_name);
        mobileLayout = (TextInputLayout) view.findViewById(ViewIds.txtrec_mobno);

        verifyButton = (Button) view.findViewById(ViewIds.btnVerify);

        submitButton = (Button) view.findViewById(ViewIds.btnSubmit);

        verifyChargeText = (TextView) view.findViewById(ViewIds.txt_verifycharge);
        updateBankText = (TextView) view.findViewById(ViewIds.updateBank);

        oldBeneficiaryButton = (ImageView) view.findViewById(ViewIds.btnoldbeneficiary);
        hvtCheckBox = (CheckBox) view.findViewById(ViewIds.chkbx_hvt);

        // The mobile field is prefilled from the session and kept hidden until a verify reply
        // succeeds. Submit reads the session number, not this field.
        mobileInput.setText(SessionStore.getMobileNumber());

        mobileInput.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);

        bankList = new ArrayList<>();
        new ArrayList<>();

        beneficiaryDb = new AppDatabaseHelper(getActivity());
        // The charge label shows whatever SessionStore2.getVerifyCharge() returns, with "Rs." in
        // front of it.
        verifyChargeText.setText("A/c Verify Charge Rs. " + SessionStore2.getVerifyCharge());

        // A non-empty bank table means the list is built from local data. An empty table or a null
        // cursor triggers a network fetch, and the dropdown stays without an adapter until that
        // fetch succeeds.
        Cursor cursor = beneficiaryDb.getAllRows(AppDatabaseHelper.ekoBankTable);

        if (cursor != null && cursor.getCount() > 0) {
            bankList = mtBasePage.getBankList(getActivity());
            bankAdapter = new FilterableAdapter(getActivity(), LayoutRes.listview_raw, bankList);
            bankInput.setAdapter(bankAdapter);
        } else {
            loadBankList();
        }


        oldBeneficiaryButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openOldBeneficiaries(BeneficiaryAddFragment.this);
                    }
                }
        );


        bankInput.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long lng) {
                        // position indexes the adapter's current filtered items, so the bank is
                        // read from the adapter and not from bankList.
                        if (bankAdapter.getCount() > 0) {
                            BankItem selectedBank = bankAdapter.getItem(position);
                            verified = selectedBank.isVerified();
                            bankType = selectedBank.getIfscStatus();
                            bankId = selectedBank.getBankId();
                            ifscInput.setText(selectedBank.getMasterIfsc());
                            // The bank's master IFSC is placed in the field as a default. The hint
                            // only tells the user whether the code is required; the submit checks
                            // below decide what is actually accepted.
                            ifscInput.setHint(bankType == 4 ? "IFSC Code Required" : "IFSC Code Optional");
                        }
                    }
                }
        );


        updateBankText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBankList();
                    }
                }
        );


        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        String acNo = accountNoInput.getText().toString();
                        String ifsc = ifscInput.getText().toString();
                        String recName = recipientNameInput.getText().toString();
                        String mobile = SessionStore.getMobileNumber();


                        // The checks run in order, and the first one that fails shows its error
                        // and stops the submit. A bank name typed without picking it from the
                        // dropdown passes this check but fails the next one, because bankId is
                        // still empty.
                        if (bankInput.getText().toString().isEmpty()) {
                            BasePage.showToastDialog(getActivity(), getResources().getString(ResourceIds.plsselectbank), DrawableIds.error);
                            bankInput.requestFocus();
                        } else if (bankId.isEmpty()) {
                            BasePage.showToastDialog(getActivity(), getResources().getString(ResourceIds.plsselectbank), DrawableIds.error);
                            bankInput.requestFocus();
                        } else if (acNo.length() <= 0) {
                            accountNoLayout.setError("Please Enter Account No");
                            accountNoLayout.requestFocus();
                        } else if (mobile.length() > 1 && mobile.length() != 10) {
                            mobileLayout.setError("Please Enter Recepient Mobile No");
                            mobileLayout.requestFocus();
                        } else if (ifsc.length() <= 0) {
                            ifscLayout.setError("Please Enter IFSC Code");
                            ifscLayout.requestFocus();
                        } else if (bankType == 4 && ifsc.length() != 11) {
                            ifscLayout.setError("Please Enter valid IFSC Code");
                            ifscLayout.requestFocus();
                        } else if (bankType == 4 && !isValidIfsc(ifsc)) {
                            ifscLayout.setError("Please Enter valid IFSC Code");
                            ifscLayout.requestFocus();
                        } else {
                            // The flag is read from the checkbox at submit time, so ticking or
                            // unticking the box after this point has no effect on the request
                            // already sent.
                            hvtFlag = hvtCheckBox.isChecked() ? 1 : 0;
                            try {
                                if (BasePage.isNetworkConnected(getActivity())) {

                                    // The add request runs with the action name
                                    // "EKO_AddRecipient". The callback judges success by
                                    // SessionStore's status code, not by the list it receives.
                                    new RecipientRequestTask(getActivity(), new RecordsLoadListener() {
                                        @Override
                                        public void onRecordsLoaded(ArrayList<app.payment.model.SessionStore> recipients) {

                                            if (SessionStore.getStatusCode().equals("0")) {
                                                // The returned list is cached so that the recipient
                                                // list screen can show it without fetching again.
                                                app.payment.model.SessionStore.setCachedList(recipients);
                                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                                alert.setTitle(AppConfig.getAppName());
                                                alert.setIcon(DrawableIds.success);
                                                alert.setMessage(SessionStore.getStatusMessage());
                                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Opens the list page with the "benificarylist" page
                                                        // extra. onProgress(100) sets the activity result to
                                                        // 100 and finishes, and it runs only when hvtFlag is
                                                        // not 1; the activity is finished in either case.
                                                        Intent switchActivityIntent = new Intent(getActivity(), MoneytrasferActivity.class);
                                                        switchActivityIntent.putExtra("page", "benificarylist");
                                                        v.getContext().startActivity(switchActivityIntent);
                                                        if (hvtFlag != 1) {
                                                            onProgress(100);
                                                        }
                                                        getActivity().finish();
                                                    }
                                                });
                                                alert.show();
                                            } else {
                                                BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                                            }
                                        }
                                    }, bankId, acNo, ifsc, recName, mobile, hvtFlag).execute("EKO_AddRecipient");
                                } else {
                                    BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                                }
                            } catch (Exception e) {
                                // Exceptions thrown while starting the request are logged to
                                // Crashlytics and printed, and no message is shown to the user.
                                Crashlytics.logException(e);
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );


        verifyButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String acNo = accountNoInput.getText().toString();
                        String ifsc = ifscInput.getText().toString();
                        // The first three checks are the same as on submit. An IFSC is required
                        // here only when bankType is 4, and no length or pattern check is made.
                        if (bankInput.getText().toString().isEmpty()) {
                            BasePage.showToastDialog(getActivity(), getResources().getString(ResourceIds.plsselectbank), DrawableIds.error);
                            bankInput.requestFocus();
                        } else if (bankId.isEmpty()) {
                            BasePage.showToastDialog(getActivity(), getResources().getString(ResourceIds.plsselectbank), DrawableIds.error);
                            bankInput.requestFocus();
                        } else if (acNo.length() <= 0) {
                            accountNoLayout.setError("Please Enter Account No");
                            accountNoLayout.requestFocus();
                        } else if (bankType == 4 && ifsc.length() <= 0) {
                            // Clears any account-number error left over from an earlier attempt
                            // before the IFSC error is shown.
                            accountNoLayout.setErrorEnabled(false);
                            ifscLayout.setError("Please Enter IFSC Code");
                            ifscLayout.requestFocus();
                        } else {
                            try {
                                if (BasePage.isNetworkConnected(getActivity())) {

                                    // The verify request runs with the action name
                                    // "EKO_VerifyRecipient". The callback receives the IFSC that
                                    // the reply returned.
                                    new VerifyRequest(getActivity(), new BalanceCallback() {
                                        @Override
                                        public void onResult(String ifsc) {

                                            if (SessionStore.getStatusCode().equals("0")) {
                                                // On success the holder's name is read from
                                                // getVerifiedRecipientName(), and the IFSC from
                                                // the reply replaces the typed one only when it is
                                                // non-empty.
                                                recipientNameInput.setText(app.payment.model.SessionStore.getVerifiedRecipientName());
                                                if (!ifsc.isEmpty()) {
                                                    ifscInput.setText(ifsc);
                                                }
                                                // The name and mobile fields are revealed only after
                                                // a successful verify, so the user can check or
                                                // correct them before submitting.
                                                recipientNameInput.setVisibility(View.VISIBLE);
                                                mobileInput.setVisibility(View.VISIBLE);
                                                mobileLayout.setVisibility(View.VISIBLE);
                                                verified = false;
                                            } else {
                                                BasePage.showToastDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                                            }
                                        }
                                    }, bankId, acNo, ifsc).start("EKO_VerifyRecipient");
                                } else {
                                    BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure while sending the verify request shows the generic
                                // error text.
                                BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                            }


                        }
                    }
                }
        );


        return view;
    }

    /**
     * A static hop to the instance method. openOldBeneficiaries, runSearch, displayBeneficiaries
     * and refreshAdapter-style helpers all follow this same pattern.
     */
    private static void openOldBeneficiaries(final BeneficiaryAddFragment fragment) {
        fragment.showOldBeneficiaryDialog();
    }

    /**
     * Shows the oldbenlist layout with its account-number box and submit button visible. Submit
     * closes the dialog and searches with the trimmed text. This dialog is not stored in
     * oldBeneficiaryDialog.
     */
    private void showOldBeneficiaryDialog() {
        final Dialog dialog = new Dialog(getActivity(), StyleRes.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutRes.oldbenlist);
        dialog.setCancelable(true);

        final EditText accountNoText = (EditText) dialog.findViewById(ViewIds.acno);
        Button submitButton = (Button) dialog.findViewById(ViewIds.btnSubmit);
        submitButton.setVisibility(View.VISIBLE);

        accountNoText.setVisibility(View.VISIBLE);

        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        runSearch(BeneficiaryAddFragment.this, accountNoText.getText().toString().trim());
                    }
                }
        );


        dialog.show();
    }


    /**
     * FormCallback entry point, reached when a record is chosen in the list from
     * showBeneficiaryDialog. Bank names are compared ignoring case, and each matching bank
     * overwrites the fields, so the last match wins. If no bank matches, nothing is filled in, and
     * bankType and verified are not updated in either case.
     */
    @Override
    public void onSubmit(String bank, String bankId, String accountNo, String name, String ifsc) {
        oldBeneficiaryDialog.dismiss();
        if (bankList.size() > 0) {
            for (int i = 0; i < bankList.size(); i++) {
                if (bank.toLowerCase().equalsIgnoreCase(bankList.get(i).getBankName().toLowerCase())) {
                    this.bankId = bankList.get(i).getBankId();
                    ifscInput.setText(ifsc);
                    accountNoInput.setText(accountNo);
                    recipientNameInput.setText(name);
                    bankInput.setText(bank);
                }
            }
        }

    }

    /**
     * Fetches banks with the action name "EKO_GetBankList". On status "0" it clears the old list
     * and adapter, rebuilds the list through mtBasePage, and sets a new adapter on the dropdown.
     * Any other status shows the server's message instead.
     */
    public void loadBankList() {
        try {
            if (BasePage.isNetworkConnected(getActivity())) {

                new BankListTask(getActivity(), new BalanceCallback() {
                    @Override
                    public void onResult(String statusMessage) {
                        if (SessionStore.getStatusCode().equals("0")) {
                            if (bankList.size() > 0) {
                                bankList.clear();
                            }
                            if (bankAdapter != null)
                                bankAdapter.clear();

                            bankList = getMtBasePage(BeneficiaryAddFragment.this).getBankList(getActivity());
                            bankAdapter = new FilterableAdapter(getActivity(), LayoutRes.listview_raw, bankList);
                            bankInput.setAdapter(bankAdapter);
                        } else {
                            BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                        }

                    }
                }).execute("EKO_GetBankList");

            } else {
                BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }


    private static void runSearch(final BeneficiaryAddFragment fragment, String query) {
        fragment.searchBeneficiary(query);
    }

    /**
     * Builds an MRREQ XML with REQTYPE DSB, the session mobile number, the SMS password, the
     * customer mobile and the account number as AN. buildSoapRequest wraps it for
     * DMR_SearchBeneficiary, and the result is posted as soap+xml to the service path under
     * AppConfig's base URL.
     */
    private void searchBeneficiary(String query) {
        try {
            BasePage basePage = new BasePage();

            if (BasePage.isNetworkConnected(getActivity())) {

                // The progress dialog is dismissed in onError and on a non-empty response.
                BasePage.showProgressDialog(getActivity());
                String requestXML = BasePage.buildSoapRequest("<MRREQ><REQTYPE>DSB</REQTYPE><MOBILENO>" +
                        SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" +
                        SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" +
                        SessionStore2.getCustomerMobile().trim() + "</CM><AN>" + query + "</AN>" +
                        "<CTN>EKO_Recipients</CTN></MRREQ>", "DMR_SearchBeneficiary");

                ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                soapRequest.setContentType("application/soap+xml");
                soapRequest.addByteBody(requestXML.getBytes());
                soapRequest.setTag("DMR_SearchBeneficiary");
                soapRequest.setPriority(Priority.HIGH);
                soapRequest.build().getAsString(
                        new StringRequestListener() {
                            @Override
                            public void onError(ANError responseError) {
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getActivity(),
                                        getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                            }

                            @Override
                            public void onResponse(String responseXML) {
                                if (!responseXML.isEmpty()) {
                                    JSONObject responseObject, mrResponse;

                                    try {
                                        BasePage.dismissProgressDialog();
                                        // Takes everything from the first '{' to the last '}'. For
                                        // example, "<r>{"MRRESP":{...}}</r>" yields just the JSON
                                        // object. A reply with no braces makes substring throw,
                                        // and the catch block then shows the generic error.
                                        String jsonString = responseXML.substring(responseXML.indexOf("{"), responseXML.lastIndexOf("}") + 1);
                                        responseObject = new JSONObject(jsonString);

                                        mrResponse = responseObject.getJSONObject("MRRESP");

                                        // STCODE 0 means the records are parsed. Any other code
                                        // shows STMSG as the error text.
                                        if (mrResponse.getInt("STCODE") == 0) {

                                            // The earlier results are replaced, so records from a
                                            // previous search never carry over into this one.
                                            setBeneficiaries(BeneficiaryAddFragment.this, new ArrayList<BeneficiaryRecord>());

                                            // STMSG holds either a single record or an array of records
                                            Object stmsg = mrResponse.get("STMSG");

                                            if (stmsg instanceof JSONArray) {
                                                // Each element maps BN, BKN, IFS, ACN, VER and LTD
                                                // to name, bank, IFSC, account number, verified and
                                                // limited-company. A missing key makes getString
                                                // throw, which ends in the generic error.
                                                JSONArray ary = mrResponse.getJSONArray("STMSG");

                                                for (int i = 0; i < ary.length(); i++) {
                                                    JSONObject stmsgObj = ary.getJSONObject(i);
                                                    BeneficiaryRecord beneficiaryRecord = new BeneficiaryRecord();
                                                    beneficiaryRecord.setName(stmsgObj.getString("BN"));
                                                    beneficiaryRecord.setBank(stmsgObj.getString("BKN"));
                                                    beneficiaryRecord.setIfsc(stmsgObj.getString("IFS"));
                                                    beneficiaryRecord.setAccountNo(stmsgObj.getString("ACN"));
                                                    beneficiaryRecord.setVerified(stmsgObj.getString("VER"));
                                                    beneficiaryRecord.setLimitedCompany(stmsgObj.getString("LTD"));

                                                    getBeneficiaries(BeneficiaryAddFragment.this).add(beneficiaryRecord);
                                                }
                                            } else if (stmsg instanceof JSONObject) {
                                                JSONObject stmsgObj = mrResponse.getJSONObject("STMSG");
                                                BeneficiaryRecord beneficiaryRecord = new BeneficiaryRecord();
                                                beneficiaryRecord.setName(stmsgObj.getString("BN"));
                                                beneficiaryRecord.setBank(stmsgObj.getString("BKN"));
                                                beneficiaryRecord.setIfsc(stmsgObj.getString("IFS"));
                                                beneficiaryRecord.setAccountNo(stmsgObj.getString("ACN"));
                                                beneficiaryRecord.setVerified(stmsgObj.getString("VER"));
                                                beneficiaryRecord.setLimitedCompany(stmsgObj.getString("LTD"));

                                                getBeneficiaries(BeneficiaryAddFragment.this).add(beneficiaryRecord);
                                            }
                                            // An empty result opens no dialog and shows no
                                            // message.
                                            if (getBeneficiaries(BeneficiaryAddFragment.this).size() > 0) {
                                                displayBeneficiaries(BeneficiaryAddFragment.this, getBeneficiaries(BeneficiaryAddFragment.this));
                                            }
                                        } else {
                                            BasePage.showErrorDialog(getActivity(),
                                                    mrResponse.getString("STMSG"), DrawableIds.error);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.showErrorDialog(getActivity(),
                                                getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ArrayList getBeneficiaries(final BeneficiaryAddFragment fragment) {
        return fragment.beneficiaries;
    }

    private static ArrayList setBeneficiaries(final BeneficiaryAddFragment fragment, ArrayList<BeneficiaryRecord> beneficiaries) {
        fragment.beneficiaries = beneficiaries;
        return fragment.beneficiaries;
    }

    private static MTBasePage getMtBasePage(final BeneficiaryAddFragment fragment) {
        return fragment.mtBasePage;
    }

    /**
     * The last of the static indirections; it simply forwards the records to
     * showBeneficiaryDialog.
     */
    private static void displayBeneficiaries(final BeneficiaryAddFragment fragment, ArrayList<BeneficiaryRecord> beneficiaryRecords) {
        fragment.showBeneficiaryDialog(beneficiaryRecords);
    }

    /**
     * Reuses the oldbenlist layout but shows the records in its RecyclerView. The fragment is
     * passed to the adapter as its callback so that a tap can call onSubmit.
     */
    private void showBeneficiaryDialog(ArrayList<BeneficiaryRecord> beneficiaryRecords) {
        oldBeneficiaryDialog = new Dialog(getActivity(), StyleRes.DialogSlideAnim);
        oldBeneficiaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldBeneficiaryDialog.setContentView(LayoutRes.oldbenlist);
        oldBeneficiaryDialog.setCancelable(true);

        RecyclerView beneficiaryList = (RecyclerView) oldBeneficiaryDialog.findViewById(ViewIds.benlist_lv);

        Button submitButton = (Button) oldBeneficiaryDialog.findViewById(ViewIds.btnSubmit);
        final EditText accountNoText = (EditText) oldBeneficiaryDialog.findViewById(ViewIds.acno);

        BeneficiaryAdapter beneficiaryAdapter;
        beneficiaryAdapter = new BeneficiaryAdapter(getActivity(), beneficiaryRecords, LayoutRes.oldbeneficiary_list, BeneficiaryAddFragment.this);
        beneficiaryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        beneficiaryList.setItemAnimator(new DefaultItemAnimator());
        beneficiaryList.setAdapter(beneficiaryAdapter);

        // The search controls are hidden here because this dialog shows results, not a search box.
        submitButton.setVisibility(View.GONE);
        accountNoText.setVisibility(View.GONE);


        oldBeneficiaryDialog.show();

    }

    @Override
    public void onProgress(int resultCode) {
        // A code of 100 is passed on to the caller unchanged, and any other code is reported as
        // RESULT_OK. The activity finishes either way.
        getActivity().setResult(resultCode == 100 ? 100 : Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Accepts exactly 11 characters: four uppercase letters, a literal '0', then six uppercase
     * letters or digits. For example, "ABCD0EF1234" matches, while "abcd0123456" fails because of
     * the lowercase letters. A null input returns false.
     */
    public boolean isValidIfsc(String ifsc) {
        Pattern pattern;
        Matcher matcher;
        final String IFSC_PATTERN = "^[A-Z]{4}0[A-Z0-9]{6}$";
        if (ifsc == null) {
            return false;
        } else {
            pattern = Pattern.compile(IFSC_PATTERN);
            matcher = pattern.matcher(ifsc);
            return matcher.matches();
        }

    }


}
