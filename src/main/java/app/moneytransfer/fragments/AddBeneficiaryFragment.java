/*
 * Collects a new money-transfer beneficiary (bank, account number, IFSC, name and mobile) and
 * sends it to the server as SOAP posts to the DMRService.asmx endpoint. The bank list is read from
 * a local table; when that table is empty, or when the user asks for a refresh, it is fetched from
 * the server and the table is rewritten. Picking a bank sets bankId and pre-fills the IFSC field.
 * An optional verify call records which account number and IFSC were verified, so that the later
 * add request can mark the account as checked. The add call either succeeds at once or returns a
 * reference number, which an OTP bottom dialog then submits with the entered code. A separate
 * search lets the user look up earlier beneficiaries by account number and fill the form from the
 * chosen row.
 */
package app.moneytransfer.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeDialogBuilder;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.drawable2.ColorRes;
import app.drawable2.DrawableIds;
import app.drawable2.LayoutRes;
import app.drawable2.SenderPrefs;
import app.drawable2.StringResources;
import app.moneytransfer.StyleRes;
import app.drawable2.ViewIds;
import app.adapter4.BeneficiaryAdapter;
import app.db2.BankDatabase;
import g.r.b.callbacks.BeneficiaryListener;
import app.model3.BankInfo;
import app.model3.RecipientProfile;
import app.model3.RecipientSummary;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solritra.cfmoneytransfer.CFAddRecipient;
import com.solritra.cfmoneytransfer.CFBasePage;
import com.solritra.cfmoneytransfer.CF_MoneytrasferActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the BeneficiaryListener for the search-results adapter, so a tapped row comes back
 * through onBeneficiarySelected. Every server reply is handled the same way: the text from the
 * first "{" to the last "}" is parsed as JSON, and its MRRESP object is read, with STCODE 0
 * meaning success and STMSG holding either the payload or the error text.
 */
public class AddBeneficiaryFragment extends Fragment implements BeneficiaryListener {

    /**
     * Taken from RNO in an add reply that requires an OTP, or set to "0" when no OTP is needed.
     * The OTP submit and resend requests send whatever value it holds at that moment, so both
     * depend on an add call having run first.
     */
    public String referenceNo;
    /**
     * A new BottomDialog is built on each OTP-required add reply, around the same otpView. The
     * cancel button and a successful OTP submit dismiss the current instance.
     */
    public BottomDialog otpDialog;
    /**
     * Inflated once in onCreateView and passed as the custom view of every otpDialog. Its otpInput
     * and resendOtpText therefore keep their state from one OTP dialog to the next, including a
     * resend link left disabled.
     */
    public View otpView;
    /**
     * Autocomplete bank picker whose suggestion data is bankNames; choosing a suggestion is what
     * sets bankId.
     */
    public KMPAutoComplTextView bankSearchInput;
    public TextInputEditText accountNoInput, ifscInput, recipientNameInput, mobileInput, otpInput;
    public Button verifyButton, submitButton;
    public CFBasePage cfBasePage;
    public BasePage basePage;

    /**
     * bankId 0 is the int default and means no bank has been picked; both the verify and submit
     * handlers refuse to go on while it is 0. addStatus is read only in the submit checks.
     */
    public int addStatus, bankId;
    /**
     * Becomes "1" after a successful verify call. It reaches the add request only while the
     * account number and IFSC still equal the verified pair; otherwise "0" is sent.
     */
    public String accountType = "0";
    /**
     * Stay null until a verify call succeeds. String.equals(null) is false, so before any
     * verification the add request always carries "0".
     */
    private String verifiedAccountNo, verifiedIfsc;

