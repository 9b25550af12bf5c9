/*
 * Shows a payment QR code and UPI link fetched from the server, and lets the user pay, save or
 * share it. onCreate asks for storage permissions, wires the buttons and then calls
 * Fatch_UPIQR_Api_URL_Call. That method posts a SOAP request built from the session's mobile
 * number and SMS password, pulls the JSON out of the reply and stores the UPI link in upilink and
 * the Base64 QR image in QRcodelink, which the three buttons read later. The pay button puts the
 * typed amount into the link and opens a chooser. The download and share buttons write the decoded
 * image to a JPEG under the storage directory through saveBase64Image.
 */
package com.obnelia;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvalia.BasePage;

import app.resources.common.SessionStore;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class IcIcIUPI extends BaseActivity {
    public ImageView back, iv_qrcode;
    public File QRCode;

    public EditText edt_amount;
    /**
     * Both start empty and are filled only by a response with STCODE 0; until then the pay and
     * download buttons do nothing, because each checks that upilink is non-empty.
     */
    public String upilink = "", QRcodelink = "";
    /**
     * Separate BaseActivity instance whose only use in this class is getStorageDirectory inside
     * saveBase64Image.
     */
    public BaseActivity base = new BaseActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iciciupi);

        initScreen();
        back = findViewById(R.id.back);
        edt_amount = findViewById(R.id.amount);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Button  btndownload = findViewById(R.id.btndownload);
        Button  btnshare = findViewById(R.id.btnshare);
        Button btnUpipayment = findViewById(R.id.btnupipayment);
        iv_qrcode = findViewById(R.id.iv_qrcode);


        String[] PERMISSIONS = {
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE,
        };

        // The request is made only when the permissions are not already held, and the screen does
        // not wait for the answer, so a download tried before the user agrees can fail inside the
        // click handler's catch.
        if (!BasePage.hasPermissions(IcIcIUPI.this, PERMISSIONS)) {
            androidx.core.app.ActivityCompat.requestPermissions(IcIcIUPI.this, PERMISSIONS, 1);
        }
        btnUpipayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                if(!upilink.equals("")) {


                    // The amount is inserted right after every "&am=" in the link; for a link
                    // ending "pa=x&am=&cu=INR" and an amount of 250 this gives
                    // "pa=x&am=250&cu=INR". If the link has no "&am=", it is opened unchanged.
                    String upiUri = upilink.replace("&am=","&am="+edt_amount.getText().toString());


                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(upiUri));
                    Intent chooser = Intent.createChooser(intent, "Pay with...");
                    // Request code 123 is matched in onActivityResult, which clears the amount
                    // field when the payment app returns.
                    startActivityForResult(chooser,123);

                }

            }
        });


        btndownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                try
                {
                    if(!upilink.equals("")) {


                        try {
                            Bitmap bmp = decodeBase64Image(QRcodelink);
                            // Overwrites any earlier QRCode.jpeg in the same folder, so repeated
                            // downloads keep only one file.
                            QRCode = saveBase64Image(QRcodelink, "QRCode.jpeg", ".jpeg");

                            if (QRCode.exists() || QRCode!=null) {
                                BasePage.showErrorDialog(IcIcIUPI.this, "Download Completed Please Check IN Filemeanger", R.drawable.success);

                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });

        btnshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                try
                {
                    // QRcodelink is set to a non-null value from the start, so this runs even
                    // before a response; a decode, save or insert failure is caught and printed
                    // below.
                    if(QRcodelink!=null) {


                        Bitmap bmp = decodeBase64Image(QRcodelink);
                        QRCode = saveBase64Image(QRcodelink, "QRCode.jpeg", ".jpeg");

                        if (QRCode.exists() || QRCode!=null) {


                            share.setType("image/*");
                            // insertImage copies the saved file into the shared MediaStore images
                            // and returns a content URI string, which is parsed and attached as
                            // the stream that the receiving app reads.
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), QRCode.getAbsolutePath(), "QRCode", null)));
                            Intent shareWithCreator = Intent.createChooser(share, "Pay with...");
                            startActivity(shareWithCreator);
                        }

                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });


        Fatch_UPIQR_Api_URL_Call();
    }



    /**
     * Fetches the UPI link and QR image for the logged-in user and updates the fields and image
     * view. The network callbacks run after this method returns, so the fields are empty until
     * onResponse finishes.
     */
    public final void Fatch_UPIQR_Api_URL_Call() {

        try {

            // With no connection, only an error dialog is shown and no request is sent.
            if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(IcIcIUPI.this,
                        this.getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {

                BasePage.showProgressDialog(this);
                // Both session values are trimmed before they go into the request;
                // buildSoapRequest then wraps this XML under the GetQRCode operation.
                String xmlData = "<MRREQ><REQTYPE>GQC</REQTYPE>" +
                        "<MOBILENO>"+SessionStore.getMobileNumber().trim()+"</MOBILENO>" +
                        "<SMSPWD>"+SessionStore.getSmsPassword().trim()+"</SMSPWD>" +
                        "</MRREQ>";

                final String request = BasePage.buildSoapRequest(xmlData,"GetQRCode");
                // Posted as SOAP 1.2 to OtherService.asmx under the configured base URL. The tag
                // lets the networking library cancel this request by name.
                ANRequest.PostRequestBuilder globalRequest = com.androidnetworking.AndroidNetworking.post(app.resources.AppConfig.getBaseUrl() + "OtherService.asmx");
                globalRequest.setContentType("application/soap+xml");
                globalRequest.addByteBody(request.getBytes());
                globalRequest.setTag("GetQRCode");
                globalRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                globalRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError se) {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(IcIcIUPI.this, getResources().getString(R.string.error_occured), R.drawable.error);

                    }

                    @Override
                    public void onResponse(String reponsestr) {
                        if (!reponsestr.isEmpty()) {

                            JSONObject objJsonResp = null;
                            try {
                                // The JSON sits inside the SOAP text, so everything from the first
                                // "{" to the last "}" inclusive is taken. For example
                                // "<r>{\"MRRESP\":{}}</r>" gives "{\"MRRESP\":{}}". With no brace,
                                // substring throws and the catch below shows the generic error.
                                String resultJSONstr = reponsestr.substring(reponsestr.indexOf("{"), reponsestr.lastIndexOf("}") + 1);
                                objJsonResp = new JSONObject(resultJSONstr);
                                objJsonResp = objJsonResp.getJSONObject("MRRESP");
                                // STCODE 0 means success and STMSG is then an object. For any
                                // other code STMSG is read as text and shown in the error dialog.
                                int statuscode = objJsonResp.getInt("STCODE");

                                BasePage.dismissProgressDialog();
                                if (statuscode == 0) {

                                    JSONObject objJsonMsg = objJsonResp.getJSONObject("STMSG");
                                    upilink  = objJsonMsg.getString("UPI");
                                    Intent DthRechage = new Intent();
                                    if(!upilink.equals(""))
                                    {
                                        // The server sends "$$" where the link needs "&"; for
                                        // example "pa=x$$am=" becomes "pa=x&am=", which is the
                                        // "&am=" marker the pay button looks for.
                                        upilink = upilink.replace("$$","&");

                                    }

                                    QRcodelink  = objJsonMsg.getString("QRC");
                                    if(!QRcodelink.equals(""))
                                    {
                                        // Text that is not valid Base64 throws here and lands in
                                        // the catch. Valid Base64 that is not an image gives a
                                        // null bitmap, and the placeholder is shown instead.
                                        Bitmap bmp = decodeBase64Image(QRcodelink);

                                        if(bmp!=null) {
                                            iv_qrcode.setImageBitmap(bmp);

                                        }else
                                        {
                                            iv_qrcode.setImageResource(R.drawable.imagenotavailable);
                                        }
                                    }

                                } else {

                                    BasePage.showErrorDialog(IcIcIUPI.this, objJsonResp.getString("STMSG"), R.drawable.error);

                                }
                                BasePage.dismissProgressDialog();

                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.showErrorDialog(IcIcIUPI.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                BasePage.dismissProgressDialog();

                            }
                        }
                    }

                });
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null when the bytes are not a supported image. Callers handle both cases.
     */
    public final Bitmap decodeBase64Image(String base64Image)
    {
        byte[] decodedString = Base64.decode(base64Image.getBytes(), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The amount is cleared whatever the result code, so a cancelled payment also empties the
        // field.
        if(requestCode == 123){
            edt_amount.setText("");
        }
    }

    @Override
    public void onBackPressed()
    {
        // Finishes this screen and returns to HomePage with FLAG_ACTIVITY_CLEAR_TOP, so an
        // existing HomePage instance is brought forward and the screens above it are cleared.
        finish();
        Intent  intent = new Intent(IcIcIUPI.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Decodes the Base64 text and writes it as an image to "<storage
     * dir>/<app_name>QRCODE/<filename>", deleting any older file first. The extension is compared
     * ignoring case: ".png" writes PNG, ".jpeg" or ".jpg" writes JPEG, both at quality 90. Any
     * other value compresses nothing and leaves an empty file.
     */
    @Override
    public File saveBase64Image(String base64encodedString, String filename,String imageformat) throws IOException
    {
        File file = null;
        String loc = "";
        Bitmap myBitmap = BasePage.decodeBase64Bitmap(base64encodedString);

        File dir = base.getStorageDirectory();
        File dFile = new File(dir.getAbsoluteFile() + "/"+getResources().getString(R.string.app_name)+"QRCODE");

        // mkdirs is tried twice when the folder is missing; if both fail, the stream opened below
        // throws and the caller's catch handles it.
        if (!dFile.exists()) {
            // This should return true if it has been created
            if (!dFile.mkdirs()) {
                if (!dFile.mkdirs()) {
                    // There was a problem creating the directory
                }
            }
        }
        file = new File(dir.getAbsoluteFile() + "/"+getResources().getString(R.string.app_name)+"QRCODE/" + filename);
        if(file.exists())
            file.delete();
        // Points to the same path as file, built from the folder object, and this is where the
        // bytes are written.
        loc = dFile.getAbsolutePath()+"/"+filename;

        FileOutputStream out = new FileOutputStream(loc);

        if(imageformat.equalsIgnoreCase(".png") || imageformat.equalsIgnoreCase(".PNG")){
            myBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        }else if(imageformat.equalsIgnoreCase(".jpeg") || imageformat.equalsIgnoreCase(".JPEG") || imageformat.equalsIgnoreCase(".jpg") || imageformat.equalsIgnoreCase(".JPG")){
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        out.flush();
        out.close();

        return file;
    }
}
