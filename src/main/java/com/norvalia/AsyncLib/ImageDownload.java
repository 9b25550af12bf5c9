/*
 * Fetches a transaction receipt file from a SOAP service through Volley and hands it to the
 * caller. startReceipt records the transaction type, creates the BasePage helper and shows a
 * progress dialog before requestReceipt builds and queues the POST. The response handler pulls the
 * JSON out of the reply, stores the status in SessionStore, and acts on the file type. Image data
 * is decoded and shown in a dialog. PDF data is base64-decoded and written under the app folder,
 * but only once write permission is held; if it is missing, permission is requested with code 2
 * and onRequestPermissionsResult finishes the save and the callback.
 */
package com.norvalia.AsyncLib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import com.crashlytics.android.Crashlytics;
import app.callback2.FileListener;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.DrawableIds;
import app.resources3.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.RequestBuilder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDownload extends AppCompatActivity {
    /**
     * These fields are static, so every instance shares them. The constructor's userToken
     * assignment and each response overwrite the values any earlier instance left.
     */
    public static String requestBody,responseText = "",receiptCode, transactionType,fileName,fileType,userToken;
    /**
     * Holds the JSON parsed from the latest response, with rootJson as the whole object and
     * mrResponse as its MRRESP node.
     */
    public JSONObject rootJson,mrResponse;
    public BasePage basePage;
    /**
     * Stays null until a PDF is written. It keeps its last value between requests on the same
     * instance.
     */
    public File savedFile = null;
    public String fileId;
    public Context context;
    public FileListener fileCallback;

    public ImageDownload(Context context, FileListener fileCallback, String userToken){
        this.context = context;
        this.fileCallback = fileCallback;
        this.userToken = userToken;
    }

    /**
     * Fits the bitmap inside a scaleSize square while keeping its aspect ratio. For 400x200 with
     * size 100, the ratio is 2, giving 100x50. For 200x400, the ratio is 0.5, giving 50x100. A
     * square image takes the else branch and stays 100x100.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap , int scaleSize){
        float aspectRatio = (float)bitmap.getWidth() / bitmap.getHeight();

        int width = scaleSize;
        int height = scaleSize;
        if (aspectRatio > 1) {
            height = (int)(scaleSize / aspectRatio); // landscape
        } else {
            width = (int)(scaleSize * aspectRatio); // portrait
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }


    /**
     * Relies on startReceipt having set transactionType and basePage first. A null transactionType
     * makes the string switch throw before the try block.
     */
    public void requestReceipt(){
        // Any other transaction type leaves receiptCode at whatever value it last held.
        switch (transactionType) {
            case "GetTopupRequestReceipt":
                receiptCode = RequestBuilder.buildOfflineStatusRequest("GTRR", userToken);
                break;
            case "GetOfflineTransactionReceipt":
                receiptCode = RequestBuilder.buildOfflineStatusRequest("OFFTRNREC", userToken);
                break;
        }
        requestBody = BasePage.buildSoapRequest(receiptCode, transactionType);
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("252", response);
                            // Cancels the other pending requests queued under the same tag used in
                            // addToRequestQueue below.
                            AppController.getInstance().getRequestQueue().cancelAll("TrnStatus_Req");
                            responseText = response;
                            if(responseText!=null && !responseText.isEmpty()) {
                                try{
                                    // Takes the text from the first '{' to the last '}' so the
                                    // JSON inside the SOAP envelope can be parsed. If there is no
                                    // '{', substring throws, and the generic catch below handles
                                    // it.
                                    rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));

                                    Log.d("jsonObject  group2", "" + rootJson);
                                    mrResponse = rootJson.getJSONObject("MRRESP");
                                    String statusCode = mrResponse.getString("STCODE");
                                    SessionStore.setStatusCode(statusCode);
                                    // A status of "0" is the only one that reads STMSG as an
                                    // object holding the file. Any other status stores STMSG as a
                                    // plain message string instead.
                                    if(statusCode.equals("0")) {
                                    JSONObject msgNode = mrResponse.getJSONObject("STMSG");
                                    fileName = msgNode.getString("FN") ;
                                    fileType = msgNode.getString("FT");
                                    // FI carries the base64 file content itself. It is passed on
                                    // as the data to decode, not as an identifier.
                                    fileId = msgNode.getString("FI");

                                    if(fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase(".jpg") ||fileType.equalsIgnoreCase(".png")){
                                        showImageDialog(fileId);

                                    } else if(fileType.equalsIgnoreCase(".pdf")){
                                        try {
                                            // The request code 2 used here selects the PDF branch
                                            // in onRequestPermissionsResult. There the save and
                                            // callback run once the user answers. Both rationale
                                            // branches make the same request.
                                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                                } else {
                                                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                                }
                                            } else {
                                                savedFile = saveDecodedFile(fileId);

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Crashlytics.logException(e);
                                            BasePage.showErrorDialog(context, "252"+ "  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                                        }

                                    }
                                } else{
                                        SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                                    }
                                // This also runs for images, for non-zero statuses and while a PDF
                                // permission request is pending. In those cases the callback gets
                                // whatever savedFile already holds, which is null on a fresh
                                // instance.
                                BasePage.dismissProgressDialog();
                                fileCallback.onFileReady(savedFile);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "252"+ "  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                                } catch (Exception ex) {
                                    Crashlytics.logException(ex);
                                    ex.printStackTrace();
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "252"+ "  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("252", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // basePage is only set in startReceipt, so this handler needs that
                            // call to have come first.
                            String errMsg = basePage.buildErrorMessage(context, "252", error);
                            BasePage.showErrorDialog(context,errMsg , DrawableIds.error);
                        }
                    }
            ) {
                @Override
                public byte[] getBody() {
                    // Reads the static requestBody when Volley builds the request body, not when
                    // the request was queued.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // Allows one retry. With a backoff multiplier of 1.0, Volley doubles the timeout for
            // that retry.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(postRequest, "TrnStatus_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void startReceipt(final String req){
        transactionType = req;
        basePage = new BasePage();
        BasePage.showProgressDialog(context);
        requestReceipt();

    }

    /**
     * Decodes the base64 text and writes it to fileName inside the app folder of the storage
     * directory. It replaces any existing file of that name and returns that File.
     */
    public final File saveDecodedFile(final String base64Pdf) throws IOException {

        System.currentTimeMillis();

        byte[] pdfBytes = null;

        if (base64Pdf != null) {
            pdfBytes = Base64.decode(base64Pdf, Base64.DEFAULT);
        }
        File file;

        File sdCard = basePage.getStorageDirectory();
        File dir = new File(sdCard.getAbsoluteFile() + "/" + AppConfig.getFolderName());
        if (!dir.exists()) {
            boolean res = dir.mkdirs();
            if (!res) {
                dir.mkdirs();
            }

        }

        file = new File(sdCard.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + fileName);
        // Rejects a fileName whose canonical path falls outside the target folder. For example,
        // "../x.pdf" resolves to the parent directory and throws, so nothing is written.
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        // Deleting first means the write below starts from an empty file, not on top of an older
        // one.
        if(file.exists()) {
            file.delete();
        }
        String path = dir.getAbsolutePath() + "/" + fileName;
        // Opens the same location as file, built from dir, so the returned File points at the
        // bytes just written.
        FileOutputStream fos = new FileOutputStream(path);
        fos.write(pdfBytes);
        fos.flush();
        fos.close();

        return file;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        // Saves image data through the BasePage helper using the file name and
                        // type from the last successful response.
                        savedFile =  basePage.saveBase64Image(fileId,fileName,fileType);
                        BasePage.dismissProgressDialog();
                        fileCallback.onFileReady(savedFile);
                    } catch (Exception e) {
                        BasePage.showErrorDialog(context, "252"+ "  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                        e.printStackTrace();
                    }
                } else {

                    BasePage.showErrorDialog(context, "Permission Compulsary for Image Save", DrawableIds.error);

                }

                break;
            case 2:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        // Finishes the PDF save that was put off until permission arrived, then
                        // dismisses the progress dialog and hands the file to the listener.
                        savedFile =  saveDecodedFile(fileId);
                        BasePage.dismissProgressDialog();
                        fileCallback.onFileReady(savedFile);
                    } catch (Exception e) {
                        BasePage.showErrorDialog(context, "252"+ "  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                        e.printStackTrace();
                    }
                } else {

                    // When permission is refused, an error dialog is shown and no save or callback
                    // happens.
                    BasePage.showErrorDialog(context, "Permission Compulsary for PDF Save", DrawableIds.error);

                }

                break;
        }
    }

    /**
     * Builds a cancelable dialog with no title that shows the decoded bitmap. The fileId parameter
     * holds the base64 image data, not an identifier.
     */
    public  void showImageDialog(String fileId){

        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(LayoutRes.image_view_layout);
        builder.setCancelable(true);

        ImageView imageView = (ImageView) builder.findViewById(ResourceIds.imageview);
        imageView.setImageBitmap(BasePage.decodeBase64Bitmap(fileId));

        builder.show();
    }
}
