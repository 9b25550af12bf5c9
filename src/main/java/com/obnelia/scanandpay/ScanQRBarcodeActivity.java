/*
 * Scans a UPI QR code with the camera, fills the payee fields from it, and lets the user check the
 * payee name and send a payment to a backend. Both actions send XML wrapped in a SOAP envelope to
 * OtherService.asmx and read a JSON MRRESP object out of the reply. onCreate finds the views, sets
 * the click handlers and starts location lookup. onResume builds the detector and camera, and
 * detections fill the UPI id and name fields. Submit validates the fields and PIN, asks for
 * confirmation, then posts the payment with the coordinates stored in SessionStore. SessionStore
 * also supplies the login credentials and receives the balance after a successful payment.
 */
package com.obnelia.scanandpay;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.google.android.gms.vision.barcode.Barcode;
import com.obnelia.BaseActivity;
import com.obnelia.HomePage;
import com.obnelia.R;

import app.callback2.BalanceCallback;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.loader.BalanceTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionListener2 so the location permission request built in
 * requestLocationUpdates reports back through onPermissionsGranted and onPermissionsDenied.
 */
public class ScanQRBarcodeActivity extends BaseActivity implements app.permission.core.listener.PermissionListener2 {

    public ImageView closeImage;
    public SurfaceView surfaceView;
    public TextView barcodeValueView,verifyView;
    /**
     * Display text of the first barcode in the latest detection; each detection that contains a
     * barcode overwrites it.
     */
    public String barcodeValue = "";
    public com.google.android.gms.vision.CameraSource cameraSource;
    public com.google.android.gms.vision.barcode.BarcodeDetector barcodeDetector;
    public Button submitButton;
    /**
     * UPI id taken from the part of the scanned text between "pa=" and the next "&".
     */
    public String upiId = "";
    public EditText upiIdField, nameField, amountField,senderMobileField, senderNameField;
    /**
     * Returned by fetchLastLocation; location fixes themselves are written to SessionStore as
     * strings.
     */
    public Location lastLocation;
    public EasyLocationUtility locationUtility;
    /**
     * Permissions last asked for by fetchLastLocation; onPermissionsGranted compares the granted
     * list against its length.
     */
    public String[] pendingPermissions;
    public app.permission.core.request.PermissionRequest2 permissionRequest;
    /**
     * Starts true, so onCreate leaves the verify view clickable; a scan that yields a UPI id sets
     * it false and makes that view unclickable.
     */
    public Boolean verifyEnabled = true;
    /**
     * Shared by the verify and submit handlers; it keeps the last parsed value until a click with
     * non-empty amount text replaces it.
     */
    public double amount;
    public EditText pinField;
    /**
     * Built once in onCreate and reused for the payment success dialog.
     */
    public AlertDialog.Builder dialogBuilder;

    public LinearLayout scanDataLayout,scanTextLayout;

    public Calendar calendar;
    /**
     * Static date parts filled on each onCreate, with the month stored 1-based, so every instance
     * sees the values from the latest creation.
     */
    public static int currentDay;
    public static int currentMonth;
    public static int currentYear;