    /**
     * Kept in step with bankNames: both are filled in the same loop from the same source, so index
     * i of each refers to the same bank.
     */
    public ArrayList<BankInfo> banks;
    public ImageView oldBenButton;
    public TextView resendOtpText, verifyChargeText, updateBankText;
    public TextInputLayout accountNoLayout, ifscLayout, recipientNameLayout, mobileLayout;
    /**
     * Log tag for every request log in this fragment; it is taken from CFAddRecipient's simple
     * class name.
     */
    public String logTag = CFAddRecipient.class.getSimpleName();
    /**
     * Cleared and refilled from STMSG after a successful add, on both the OTP path and the direct
     * path.
     */
    public ArrayList<RecipientSummary> beneficiaries;
    /**
     * Suggestion list for bankSearchInput; lookups map a chosen name back to a BankInfo by
     * scanning banks.
     */
    public ArrayList<String> bankNames;
    /**
     * Held in a field because onBeneficiarySelected, called later from the adapter, must dismiss
     * it.
     */
    public Dialog beneficiaryDialog;
    /**
     * Replaced with a fresh list on every successful search, and handed to the results dialog only
     * when it is not empty.
     */
    public ArrayList<RecipientProfile> oldBeneficiaries;
    /**
     * Created in onCreateView. It supplies the sender mobile number sent in every request and the
     * verify charge shown on screen.
     */
    public SenderPrefs sessionPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens the search dialog with its account number box and submit button made visible. The same
     * layout is reused for the results, where those two views are hidden instead.
     */
    public final void showOldBenSearchDialog() {

        final Dialog dialog = new Dialog(getActivity(), StyleRes.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutRes.cf_oldbenlist);
        dialog.setCancelable(true);
        // This lookup runs against the dialog's own layout, so it finds a different view from the
        // fragment's accountNoInput, even though both use the same id.
        final EditText accountNoEdit = dialog.findViewById(ViewIds.acno);
        Button submitBtn = dialog.findViewById(ViewIds.btnSubmit);
        submitBtn.setVisibility(View.VISIBLE);
        accountNoEdit.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request starts. An empty box is still sent as an
                // empty account number; only the spaces are trimmed off.
                dialog.dismiss();
                searchBeneficiary(accountNoEdit.getText().toString().trim());
            }
        });
        dialog.show();

    }

    /**
     * Shows the search results using the same layout as the search dialog, with its input hidden.
     * The dialog is kept in a field so onBeneficiarySelected can dismiss it.
     */
    public final void showOldBeneficiaryDialog(ArrayList<RecipientProfile> beneficiaries) {
        beneficiaryDialog = new Dialog(getActivity(), StyleRes.DialogSlideAnim);
        beneficiaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        beneficiaryDialog.setContentView(LayoutRes.cf_oldbenlist);
        beneficiaryDialog.setCancelable(true);

        RecyclerView listview = beneficiaryDialog.findViewById(ViewIds.benlist_lv);
        Button submitBtn = beneficiaryDialog.findViewById(ViewIds.btnSubmit);
        // Looked up only so it can be hidden below; the results dialog takes no input.
        EditText accountNo = beneficiaryDialog.findViewById(ViewIds.acno);

        // This fragment is passed as the listener so that a row tap comes back through
        // onBeneficiarySelected.
        BeneficiaryAdapter adapter = new BeneficiaryAdapter(getActivity(), beneficiaries, LayoutRes.cf_oldbeneficiary_list, this);

        // A vertical linear layout shows the matches one under another. Without a layout manager,
        // RecyclerView would draw no rows.
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.setItemAnimator(new DefaultItemAnimator());
        listview.setAdapter(adapter);

        // Hides the search controls of the shared layout, so that only the result list shows.
        submitBtn.setVisibility(View.GONE);
        accountNo.setVisibility(View.GONE);
        beneficiaryDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutRes.fragment_cf_mt_add_benificary, container, false);

        // The layout's views are bound to fields here, because the click handlers and async
        // callbacks below reach them through those fields rather than through the view.
        bankSearchInput = (KMPAutoComplTextView) view.findViewById(ViewIds.autoCompleteBank);
        bankSearchInput.requestFocus();

        accountNoInput = (TextInputEditText) view.findViewById(ViewIds.acno);
        accountNoLayout = (TextInputLayout) view.findViewById(ViewIds.txt_acno);

        ifscInput = (TextInputEditText) view.findViewById(ViewIds.ifsc);
        ifscLayout = (TextInputLayout) view.findViewById(ViewIds.txt_ifsc);

        recipientNameInput = (TextInputEditText) view.findViewById(ViewIds.rec_name);
        recipientNameLayout = (TextInputLayout) view.findViewById(ViewIds.txt_rec_name);

        mobileInput = (TextInputEditText) view.findViewById(ViewIds.rec_mobno);
        mobileLayout = (TextInputLayout) view.findViewById(ViewIds.txt_rec_mobno);

        verifyButton = (Button) view.findViewById(ViewIds.btnVerify);
        submitButton = (Button) view.findViewById(ViewIds.btnSubmit);

        verifyChargeText = (TextView) view.findViewById(ViewIds.txt_verifycharge);
        updateBankText = (TextView) view.findViewById(ViewIds.updateBank);
        oldBenButton = (ImageView) view.findViewById(ViewIds.btnoldbeneficiary);

        // New empty collections on every view creation, so a recreated view starts with no banks
        // until the table read or loadBankList fills them.
        banks = new ArrayList();
        basePage = new BasePage();
        beneficiaries = new ArrayList<>();
        bankNames = new ArrayList<>();
        cfBasePage = new CFBasePage();

        // Sender mobile from the host activity's intent. It is passed on only when the direct-add
        // success dialog opens the beneficiary list; requests use the stored sender number from
        // sessionPrefs instead.
        Intent intent = getActivity().getIntent();
        final String senderMobileNo = intent.getStringExtra("mobileno");
        sessionPrefs = new SenderPrefs(getContext());
        // Shows the charge kept under verifyChargeKey. When nothing is stored, the default "" is
        // used and the text ends at "Rs. ".
        verifyChargeText.setText("A/c Verify Charge Rs. " + sessionPrefs.getString(SenderPrefs.verifyChargeKey, ""));

        //getting data from bank table
        BankDatabase db = new BankDatabase(getActivity());
        try {
            // Ordering by BankID ASC makes the suggestion list follow bank id order, not name
            // order.
            String[] columns = {"BankID", "BankName", "IFSCStatus", "ACC_VER"};
            Cursor cr = db.queryTable(AppDatabaseHelper.cfBankTable, columns, null, null, "BankID ASC");
            // With at least one row, both lists are built from the table. With none, loadBankList
            // fetches the banks asynchronously, and that call fills the lists, the table and the
            // suggestions once its reply arrives.
            if (cr != null && cr.getCount() > 0) {
                if (cr.moveToFirst()) {
                    do {
                        BankInfo b = new BankInfo();

                        // getColumnIndex is looked up for each row and column. The names match the
                        // projection above, so each index is found.
                        b.setBankId(cr.getInt(cr.getColumnIndex("BankID")));
                        b.setBankName(cr.getString(cr.getColumnIndex("BankName")));
                        b.setIfscStatus(cr.getString(cr.getColumnIndex("IFSCStatus")));
                        b.setAccVer(cr.getInt(cr.getColumnIndex("ACC_VER")));
                        banks.add(b);

                        // Added right after the matching BankInfo, which keeps bankNames and banks
                        // aligned index for index.
                        bankNames.add(cr.getString(cr.getColumnIndex("BankName")));

                    } while (cr.moveToNext());
                }
                // Suggestions are set only on this branch; on the server path loadBankList sets
                // them after its reply.
                bankSearchInput.setDatas(bankNames);
            } else {
                loadBankList();
            }
            cr.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        // Maps the picked suggestion back to its BankInfo by a case-insensitive name scan over
        // every entry. If two banks share a name, the last one wins, because each match overwrites
        // bankId. Typing a name without picking from the popup never runs this, so bankId keeps
        // its earlier value.
        bankSearchInput.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(CharSequence s, int i) {

                if (banks.size() > 0) {
                    for (int j = 0; j < banks.size(); j++) {
                        if (banks.get(j).getBankName().equalsIgnoreCase(s.toString())) {
                            bankId = banks.get(j).getBankId();
                            // The stored IFSC status value (MASTERIFSC from the server list) is
                            // put into the IFSC field as a starting value the user can edit.
                            ifscInput.setText(banks.get(j).getIfscStatus());
                            // The verify button follows the bank's account-verify flag. For
                            // example, a bank stored with ACC_VER 0 disables it, and one with 1
                            // enables it.
                            if(banks.get(j).getAccVer() == 0){
                                verifyButton.setEnabled(false);
                            }
                            else{
                                verifyButton.setEnabled(true);
                            }
                        }
                    }
                }
            }
        });


        // Opens the account-number search for earlier beneficiaries; the results come back through
        // searchBeneficiary and showOldBeneficiaryDialog.
        oldBenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showOldBenSearchDialog();

            }
        });
        // Sets up the OTP view once, for every later otpDialog. If anything here throws, the
        // common error dialog is shown and the OTP controls stay unwired.
        try {

            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.otpView = layoutInflater.inflate(LayoutRes.cf_otp_custom_layout, null);

            Button bottomDialogCross = otpView.findViewById(ViewIds.bottomDialog_cancel);
            Button bottomDialogOk = otpView.findViewById(ViewIds.bottomDialog_submit);
            otpInput = otpView.findViewById(ViewIds.benOTP);
            resendOtpText = otpView.findViewById(ViewIds.resendOTPTxt);

            // Cancel clears the typed code and closes the dialog; referenceNo keeps its value, so
            // a later resend still refers to the same add attempt.
            bottomDialogCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpInput.setText("");
                    otpDialog.dismiss();
                }
            });

            bottomDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The code is read as typed. Only an empty value is rejected before a request
                    // is made.
                    String otp = otpInput.getText().toString();

                    if (otp.isEmpty() || otp.equals("")) {
                        cfBasePage.showErrorDialog(getActivity(), "Kindly Enter OTP");
                    } else {
                        BasePage.showProgressDialog(getActivity());
                        // Request type "CFBPOTP" carries the sender mobile, the referenceNo from
                        // the add reply, and the entered code.
                        String requestXml = RequestBuilder.buildOtpVerifyRequest("CFBPOTP",
                                sessionPrefs.getString(SenderPrefs.senderMobNoKey, ""), referenceNo, otp);

                        // Wraps the request XML in the SOAP envelope for the named service action.
                        String soapRequest = basePage.buildSoapRequest(requestXml, "CFBP_SubmitABOTP");
                        // Every call in this fragment posts to the same base URL plus
                        // DMRService.asmx and is told apart by the SOAP action inside the body.
                        ANRequest.PostRequestBuilder cfAddBenOtpRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");

                        cfAddBenOtpRequest.setContentType("application/soap+xml");
                        // getBytes() with no argument encodes with the platform default charset.
                        cfAddBenOtpRequest.addByteBody(soapRequest.getBytes());
                        // The tag names this request within the networking library, which can
                        // cancel requests by tag.
                        cfAddBenOtpRequest.setTag("CFBP_SubmitABOTP");

                        cfAddBenOtpRequest.setPriority(Priority.HIGH);

                        // The listener runs after the network call, so any field or view touched
                        // in it may have changed since the click.
                        cfAddBenOtpRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError error) {
                                // A zero code means the library got no HTTP status, so the code
                                // and body are logged only when non-zero. The detail is logged in
                                // every case.
                                if (error.getErrorCode() != 0) {
                                    Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                                    Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                                basePage.dismissProgressDialog();
                                cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                // The raw reply is logged in full, on success and failure alike.
                                Log.d(logTag, response);

                                if (!response.isEmpty()) {
                                    try {
                                        basePage.dismissProgressDialog();
                                        // Cuts out the JSON held inside the SOAP reply, from the
                                        // first "{" through the last "}". For example, a reply
                                        // like <x>{"MRRESP":{...}}</x> gives {"MRRESP":{...}}. A
                                        // reply with no braces makes substring throw, and the
                                        // catch below shows the common error.
                                        String filteredResposne = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(filteredResposne);
                                        Log.d(logTag, "" + jsonObject);
                                        JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");
                                        // STCODE 0 is success. Any other value shows STMSG as the
                                        // error text and leaves the dialog and the form as they
                                        // are.
                                        if (mrResponse.getInt("STCODE") == 0) {
                                            beneficiaries.clear();

                                            //add beneficiary in the list from the response
                                            if (mrResponse.get("STMSG") instanceof JSONArray) {
                                                JSONArray ben = mrResponse.getJSONArray("STMSG");
                                                for (int i = 0; i < ben.length(); i++) {
                                                    JSONObject beneficiaryObject = ben.getJSONObject(i);
                                                    RecipientSummary beneficiary = new RecipientSummary();
                                                    beneficiary.setRecpNo(beneficiaryObject.getString("RNO"));
                                                    beneficiary.setRecpId(beneficiaryObject.getString("RID"));
                                                    beneficiary.setRecpName(beneficiaryObject.getString("RNM"));
                                                    beneficiary.setMobile(beneficiaryObject.getString("RMNO"));
                                                    beneficiary.setBankName(beneficiaryObject.getString("RBNM"));
                                                    beneficiary.setIfsc(beneficiaryObject.getString("RIFSC"));
                                                    beneficiary.setAcNo(beneficiaryObject.getString("RACNO"));
                                                    beneficiary.setStatusCode(beneficiaryObject.getInt("ASTATUS"));
                                                    beneficiaries.add(beneficiary);
                                                }
                                            } else if (mrResponse.get("STMSG") instanceof JSONObject) {
                                                JSONObject beneficiaryObject = mrResponse.getJSONObject("STMSG");
                                                RecipientSummary beneficiary = new RecipientSummary();
                                                beneficiary.setRecpNo(beneficiaryObject.getString("RNO"));
                                                beneficiary.setRecpId(beneficiaryObject.getString("RID"));
                                                beneficiary.setRecpName(beneficiaryObject.getString("RNM"));
                                                beneficiary.setMobile(beneficiaryObject.getString("RMNO"));
                                                beneficiary.setBankName(beneficiaryObject.getString("RBNM"));
                                                beneficiary.setIfsc(beneficiaryObject.getString("RIFSC"));
                                                beneficiary.setAcNo(beneficiaryObject.getString("RACNO"));
                                                beneficiary.setStatusCode(beneficiaryObject.getInt("ASTATUS"));
                                                beneficiaries.add(beneficiary);
                                            }

                                            // Clears every field and closes the OTP dialog before
                                            // the success dialog shows.
                                            bankSearchInput.setText("");
                                            accountNoInput.setText("");
                                            ifscInput.setText("");
                                            mobileInput.setText("");
                                            recipientNameInput.setText("");
                                            otpInput.setText("");
                                            otpDialog.dismiss();

                                            // The success dialog cannot be cancelled, so its OK
                                            // button is the only way on. On this OTP path, OK
                                            // returns RESULT_OK to the caller and finishes the
                                            // activity.
                                            AwesomeDialogBuilder<AwesomeSuccessDialog> dialog = new AwesomeSuccessDialog(getActivity());
                                            dialog.setTitle(AppConfig.getDialogTitle());
                                            dialog.setMessage("Beneficiary added successfully");
                                            dialog.setColoredCircle(ColorRes.dialogSuccessBackgroundColor);
                                            dialog.setDialogIconAndColor(DrawableIds.ic_success, ColorRes.white);
                                            dialog.setCancelable(false);
                                            ((AwesomeSuccessDialog) dialog)
                                                    .setPositiveButtonText(getString(StringResources.dialog_ok_button))
                                                    .setPositiveButtonbackgroundColor(ColorRes.dialogSuccessBackgroundColor)
                                                    .setPositiveButtonTextColor(ColorRes.white)
                                                    .setPositiveButtonClick(new Closure() {
                                                        @Override
                                                        public void exec() {
                                                            getActivity().setResult(Activity.RESULT_OK);
                                                            getActivity().finish();
                                                        }
                                                    });

                                            dialog.show();

                                        } else {
                                            // Server rejection: STMSG is shown as the message, and
                                            // the OTP dialog stays open so another code can be
                                            // tried.
                                            cfBasePage.showErrorDialog(getActivity(), mrResponse.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                                    }
                                }
                            }
                        });
                    }

                }

            });

            // Asks the server to send the OTP again for the current referenceNo, with request type
            // "CFBPROTP" and an empty code.
            resendOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BasePage.showProgressDialog(getActivity());
                    // Same builder as the OTP submit, with an empty code, since a resend carries
                    // no code.
                    String requestXml = RequestBuilder.buildOtpVerifyRequest("CFBPROTP",
                            sessionPrefs.getString(SenderPrefs.senderMobNoKey, ""), referenceNo, "");

                    String soapRequest = basePage.buildSoapRequest(requestXml, "CFBP_ResendROTP");

                    ANRequest.PostRequestBuilder resendAddBenRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");

                    resendAddBenRequest.setContentType("application/soap+xml");
                    resendAddBenRequest.addByteBody(soapRequest.getBytes());
                    resendAddBenRequest.setTag("CFBP_ResendROTP");

                    resendAddBenRequest.setPriority(Priority.HIGH);

                    resendAddBenRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                                Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                            }
                            Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                            basePage.dismissProgressDialog();
                            cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(logTag, response);

                            if (!response.isEmpty()) {
                                try {
                                    basePage.dismissProgressDialog();
                                    String filteredResposne = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(filteredResposne);
                                    Log.d(logTag, "" + jsonObject);
                                    JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");
                                    // After one successful resend, the link stays disabled.
                                    // Because otpView is shared, it remains disabled for every
                                    // later OTP dialog while this view lives.
                                    if (mrResponse.getInt("STCODE") == 0) {
                                        //disable the resend textview..
                                        resendOtpText.setEnabled(false);
                                    }
                                    // The server message is shown as a toast whether the resend
                                    // succeeded or not.
                                    Toast.makeText(getActivity(), mrResponse.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                                }
                            }
                        }
                    });

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures while inflating or binding the OTP view.
            cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
        }

        // Forces a server reload even when the local table already has banks; on success the table
        // is rewritten.
        updateBankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBankList();
            }
        });

        // Checks the account with the server before it is added. The checks run in order: bank
        // text present, bankId set, account number not empty, IFSC exactly 11 characters and
        // matching isValidIfsc. An IFSC of any other length falls through every branch, with no
        // message and no request.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the callback captures the values as they were at click time.
                // Those captured values, not the current field text, become the verified pair.
                final String accountNo = accountNoInput.getText().toString();
                final String ifscCode = ifscInput.getText().toString();
                String recipientName = recipientNameInput.getText().toString();
                String mobileNo = mobileInput.getText().toString();

                if (bankSearchInput.getText().toString().isEmpty()) {
                    basePage.showToastDialog(getActivity(), getResources().getString(StringResources.plsselectbank), DrawableIds.error);
                } else if (bankId == 0) {
                    basePage.showToastDialog(getActivity(), getResources().getString(StringResources.plsselectbank), DrawableIds.error);
                } else if (accountNo.length() <= 0) {
                    accountNoLayout.setError("Please Enter Account No");
                    accountNoLayout.requestFocus();
                } else if (ifscCode.length() == 11) {
                    if (!isValidIfsc(ifscCode)) {
                        // Only the account error is cleared here; errors on other layouts stay
                        // until their own branch clears them.
                        accountNoLayout.setErrorEnabled(false);
                        ifscLayout.setError("Please Enter valid IFSC Code");
                        ifscLayout.requestFocus();
                    } else {
                        //Verify beneficiary account
                        try {
                            // With no network, nothing runs: no progress dialog, no request, no
                            // message.
                            if (BasePage.isNetworkConnected(getActivity())) { //.. start checking of net availability
                                BasePage.showProgressDialog(getActivity());

                                // Request type "CFBPVB" sends the sender mobile, the name as typed
                                // (possibly empty), bankId, account number and IFSC.
                                String requestXml = RequestBuilder.buildAccountLinkRequest("CFBPVB",
                                        sessionPrefs.getString(SenderPrefs.senderMobNoKey, ""),
                                        recipientName, bankId, accountNo, ifscCode);


                                String soapRequest = basePage.buildSoapRequest(requestXml, "CFBP_VerifyBeneficiary");

                                // A separate OkHttp client with 3-minute connect, write and read
                                // timeouts is set on this one request. The other posts here do not
                                // set a client of their own.
                                OkHttpClient.Builder b = new OkHttpClient().newBuilder();
                                b.connectTimeout(3, TimeUnit.MINUTES);
                                b.writeTimeout(3, TimeUnit.MINUTES);
                                b.readTimeout(3, TimeUnit.MINUTES);
                                OkHttpClient dmtNoLeasedClient = b.build();

                                ANRequest.PostRequestBuilder activateRemitterRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");

                                activateRemitterRequest.setContentType("application/soap+xml");
                                activateRemitterRequest.addByteBody(soapRequest.getBytes());
                                activateRemitterRequest.setTag("CFBP_VerifyBeneficiary");
                                activateRemitterRequest.setOkHttpClient(dmtNoLeasedClient);

                                activateRemitterRequest.setPriority(Priority.HIGH);

                                activateRemitterRequest.build().getAsString(new StringRequestListener() {
                                    @Override
                                    public void onError(ANError error) {
                                        if (error.getErrorCode() != 0) {
                                            Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                                            Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                                        }
                                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                                        basePage.dismissProgressDialog();
                                        cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(logTag, response);

                                        if (!response.isEmpty()) {
                                            try {
                                                basePage.dismissProgressDialog();
                                                String filteredResposne = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jsonObject = new JSONObject(filteredResposne);
                                                Log.d(logTag, "" + jsonObject);
                                                JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");
                                                // On success, accountType, verifiedAccountNo and
                                                // verifiedIfsc are set together, so the add request
                                                // can send "1" only for this exact account and IFSC.
                                                if (mrResponse.getInt("STCODE") == 0) {
                                                    // accountType "1" is sent with the later add request
                                                    // to record that the account was verified, but only
                                                    // while the account number and IFSC match the verified ones.
                                                    accountType = "1";
                                                    verifiedAccountNo = accountNo;
                                                    verifiedIfsc = ifscCode;
                                                    cfBasePage.showSuccessDialog(getActivity(), mrResponse.getString("STMSG"));
                                                    // The name field is replaced with RNM from the
                                                    // reply, overwriting whatever the user typed.
                                                    recipientNameInput.setText(mrResponse.getString("RNM"));

                                                } else {
                                                    cfBasePage.showErrorDialog(getActivity(), mrResponse.getString("STMSG"));
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // The progress dialog is dismissed again here,
                                                // because the exception may come before the dismiss
                                                // above it.
                                                basePage.dismissProgressDialog();
                                                cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Failures while building the request are only printed; the user sees
                            // nothing.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Sends the beneficiary to the server. The checks run in order: bank text, bankId, account
        // number, recipient name, a mobile number of exactly 10 characters (any characters, not
        // only digits), a non-empty IFSC, and then an 11-character IFSC that matches isValidIfsc.
        // For example, a 9-character mobile stops at the mobile check, and a 10-character IFSC
        // reaches the final "valid IFSC" message.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Read at click time. Unlike the verify handler, these are not captured by the
                // callback.
                String accountNo = accountNoInput.getText().toString();
                String ifscCode = ifscInput.getText().toString();
                String recipientName = recipientNameInput.getText().toString();
                String mobileNo = mobileInput.getText().toString();

                if (bankSearchInput.getText().toString().isEmpty()) {
                    basePage.showToastDialog(getActivity(), getResources().getString(StringResources.plsselectbank), DrawableIds.error);
                } else if (bankId == 0) {
                    BasePage.showToastDialog(getActivity(), getResources().getString(StringResources.plsselectbank), DrawableIds.error);
                } else if (accountNo.length() <= 0) {
                    accountNoLayout.setError("Please Enter Account No");
                    accountNoLayout.requestFocus();
                } else if (recipientName.length() <= 0) {
                    accountNoLayout.setErrorEnabled(false);
                    recipientNameLayout.setError("Please Enter Recepient Name");
                    recipientNameLayout.requestFocus();
                } else if (mobileNo.length() != 10) {
                    accountNoLayout.setErrorEnabled(false);
                    mobileLayout.setError("Please Enter Recepient Mobile No");
                    mobileLayout.requestFocus();
                } else if (ifscCode.length() <= 0) {
                    // Only the mobile error is cleared when the IFSC check fails; errors shown on
                    // other layouts are not cleared.
                    mobileLayout.setErrorEnabled(false);
                    ifscLayout.setError("Please Enter IFSC Code");
                    ifscLayout.requestFocus();
                } else if (addStatus == 4 && ifscCode.length() <= 0) {
                    ifscLayout.setError("Please Enter IFSC Code");
                    ifscLayout.requestFocus();
                } else if (ifscCode.length() == 11) {
                    if (!isValidIfsc(ifscCode)) {
                        ifscLayout.setError("Please Enter valid IFSC Code");
                        ifscLayout.requestFocus();
                    } else {
                        try {
                            if (BasePage.isNetworkConnected(getActivity())) { //.. start checking of net availability
                                // The account type sent comes from the verified pair. For example,
                                // after a successful verify of account 12345 with IFSC
                                // ABCD0123456, the add sends "1" only if both fields still hold
                                // exactly those values; changing the account to 12346 sends "0".
                                BasePage.showProgressDialog(getActivity());

                                // accountType is sent as "0" unless an earlier verify call succeeded
                                // for this same account number and IFSC, so the server is told
                                // whether the account was checked.
                                String requestXml = RequestBuilder.buildBankAccountAddRequest("CFBPAB",
                                        sessionPrefs.getString(SenderPrefs.senderMobNoKey, ""),
                                        recipientName, mobileNo, accountNo, ifscCode, bankId,
                                        accountNo.equals(verifiedAccountNo) && ifscCode.equals(verifiedIfsc) ? accountType : "0");

                                // The SOAP action is CFBP_AddBeneficiary; the request type inside
                                // the body is "CFBPAB".
                                String soapRequest = basePage.buildSoapRequest(requestXml, "CFBP_AddBeneficiary");

                                ANRequest.PostRequestBuilder addRecipientRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");

                                addRecipientRequest.setContentType("application/soap+xml");
                                addRecipientRequest.addByteBody(soapRequest.getBytes());
                                addRecipientRequest.setTag("CFBP_AddBeneficiary");

                                addRecipientRequest.setPriority(Priority.HIGH);

                                addRecipientRequest.build().getAsString(new StringRequestListener() {
                                    @Override
                                    public void onError(ANError error) {
                                        if (error.getErrorCode() != 0) {
                                            Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                                            Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                                        }
                                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                                        basePage.dismissProgressDialog();
                                        cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(logTag, response);

                                        if (!response.isEmpty()) {
                                            try {
                                                basePage.dismissProgressDialog();
                                                String filteredResposne = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jsonObject = new JSONObject(filteredResposne);
                                                Log.d(logTag, "" + jsonObject);
                                                JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");
                                                if (mrResponse.getInt("STCODE") == 0) {
                                                    // OTPREQ 1 means the add waits for an OTP. The
                                                    // reference number RNO is kept for the OTP submit
                                                    // and resend, and the OTP field is pre-filled only
                                                    // when the reply carries an OTP key.
                                                    if (mrResponse.getInt("OTPREQ") == 1) {
                                                        //OTP is required, show the OTP dialog
                                                        referenceNo = mrResponse.getString("RNO");
                                                        otpInput.setText(mrResponse.has("OTP")?mrResponse.getString("OTP"):"");

                                                        // Built anew on each such reply around the shared
                                                        // otpView. It cannot be cancelled, so only the
                                                        // view's own cancel button closes it.
                                                        otpDialog = new BottomDialog.Builder(getActivity())
                                                                .setTitle("Add Beneficiary OTP")
                                                                .setIcon(AppConfig.getDialogIcon())
                                                                .setCancelable(false)
                                                                .setCustomView(otpView)
                                                                .build();

                                                        otpDialog.show();


                                                    } else {
                                                        // Direct success: referenceNo is reset to "0",
                                                        // because no OTP step follows.
                                                        referenceNo = "0";
                                                        beneficiaries.clear();

                                                        //add beneficiary in the list from the response
                                                        if (mrResponse.get("STMSG") instanceof JSONArray) {
                                                            JSONArray ben = mrResponse.getJSONArray("STMSG");
                                                            for (int i = 0; i < ben.length(); i++) {
                                                                JSONObject beneficiaryObject = ben.getJSONObject(i);
                                                                RecipientSummary beneficiary = new RecipientSummary();
                                                                beneficiary.setRecpNo(beneficiaryObject.getString("RNO"));
                                                                beneficiary.setRecpId(beneficiaryObject.getString("RID"));
                                                                beneficiary.setRecpName(beneficiaryObject.getString("RNM"));
                                                                beneficiary.setMobile(beneficiaryObject.getString("RMNO"));
                                                                beneficiary.setBankName(beneficiaryObject.getString("RBNM"));
                                                                beneficiary.setIfsc(beneficiaryObject.getString("RIFSC"));
                                                                beneficiary.setAcNo(beneficiaryObject.getString("RACNO"));
                                                                beneficiary.setStatusCode(beneficiaryObject.getInt("ASTATUS"));
                                                                beneficiaries.add(beneficiary);
                                                            }
                                                        } else if (mrResponse.get("STMSG") instanceof JSONObject) {
                                                            JSONObject beneficiaryObject = mrResponse.getJSONObject("STMSG");
                                                            RecipientSummary beneficiary = new RecipientSummary();
                                                            beneficiary.setRecpNo(beneficiaryObject.getString("RNO"));
                                                            beneficiary.setRecpId(beneficiaryObject.getString("RID"));
                                                            beneficiary.setRecpName(beneficiaryObject.getString("RNM"));
                                                            beneficiary.setMobile(beneficiaryObject.getString("RMNO"));
                                                            beneficiary.setBankName(beneficiaryObject.getString("RBNM"));
                                                            beneficiary.setIfsc(beneficiaryObject.getString("RIFSC"));
                                                            beneficiary.setAcNo(beneficiaryObject.getString("RACNO"));
                                                            beneficiary.setStatusCode(beneficiaryObject.getInt("ASTATUS"));
                                                            beneficiaries.add(beneficiary);
                                                        }

                                                        // Clears the form, including the OTP field, before
                                                        // the success dialog shows.
                                                        bankSearchInput.setText("");
                                                        accountNoInput.setText("");
                                                        ifscInput.setText("");
                                                        mobileInput.setText("");
                                                        recipientNameInput.setText("");
                                                        otpInput.setText("");

                                                        AwesomeDialogBuilder<AwesomeSuccessDialog> dialog = new AwesomeSuccessDialog(getActivity());
                                                        dialog.setTitle(AppConfig.getDialogTitle());
                                                        dialog.setMessage("Beneficiary added successfully");
                                                        dialog.setColoredCircle(ColorRes.dialogSuccessBackgroundColor);
                                                        dialog.setDialogIconAndColor(DrawableIds.ic_success, ColorRes.white);
                                                        dialog.setCancelable(false);
                                                        ((AwesomeSuccessDialog) dialog)
                                                                .setPositiveButtonText(getString(StringResources.dialog_ok_button))
                                                                .setPositiveButtonbackgroundColor(ColorRes.dialogSuccessBackgroundColor)
                                                                .setPositiveButtonTextColor(ColorRes.white)
                                                                .setPositiveButtonClick(new Closure() {
                                                                    @Override
                                                                    public void exec() {
                                                                        // On this direct path, OK opens
                                                                        // CF_MoneytrasferActivity on its "benificarylist"
                                                                        // page, passing the sender mobile read from the
                                                                        // intent, and finishes this activity. The OTP path
                                                                        // instead returns RESULT_OK.
                                                                        Intent myIntent = new Intent(getActivity(), CF_MoneytrasferActivity.class);
                                                                        myIntent.putExtra("page", "benificarylist");
                                                                        myIntent.putExtra("mobileno", senderMobileNo);
                                                                        // Started from the clicked button's context,
                                                                        // captured through the final parameter v.
                                                                        v.getContext().startActivity(myIntent);
                                                                        getActivity().finish();
                                                                    }
                                                                });

                                                        dialog.show();
                                                    }
                                                } else {
                                                    // Server rejection of the add: STMSG is shown, and
                                                    // the form keeps what was typed.
                                                    cfBasePage.showErrorDialog(getActivity(), mrResponse.getString("STMSG"));
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                                            }
                                        }
                                    }
                                });

                            }
                        } catch (Exception e) {
                            // Failures while building the request are only printed.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Reached by a non-empty IFSC whose length is not 11.
                    ifscLayout.setError("Please Enter valid IFSC Code");
                    ifscLayout.requestFocus();
                }
            }
        });

        return view;
    }

    /**
     * Fetches the bank list from the server with request type "CFBPGBL". On success, it replaces
     * banks and bankNames, rewrites the local bank table and refreshes the suggestions. When the
     * device is offline, it does nothing and shows nothing.
     */
    public final void loadBankList() {
        // This database instance is closed in the finally inside onResponse, after the reply has
        // been handled.
        final BankDatabase db = new BankDatabase(getActivity());
        if (BasePage.isNetworkConnected(getActivity())) { //.. start checking of net availability
            //..showing the progress dialog
            BasePage.showProgressDialog(getActivity());


            String requestXml = RequestBuilder.buildStatusRequest("CFBPGBL");

            String soapRequest = basePage.buildSoapRequest(requestXml, "CFBP_GetBankList");

            ANRequest.PostRequestBuilder getBankListRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");

            getBankListRequest.setContentType("application/soap+xml");
            getBankListRequest.addByteBody(soapRequest.getBytes());
            getBankListRequest.setTag("CFBP_GetBankList");

            getBankListRequest.setPriority(Priority.HIGH);

            getBankListRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                    basePage.dismissProgressDialog();
                    cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            // The progress dialog is dismissed before parsing, so a parse failure
                            // still closes it.
                            basePage.dismissProgressDialog();

                            String filteredResposne = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObject = new JSONObject(filteredResposne);
                            Log.d(logTag, "" + jsonObject);
                            JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");
                            // The lists are cleared only on success, so a failed reply keeps the
                            // banks already shown.
                            if (mrResponse.getInt("STCODE") == 0) {
                                bankNames.clear();
                                banks.clear();
                                // STMSG is either an array of banks or one bank object. The server
                                // keys BANKID, BANKNAME, MASTERIFSC and ACCVERIFY fill the same
                                // BankInfo fields that the local table rows fill.
                                if (mrResponse.get("STMSG") instanceof JSONArray) {
                                    JSONArray bankArray = mrResponse.getJSONArray("STMSG");
                                    for (int i = 0; i < bankArray.length(); i++) {
                                        JSONObject bankObject = bankArray.getJSONObject(i);
                                        BankInfo b = new BankInfo();
                                        b.setBankId(bankObject.getInt("BANKID"));
                                        b.setBankName(bankObject.getString("BANKNAME"));
                                        b.setIfscStatus(bankObject.getString("MASTERIFSC"));
                                        b.setAccVer(bankObject.getInt("ACCVERIFY"));
                                        banks.add(b);
                                        // Added in the same pass as the BankInfo, which keeps
                                        // index parity with banks.
                                        bankNames.add(bankObject.getString("BANKNAME"));
                                    }
                                } else if (mrResponse.get("STMSG") instanceof JSONObject) {
                                    JSONObject bankObject = mrResponse.getJSONObject("STMSG");
                                    BankInfo b = new BankInfo();
                                    b.setBankId(bankObject.getInt("BANKID"));
                                    b.setBankName(bankObject.getString("BANKNAME"));
                                    b.setIfscStatus(bankObject.getString("MASTERIFSC"));
                                    b.setAccVer(bankObject.getInt("ACCVERIFY"));
                                    banks.add(b);
                                    bankNames.add(bankObject.getString("BANKNAME"));
                                }
                                //clear the bank table and store offline new list
                                db.clearTable(AppDatabaseHelper.cfBankTable);
                                // The table is cleared first, so after the insert it holds exactly
                                // the list just received, and the next view creation reads it
                                // instead of calling the server.
                                db.insertBanks(AppDatabaseHelper.cfBankTable, banks);
                                // The suggestions switch to the new names only after the table has
                                // been written.
                                bankSearchInput.setDatas(bankNames);

                            } else {
                                cfBasePage.showErrorDialog(getActivity(), mrResponse.getString("STMSG"));
                            }

                            // Account, IFSC and name are cleared after any reply that parses,
                            // whether or not it succeeded; bankId and the bank text are left
                            // alone.
                            accountNoInput.setText("");
                            ifscInput.setText("");
                            recipientNameInput.setText("");

                        } catch (Exception e) {
                            e.printStackTrace();
                            cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                        } finally {
                            db.close();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBeneficiarySelected(String bankName, String beneficiaryNo, String accountNo, String beneficiaryName, String ifsc) {
        beneficiaryDialog.dismiss();
        if (banks.size() > 0) {
            for (int j = 0; j < banks.size(); j++) {
                if (bankName.equalsIgnoreCase(banks.get(j).getBankName())) {
                    // bankId comes from the loaded list, not from the result. As in the popup
                    // handler, the last matching entry wins.
                    bankId = banks.get(j).getBankId();
                    ifscInput.setText(ifsc);
                    accountNoInput.setText(accountNo);
                    recipientNameInput.setText(beneficiaryName);
                    // Set last, after the other fields, so the bank box shows the result's bank
                    // name as given.
                    bankSearchInput.setText(bankName);
                }
            }
        }
    }

    /**
     * Searches the server for earlier beneficiaries with a given account number. Unlike the other
     * calls, it writes its XML by hand, with request type "DSB". It sends the logged-in mobile and
     * SMS password from SessionStore, the sender mobile from sessionPrefs, and the account number.
     * Nothing is sent when the device is offline.
     */
    public final void searchBeneficiary(String accountNo) {


        try {

            if (BasePage.isNetworkConnected(getActivity())) {
                BasePage.showProgressDialog(getActivity());

                StringBuilder xmlString = new StringBuilder();
                xmlString.append("<MRREQ>");
                xmlString.append("<REQTYPE>").append("DSB").append("</REQTYPE>");
                // trim() is called on the returned value, so a null from SessionStore throws here,
                // and the outer catch only prints it.
                xmlString.append("<MOBILENO>").append(SessionStore.getMobileNumber().trim()).append("</MOBILENO>");
                xmlString.append("<SMSPWD>").append(SessionStore.getSmsPassword().trim()).append("</SMSPWD>");
                xmlString.append("<CM>").append(sessionPrefs.getString(SenderPrefs.senderMobNoKey, "").trim()).append("</CM>");
                // the typed value is escaped so it cannot break out of the AN element
                xmlString.append("<AN>").append(TextUtils.htmlEncode(String.valueOf(accountNo))).append("</AN>");
                xmlString.append("<CTN>").append("CashFreeBP_Beneficiary").append("</CTN>");
                xmlString.append("</MRREQ>");

                // Although named requestXml, this holds the full SOAP envelope for
                // DMR_SearchBeneficiary.
                String requestXml = basePage.buildSoapRequest(xmlString.toString(), "DMR_SearchBeneficiary");

                ANRequest.PostRequestBuilder searchBeneficiaryRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");

                searchBeneficiaryRequest.setContentType("application/soap+xml");
                searchBeneficiaryRequest.addByteBody(requestXml.getBytes());
                searchBeneficiaryRequest.setTag("DMR_SearchBeneficiary");
                searchBeneficiaryRequest.setPriority(Priority.HIGH);

                searchBeneficiaryRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                            Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                        }
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                        basePage.dismissProgressDialog();
                        cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d(logTag, response);
                        if (!response.isEmpty()) {
                            try {
                                basePage.dismissProgressDialog();

                                String filteredResposne = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jsonObject = new JSONObject(filteredResposne);
                                Log.d(logTag, "" + jsonObject);
                                JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");
                                // On success, a new result list is built from the keys BN, BKN,
                                // IFS, ACN, VER and LTD, whether STMSG is an array or a single
                                // object.
                                if (mrResponse.getInt("STCODE") == 0) {

                                    oldBeneficiaries = new ArrayList<>();
                                    //add beneficiary in the list from the response
                                    if (mrResponse.get("STMSG") instanceof JSONArray) {
                                        JSONArray ben = mrResponse.getJSONArray("STMSG");
                                        for (int i = 0; i < ben.length(); i++) {
                                            JSONObject beneficiaryObject = ben.getJSONObject(i);
                                            RecipientProfile beneficiary = new RecipientProfile();
                                            beneficiary.setRecpName(beneficiaryObject.getString("BN"));
                                            beneficiary.setBankName(beneficiaryObject.getString("BKN"));
                                            beneficiary.setIfsc(beneficiaryObject.getString("IFS"));
                                            beneficiary.setAcNo(beneficiaryObject.getString("ACN"));
                                            beneficiary.setVerified(beneficiaryObject.getString("VER"));
                                            beneficiary.setLtd(beneficiaryObject.getString("LTD"));


                                            oldBeneficiaries.add(beneficiary);
                                        }
                                    } else if (mrResponse.get("STMSG") instanceof JSONObject) {
                                        JSONObject beneficiaryObject = mrResponse.getJSONObject("STMSG");
                                        RecipientProfile beneficiary = new RecipientProfile();
                                        beneficiary.setRecpName(beneficiaryObject.getString("BN"));
                                        beneficiary.setBankName(beneficiaryObject.getString("BKN"));
                                        beneficiary.setIfsc(beneficiaryObject.getString("IFS"));
                                        beneficiary.setAcNo(beneficiaryObject.getString("ACN"));
                                        beneficiary.setVerified(beneficiaryObject.getString("VER"));
                                        beneficiary.setLtd(beneficiaryObject.getString("LTD"));
                                        oldBeneficiaries.add(beneficiary);
                                    }

                                    // An empty result shows no dialog and no message; the user is
                                    // left on the form.
                                    if (oldBeneficiaries.size() > 0) {
                                        showOldBeneficiaryDialog(oldBeneficiaries);
                                    }

                                } else {
                                    // A non-zero STCODE shows STMSG, for example when no
                                    // beneficiary matches.
                                    cfBasePage.showErrorDialog(getActivity(), mrResponse.getString("STMSG"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                cfBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Failures while building or sending the search request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Checks the IFSC format: four uppercase letters, then the digit 0, then six uppercase letters
     * or digits, making 11 characters in all. For example, ABCD0123456 matches; abcd0123456 fails
     * on case, and ABCD1123456 fails because the fifth character is not 0. A null code returns
     * false before any matching. The pattern is compiled again on every call.
     */
    public boolean isValidIfsc(String IFSCCode) {
        Pattern IFSC_PATTERN = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
        if (IFSCCode == null)
            return false;
        Matcher matcher = IFSC_PATTERN.matcher(IFSCCode);
        return matcher.matches();
    }
}
