/*
 * Serves as a shared base activity for payment screens: it keeps label and title strings behind
 * getters and setters, posts SOAP requests and routes their JSON replies, shows one shared
 * progress dialog, shows alert dialogs, and saves base64 images. sendSoapRequest wraps the
 * caller's body in WAREQ tags, buildSoapEnvelope adds AppConfig session values, and the post's
 * reply has its outer braces cut out and its WARESP object read. A reply with STCODE 2 finishes
 * the activity with its message; any other code goes to the caller's JsonHandler. The single
 * pleaseWaitDialog field is shared by showProgressDialog and dismissProgressDialog, so a new
 * dialog replaces the old one only after the old one is dismissed.
 */
package com.nornenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.payments.ErrorStringRes;
import app.payments.LayoutRes;
import app.json.JsonHandler;
import app.model2.AppConfig;
import app.model2.ErrorMessage;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Every label and title starts as an empty string, not null, so each getter returns a non-null
     * value until a setter stores something else.
     */
    public String message = "", utilityLabel = "", otherUtilityLabel = "", kycLabel = "", myBankLabel = "", aadharPayReportTitle = "", settlementLabel = "", creditCardLabel = "", walletLabel = "", aepsLabel = "", aadharPayLabel = "", miniAtmLabel = "", cmsLabel = "", paytmUpiLabel = "", reportLabel = "", walletReportTitle = "", aepsReportTitle = "", settlementReportTitle = "", creditCardReportTitle = "", otherUtilityReportTitle = "", utilityReportTitle = "", paytmUpiReportTitle = "";
    /**
     * Stays null until showProgressDialog first gets an Activity context; dismissProgressDialog
     * checks for null before using it.
     */
    public ProgressDialog pleaseWaitDialog;
    public ErrorMessage menuEntry;
    /**
     * Built with 120-second connect, read and write timeouts only when sendSoapRequest runs
     * NPWA_UBBillVerify, and attached only to that request; it keeps the last built client between
     * calls.
     */
    public OkHttpClient httpClient;

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getUtilityLabel() {
        return utilityLabel;
    }

    public final void setUtilityLabel(String utilityLabel) {
        this.utilityLabel = utilityLabel;
    }

    public final String getOtherUtilityLabel() {
        return otherUtilityLabel;
    }

    public final void setOtherUtilityLabel(String otherUtilityLabel) {
        this.otherUtilityLabel = otherUtilityLabel;
    }

    public final String getKycLabel() {
        return kycLabel;
    }

    public final void setKycLabel(String kycLabel) {
        this.kycLabel = kycLabel;
    }

    public final String getMyBankLabel() {
        return myBankLabel;
    }

    public final void setMyBankLabel(String myBankLabel) {
        this.myBankLabel = myBankLabel;
    }

    public final String getAadharPayReportTitle() {
        return aadharPayReportTitle;
    }

    public final void setAadharPayReportTitle(String aadharPayReportTitle) {
        this.aadharPayReportTitle = aadharPayReportTitle;
    }

    public final String getSettlementLabel() {
        return settlementLabel;
    }

    public final void setSettlementLabel(String settlementLabel) {
        this.settlementLabel = settlementLabel;
    }

    public final String getCreditCardLabel() {
        return creditCardLabel;
    }

    public final void setCreditCardLabel(String creditCardLabel) {
        this.creditCardLabel = creditCardLabel;
    }

    public final String getWalletLabel() {
        return walletLabel;
    }

    public final void setWalletLabel(String walletLabel) {
        this.walletLabel = walletLabel;
    }

    public final String getAepsLabel() {
        return aepsLabel;
    }

    public final void setAepsLabel(String aepsLabel) {
        this.aepsLabel = aepsLabel;
    }

    public final String getAadharPayLabel() {
        return aadharPayLabel;
    }

    public final void setAadharPayLabel(String aadharPayLabel) {
        this.aadharPayLabel = aadharPayLabel;
    }

    public final String getMiniAtmLabel() {
        return miniAtmLabel;
    }

    public final void setMiniAtmLabel(String miniAtmLabel) {
        this.miniAtmLabel = miniAtmLabel;
    }

    public final String getCmsLabel() {
        return cmsLabel;
    }

    public final void setCmsLabel(String cmsLabel) {
        this.cmsLabel = cmsLabel;
    }

    public final String getPaytmUpiLabel() {
        return paytmUpiLabel;
    }

    public final void setPaytmUpiLabel(String paytmUpiLabel) {
        this.paytmUpiLabel = paytmUpiLabel;
    }

    public final ProgressDialog getProgressDialog() {
        return pleaseWaitDialog;
    }

    /**
     * Replaces the reference without dismissing the previous dialog; showProgressDialog dismisses
     * the current one before calling this.
     */
    public final void setProgressDialog(@NonNull ProgressDialog pleaseWait) {
        this.pleaseWaitDialog = pleaseWait;
    }

    public final String getReportLabel() {
        return reportLabel;
    }

    public final void setReportLabel(String reportLabel) {
        this.reportLabel = reportLabel;
    }

    public final String getWalletReportTitle() {
        return walletReportTitle;
    }

    public final void setWalletReportTitle(String walletReportTitle) {
        this.walletReportTitle = walletReportTitle;
    }

    public final String getAepsReportTitle() {
        return aepsReportTitle;
    }

    public final void setAepsReportTitle(String aepsReportTitle) {
        this.aepsReportTitle = aepsReportTitle;
    }

    public final String getSettlementReportTitle() {
        return settlementReportTitle;
    }

    public final void setSettlementReportTitle(String settlementReportTitle) {
        this.settlementReportTitle = settlementReportTitle;
    }

    public final String getCreditCardReportTitle() {
        return creditCardReportTitle;
    }

    public final void setCreditCardReportTitle(String creditCardReportTitle) {
        this.creditCardReportTitle = creditCardReportTitle;
    }

    public final String getOtherUtilityReportTitle() {
        return otherUtilityReportTitle;
    }

    public final void setOtherUtilityReportTitle(String otherUtilityReportTitle) {
        this.otherUtilityReportTitle = otherUtilityReportTitle;
    }

    public final String getUtilityReportTitle() {
        return utilityReportTitle;
    }

    public final void setUtilityReportTitle(String utilityReportTitle) {
        this.utilityReportTitle = utilityReportTitle;
    }

    public final String getPaytmUpiReportTitle() {
        return paytmUpiReportTitle;
    }

    public final void setPaytmUpiReportTitle(String paytmUpiReportTitle) {
        this.paytmUpiReportTitle = paytmUpiReportTitle;
    }

    public final void setExtraValue(String value) {
        // The value is accepted but not stored.
    }

    public final ErrorMessage getMenuEntry() {
        return menuEntry;
    }

    public final void setMenuEntry(ErrorMessage menuEntry) {
        this.menuEntry = menuEntry;
    }

    /**
     * Decodes the base64 image and writes it under a folder named by AppConfig.getAppName(). The
     * folder sits in public Pictures when external storage is mounted, and in the app's files
     * directory otherwise.
     */
    public File saveImage(String base64img, String fileName, String fileextension) throws IOException {

        // BitmapFactory returns null when the bytes are not a supported image, so this throws
        // NullPointerException then; Base64.decode throws IllegalArgumentException for malformed
        // base64.
        Bitmap bitmap = Objects.requireNonNull(decodeBase64Image(base64img));

        File folder = (isExternalStorageMounted() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : getFilesDir());

        File hmFolder = new File(folder.getAbsoluteFile().toString() + "/" + AppConfig.getAppName());
        // retry once if the first attempt fails
        if (!hmFolder.exists() && !hmFolder.mkdirs()) {
            hmFolder.mkdirs();
        }
        // Same path as the filename built below, e.g. fileName "receipt.png" gives "<folder>/<app
        // name>/receipt.png"; an existing file there is deleted so the new image replaces it, and
        // this File is what the method returns.
        File realFolder = new File(folder.getAbsoluteFile().toString() + "/" + AppConfig.getAppName() + "/" + fileName);
        if (realFolder.exists()) {
            realFolder.delete();
        }
        String filename = hmFolder.getAbsolutePath() + "/" + fileName;
        // Opening the stream creates the file and throws FileNotFoundException, an IOException, if
        // the folder could not be made.
        FileOutputStream out = new FileOutputStream(filename);
        // The extension must include the dot and is matched case-insensitively; any other value,
        // such as "png" with no dot or ".webp", writes nothing, so the file is left empty.
        if (fileextension.equalsIgnoreCase(".jpeg") || fileextension.equalsIgnoreCase(".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

        } else  if (fileextension.equalsIgnoreCase(".png")) {
            // PNG is lossless, so Android ignores the quality value of 90 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

        }
        // Flushing and closing before returning means the file is complete when the caller opens
        // the returned File.
        out.flush();
        out.close();
        return realFolder;
    }

   public Bitmap decodeBase64Image(String base64Image) {
        // Base64.DEFAULT accepts line breaks in the input; decodeByteArray returns null when the
        // bytes cannot be decoded as an image.
        byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    public boolean isExternalStorageMounted() {
        // True only for the mounted, writable state; read-only or absent storage makes saveImage
        // use the app's internal files directory.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }



    // initiate async post on thread
    public final void sendSoapRequest(String srequest, final String methodName, String Pagenm, final Context context, final JsonHandler webCallback) {

        try {
            // NPWA_GetServiceLogo and NPWA_GetNewsList skip the blocking progress dialog; every
            // other method shows it before posting.
            if(!methodName.equals("NPWA_GetServiceLogo") && !methodName.equals("NPWA_GetNewsList")) {
                showProgressDialog(context);
            }
            // The caller passes only the inner body; srequest "<A>1</A>" becomes
            // "<WAREQ><A>1</A></WAREQ>" and is then URL-encoded inside the envelope.
            String sReqDataFinal = "<WAREQ>" + srequest + "</WAREQ>";
            String sReqData = buildSoapEnvelope(sReqDataFinal, methodName);

            // Only the bill-verify call gets a client with 120-second timeouts; every other
            // request uses the networking library's default client.
            if (methodName.equals("NPWA_UBBillVerify")) {
                OkHttpClient.Builder b = new OkHttpClient().newBuilder();
                b.connectTimeout(120L, TimeUnit.SECONDS);
                b.readTimeout(120L, TimeUnit.SECONDS);
                b.writeTimeout(120L, TimeUnit.SECONDS);
                httpClient = b.build();
            }

            // Pagenm is appended to the service URL with no separator, so it must carry any slash
            // the path needs.
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getServiceUrl() + Pagenm);
            request.setContentType("application/soap+xml");
            request.addByteBody(sReqData.getBytes(StandardCharsets.UTF_8));
            // Tagging with the method name lets AndroidNetworking cancel or identify requests of
            // that method by tag.
            request.setTag(methodName);
            request.setPriority(Priority.HIGH);
            if (methodName.equals("NPWA_UBBillVerify")) {
                request.setOkHttpClient(httpClient);
            }

            // The call returns at once; the dialog is dismissed and the reply handled later, in
            // one of the two callbacks below.
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {

                    // Only the logo method skips the dismiss here; the news method reaches
                    // dismissProgressDialog too, which does nothing when no dialog is showing.
                    if(!methodName.equals("NPWA_GetServiceLogo")) {
                        dismissProgressDialog();
                    }
                    // The library's error detail text, plus a trailing space, becomes the alert
                    // message, and ErrorStringRes.nperror is used as the alert's icon.
                    showAlertDialog(context, anError.getErrorDetail() + " ", ErrorStringRes.nperror);
                }

                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    // An empty body is ignored: the dialog is already dismissed, and neither the
                    // callback nor an alert is run.
                    if (response.length() > 0) {
                        try {
                            // Keeps everything from the first '{' to the last '}' so the SOAP XML
                            // around the JSON is dropped, e.g. "<r>{"WARESP":{...}}</r>" gives
                            // "{"WARESP":{...}}"; a body with no braces makes substring throw,
                            // which the catch below absorbs.
                            String quoted_res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                            JSONObject object = new JSONObject(quoted_res).getJSONObject("WARESP");
                            if(!methodName.equals("NPWA_GetServiceLogo")) {
                                dismissProgressDialog();
                            }

                            // STCODE 2 ends this screen and returns the STMSG text to the starting
                            // activity under the "msg" extra with RESULT_OK; every other code,
                            // success codes included, goes to webCallback with the WARESP object
                            // unchanged.
                            if (object.getInt("STCODE")==2) {
                                setMessage(object.getString("STMSG"));
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("msg", getMessage());
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                            else {
                                webCallback.handle(object);
                            }
                        } catch (Exception je) {
                            // Parse failures, a missing WARESP or STCODE key, and exceptions
                            // thrown inside webCallback.handle all end here and are only logged;
                            // no alert is shown.
                            je.printStackTrace();
                            if(!methodName.equals("NPWA_GetServiceLogo")) {
                                dismissProgressDialog();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building or posting the request, such as a null methodName;
            // network failures arrive through onError instead.
            e.printStackTrace();
        }
    }

    public final String buildSoapEnvelope(String sReqDataFinal, String methodName) {
        String soapEnvelope = "";
        try {
            // URL-encoding turns the payload's markup into plain text inside sRequest, e.g.
            // "<WAREQ>" becomes "%3CWAREQ%3E" and spaces become '+'; "utf-8" is always supported,
            // so the catch returning "" is not reached in practice.
            String sReqData = URLEncoder.encode(sReqDataFinal, "utf-8");
            // Session key, access key and coordinates are read from AppConfig on every call, so
            // they must be set before a request; methodName names both the body's element and its
            // closing tag.
            soapEnvelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header><NTAWLASoapHeader xmlns=\"http://tempuri.org/\"><SessionID>"
                    + AppConfig.getSessionKey() + "</SessionID><AccessKey>" + AppConfig.getAccessKey() + "</AccessKey><Latitude>" + AppConfig.getLatitude() + "</Latitude><Longitude>"+AppConfig.getLongitude()+"</Longitude></NTAWLASoapHeader></soap:Header><soap:Body><" + methodName + " xmlns=\"http://tempuri.org/\"><sRequest>" + sReqData + "</sRequest></" + methodName + "></soap:Body></soap:Envelope>";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapEnvelope;
    }

    public void showProgressDialog(Context c) {
        // Only an Activity context gets a dialog; any other context shows nothing and leaves
        // pleaseWaitDialog unchanged.
        if (c instanceof Activity) {
            boolean finishing = ((Activity) c).isFinishing();
            try {
                // A dialog already showing is dismissed first, so back-to-back requests leave only
                // the newest dialog on screen.
                dismissProgressDialog();
                if (!finishing) {
                    setProgressDialog(new ProgressDialog(c));
                    // show() runs first so the dialog has built its own view, and setContentView
                    // afterwards replaces that view with the npprogress_dialog layout.
                    getProgressDialog().show();

                    // The transparent window background leaves only the custom layout visible,
                    // without the default dialog frame.
                    if (getProgressDialog().getWindow() != null) {
                        getProgressDialog().getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                    }
                    getProgressDialog().setContentView(LayoutRes.npprogress_dialog);

                    getProgressDialog().setIndeterminate(true);
                    // Neither the back key nor an outside touch closes it, so it stays until
                    // dismissProgressDialog runs from a response or an error.
                    getProgressDialog().setCancelable(false);
                    getProgressDialog().setCanceledOnTouchOutside(false);
                } else {
                    setProgressDialog(new ProgressDialog(c));
                    getProgressDialog().show();

                    if (getProgressDialog().getWindow() != null) {
                        getProgressDialog().getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                    }
                    getProgressDialog().setContentView(LayoutRes.npprogress_dialog);

                    getProgressDialog().setIndeterminate(true);
                    getProgressDialog().setCancelable(false);
                    getProgressDialog().setCanceledOnTouchOutside(false);
                }
            } catch (ClassCastException  ex) {
                ex.printStackTrace();
            }
        }

    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog exists yet or it is not showing, so callers may call it more
        // than once per request.
        if(pleaseWaitDialog!=null && getProgressDialog().isShowing()) {
            getProgressDialog().dismiss();
        }
    }


    /**
     * Shows a single-button alert titled with AppConfig.getAppName(). Any exception raised while
     * building or showing it is logged, not thrown.
     */
    public void showAlertDialog(Context context, String msg, int icon) {

        if (context instanceof Activity) {
            // A finishing Activity gets no alert, since its window is being torn down.
            if (((Activity) context).isFinishing()) {
                return;
            }
            try {
                android.app.AlertDialog.Builder onlyOKDialogBuilder = new android.app.AlertDialog.Builder(
                        context);
                onlyOKDialogBuilder

                        .setMessage(msg)
                        .setTitle(AppConfig.getAppName())
                        .setIcon(icon)
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                onlyOKDialogBuilder
                        .create();
                onlyOKDialogBuilder.setCancelable(false);
                // Builder.show() creates and displays a new dialog of its own, so the dialog built
                // by the create() call above is not the one shown.
                onlyOKDialogBuilder.show();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }else {
            // A non-Activity context such as the application context is still tried; if no window
            // can take the dialog, the exception is caught below and logged.
            try {
                    AlertDialog.Builder onlyOKDialogBuilder = new AlertDialog.Builder(
                            context);
                    onlyOKDialogBuilder

                            .setMessage(msg)
                            .setTitle(AppConfig.getAppName())
                            .setIcon(icon)
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    onlyOKDialogBuilder
                            .create();
                    onlyOKDialogBuilder.setCancelable(false);
                    onlyOKDialogBuilder.show();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }


    }

}
