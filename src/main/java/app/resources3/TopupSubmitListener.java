/*
 * Handles the confirm button of a top-up dialog: reads the TopupRequest form, wraps the values in
 * an MRREQ XML request and posts it as SOAP. The reply is searched for a JSON object whose MRRESP
 * holds STCODE and STMSG. Code 0 shows a success dialog whose OK button resets the form, and any
 * other code shows STMSG as an error.
 */
package app.resources3;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.obnelia.R;
import com.obnelia.TopupRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.resources.common.SessionStore;

public class TopupSubmitListener implements DialogInterface.OnClickListener {
    /**
     * Screen whose inputs, bank and wallet fields and receipt data are read on click, and which
     * hosts the dialogs shown afterwards.
     */
    public final TopupRequest topupRequest;
    /**
     * Reference number from the constructor; it is XML-escaped when sent, and a null value becomes
     * the text null inside REFNO by string concatenation.
     */
    public final String refNo;


    public TopupSubmitListener(TopupRequest request, String reference) {
        this.topupRequest = request;
        this.refNo = reference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The confirm dialog is closed first, so it is gone even if building or sending the
        // request fails.
        dialog.dismiss();
        try {
            // User-entered text is XML-escaped before being placed in the request
            String inputParam = "<MRREQ>"
                    + "<REQTYPE>TPR</REQTYPE>"
                    + "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>"
                    + "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>"
                    + "<PAYMODE>" + TopupRequest.getPaymentSpinner(topupRequest).getSelectedItemPosition() + "</PAYMODE>"
                    + "<AMOUNT>" + TextUtils.htmlEncode(TopupRequest.getAmountInput(topupRequest).getText().toString()) + "</AMOUNT>"
                    + "<BID>" + topupRequest.bankId + "</BID>"
                    + "<REM>" + TextUtils.htmlEncode(TopupRequest.getRemarksInput(topupRequest).getText().toString()) + "</REM>"
                    + "<WT>" + topupRequest.walletType + "</WT>"
                    + "<OT>" + topupRequest.requestTo + "</OT>"
                    + "<ACNO>" + topupRequest.bankAccountNo + "</ACNO>"
                    + "<FN>" + TopupRequest.getReceiptPath(topupRequest) + "</FN>" +
                    "<FI>" + TopupRequest.getReceiptData(topupRequest) + "</FI>" +
                    "<FT>" + TopupRequest.getReceiptExtension(topupRequest) + "</FT>" +
                    "<REFNO>" + (this.refNo == null ? null : TextUtils.htmlEncode(this.refNo)) + "</REFNO>" +
                    "<CHQD>" + TextUtils.htmlEncode(topupRequest.dateInput.getText().toString().trim()) + "</CHQD>" +
                    "</MRREQ>";

            // Unescaped fields such as mobile number, bank id and receipt data are inserted as
            // they are, so they must not contain XML markup.
            // The progress dialog is closed on error, or on a parsed response; if the body has no
            // JSON it stays open.
            BasePage.showProgressDialog(topupRequest);
            // BasePage wraps the MRREQ text in a SOAP envelope for the TopupRequest operation, and
            // the result is the whole request body.
            String messageXml = BasePage.buildSoapRequest(inputParam, "TopupRequest");
            // The request goes to Service.asmx under the configured base URL.
            ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(app.resources.AppConfig.getBaseUrl() + "Service.asmx");
            requestBuilder.setContentType("application/soap+xml");
            // String.getBytes() encodes the envelope with the platform default charset.
            requestBuilder.addByteBody(messageXml.getBytes());
            requestBuilder.setPriority(Priority.HIGH);
            requestBuilder.setTag("TopupRequest");
            // getAsString sends the request asynchronously and returns at once; the outcome
            // arrives later in the listener below.
            requestBuilder.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    // Network or HTTP failures show the common error text and close the progress
                    // dialog.
                    BasePage.showErrorDialog(topupRequest, topupRequest.getResources().getString(R.string.common_error), R.drawable.error);
                    BasePage.dismissProgressDialog();
                }

                @Override
                public void onResponse(String response) {
                    JSONObject jObjData = null;
                    try {
                        // The JSON is cut from the first '{' to the last '}' inclusive, dropping
                        // the surrounding SOAP text; for example 'xx{"MRRESP":{"STCODE":0}}yy'
                        // yields {"MRRESP":{"STCODE":0}}. With no '{', indexOf gives -1, substring
                        // throws StringIndexOutOfBoundsException and jObjData stays null.
                        jObjData = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                    } catch (JSONException | StringIndexOutOfBoundsException je) {
                        je.printStackTrace();
                    }
                    if (jObjData != null) {
                        int STCODE;
                        try {
                            // If MRRESP or STCODE is missing, the exception is caught below before
                            // the progress dialog is dismissed, so it stays open.
                            JSONObject jObject = jObjData.getJSONObject("MRRESP");
                            STCODE = jObject.getInt("STCODE");
                            BasePage.dismissProgressDialog();

                            // Only STCODE 0 counts as success.
                            if (STCODE == 0) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(topupRequest);
                                alertDialog.setTitle(com.karumi.dexter.R.string.app_name);
                                alertDialog.setMessage(jObject.getString("STMSG"));
                                // OK resets the form for a new request: radio buttons reset, both
                                // spinners back to their first entry, text fields emptied, focus
                                // on amount and the receipt image back to the gallery icon.
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        TopupRequest.getAdminRadio(topupRequest).setChecked(true);
                                        TopupRequest.getRegularRadio(topupRequest).setSelected(true);
                                        TopupRequest.getBankSpinner(topupRequest).setSelection(0);
                                        TopupRequest.getPaymentSpinner(topupRequest).setSelection(0);
                                        TopupRequest.getAmountInput(topupRequest).setText("");
                                        TopupRequest.getRemarksInput(topupRequest).setText("");
                                        TopupRequest.getReferenceInput(topupRequest).setText("");
                                        TopupRequest.getAmountInput(topupRequest).requestFocus();
                                        // From API 21 the two-argument getDrawable with a null
                                        // theme is used; older versions use the one-argument form.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            TopupRequest.getReceiptImage(topupRequest).setImageDrawable(topupRequest.getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        } else {
                                            TopupRequest.getReceiptImage(topupRequest).setImageDrawable(topupRequest.getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        }
                                        // The placeholder icon is resized to 32 by 32 through the
                                        // screen's own helper.
                                        TopupRequest.setReceiptImageSize(topupRequest,32,32,TopupRequest.getReceiptImage(topupRequest));
                                    }
                                });
                                alertDialog.show();
                            } else {
                                // Any non-zero code shows the server's STMSG text in an error
                                // dialog.
                                BasePage.showErrorDialog(topupRequest, jObject.getString("STMSG"), R.drawable.error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Failures while reading the form or building the request are only printed; if the
            // progress dialog was already shown, it stays open.
            e.printStackTrace();
        }
    }
}
