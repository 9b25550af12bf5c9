/*
 * Runs the money-transfer screen, whose bottom navigation bar swaps three fragments (send money,
 * beneficiary list, add beneficiary) in one container. On creation it asks for permissions and
 * stores the device location in SessionStore, and each request sends that location. A transfer
 * goes in order: onBeneficiaryAdded fills and opens the send sheet, the send button checks the
 * amount and SMS PIN, fetchTransactionCharge gets the charge and a state token, showOtpDialog
 * collects the OTP, and sendMoneyRequest posts the transfer with that token. The static
 * tabNavigator and static helpers let fragments drive this activity instance.
 */
package com.solritra.psmoneytransfer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.norvalia.BasePage;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import app.res.strings.ColorIds;
import app.res.strings.DrawableIds;
import app.res.strings.LayoutIds;
import app.res.strings.SenderPrefs;
import app.res.strings.StringIds;
import app.res.strings.ViewIds;
import dmr.callbacks.BeneficiaryCallback;
import app.dmr.beneficiary2.AddBeneficiaryFragment;
import app.dmr.beneficiary2.BeneficiaryListFragment;
import app.dmr.beneficiary2.SendMoneyFragment;
import app.common.RequestCodes;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.common.SessionStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Works both as the host of the fragments and as their callback target: fragments call the static
 * helpers with this instance to read views and fields or to start each request.
 */
public class PS_MoneytrasferActivity extends PSBasePage implements BeneficiaryCallback, PermissionListener, app.permission.core.listener.PermissionListener2 {

    /**
     * Static, so fragments can switch tabs without a reference to the activity; each onCreate
     * replaces it with a navigator bound to the newest instance.
     */
    public static TabNavigator tabNavigator;

    /**
     * Used only to set the home title after a tab is chosen.
     */
    public BasePage basePage;
    public String logTagValue = PS_MoneytrasferActivity.class.getSimpleName();
    /**
     * Holds STATERESP from a successful charge reply and is sent back in the transfer request, so
     * the charge call has to finish before the transfer call.
     */
    public String stateResponse = "";
    /**
     * The set checked in onCreate and onRequestPermissionsResult; requestLocation may later
     * replace it with a one-element array holding only fine location, and the later checks then
     * use that array.
     */
    public String[] permissions;


    /**
     * These static values outlive the activity instance; SendMoneyFragment shows them, and an
     * empty name means no sender is loaded yet. LIMIT from a successful transfer is stored in
     * senderRemaining.
     */
    public static String senderName = "";
    public static String senderMobile = "";
    public static String senderLimit = "";
    public static String senderRemaining = "";
    public static String senderUsed = "";

    /**
     * Keys of the beneficiary picked last, filled in onBeneficiaryAdded and read by the charge and
     * transfer requests.
     */
    public String recipientNo = "";
    /**
     * Set back to 0 when an OTP request fails, and also settable through setResendCount.
     */
    public int resendCount = 0;
    /**
     * Replaced by a new Dialog on each showOtpDialog call; the submit and cancel handlers dismiss
     * whichever dialog is current.
     */
    public Dialog confirmDialog;

    /**
     * Filled from a successful OTP reply in requestOtp.
     */
    public String otpMessage;
    public String otpReference;
    /**
     * Both are cleared when the OTP dialog is cancelled.
     */
    public String pendingAmount;
    public String pendingTxnRef;

    public String recipientName = "";
    public String accountNumber = "";
    public String bankName = "";
    public String pendingMessage;

    /**
     * Created only in requestLocation when no last known fix exists, and required by the granted
     * branch of requestLocationPermissions.
     */
    public EasyLocationUtility easyLocationUtility;
    /**
     * Keeps the last location permission request built in requestLocationPermissions.
     */
    public app.permission.core.request.PermissionRequest2 permissionHelper;

    public BottomNavigationView bottomNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById is called for the navigation bar and title.
        setContentView(app.res.strings.LayoutIds.ps_moneytransfer_activity);
        basePage = new BasePage();
        new PSBasePage();
        // Assigned before setupBottomNavigation, because the send button handler created there
        // reads the service status flags from it.
        sessionPrefs = new SenderPrefs(this);


        bottomNavigation = findViewById(ViewIds.bottomNavigation);
        // Inflates sendView and binds the amount, PIN, radio and summary views; onBeneficiaryAdded
        // uses them, so this has to run first.
        setupBottomNavigation();


        Intent mainIntent = getIntent();
        mainIntent.getStringExtra("mobileno");

        TextView hometitle = findViewById(ViewIds.hometitle);
        hometitle.setText(getResources().getString(StringIds.dmt1));