    /**
     * Returns to HomePage with CLEAR_TOP and the "backpage"="home" extra, plays the slide
     * animation and finishes this screen; the payment success path does the same.
     */
    @Override
    public void onBackPressed() {


        Intent i = new Intent(ScanQRBarcodeActivity.this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }



    /**
     * Builds a new detector and camera source on each call; onResume calls it because onPause
     * releases the previous source. It needs surfaceView, barcodeValueView and the form views,
     * which onCreate must look up first.
     */
    public final void startBarcodeScanner() {

        Toast.makeText(getApplicationContext(),"Barcode scanner started",Toast.LENGTH_SHORT).show();

        // 0: detect all barcode formats
        barcodeDetector = new com.google.android.gms.vision.barcode.BarcodeDetector.Builder(this)
                .setBarcodeFormats(0)
                .build();

        cameraSource = new com.google.android.gms.vision.CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        // The camera starts only when the surface is created and CAMERA is already granted;
        // nothing here asks for that permission.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    // The camera is attached on any version once CAMERA is granted.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(ScanQRBarcodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    }
                } catch (IOException e) {
                    // A failed start is only logged, so the preview stays blank and no barcodes
                    // are detected.
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stops the preview when the surface goes away; the source itself is released in
                // onPause.
                cameraSource.stop();
            }
        });

        // Detections arrive off the UI thread, so every view change below is posted.
        barcodeDetector.setProcessor(new com.google.android.gms.vision.Detector.Processor<Barcode>() {
            @Override
            public void release() {
                Toast.makeText(getApplicationContext(),"To prevent memory leaks barcode scanner has been stopped",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void receiveDetections(com.google.android.gms.vision.Detector.Detections<Barcode> barcodes) {
                final SparseArray<Barcode> barcode = barcodes.getDetectedItems();
                // Frames with no barcode are ignored and the form keeps its current contents.
                if (barcode.size() != 0) {
                    // Posting to a view runs the parsing on the UI thread, where the text fields
                    // can be changed.
                    barcodeValueView.post(new Runnable() {
                        @Override
                        public void run() {
                            // When several codes are in view, only the first entry of the array is
                            // used.
                            barcodeValue = barcode.valueAt(0).displayValue;
                            //qr for upi only
                            String[] paParts= barcodeValue.split("pa=");
                            // Text without "pa=" is not treated as a payment code; the method
                            // returns and leaves every field as it was.
                            if(paParts.length<2)
                                return;
                            String payload=paParts[1].trim();
                            // expected payload after "pa=": <upi id>&pn=<payee name>&...
                            String[] parts = payload.split("&");
                            upiId = parts[0];
                            // Takes the second parameter whatever its key is and strips "pn=" from
                            // it; with no "&" in the payload the name is empty.
                            String name = parts.length > 1 ? parts[1].replace("pn=","") : "";
                            String payeeName="";
                            // Only "%20" is decoded: "Corner%20Store" becomes "Corner Store", and
                            // any other percent escape is kept as it is.
                            if(name.contains("%20"))
                                payeeName=name.replace("%20"," ");
                            else
                                payeeName=name;
                            upiIdField.setText(upiId);
                            nameField.setText(payeeName);
                            // Hides the camera panel and shows the text panel once the fields are
                            // filled.
                            scanDataLayout.setVisibility(View.GONE);
                            scanTextLayout.setVisibility(View.VISIBLE);
                            verifyEnabled=false;
                            if(!verifyEnabled)
                            {
                                verifyView.setClickable(false);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * If any of the given permissions is missing, asks for them through PermissionRequest2 with
     * request code 5000; otherwise asks the location helper for updates. The helper must have been
     * created before this runs; fetchLastLocation creates it just before calling.
     */
    public final void requestLocationUpdates(String[] permissions){
        if(!BasePage.hasPermissions(this,permissions)) {
            app.permission.core.request.PermissionRequest2.PermissionBuilder builder = app.permission.core.request.PermissionRequest2.builder().
                    setActivity(this).
                    setRequestCode(5000).
                    setListener(this).
                    setPermissionType(app.permission.core.type.PermissionType.LOCATION);
            builder.setRationale("Permissions are required for app to work properly");
            permissionRequest = builder.build();
            // The result returns through onPermissionsGranted, which calls this method again once
            // all pending permissions are granted.
            permissionRequest.request();
        }else{
            if(locationUtility.hasLocationPermission()) {
                // Asks the helper to check the device location settings before updates are
                // requested.
                locationUtility.checkLocationSettings(1);
                locationUtility.requestLocationUpdates(new app.location.easy.callback.LocationRequestListener() {
                    @Override
                    public void onLocationReceived(Location location) {
                        // The first fix is stored as longitude, latitude and accuracy strings.
                        // Updates are then stopped, so only one fix is taken per call.
                        SessionStore.setLongitude(String.valueOf(location.getLongitude()));
                        SessionStore.setLatitude( String.valueOf(location.getLatitude()));
                        SessionStore.setAccuracy(String.valueOf(location.getAccuracy()));
                        locationUtility.stopLocationUpdates();
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            }
        }
    }

    @Override
    public void onPermissionsGranted(int i, ArrayList<String> arrayList) {
        // Re-runs the location request only when the granted count equals the pending count. With
        // the single fine-location entry set by fetchLastLocation, one grant is enough.
        if(pendingPermissions.length == arrayList.size()){
            requestLocationUpdates(pendingPermissions);
        }
    }

    @Override
    public void onPermissionsDenied(int i, ArrayList<String> arrayList) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in onCreate. fetchLastLocation runs whatever the grant
        // result, and its own permission check decides whether anything is read.
        if (requestCode == 1) {
            fetchLastLocation();
        }
    }

    /**
     * Fills SessionStore with the last known coordinates, or starts a live request when the system
     * has none. It returns lastLocation, and the coordinates found go only to SessionStore.
     */
    public Location fetchLastLocation(){
        // This if guards the whole try block, so the lookup runs only while the stored longitude
        // or latitude is empty.
        if (SessionStore.getLongitude().equals("") || SessionStore.getLatitude().equals(""))
        try {
            // Both fine and coarse location must be granted; with either missing the method does
            // nothing and returns.
            if ((androidx.core.content.ContextCompat.checkSelfPermission(ScanQRBarcodeActivity.this,android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    && (androidx.core.content.ContextCompat.checkSelfPermission(ScanQRBarcodeActivity.this,android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // Asks for a coarse provider that costs nothing; passing false to getBestProvider
                // lets it choose a provider that is currently disabled.
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setCostAllowed(false);
                String provider = locationManager.getBestProvider(criteria, false);
                Location loc = locationManager.getLastKnownLocation(provider);
                if (loc != null) {
                    SessionStore.setLatitude(""+loc.getLatitude());
                    SessionStore.setLongitude(""+ loc.getLongitude());
                    SessionStore.setAccuracy(""+loc.getAccuracy());
                } else {
                    // With no cached location, a helper is created and one live fix is requested,
                    // which may first lead to a permission prompt.
                    locationUtility = new EasyLocationUtility(this);
                    pendingPermissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
                    requestLocationUpdates(pendingPermissions);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return lastLocation;
    }

    /**
     * Sends the verification request and, on STCODE 0, replaces the name field with the RNM value
     * from the reply. The click handler passes the name field text as BN and the UPI field text as
     * UPI.
     */
    public final void verifyUpiId(String BN, String UPI)
    {
        try {
            // When offline, an error dialog is shown and no request is sent.
            if (!BasePage.isNetworkConnected(ScanQRBarcodeActivity.this)) {
                BasePage.showErrorDialog(ScanQRBarcodeActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
            else
            {
                // User-entered values pass through xmlText, so characters such as "<" or "&"
                // cannot break the XML. The mobile number and SMS password come from SessionStore
                // as stored.
                String req = "<MRREQ><REQTYPE>PEAPOUV</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><BN>" + xmlText(BN) + "</BN><UPIID>" + xmlText(UPI) + "</UPIID></MRREQ>";
                new BasePage();

                // The same method name is used to build the SOAP call and as the request tag.
                String request= BasePage.buildSoapRequest(req, "PEAPO_UPIVerify");

                BasePage.showProgressDialog(this);
                String finalURL = AppConfig.getBaseUrl()+ "OtherService.asmx";
                com.androidnetworking.common.ANRequest.PostRequestBuilder obj = com.androidnetworking.AndroidNetworking.post(finalURL);
                obj.setContentType("application/soap+xml");
                obj.addByteBody(request.getBytes());
                obj.setTag("PEAPO_UPIVerify");
                obj.setPriority(com.androidnetworking.common.Priority.HIGH);
                obj.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError error) {

                        // The error code is read but not used; the user sees only the generic
                        // error message.
                        error.getErrorCode();
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(ScanQRBarcodeActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);

                    }
                    @Override
                    public void onResponse(String response) {
                        JSONObject json;
                        BasePage.dismissProgressDialog();
                        // An empty reply only closes the progress dialog, and no message is shown.
                        if (!response.isEmpty())
                            try {
                                // Keeps the text from the first "{" to the last "}". For
                                // "<x>{"MRRESP":{...}}</x>" this gives the JSON object alone. With
                                // no "{" at all, substring(-1, 0) throws and the catch below shows
                                // the common error.
                                int startJson = response.indexOf("{");
                                int lastJson = response.lastIndexOf("}") + 1;
                                String result = response.substring(startJson, lastJson);
                                json = new JSONObject(result).getJSONObject("MRRESP");
                                int responcestatus = json.getInt("STCODE");
                                BasePage.dismissProgressDialog();
                                Log.d("Arlen",json.toString());
                                // STCODE 0 means success; any other code shows the reply's STMSG
                                // as an error.
                                if (responcestatus == 0) {
                                    // These reads discard their values but still require the keys,
                                    // so a reply without STMSG or IFSC throws and ends in the
                                    // catch.
                                    json.getString("STMSG");
                                    String responceRNM = json.getString("RNM");
                                    json.getString("IFSC");
                                    nameField.setText(responceRNM);
                                    BasePage.showErrorDialog(ScanQRBarcodeActivity.this, "Verify Scusseful \n"+json.getString("STMSG"), R.drawable.success);
                                } else {
                                    BasePage.showErrorDialog(ScanQRBarcodeActivity.this, json.getString("STMSG"), R.drawable.error);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                BasePage.showErrorDialog(ScanQRBarcodeActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                    }
                });
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Turns null into an empty string and escapes HTML special characters. For example, "a&b"
     * becomes "a&amp;b".
     */
    private static String xmlText(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * Posts the payment request; the submit handler calls it only after its checks and the
     * confirmation dialog. On STCODE 0 it shows a dialog that cannot be cancelled, and its OK
     * button clears the form, stores the new balance and returns to HomePage.
     */
    public final void requestUpiPayment(String amount, String upi, String cmobile, String cname, String rname){
        // The coordinates and accuracy are inserted from SessionStore as stored, so they are empty
        // when no location was ever found.
        String request = BasePage.buildSoapRequest("<MRREQ><REQTYPE>PEAPOUTR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><AMT>"+xmlText(amount)+"</AMT><UPIID>"+xmlText(upi)+"</UPIID><LG>" +SessionStore.getLongitude()+ "</LG><LT>" + SessionStore.getLatitude() + "</LT><GAC>" + SessionStore.getAccuracy() + "</GAC><CUMOB>"+xmlText(cmobile)+"</CUMOB><CUNM>"+xmlText(cname)+"</CUNM><BNM>"+xmlText(rname)+"</BNM></MRREQ>", "PEAPO_UPITransaction");
        final String method = "PEAPO_UPITransaction";
        BasePage.showProgressDialog(ScanQRBarcodeActivity.this);
        com.androidnetworking.common.ANRequest.PostRequestBuilder obj = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
        obj.setContentType("application/soap+xml");
        obj.addByteBody(request.getBytes());
        obj.setTag(method);
        obj.setPriority(com.androidnetworking.common.Priority.HIGH);
        obj.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                String errorMsg;
                // A non-zero code means the server sent a reply, so its body is logged too; with
                // code 0 only the error detail is available.
                if (error.getErrorCode() != 0) {
                    int errorcode = error.getErrorCode();
                    errorMsg = errorcode +"-"+ error.getErrorBody()+"-"+error.getErrorDetail();
                    Log.d("PayUMoneySDK Sample", errorMsg);
                } else {
                    errorMsg = error.getErrorDetail();
                    Log.d("PayUMoneySDK Sample", errorMsg);

                }
                BasePage.dismissProgressDialog();
                BasePage.showErrorDialog(ScanQRBarcodeActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
            }

            @Override
            public void onResponse(String response) {
                JSONObject mrResp;
                BasePage.dismissProgressDialog();


                // As in verifyUpiId, an empty reply only closes the progress dialog.
                if (!response.isEmpty())
                    try {

                        int startJson = response.indexOf("{");
                        int lastJson = response.lastIndexOf("}") + 1;
                        response = response.substring(startJson, lastJson);
                        mrResp = new JSONObject(response).getJSONObject("MRRESP");
                        int responcestatus = mrResp.getInt("STCODE");
                        String responceMSG = mrResp.getString("STMSG");
                        if (responcestatus == 0) {

                            // Reuses the builder from onCreate. With cancelling turned off, the
                            // user can leave the dialog only through the OK button.
                            dialogBuilder.setTitle(R.string.app_name);
                            dialogBuilder.setIcon(R.drawable.success);
                            dialogBuilder.setMessage(responceMSG);
                            dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                                    dialog.dismiss();

                                    senderMobileField.setText("");
                                    senderNameField.setText("");
                                    upiIdField.setText("");
                                    nameField.setText("");
                                    amountField.setText("");
                                    try {
                                        // A reply without BALANCE is only logged, and the balance
                                        // refresh and navigation below still run.
                                        SessionStore.setBalance(mrResp.getString("BALANCE"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Starts a balance fetch whose callback calls
                                    // sendBalanceUpdate with the result.
                                    BalanceTask task = new BalanceTask(ScanQRBarcodeActivity.this, new BalanceCallback() {
                                        @Override
                                        public void onResult(String balance) {
                                            BasePage.sendBalanceUpdate(ScanQRBarcodeActivity.this);
                                        }
                                    },"",0.0,0,"","","BALANCE","DISCOUNT","FALSE");
                                    task.init("GetBalance");
                                    Intent i = new Intent(ScanQRBarcodeActivity.this, HomePage.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("backpage", "home");
                                    startActivity(i);
                                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                    finish();

                                }
                            });
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.show();
                        } else {
                            // On a failed payment the reply's STMSG is shown, and the form keeps
                            // its values for another try.
                            BasePage.showErrorDialog(ScanQRBarcodeActivity.this, responceMSG, R.drawable.error);
                            BasePage.dismissProgressDialog();
                        }
                        BasePage.dismissProgressDialog();
                    } catch (Exception ee) {
                        // Parse errors, including a reply with no JSON braces, show the generic
                        // error message.
                        BasePage.dismissProgressDialog();
                        ee.printStackTrace();
                        BasePage.showErrorDialog(ScanQRBarcodeActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }


            }

        });

    }


    @Override
    public void onResume() {
        super.onResume();
        startBarcodeScanner();
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid() && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing frees the camera and the detector, which is why onResume builds new ones.
        cameraSource.release();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qrbarcocde);
        initToolbar();

        setHomeTitle(getResources().getString(R.string.scanandpay));

        // When fine or coarse location is missing, both are requested with code 1 and the lookup
        // waits for onRequestPermissionsResult; otherwise the stored location is filled in at
        // once.
        String[] arr = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!BasePage.hasPermissions(ScanQRBarcodeActivity.this, arr)){
            androidx.core.app.ActivityCompat.requestPermissions(ScanQRBarcodeActivity.this, arr, 1);
        }else {
            fetchLastLocation();
        }

        dialogBuilder = new AlertDialog.Builder(this);

        calendar = Calendar.getInstance();

        currentYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so January becomes 1.
        currentMonth = calendar.get(Calendar.MONTH) + 1; // Months are 0-based, so add 1
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        String currentDate = currentDay + "/" + currentMonth + "/" + currentYear;

        surfaceView = findViewById(R.id.surfaceView);
        senderMobileField = findViewById(R.id.sender_mobile);
        senderNameField = findViewById(R.id.sender_name);
        upiIdField = findViewById(R.id.et_upi);
        amountField = findViewById(R.id.et_amount);
        verifyView = findViewById(R.id.tv_verify);
        nameField = findViewById(R.id.et_name);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        barcodeValueView = findViewById(R.id.txtBarcodeValue);
        submitButton = findViewById(R.id.btnSubmit);
        scanDataLayout=findViewById(R.id.layout_scandata);
        scanTextLayout=findViewById(R.id.layout_scantext);
        closeImage=findViewById(R.id.imgclose);
        pinField=findViewById(R.id.pPin);

        // The two panels are shown one at a time: tapping the text panel opens the camera panel,
        // and the close image switches back.
        scanTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanDataLayout.setVisibility(View.VISIBLE);
                scanTextLayout.setVisibility(View.GONE);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanDataLayout.setVisibility(View.GONE);
                scanTextLayout.setVisibility(View.VISIBLE);
            }
        });

        if(verifyEnabled)
        {
            verifyView.setClickable(true);
        }

        // Sends a payee name check for the current UPI id. When the amount field holds text, it is
        // parsed and the name checks are skipped; when it is empty, the name must have at least
        // three characters.
        verifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(amountField.getText().toString().length()!= 0)
                {
                    try {
                        amount = Double.parseDouble(amountField.getText().toString());
                    } catch (NumberFormatException e) {
                        // Text that is not a number sets the shared amount to 0.
                        amount = 0;
                    }
                }
                else
                {
                    if (nameField.getText().toString().length() == 0) {
                        BasePage.showErrorDialog(ScanQRBarcodeActivity.this, "Please Enter Name", R.drawable.error);
                        nameField.requestFocus(0);
                        return;
                    } else if (nameField.getText().toString().length() < 3) {
                        BasePage.showErrorDialog(ScanQRBarcodeActivity.this, "Please Enter Name", R.drawable.error);
                        nameField.requestFocus(0);
                        return;
                    }
                }
                String name=nameField.getText().toString();
                String amount=amountField.getText().toString();
                String upi=upiIdField.getText().toString();
                // Only the name and UPI id are sent, and the amount text read above is not used in
                // the request.
                verifyUpiId(name,upi);
            }
        });

        // The checks run in a fixed order: sender mobile, sender name, UPI id, payee name of at
        // least three characters, amount present, amount above zero, then PIN. The first failure
        // shows its message, focuses the field where one is set, and stops.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The amount is parsed before the other checks. If the field is empty, the value
                // from an earlier click remains, but the empty-field check below still rejects it.
                // Text that is not a number counts as 0, which the amount check below rejects.
                if(!amountField.getText().toString().isEmpty())
                {
                    try {
                        amount = Double.parseDouble(amountField.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }

                if(senderMobileField.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(ScanQRBarcodeActivity.this, "Please Enter Sender Mobile No", R.drawable.error);
                    senderMobileField.requestFocus();
                    return;
                }
                if(senderNameField.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(ScanQRBarcodeActivity.this, "Please Enter Sender Name", R.drawable.error);
                    senderNameField.requestFocus();
                    return;
                }
            if(upiIdField.getText().toString().equals("")) {
                BasePage.showErrorDialog(ScanQRBarcodeActivity.this, "Please Enter UPI ID", R.drawable.error);
                upiIdField.requestFocus();
                return;
            }
                    if (nameField.getText().toString().isEmpty()) {
                        BasePage.showErrorDialog(ScanQRBarcodeActivity.this, "Please Enter Name", R.drawable.error);
                        nameField.requestFocus(0);
                        return;
                    } else if (nameField.getText().toString().length() < 3) {
                        BasePage.showErrorDialog(ScanQRBarcodeActivity.this, "Please Enter Name", R.drawable.error);
                        nameField.requestFocus(0);
                        return;
                    }


                if (amountField.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(ScanQRBarcodeActivity.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    return;
                }
                // Catches zero, negative values and unparseable text, for example "-3" or "abc"
                // becoming 0.
                if (amount <= 0.0) {
                    BasePage.showErrorDialog(ScanQRBarcodeActivity.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    return;
                }


                String pPin = pinField.getText().toString();
                // validatePin comes from the base activity; on failure the message held in its
                // pinErrorMessage field is shown.
                if (!validatePin(ScanQRBarcodeActivity.this, pPin)) {
                    BasePage.showErrorDialog(ScanQRBarcodeActivity.this, pinErrorMessage, R.drawable.error);
                    pinField.requestFocus();
                    return;
                }

                // The field texts are captured now, so the payment uses the values that were
                // checked. The raw amount text is sent, not the parsed double; for example, "1e3"
                // passes the check as 1000 but is sent as "1e3".
                final String amountText = amountField.getText().toString();
                final String upiText = upiIdField.getText().toString();
                final String cnameText = senderNameField.getText().toString();
                final String cmobileText = senderMobileField.getText().toString();
                final String rnameText = nameField.getText().toString();

                String message="UPi ID : "+upiIdField.getText().toString()+"\nName : "+nameField.getText().toString()+"\nAmount :"+amountField.getText().toString();
                // The confirmation dialog repeats the UPI id, name and amount. Yes sends the
                // payment and No does nothing, so the form stays filled.
                com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog builder = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog(ScanQRBarcodeActivity.this);
                        builder.setTitle(getResources().getString(R.string.app_name))
                        .setMessage(message)
                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                        .setCancelable(true) //isCancellable
                        .setPositiveButtonText(getString(R.string.dialog_yes_button)) //Confirm Button Text
                       .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor) //Confirm Button Background color
                       .setPositiveButtonTextColor(R.color.white) //Confirm Button Text Color
                      .setNegativeButtonText(getString(R.string.dialog_no_button))  //Cancel Button Text
                      .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor) //Cancel Button Background color
                      .setNegativeButtonTextColor(R.color.white) //Cancel Button Text Color
                     .setPositiveButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                            @Override
                            public void exec () {
                                requestUpiPayment(amountText, upiText, cmobileText, cnameText, rnameText);
                            }
                        })
                    .setNegativeButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                      @Override
                            public void exec () {


                            }
                       })
                    .show();


            }
        });

    }
}
