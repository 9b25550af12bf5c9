/*
 * Runs a two-step fund settlement screen: it loads the agent bank list, collects a bank, amount,
 * account number and payment mode, and then posts to the AEPS1Service endpoint twice. onCreate
 * fills paymentIdMap from two parallel string arrays and asks for the bank list. loadBankList
 * turns the reply into the bank spinner, and that spinner's listener keeps bankId and bankName
 * current. A submit runs onSubmitClick, which validates the form and sends a method "8" request
 * through sendConfirmationRequest; a non-null Success reply opens a Yes/No dialog showing the
 * charge. Yes switches method to "9" and goes through settleFromDialog and requestSettlement to
 * sendSettlementRequest, whose success clears the form and resets method to "8".
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import app.payments.AnimRes;
import app.payments.ColorRes;
import app.payments.ErrorStringRes;
import app.resources3.ResourceIds;
import app.payments.LayoutRes;
import app.payments.NpIdRes;
import app.drawables.StringResources;
import app.dialog.BaseDialogBuilder;
import app.dialog.InfoDialog;
import app.callback.Callback;
import app.json.JsonHandler;
import app.model2.AppConfig;
import app.model2.RetryMessage;
import app.aeps.report.DescriptionAdapter;
import app.aeps.report.OptionSpinnerAdapter;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.StringRequestListener;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NPAepsFundsettlemnt extends MainActivity {
    /**
     * Adapter on the bank spinner, created by loadBankList. It stays null until a successful bank
     * list reply arrives, and the selection listener reads the chosen entry from it.
     */
    public DescriptionAdapter bankAdapter;
    /**
     * Id of the selected bank. It is 0 both before any selection and when the "Select" entry is
     * chosen, and onSubmitClick stops while it is 0.
     */
    public int bankId;
    /**
     * Name of the selected bank, shown on the Bank Name line of the confirmation dialog.
     */
    public String bankName = "";
    /**
     * Method code "8" sends a settlement request that only asks the server for the charge; "9" is
     * the request that performs the settlement. The confirmation dialog switches this to "9", and
     * the success path resets it to "8".
     */
    public String method = "8";
    /**
     * Id of the chosen payment mode, looked up in paymentIdMap from paymentMode and sent as TRMD.
     */
    public String paymentId;
    /**
     * Label of the selected payment mode, shown as the Transaction Mode in the confirmation
     * dialog.
     */
    public String paymentMode;
    /**
     * Entries behind the bank spinner, rebuilt as a new list on each bank list reply with STCODE
     * 0.
     */
    public ArrayList<RetryMessage> bankItems;
    /**
     * Maps each payment mode label to the id at the same index in the np_paymentid array; onCreate
     * fills it.
     */
    public HashMap<String, String> paymentIdMap;
    /**
     * Amount text as typed, taken on each submit and reused for the dialog and for the method "9"
     * request.
     */
    public String settlementAmount;
    /**
     * Views already found by findCachedView, keyed by resource id and kept for the life of the
     * activity.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Called by the dialog's Yes handler right after method becomes "9", so the forwarded request
     * is the one that performs the settlement.
     */
    public static final void settleFromDialog(NPAepsFundsettlemnt activity, String settlementAmount, String paymentId, int bankId) {
        activity.requestSettlement(settlementAmount, paymentId, bankId);
    }

    /**
     * Passes the bank list reply from the SOAP handler in onCreate on to loadBankList.
     */
    public static final void handleBankListResponse(NPAepsFundsettlemnt activity, JSONObject object) {
        activity.loadBankList(object);
    }

    /**
     * Validates the form and, if every check passes, sends a request with the current method; with
     * the default "8" this only asks the server for the charge.
     */
    public static final void onSubmitClick(NPAepsFundsettlemnt activity, View view) {

        // The amount is stored before validation, so it is kept even when a later check stops the
        // submit.
        activity.settlementAmount = ((EditText) activity.findCachedView(ResourceIds.edt_npsettamt)).getText().toString();
        {

            Spinner spinner = (Spinner) activity.findCachedView(ResourceIds.sp_nppaymentmode);
            assert spinner != null;

            activity.paymentMode = spinner.getSelectedItem().toString();
            assert activity.paymentIdMap != null;
            // get returns null for a label that is not a key, and that null would then be sent as
            // TRMD.
            activity.paymentId = activity.paymentIdMap.get(activity.paymentMode);

            try {
                // Checks run in this order: bank, amount, account number, payment mode. The first
                // failure shows its alert, focuses the field and returns, so each tap shows at
                // most one message.
                if (activity.bankId == 0) {

                    activity.showAlertDialog(activity,
                            "Please Select Bank",
                            ErrorStringRes.nperror);
                    ((AutoCompleteTextView) activity.findCachedView(ResourceIds.bankList)).requestFocus();
                    return;
                }


                if (((EditText) activity.findCachedView(ResourceIds.edt_npsettamt)).getText().toString().equals("")) {

                    activity.showAlertDialog(activity,
                            "Please Enter Settlement Amount",
                            ErrorStringRes.nperror);
                    ((EditText) activity.findCachedView(ResourceIds.edt_npsettamt)).requestFocus();
                    return;
                }
                if (((EditText) activity.findCachedView(ResourceIds.edt_npaccountno)).getText().toString().equals("")) {
                    activity.showAlertDialog(activity,
                            "Please Enter Account No",
                            ErrorStringRes.nperror);
                    ((EditText) activity.findCachedView(ResourceIds.edt_npaccountno)).requestFocus();
                    return;
                }


                if (((Spinner) activity.findCachedView(ResourceIds.sp_nppaymentmode)).getSelectedItem().equals(0)) {
                    activity.showAlertDialog(activity,
                            "Please Select Payment Mode",
                            ErrorStringRes.nperror);
                    ((Spinner) activity.findCachedView(ResourceIds.sp_nppaymentmode)).requestFocus();
                    return;
                }


                // The payload carries the session key, access key, method, bank id, amount and
                // payment id. The account number is only checked for being non-empty above.
                JSONObject jsonRequestDataObj = new JSONObject();

                try {

                    jsonRequestDataObj.put("SSNID", AppConfig.getSessionKey());
                    jsonRequestDataObj.put("ASKEY", AppConfig.getAccessKey());
                    jsonRequestDataObj.put("Method", activity.method);
                    jsonRequestDataObj.put("BKID", activity.bankId);
                    jsonRequestDataObj.put("SAMT", activity.settlementAmount);
                    jsonRequestDataObj.put("TRMD", activity.paymentId);


                } catch (Exception e) {
                    // A failed put is only logged, and the request still goes out with the keys
                    // added so far.
                    e.printStackTrace();
                }

                String payload = jsonRequestDataObj.toString();
                String encoded = activity.base64Encode(payload);
                // The encoded payload is sent twice: URL-encoded in the query and raw as the body.
                // For a payload of "{}" the encoding is "e30=" plus a newline. With method "8" the
                // query is then "&Method=8&CData=e30%3D%0A", appended after "AEPS1Service.ashx?".
                String sRequest = "&Method=" + activity.method + "&CData=" + Uri.encode(encoded);
                assert encoded != null;
                activity.sendConfirmationRequest(sRequest, encoded);

            } catch (Exception e) {
                // Any other failure while building or sending is logged, and the submit ends with
                // no message.
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the same payload as onSubmitClick but without validation. It reads Method from the
     * field that the Yes handler has just set to "9", and reads BKID from the bankId field. The
     * result goes to sendSettlementRequest.
     */
    public final void requestSettlement(String settlementAmount, String paymentId, int bankId) {
        JSONObject jsonRequestDataObj = new JSONObject();
        try {

            jsonRequestDataObj.put("SSNID", AppConfig.getSessionKey());
            jsonRequestDataObj.put("ASKEY", AppConfig.getAccessKey());
            jsonRequestDataObj.put("Method", method);
            jsonRequestDataObj.put("BKID", this.bankId);
            jsonRequestDataObj.put("SAMT", settlementAmount);
            jsonRequestDataObj.put("TRMD", paymentId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String payload = jsonRequestDataObj.toString();
        String encoded = base64Encode(payload);
        String sRequest = "&Method=" + method + "&CData=" + Uri.encode(encoded);
        assert encoded != null;
        sendSettlementRequest(sRequest, encoded);
    }

    // Caches view lookups by id
    public View findCachedView(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            // Only non-null results are cached, so an id that is not in the layout is searched
            // again on every call and yields null.
            if (view != null) {
                viewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * Posts the request built by onSubmitClick. The progress dialog shown here is dismissed in
     * onError or once a JSON reply arrives, and a usable reply opens the confirmation dialog.
     */
    public final void sendConfirmationRequest(String query, final String body) {
        showProgressDialog(this);
        ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(app.resources.AppConfig.getBaseUrl() + "NPWAPI/AEPS1Service.ashx?" + query);
        request.setPriority(com.androidnetworking.common.Priority.MEDIUM);
        // The body is the Base64 text itself, sent as a plain string with this content type.
        request.setContentType("application/text");
        request.addStringBody(body);
        request.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {

                dismissProgressDialog();


                // Transport failures show the library's error detail prefixed with "Anerror".
                showAlertDialog(NPAepsFundsettlemnt.this, "Anerror" + error.getErrorDetail(), ErrorStringRes.nperror);
            }

            @Override
            public void onResponse(String response) {
                Intrinsics.checkNotNullParameter(response, "sRresponse");
                try {
                    String responseText = response;
                    assert responseText != null;
                    // Only a reply whose text starts with "{" is parsed, and the progress dialog
                    // is dismissed only on that path.
                    if (StringsKt.startsWith(responseText, "{", false)) {

                        dismissProgressDialog();

                        JSONObject reply = new JSONObject(responseText);

                        // A JSON reply without a Success key shows nothing.
                        if (reply.has("Success")) {

                                // getString gives the text "null" for a JSON null, so a null
                                // Success is treated like the literal string "null". The method
                                // must also still be "8" for the charge to be shown.
                                if (getMethod().equals("8")
                                        && !Intrinsics.areEqual(reply.getString("Success"), "null")) {

                                    // The margin is trimmed by StringsKt.trimIndent, which lays out each value on
                                    // its own labelled line. The Charge line shows the Success
                                    // value returned for method "8".
                                    String confirmMsg = StringsKt.trimIndent("\n             Transaction Confirmation\n            Transaction Mode : "
                                            + getPaymentMode() + "\n            Bank Name : "
                                            + getBankName() + "\n             Amount : "
                                            + getSettlementAmount() + "\n              Charge : "
                                            + reply.getString("Success") + "\n            ");

                                    // The dialog is set up through its BaseDialogBuilder type for
                                    // the shared settings, then cast back to InfoDialog for the
                                    // Yes/No settings.
                                    BaseDialogBuilder<InfoDialog> base = new InfoDialog(NPAepsFundsettlemnt.this);
                                    base.setTitle(StringResources.app_name);
                                    base.setMessage(confirmMsg);
                                    base.setCircleColor(ColorRes.dialogInfoBackgroundColor);
                                    base.setIcon(ErrorStringRes.ic_dialog_info, ColorRes.white);
                                    base.setCancelable(true);
                                    InfoDialog builder = (InfoDialog) base;
                                    builder.setYesText(getString(StringResources.dialog_yes_button));
                                    builder.setYesColor(ColorRes.dialogInfoBackgroundColor);
                                    builder.setYesTextColor(ColorRes.white);
                                    builder.setNoText(getString(StringResources.dialog_no_button));
                                    builder.setNoColor(ColorRes.dialogInfoBackgroundColor);
                                    builder.setNoTextColor(ColorRes.white);
                                    builder.setOnYesClickListener(new Callback() {
                                        @Override
                                        public void onDone() {

                                            // Setting method to "9" first is what makes
                                            // requestSettlement send the settling request and lets
                                            // sendSettlementRequest accept its reply. Without it,
                                            // the second call would repeat the charge query.
                                            setMethod("9");
                                            settleFromDialog(NPAepsFundsettlemnt.this, getSettlementAmount(), getPaymentId(), getBankId());

                                        }
                                    });
                                    // No leaves method at "8", so the next submit asks for the
                                    // charge again.
                                    builder.setOnNoClickListener(new Callback() {

                                        @Override
                                        public void onDone() {

                                        }
                                    });
                                    builder.show();


                                } else {
                                    // An Error of "null" shows nothing. If the reply has no Error
                                    // key at all, getString throws and the catch below rethrows
                                    // it.
                                    if (!Intrinsics.areEqual(reply.getString("Error"), "null")) {
                                        showAlertDialog(
                                                NPAepsFundsettlemnt.this, reply.getString("Error"), ErrorStringRes.nperror);
                                    }
                                }
                        }
                    }
                } catch (Exception e) {
                    // rethrow never returns normally; the throw keyword only lets the compiler see
                    // that this path ends.
                    throw rethrow(e);
                }
            }
        });
    }

    public final String base64Encode(String encodeMe) {
        // Encodes the UTF-8 bytes of the payload, and a null argument fails this check at once.
        Intrinsics.checkNotNullParameter(encodeMe, "encodeMe");
        Charset charset = kotlin.text.Charsets.UTF_8;
        byte[] bytes = encodeMe.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        // Flag 0 is Base64.DEFAULT, which inserts line breaks every 76 characters and a trailing
        // newline. The copy put into the query string is URL-encoded.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Uses the same transport and endpoint as sendConfirmationRequest, but it accepts a reply only
     * while method is "9".
     */
    public final void sendSettlementRequest(String query, final String body) {
        showProgressDialog(this);
        ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(app.resources.AppConfig.getBaseUrl() + "NPWAPI/AEPS1Service.ashx?" + query);
        request.setPriority(com.androidnetworking.common.Priority.MEDIUM);
        request.setContentType("application/text");
        request.addStringBody(body);
        request.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {

                dismissProgressDialog();


                showAlertDialog(NPAepsFundsettlemnt.this, "Anerror" + error.getErrorDetail(), ErrorStringRes.nperror);
            }

            @Override
            public void onResponse(String response) {
                Intrinsics.checkNotNullParameter(response, "sRresponse");
                try {
                    String responseText = response;
                    assert responseText != null;
                    if (StringsKt.startsWith(responseText, "{", false)) {

                        dismissProgressDialog();
                        JSONObject reply = new JSONObject(responseText);

                        if (reply.has("Success")) {

                            // A Success other than "null" while method is "9" counts as a
                            // completed settlement. The bank spinner, bankId and bankName are not
                            // reset.
                            if (getMethod().equals("9")
                                    && !Intrinsics.areEqual(reply.getString("Success"), "null")) {


                                // After a successful settlement the form is cleared and the
                                // spinner goes back to its first entry. The method goes back to "8",
                                // so a later submit asks for the charge and confirmation again.
                                setMethod("8");
                                ((EditText) findCachedView(ResourceIds.edt_npsettamt)).setText("");
                                ((EditText) findCachedView(ResourceIds.edt_npaccountno)).setText("");
                                ((Spinner) findCachedView(ResourceIds.sp_nppaymentmode)).setSelection(0);

                            } else {
                                // As in the confirmation handler, a missing Error key makes
                                // getString throw, and the catch rethrows it.
                                if (!Intrinsics.areEqual(reply.getString("Error"), "null")) {
                                    showAlertDialog(
                                            NPAepsFundsettlemnt.this, reply.getString("Error"), ErrorStringRes.nperror);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    throw rethrow(e);
                }
            }


        });
    }

    // Rethrows the exception unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable leaves as it is. The call
        // sites infer T as RuntimeException, which lets checked exceptions such as JSONException
        // escape onResponse without a throws clause.
        throw (T) thrown;
    }

    public final int getBankId() {
        return bankId;
    }

    public final String getBankName() {
        return bankName;
    }

    public final String getMethod() {
        return method;
    }

    public final DescriptionAdapter getBankAdapter() {
        return bankAdapter;
    }

    public final String getSettlementAmount() {
        return settlementAmount;
    }

    public final String getPaymentId() {
        return paymentId;
    }

    public final String getPaymentMode() {
        return paymentMode;
    }

    public final void loadBankList(JSONObject object) {
        try {
            // STCODE 0 means STMSG holds the banks, either as an array or as a single object. Any
            // other code puts the STMSG text in an alert.
            if (object.getInt("STCODE") == 0) {
                bankItems = new ArrayList<>();
                Object obj = object.get("STMSG");
                Intrinsics.checkNotNullExpressionValue(obj, "`object`[\"STMSG\"]");
                if (obj instanceof JSONArray) {
                    JSONArray jsonArray = object.getJSONArray("STMSG");
                    int index = 0;

                    // The do-while reads index 0 before checking the length, so an empty array
                    // throws JSONException. The exception is logged and the spinner is left as it
                    // was.
                    do {
                        // The "Select" entry with id 0 is added once, before the first bank. An
                        // array of two banks therefore gives three entries, and position 0 means
                        // no bank.
                        if (index == 0) {
                            RetryMessage temp = new RetryMessage();
                            temp.setBankId(0);
                            temp.setBankName("Select");
                            assert bankItems != null;
                            bankItems.add(temp);
                        }


                        JSONObject detail = jsonArray.getJSONObject(index);

                        RetryMessage temp = new RetryMessage();
                        temp.setBankId(detail.getInt("BKID"));
                        temp.setBankName(detail.getString("BKNM"));
                        assert bankItems != null;
                        bankItems.add(temp);
                        index++;
                    } while (index < jsonArray.length());
                } else if (obj instanceof JSONObject) {
                    // A single object gets no "Select" entry, so that bank becomes the first and
                    // only item.
                    JSONObject detail = object.getJSONObject("STMSG");

                    RetryMessage temp = new RetryMessage();
                    temp.setBankId(detail.getInt("BKID"));
                    temp.setBankName(detail.getString("BKNM"));
                    assert bankItems != null;
                    bankItems.add(temp);
                }
                // Any new adapter replaces the earlier one. If STMSG is neither an array nor an
                // object, the spinner gets an empty list.
                if (bankItems != null) {
                    int resLayoutID = LayoutRes.np_listview_raw;
                    assert bankItems != null;
                    bankAdapter = new DescriptionAdapter(this, resLayoutID, bankItems);
                    ((Spinner) findCachedView(ResourceIds.sp_npbanklist)).setAdapter(bankAdapter);
                }
            } else {
                showAlertDialog(this, object.getString("STMSG"),
                        ErrorStringRes.nperror);
            }
        } catch (JSONException e) {
            // A missing or mistyped STCODE, STMSG, BKID or BKNM ends here with only a log entry.
            e.printStackTrace();
        }
    }

    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public final void setBankName(String bankName) {
        // A null name fails this check before the field changes.
        Intrinsics.checkNotNullParameter(bankName, "<set-?>");
        this.bankName = bankName;
    }

    public final void setMethod(String method) {
        Intrinsics.checkNotNullParameter(method, "<set-?>");
        this.method = method;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the inherited back handling, the home page is started with a left-slide
        // transition.
        Intent intent = new Intent(NPAepsFundsettlemnt.this,
                NPHomePage.class);
        startActivity(intent);
        overridePendingTransition(AnimRes.pull_in_left,
                AnimRes.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_npaepssettlement);
        // AppConfig.getColour() supplies a colour string such as "#RRGGBB". Color.parseColor
        // throws if it is not a valid colour.
        int colorvalue = Color.parseColor(AppConfig.getColour());
        final ColorDrawable colorDrawable = new ColorDrawable(colorvalue);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setBackgroundDrawable(colorDrawable);

        // The map is rebuilt on every onCreate before the arrays are paired into it below.
        paymentIdMap = new HashMap<>();


            String[] nppaymentmode = getResources().getStringArray(NpIdRes.np_paymentmode);
            Intrinsics.checkNotNullExpressionValue(nppaymentmode, "resources.getStringArray(R.array.np_paymentmode)");
            String[] nppaymentID = getResources().getStringArray(NpIdRes.np_paymentid);
            Intrinsics.checkNotNullExpressionValue(nppaymentID, "resources.getStringArray(R.array.np_paymentid)");
            // This copy of the labels feeds the payment mode spinner, so the adapter is built from
            // the same array that keys paymentIdMap.
            ArrayList arrayList = new ArrayList(Arrays.asList(nppaymentmode));
        try {
            String requestXml = "<REQTYPE>NPWAGABL</REQTYPE>";
            String serviceName = "AppService.asmx";
            // Requests the agent bank list. The handler first runs JsonHandler's default handling
            // and then passes the reply to loadBankList.
            sendSoapRequest(requestXml, "NPWA_GetAgentBankList", serviceName, this, new JsonHandler() {
                @Override
                public void handle(JSONObject jsonObject) {
                    Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
                    JsonHandler.HandlerDefaults.handle(this, jsonObject);
                    handleBankListResponse(NPAepsFundsettlemnt.this, jsonObject);
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();

        }

        // Labels and ids are paired by index, so the label at index i maps to the id at index i. A
        // repeated label keeps the last id, and an np_paymentid array shorter than np_paymentmode
        // throws ArrayIndexOutOfBoundsException.
        int count = nppaymentmode.length;
        for (int i = 0; i < count; i++) {
            assert paymentIdMap != null;
            String mode = nppaymentmode[i];
            Intrinsics.checkNotNullExpressionValue(mode, "nppaymentmode[i]");
            String modeId = nppaymentID[i];
            Intrinsics.checkNotNullExpressionValue(modeId, "nppaymentID[i]");
            paymentIdMap.put(mode, modeId);
        }

        int layoutId = LayoutRes.np_listview_raw;
        int textViewId = ResourceIds.desc;

        OptionSpinnerAdapter paymentModeAdapter = new OptionSpinnerAdapter(this, layoutId, textViewId, arrayList);
        Spinner paymentModeSpinner = (Spinner) findCachedView(ResourceIds.sp_nppaymentmode);
        assert paymentModeSpinner != null;
        paymentModeSpinner.setAdapter(paymentModeAdapter);

        ((Spinner) findCachedView(ResourceIds.sp_npbanklist)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Intrinsics.checkNotNullParameter(view, "selectedItemView");
                // The entry is read from bankAdapter at the chosen position. Choosing "Select"
                // sets bankId back to 0, which the submit check rejects.
                ArrayAdapter arrayAdapter = getBankAdapter();
                assert arrayAdapter != null;
                Object item = arrayAdapter.getItem(position);
                assert item != null;
                RetryMessage select_bank = (RetryMessage) item;
                setBankName(select_bank.getBankName());
                setBankId(select_bank.getBankId());



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });

        ((Button) findCachedView(ResourceIds.btn_fundnpsettsumbit)).setOnClickListener(view -> onSubmitClick(this, view));

    }


}