        // Selecting an item programmatically makes BottomNavigationView call its selection
        // listener, so each case also replaces the fragment in the container.
        tabNavigator = new TabNavigator() {
            @Override
            public void selectTab(int index) {
                switch (index) {
                    case 0:
                        bottomNavigation.setSelectedItemId(ViewIds.nav_sendmoney);
                        break;
                    case 1:
                        bottomNavigation.setSelectedItemId(ViewIds.nav_benificarylist);
                        break;
                    case 2:
                        bottomNavigation.setSelectedItemId(ViewIds.nav_addbeneficary);
                        break;
                    // Indexes other than 0, 1 and 2 return before the title is set and leave the
                    // tab unchanged.
                    default:
                        return;
                }
                basePage.setHomeTitle(getResources().getString(StringIds.dmt1));
            }
        };
        // From Android 13, notification and media-image permissions replace the two storage
        // permissions in the requested set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES
            };

        } else {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        // All permissions in the set must be granted; if any is missing, the whole set is
        // requested with request code 1 and onRequestPermissionsResult continues the location
        // step.
        if (!BasePage.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);

        } else {
            requestLocation();

        }
        // The "page" extra picks the first tab; it has to be present, since switching on a null
        // String throws NullPointerException.
        String pageToOpen = mainIntent.getStringExtra("page");

        switch (pageToOpen) {
            case "sendmoney":
                bottomNavigation.setSelectedItemId(ViewIds.nav_sendmoney);
                break;
            case "benificarylist":
                bottomNavigation.setSelectedItemId(ViewIds.nav_benificarylist);
                break;
            case "addbeneficary":
                bottomNavigation.setSelectedItemId(ViewIds.nav_addbeneficary);
                break;
            // An unknown page name returns before the title is set, so no fragment is shown until
            // the user taps a tab.
            default:
                return;
        }

        basePage.setHomeTitle(getResources().getString(StringIds.dmt1));
    }


    // Helper class to disable shift mode
    public static class BottomNavigationHelper {
        /**
         * Uses reflection to set the private mShiftingMode flag of the menu view to false. If the
         * field does not exist, NoSuchFieldException is caught and logged and the bar keeps its
         * default mode.
         */
        @SuppressLint("RestrictedApi")
        public static void disableShiftMode(BottomNavigationView view) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                // Setting each item's checked state again to its current menu state refreshes the
                // item views after the flag changes.
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }
    }


    /**
     * Bound from sendView in setupBottomNavigation and shared with fragments through the static
     * getters.
     */
    public TextInputEditText amountInput, smsPinInput;
    public RadioButton neftRadio, impsRadio;
    public TextView recipientNameView, recipientAccountView, senderBankView;
    public SenderPrefs sessionPrefs;
    /**
     * Rebuilt on each onBeneficiaryAdded call; a successful transfer and the cancel button dismiss
     * it.
     */
    public com.github.javiersantos.bottomdialogs.BottomDialog bottomDialog;


    /**
     * Opens the send sheet for the chosen beneficiary. A status key that is missing reads as 0 and
     * counts as unavailable. Example: IMPS status 1 and NEFT status 0 hides the NEFT radio and
     * checks IMPS. With both at 0, both radios are unchecked, an error is shown and no sheet
     * opens.
     */
    @Override
    public void onBeneficiaryAdded(Beneficiary beneficiary) {
        if (sessionPrefs.getInt(SenderPrefs.IMPS_STATUS_KEY, 0) == 0 && sessionPrefs.getInt(SenderPrefs.NEFT_STATUS_KEY, 0) == 0) {
            impsRadio.setChecked(false);
            neftRadio.setChecked(false);
            BasePage.showToastDialog(PS_MoneytrasferActivity.this, "Temporary Services Not Available", DrawableIds.error);
            return;
        }
        if (sessionPrefs.getInt(SenderPrefs.NEFT_STATUS_KEY, 0) == 0) {
            neftRadio.setVisibility(View.GONE);
        } else {
            neftRadio.setVisibility(View.VISIBLE);
        }
        if (sessionPrefs.getInt(SenderPrefs.IMPS_STATUS_KEY, 0) == 0) {
            impsRadio.setVisibility(View.GONE);
        } else {
            impsRadio.setVisibility(View.VISIBLE);
        }
        // Set radio button states based on availability
        if (sessionPrefs.getInt(SenderPrefs.IMPS_STATUS_KEY, 0) != 0) {
            // The both-zero case has already returned, so when IMPS is off NEFT must be on and is
            // the one checked.
            impsRadio.setChecked(true);
        } else {
            neftRadio.setChecked(true);
        }
        recipientNameView.setText(beneficiary.getRecipientName());
        recipientAccountView.setText(beneficiary.getAccountNumber());
        senderBankView.setText(beneficiary.getBankName());
        // recipientNo is sent with both the charge request and the transfer request. It must be
        // set here, before the user presses send.
        recipientNo = beneficiary.getRecipientNo();

        recipientName = beneficiary.getRecipientName();
        accountNumber = beneficiary.getAccountNumber();
        bankName = beneficiary.getBankName();
        beneficiary.getRecipientId();

        // The same inflated sendView is placed in each new sheet, so the values typed in one sheet
        // remain in the next unless cancel or a successful transfer clears them.
        com.github.javiersantos.bottomdialogs.BottomDialog.Builder builder = new com.github.javiersantos.bottomdialogs.BottomDialog.Builder(this);
        builder.setTitle(getResources().getString(StringIds.ntd_send_money));
        builder.setIcon(AppConfig.getAppIcon());
        builder.setCancelable(false);
        builder.setCustomView(sendView);
        bottomDialog = builder.build();
        bottomDialog.show();

    }


    /**
     * Inflated once in setupBottomNavigation; onBeneficiaryAdded reuses it as the content of each
     * send sheet.
     */
    public View sendView;

        /**
         * Sets up the navigation bar and builds the send sheet view with its button handlers. Any
         * exception while inflating or binding is caught and shows the common error instead of
         * crashing onCreate.
         */
        @SuppressLint("RestrictedApi")
        public final void setupBottomNavigation() {
                    BottomNavigationHelper.disableShiftMode(bottomNavigation);

                    // Each tab tap replaces the container fragment with a new instance; an unknown
                    // item id returns false, and the bar then does not mark that item selected.
                    bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            int id = item.getItemId();
                            if (id == ViewIds.nav_sendmoney) {
                                openSendMoney(PS_MoneytrasferActivity.this); // Open SendMoney tab
                                return true;
                            } else if (id == ViewIds.nav_benificarylist) {
                                openBeneficiaryList(PS_MoneytrasferActivity.this); // Open BeneficiaryList tab
                                return true;
                            } else if (id == ViewIds.nav_addbeneficary) {
                                openAddBeneficiary(PS_MoneytrasferActivity.this); // Open AddBeneficiary tab
                                return true;
                            }

                            return false;
                        }
                    });

                    // Uncheck all menu items initially
                    BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
                    // Runs before onCreate selects a tab, so no item looks selected until the
                    // "page" extra chooses one.
                    for (int i = 0; i < menuView.getChildCount(); i++) {
                        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                        itemView.setChecked(false);
                    }

                /***************************
                 *****Dialog**********
                 ***************************/
        try {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so it can be attached as custom view of the bottom sheet
            // later.
            sendView = inflater.inflate(app.res.strings.LayoutIds.ps__send_detail_custom_view, null);
            Button cancelButton = (Button) sendView.findViewById(ViewIds.bottomDialog_cancel);
            Button sendButton = (Button) sendView.findViewById(ViewIds.bottomDialog_send);

            amountInput = (TextInputEditText) sendView.findViewById(ViewIds.send_amount);
            smsPinInput = (TextInputEditText) sendView.findViewById(ViewIds.smsPin);

            neftRadio = (RadioButton) sendView.findViewById(ViewIds.radioNEFT);
            impsRadio = (RadioButton) sendView.findViewById(ViewIds.radioIMPS);

            recipientNameView = (TextView) sendView.findViewById(ViewIds.summary_recepient_name);
            recipientAccountView = (TextView) sendView.findViewById(ViewIds.summary_recepient_acno);
            senderBankView = (TextView) sendView.findViewById(ViewIds.sender_bank);

            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The status flags are read again on each press, so a change in SenderPrefs
                    // after the sheet opened still blocks the send.
                    if (sessionPrefs.getInt(SenderPrefs.IMPS_STATUS_KEY, 0) == 0 && sessionPrefs.getInt(SenderPrefs.NEFT_STATUS_KEY, 0) == 0) {
                        BasePage.showToastDialog(PS_MoneytrasferActivity.this, "Temporary Services Not Available", DrawableIds.error);
                        return;
                    }

                    String amount = amountInput.getText().toString();
                    String smsPin = smsPinInput.getText().toString();

                    // Only an empty amount is rejected here; the amount goes on as typed to the
                    // charge request.
                    if (amount.length() <= 0) {
                        BasePage.showToastDialog(PS_MoneytrasferActivity.this, "Kindly Enter Amount", DrawableIds.error);
                        return;
                    }
                    // The typed PIN must equal the SMS password held in SessionStore exactly, with
                    // no trimming.
                    if (!smsPin.equals(SessionStore.getSmsPassword())) {
                        BasePage.showToastDialog(PS_MoneytrasferActivity.this, "Kindly Check SMS Pin", DrawableIds.error);
                        return;
                    }

                    int mode = impsRadio.isChecked() ? 2 : 1; // IMPS=2, NEFT=1
                    // Starts only the charge step; the transfer is sent after the user confirms
                    // and enters an OTP in the dialog that follows.
                    startTransfer(PS_MoneytrasferActivity.this, amount, mode);

                }

            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amountInput.setText("");
                    smsPinInput.setText("");
                    recipientNameView.setText("");
                    recipientAccountView.setText("");
                    // Cancelling puts IMPS back as the default choice for the next sheet.
                    impsRadio.setChecked(true);
                    bottomDialog.dismiss();
                }
            });

        } catch (Exception e) {
            // Reached if a view has an unexpected type (ClassCastException) or inflation fails;
            // the sheet buttons are then not wired.
            e.printStackTrace();
            BasePage.showToastDialog(PS_MoneytrasferActivity.this, getResources().getString(StringIds.common_error), DrawableIds.error);
        }
    }

    /**
     * Shows a fixed success message for a deleted beneficiary; pressing OK loads a new beneficiary
     * list fragment, which reloads the list.
     */
    @Override
    public void onBeneficiaryListLoaded(String operator, int length, String REQUESTTYPE, final ArrayList<Beneficiary> aaData) {



        com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog alertDialog = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog(PS_MoneytrasferActivity.this);
        alertDialog.setTitle(AppConfig.getAppName());
        alertDialog.setMessage("Beneficiary deleted successfully");
        alertDialog.setColoredCircle(ColorIds.dialogSuccessBackgroundColor);
        alertDialog.setDialogIconAndColor(DrawableIds.ic_success, ColorIds.white);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButtonText(getString(StringIds.dialog_ok_button));
        alertDialog.setPositiveButtonbackgroundColor(ColorIds.dialogSuccessBackgroundColor);
        alertDialog.setPositiveButtonTextColor(ColorIds.white);
        alertDialog.setPositiveButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
            @Override
            public void exec() {

                openBeneficiaryList(PS_MoneytrasferActivity.this);
            }
        });

        alertDialog.show();
    }

    /**
     * Sends the final transfer. The mode (2 IMPS, 1 NEFT) comes from showOtpDialog, and the
     * request also carries the sender mobile from SenderPrefs, recipientNo, the stored location,
     * stateResponse from the charge step and the OTP. The progress dialog shown first is dismissed
     * on each reply and error path.
     */
    public final void sendMoneyRequest(String amount, final int mode, final String otp, final int transaction_type, String otpValue) {
        try {

            BasePage.showProgressDialog(this);
            // Build request using RequestBuilder
            String requestData = RequestBuilder.buildFundTransferOtpRequest(
                    "PSTR",
                    amount,
                    mode,
                    sessionPrefs.getString(SenderPrefs.SENDER_MOB_NO_KEY, ""),
                    recipientNo,
                    SessionStore.getLongitude(),
                    SessionStore.getLatitude(),
                    SessionStore.getAccuracy(),
                    "",
                    stateResponse,
                    otp
            );

            // Wraps the request data in a SOAP envelope for the PS_TransactionRequest operation.
            String req = BasePage.buildSoapRequest(requestData, "PS_TransactionRequest");

            // Create OkHttpClient
            okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient();
            // Only this transfer call gets a client with 3-minute connect, read and write
            // timeouts; the charge and OTP calls use the library default client.
            okhttp3.OkHttpClient.Builder builder = okHttpClient.newBuilder();
            builder.connectTimeout(3, TimeUnit.MINUTES);
            builder.readTimeout(3, TimeUnit.MINUTES);
            builder.writeTimeout(3, TimeUnit.MINUTES);

            okhttp3.OkHttpClient finalOkHttpClient = builder.build();

            // Charge and transfer go to DMRService.asmx, while the OTP request goes to
            // AppService.asmx.
            String endpoint = AppConfig.getBaseUrl() + "DMRService.asmx";
            // Create SOAP request
            com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(endpoint);
            soapRequest.setContentType("application/soap+xml");
            soapRequest.addByteBody(req.getBytes());
            // The tag names the request inside the networking library, for example so it can be
            // cancelled by tag.
            soapRequest.setTag("PS_TransactionRequest");
            soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
            soapRequest.setOkHttpClient(finalOkHttpClient);

            soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                @SuppressLint("SuspiciousIndentation")
                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            // The reply carries JSON inside a SOAP envelope, so the text from the
                            // first "{" to the last "}" is cut out and parsed. For example,
                            // "<x>{\"MRRESP\":{...}}</x>" parses as {"MRRESP":{...}}. An empty
                            // reply closes the progress dialog and shows the common error.
                            JSONObject data = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), data + "");
                            // A missing MRRESP object or STCODE throws JSONException, which the
                            // catch below turns into the common error.
                            JSONObject jobjres = data.getJSONObject("MRRESP");
                            int stcode = jobjres.getInt("STCODE");

                            // Closed before the status is examined, so both the success and the
                            // error dialogs appear without the progress dialog.
                            BasePage.dismissProgressDialog();

                            // STCODE 0 means success; any other code shows the server's STMSG and
                            // keeps the send sheet open so the user can try again.
                            if (stcode == 0) {
                                bottomDialog.dismiss();
                                BasePage.showToastDialog(PS_MoneytrasferActivity.this, jobjres.getString("STMSG"), DrawableIds.success);

                                // The new balance, discount balance and outstanding figures from
                                // the reply are stored in SessionStore for other screens to read.
                                SessionStore.setBalance(jobjres.getString("BALANCE"));
                                SessionStore.setDiscountBalance(jobjres.getString("DISCOUNT"));
                                SessionStore.setOutstanding(jobjres.getString("OS"));
                                // LIMIT is optional in the reply; without it senderRemaining keeps
                                // its earlier value.
                                if (jobjres.has("LIMIT")) {
                                    senderRemaining = jobjres.getString("LIMIT");
                                }
                                // Reset input fields here
                                recipientNameView.setText("");
                                recipientAccountView.setText("");
                                impsRadio.setChecked(true);
                                amountInput.setText("");
                                smsPinInput.setText("");

                                // Called after the session figures are stored, so listeners get
                                // the new balance.
                                BasePage.sendBalanceUpdate(PS_MoneytrasferActivity.this);
                            } else {
                                BasePage.showToastDialog(PS_MoneytrasferActivity.this, jobjres.getString("STMSG"), DrawableIds.error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showToastDialog(PS_MoneytrasferActivity.this, getResources().getString(StringIds.common_error), DrawableIds.error);
                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showToastDialog(PS_MoneytrasferActivity.this, getResources().getString(StringIds.common_error), DrawableIds.error);
                    }
                }

                @Override
                public void onError(com.androidnetworking.error.ANError anError) {
                    // Error code 0 means no HTTP response arrived, so only the detail is logged;
                    // otherwise the code and body are logged too.
                    if (anError.getErrorCode() != 0) {
                        Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), "onError errorCode : " + anError.getErrorCode());
                        Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), "onError errorDetail : " + anError.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    BasePage.showToastDialog(PS_MoneytrasferActivity.this, getResources().getString(StringIds.common_error), DrawableIds.error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            BasePage.showToastDialog(PS_MoneytrasferActivity.this, getResources().getString(StringIds.common_error), DrawableIds.error);
        }
    }

    /**
     * Asks the server for a new OTP for the current sender, used by the resend link in the OTP
     * dialog. The request XML is built by string concatenation from the session mobile number and
     * SMS password (both trimmed), the sender mobile from SenderPrefs, the location and
     * RequestCodes.SPTP.
     */
    public final void requestOtp() {
        String data = "<MRREQ><REQTYPE>DMRGO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>"
                + SessionStore.getSmsPassword().trim() + "</SMSPWD><CUSTOMERNO>" + sessionPrefs.getString(SenderPrefs.SENDER_MOB_NO_KEY, "") + "</CUSTOMERNO><LT>" + SessionStore.getLatitude() + "</LT><LG>"
                + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC><SPTP>" + RequestCodes.SPTP + "</SPTP></MRREQ>";
        String req = BasePage.buildSoapRequest(data, "PS_GenerateOTP");

        // Shown after the request body is built, so the string building cannot leave it open; both
        // callbacks dismiss it as their first step.
        BasePage.showProgressDialog(PS_MoneytrasferActivity.this);

        // OTP generation is posted to AppService.asmx with the default client timeouts.
        String endpoint = AppConfig.getBaseUrl() + "AppService.asmx";
        com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(endpoint);
        soapRequest.setContentType("application/soap+xml");
        soapRequest.addByteBody(req.getBytes());
        soapRequest.setTag("PS_GenerateOTP");
        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);

        soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
            @Override
            public void onResponse(String response) {
                BasePage.dismissProgressDialog();
                // An empty reply only closes the progress dialog and shows nothing else.
                if (!response.isEmpty()) {
                    try {
                        JSONObject data = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), data + "");
                        JSONObject jobjres = data.getJSONObject("MRRESP");
                        int stcode = jobjres.getInt("STCODE");

                        if (stcode == 0) {
                            otpMessage = jobjres.getString("STMSG");
                            // The message and OTPREF from a successful reply are stored on the
                            // activity; the OTP dialog already open stays on screen.
                            otpReference = jobjres.getString("OTPREF");
                            BasePage.showErrorDialog(PS_MoneytrasferActivity.this, jobjres.getString("STMSG"), DrawableIds.success);
                        } else {
                            BasePage.showErrorDialog(PS_MoneytrasferActivity.this, jobjres.getString("STMSG"), DrawableIds.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.showErrorDialog(PS_MoneytrasferActivity.this, getResources().getString(StringIds.common_error), DrawableIds.error);
                        // A reply that cannot be parsed, or lacks a needed key, resets resendCount
                        // to 0.
                        resendCount = 0;
                    }
                }
            }

            @Override
            public void onError(com.androidnetworking.error.ANError anError) {
                BasePage.dismissProgressDialog();
                if (anError.getErrorCode() != 0) {
                    Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), "onError errorCode : " + anError.getErrorCode());
                    Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), "onError errorBody : " + anError.getErrorBody());
                }
                Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), "onError errorDetail : " + anError.getErrorDetail());
                BasePage.showErrorDialog(PS_MoneytrasferActivity.this, getResources().getString(StringIds.common_error), DrawableIds.error);
                resendCount = 0;
            }
        });
    }

    /**
     * Shows the confirmation dialog with the charge summary and an OTP field. Despite its name,
     * transaction_type receives the transfer mode (2 IMPS, 1 NEFT) from fetchTransactionCharge and
     * is passed on as sendMoneyRequest's mode. A ClassCastException from mismatched layout views
     * shows the error_occured message instead of the dialog.
     */
    public final void showOtpDialog(final String message, final String amount, final int transaction_type) {
        try {
            confirmDialog = new Dialog(this);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setContentView(LayoutIds.ps_trnconf_dialog);
            Button btnSubmit = (Button) confirmDialog.findViewById(ViewIds.btn_submit);
            Button btnCancel = (Button) confirmDialog.findViewById(ViewIds.btn_cancel);
            final EditText editOtp = (EditText) confirmDialog.findViewById(ViewIds.edit_otp);
            TextView txtView = (TextView) confirmDialog.findViewById(ViewIds.txt_msg);
            TextView txt_resendotp = (TextView) confirmDialog.findViewById(ViewIds.txt_resendotp);
            txtView.setText(message);
            // Resend calls requestOtp while this dialog stays open, so the user can type the new
            // OTP in the same field.
            txt_resendotp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    requestOtp();

                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only an empty OTP is rejected; a filled one closes the dialog and is trimmed
                    // before it is sent.
                    if (editOtp.getText().toString().isEmpty()) {
                        BasePage.showErrorDialog(PS_MoneytrasferActivity.this, "Please Enter Otp", DrawableIds.error);
                    } else {
                        confirmDialog.dismiss();
                        // The last two arguments are a fixed 2 and an empty string; the amount and
                        // mode are the ones captured when the dialog was built.
                        sendMoneyRequest(amount, transaction_type, editOtp.getText().toString().trim(), 2, "");
                    }
                }
            });
            btnCancel.setVisibility(View.VISIBLE);
            // On Cancel
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reset intermediate transaction reference and clear amount
                    pendingTxnRef = "";
                    pendingAmount = "";
                    // Dismiss OTP dialog
                        confirmDialog.dismiss();
                }
            });

            // Back or a tap outside closes the dialog without running the cancel handler, so the
            // pending values are then not cleared.
            confirmDialog.setCancelable(true);
            confirmDialog.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.showErrorDialog(PS_MoneytrasferActivity.this, getResources().getString(StringIds.error_occured), DrawableIds.error);
        }
    }

    /**
     * First server step of a transfer: requests the charge for the amount and mode with empty
     * values in the last three request fields. On success it stores STATERESP in stateResponse,
     * keeps STMSG in pendingMessage and opens the OTP dialog with a summary built from the
     * recipient fields set in onBeneficiaryAdded.
     */
    public final void fetchTransactionCharge(final String amount, final int mode) {
        try {
            // Dismissed on parsed replies and on network errors; an exception while building the
            // request dismisses it without showing a message.
            BasePage.showProgressDialog(PS_MoneytrasferActivity.this);
            // Build request using RequestBuilder
            String requestData = RequestBuilder.buildFundTransferOtpRequest(
                    "PSTC",
                    amount,
                    mode,
                    sessionPrefs.getString(SenderPrefs.SENDER_MOB_NO_KEY, ""),
                    recipientNo,
                    SessionStore.getLongitude(),
                    SessionStore.getLatitude(),
                    SessionStore.getAccuracy(),
                    "",
                    "",
                    ""
            );

            // SOAP operation name for the charge lookup; the request data uses the "PSTC" type,
            // and the transfer uses "PSTR".
            String req = BasePage.buildSoapRequest(requestData, "PS_GetTransactionCharge");

            String endpoint = AppConfig.getBaseUrl() + "DMRService.asmx";

            com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(endpoint);
            soapRequest.setContentType("application/soap+xml");
            soapRequest.addByteBody(req.getBytes());
            soapRequest.setTag("PS_GetTransactionCharge");
            soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);

            soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            JSONObject data = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), data + "");
                            JSONObject jobjres = data.getJSONObject("MRRESP");
                            int stcode = jobjres.getInt("STCODE");

                            BasePage.dismissProgressDialog();

                            if (stcode == 0) {
                                // Must be stored before the OTP dialog opens, because
                                // sendMoneyRequest reads stateResponse when the OTP is submitted.
                                stateResponse = jobjres.getString("STATERESP");

                                // Same mapping as the send button: 2 shows as IMPS and any other
                                // value as NEFT.
                                String modeName = (mode == 2) ? "IMPS" : "NEFT";
                                pendingMessage = jobjres.getString("STMSG");
                                // Example: recipient "A", bank "B", account "123", amount "500",
                                // mode 2 gives five lines: "Recpient Name : A", "Bank Name : B",
                                // "A/c no : 123", "Amount : 500", "TrnMode : IMPS".
                                String msg = "Recpient Name : " + recipientName + "\n" + "Bank Name : " + bankName + "\n" + "A/c no : " + accountNumber + "\n" + "Amount : " + amount + "\n" + "TrnMode : " + modeName;
                                showTransactionConfirm(PS_MoneytrasferActivity.this, msg, amount, mode);

                            } else {
                                // On a non-zero code the server message is shown and
                                // pendingMessage is cleared; stateResponse keeps its earlier
                                // value.
                                BasePage.showToastDialog(PS_MoneytrasferActivity.this, jobjres.getString("STMSG"), DrawableIds.error);
                                pendingMessage = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showToastDialog(PS_MoneytrasferActivity.this, getResources().getString(StringIds.common_error), DrawableIds.error);
                        }
                    }
                }

                @Override
                public void onError(com.androidnetworking.error.ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), "onError errorCode : " + anError.getErrorCode());
                        Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d(PS_MoneytrasferActivity.getLogTag(PS_MoneytrasferActivity.this), "onError errorDetail : " + anError.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    BasePage.showToastDialog(PS_MoneytrasferActivity.this, getResources().getString(StringIds.common_error), DrawableIds.error);
                }
            });
        } catch (Exception e) {
            BasePage.dismissProgressDialog();
            e.printStackTrace();
        }
    }


    /**
     * Returns the simple class name, "PS_MoneytrasferActivity", which each log call in the network
     * callbacks uses as its tag.
     */
    public static String getLogTag(PS_MoneytrasferActivity activity) {
        return activity.logTagValue;
    }

    /**********************************************
     * Tab Navigator Interface *
     **********************************************/
    public interface TabNavigator {
        /**
         * Index 0 selects send money, 1 the beneficiary list and 2 add beneficiary; other values
         * are ignored.
         */
        void selectTab(int id);
    }

    /**
     * The Dexter listener methods have empty bodies; permission results are handled in
     * onRequestPermissionsResult and onPermissionsGranted.
     */
    @Override
    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {

    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {

    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {

    }

    /**
     * Handles the request started in onCreate and ignores the result arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the activity's own permission set again instead of the granted results, so
        // location is read only when every permission in the set is granted; on Android 13 that
        // includes notifications and media images.
        if (BasePage.hasPermissions(this, this.permissions)) {
            requestLocation();
        }
    }

    /**
     * Fills the SessionStore location from the last known fix when one exists; otherwise it falls
     * back to EasyLocationUtility through requestLocationPermissions. Nothing happens unless both
     * fine and coarse location are granted.
     */
    public final void requestLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Asks for a coarse-accuracy, no-cost provider, and the false argument to
            // getBestProvider lets it return a provider that is switched off.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String provider = locationManager.getBestProvider(criteria, false);
            // Can return null when the provider has no cached fix, which leads to the live-update
            // path below.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // The doubles are stored as strings, for example longitude 77.5 becomes "77.5",
                // because the request builders send them as text.
                SessionStore.setLongitude("" + location.getLongitude());
                SessionStore.setLatitude("" + location.getLatitude());
                SessionStore.setAccuracy("" + location.getAccuracy());
            } else {
                // The utility is created here before requestLocationPermissions, since its granted
                // branch calls methods on easyLocationUtility.
                easyLocationUtility = new EasyLocationUtility(PS_MoneytrasferActivity.this);
                // Replaces the activity's permission set, so onPermissionsGranted and later
                // onRequestPermissionsResult checks look only at fine location.
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestLocationPermissions(permissions);
            }

        }

    }

    /**
     * Called by PermissionRequest2 with the permissions the user granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPerms) {
        // Example: permissions is [ACCESS_FINE_LOCATION] and one permission comes back granted, so
        // 1 == 1 and the call below now takes the granted branch and starts updates.
        if (permissions.length == grantedPerms.size()) {
            requestLocationPermissions(permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPerms) {

    }

    /**
     * If a permission is missing it asks through PermissionRequest2 with request code 5000, and
     * the result comes back in onPermissionsGranted or onPermissionsDenied. Once all are granted
     * it starts live updates to get one location fix.
     */
    public final void requestLocationPermissions(String[] permissions) {
        if (!BasePage.hasPermissions(PS_MoneytrasferActivity.this, permissions)) {

            app.permission.core.request.PermissionRequest2.PermissionBuilder permissionBuilder = app.permission.core.request.PermissionRequest2.builder()
                    .setActivity(PS_MoneytrasferActivity.this)
                    .setRequestCode(5000)
                    .setListener((app.permission.core.listener.PermissionListener2) PS_MoneytrasferActivity.this)
                    .setPermissionType(app.permission.core.type.PermissionType.LOCATION);

            permissionBuilder.setRationale("Permissions are required for app to work properly");

            permissionHelper = permissionBuilder.build();

            // The request runs asynchronously; this method returns at once and the granted
            // callback calls it again.
            permissionHelper.request();
        } else {
            if (easyLocationUtility.hasLocationPermission()) {
                easyLocationUtility.checkLocationSettings(1);
                // checkLocationSettings is called first with request code 1, so the device
                // location settings are checked before updates start.
                easyLocationUtility.requestLocationUpdates(new app.location.easy.callback.LocationRequestListener() {
                    @Override
                    public void onLocationReceived(Location location) {

                        // Overwrites the SessionStore location read by the OTP, charge and
                        // transfer requests.
                        SessionStore.setLatitude(String.valueOf(location.getLatitude()));
                        SessionStore.setLongitude(String.valueOf(location.getLongitude()));
                        SessionStore.setAccuracy(String.valueOf(location.getAccuracy()));
                        // Updates stop after the first fix, so only one location is stored per
                        // request.
                        easyLocationUtility.stopLocationUpdates();

                    }

                    @Override
                    public void onError(String error) {
                    }
                });
            }
        }
    }

    /**
     * Static entry points let the navigation listener and fragments switch screens through a given
     * activity instance.
     */
    public static void openSendMoney(PS_MoneytrasferActivity activity) {
        activity.showSendMoneyFragment();
    }

    public static void openBeneficiaryList(PS_MoneytrasferActivity activity) {

        activity.showBeneficiaryListFragment();
    }

    public static void openAddBeneficiary(PS_MoneytrasferActivity activity) {

        activity.showAddBeneficiaryFragment();
    }

    /**
     * These getters expose the activity's views and fields to fragments; values are read at call
     * time, so views are null before setupBottomNavigation runs.
     */
    public static BottomNavigationView getBottomNavigation(PS_MoneytrasferActivity activity) {
        return activity.bottomNavigation;
    }


    public static SenderPrefs getSessionPrefs(PS_MoneytrasferActivity activity) {
        return activity.sessionPrefs;
    }

    public static RadioButton getImpsRadio(PS_MoneytrasferActivity activity) {
        return activity.impsRadio;
    }

    public static TextInputEditText getAmountInput(PS_MoneytrasferActivity activity) {
        return activity.amountInput;
    }

    public static TextInputEditText getSmsPinInput(PS_MoneytrasferActivity activity) {
        return activity.smsPinInput;
    }

    public static String getBankName(PS_MoneytrasferActivity activity) {
        return activity.bankName;
    }


    public static String getRecipientName(PS_MoneytrasferActivity activity) {
        return activity.recipientName;
    }

    public static String getAccountNumber(PS_MoneytrasferActivity activity) {
        return activity.accountNumber;
    }

    public static com.github.javiersantos.bottomdialogs.BottomDialog getSendDialog(PS_MoneytrasferActivity activity) {
        return activity.bottomDialog;
    }

    /**
     * Fragments start the same charge, confirm, OTP and transfer chain through these wrappers as
     * the send button does.
     */
    public static void startTransfer(PS_MoneytrasferActivity activity, String amount, int mode) {
        activity.fetchTransactionCharge(amount, mode);
    }

    public static void showTransactionConfirm(PS_MoneytrasferActivity activity, String msg, String amount, int mode) {
        activity.showOtpDialog(msg, amount, mode);
    }

    public static void resendOtp(PS_MoneytrasferActivity activity) {
        activity.requestOtp();
    }

    /**
     * Passes its arguments straight to sendMoneyRequest, the same method the OTP dialog calls on
     * submit.
     */
    public static void sendMoney(PS_MoneytrasferActivity activity, String amount, int mode, String otp, int reqtype, String senderNo) {
        activity.sendMoneyRequest(amount, mode, otp, reqtype, senderNo);
    }

    public static TextView getRecipientNameView(PS_MoneytrasferActivity activity) {
        return activity.recipientNameView;
    }

    public static TextView getRecipientAccountView(PS_MoneytrasferActivity activity) {
        return activity.recipientAccountView;
    }

    /**
     * Each setter stores the value on the given activity and returns it.
     */
    public static String setStateResponse(PS_MoneytrasferActivity activity, String value) {
        activity.stateResponse = value;
        return activity.stateResponse;
    }

    public static String setPendingMessage(PS_MoneytrasferActivity activity, String value) {
        activity.pendingMessage = value;
        return activity.pendingMessage;
    }

    public static String setPendingAmount(PS_MoneytrasferActivity activity, String value) {
        activity.pendingAmount = value;
        return activity.pendingAmount;
    }

    public static int setResendCount(PS_MoneytrasferActivity activity, int value) {
        activity.resendCount = value;
        return activity.resendCount;
    }

    /**
     * Each call replaces the container content with a new fragment and adds nothing to the back
     * stack, so Back leaves the activity. commit() throws IllegalStateException after the activity
     * has saved its state.
     */
    public final void showAddBeneficiaryFragment() {
        AddBeneficiaryFragment fragment = new AddBeneficiaryFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.container, fragment);
        transaction.commit();
    }

    public final void showBeneficiaryListFragment() {
        BeneficiaryListFragment fragment = new BeneficiaryListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.container, fragment);
        transaction.commit();
    }

    public final void showSendMoneyFragment() {
        SendMoneyFragment fragment = new SendMoneyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.container, fragment);
        transaction.commit();
    }
}
