/*
 * Runs the money transfer screen, where a bottom navigation bar swaps the send-money,
 * beneficiary-list and add-beneficiary fragments into one container, and the BeneficiaryListener
 * methods receive selections and delete results. Selecting a beneficiary fills a send sheet that
 * setupBottomNavigation() inflates once. The sheet's Send button validates the input and asks the
 * server for the charge, and ChargeResponseHandler turns that reply into a confirmation dialog.
 * postTransactionRequest() posts the transfer itself. Location fixes arrive through the
 * EasyLocation callbacks into string fields that both requests carry, and every server call posts
 * SOAP to the same DMRService endpoint and parses a JSON object embedded in the reply.
 */
package com.solritra.cfmoneytransfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivetec.easylocation.EasyLocationAppCompatActivity;
import com.norvalia.BasePage;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;

import androidx.fragment.app.FragmentTransaction;

import app.drawable2.DrawableIds;
import app.drawable2.LayoutRes;
import app.drawable2.SenderPrefs;
import app.drawable2.StringResources;
import app.drawable2.ViewIds;
import app.listener.BeneficiaryListener;
import app.model3.RecipientSummary;
import app.moneytransfer.fragments.AddBeneficiaryFragment;
import app.moneytransfer.fragments.BeneficiaryListFragment;
import app.moneytransfer.fragments.SendMoneyFragment;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

import com.akhgupta.easylocation.EasyLocationRequest;
import com.akhgupta.easylocation.EasyLocationRequestBuilder;
import com.androidnetworking.common.ANRequest.PostRequestBuilder;
import com.androidnetworking.interfaces.StringRequestListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Activity for handling beneficiary management and money transfer operations in CF-based services.
 */
public class CF_MoneytrasferActivity extends EasyLocationAppCompatActivity implements BeneficiaryListener {

    /**
     * Log tag shared with ChargeResponseHandler, which logs under it too.
     */
    public String logTag = CF_MoneytrasferActivity.class.getSimpleName();
    public BottomNavigationView bottomNavigation;
    public BasePage basePage;
    /**
     * Send sheet view inflated once in setupBottomNavigation(). Every BottomDialog built in
     * onBeneficiarySelected() reuses it, so its inputs keep their values until Cancel or a
     * successful transfer clears them.
     */
    public View dialogView;
    /**
     * These views and the inputs and radios below are looked up inside dialogView and stay null
     * until setupBottomNavigation() has run.
     */
    public TextView recipientNameView, recipientAccountView, senderBankView;
    public TextInputEditText amountInput, smsPinInput;
    public RadioButton neftRadio, impsRadio;
    /**
     * Null until the first beneficiary is selected, then replaced on each selection. It is
     * dismissed by Cancel and by a successful transfer.
     */
    public BottomDialog sendDialog;
    /**
     * Source of the sender mobile number, the NEFT and IMPS status flags and the location-required
     * flag. Flags are read as ints with default 0, so a missing key counts as off.
     */
    public SenderPrefs serviceSettings;
    public EasyLocationRequest easyLocationRequest;
    public static String LATITUDE = "", LONGITUDE = "", ACCURACY = "", AMOUNT = "", MODE = "";
    /** Sender details cached by SendMoneyFragment after its first customer login. */
    public static String senderName = "", senderMobile = "", senderLimit = "", senderRemaining = "", senderUsed = "";
    /**
     * Details of the beneficiary chosen in onBeneficiarySelected(), read by ChargeResponseHandler
     * for the confirmation text; LOOKUP_CODE holds the bank name. CHARGE is the STMSG text of a
     * successful charge reply and is cleared after a failed one.
     */
    public String CHARGE = "", BENEFICIARY_CODE = "", BENEFICIARY_NAME = "", BENFICIARY_ACCOUNT_NO = "",
            LOOKUP_CODE = "", MOBILE_NO = "";
    /**
     * Last location fix as strings, all empty until onLocationReceived() first runs. These
     * instance fields, not the static ones, are the values sent in both requests.
     */
    public String longitude = "", latitude = "", accuracy = "";

    public RecipientSummary selectedBeneficiary;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.cf_moneytransfer_activity);
        basePage = new BasePage();
        CFBasePage cfBasePage = new CFBasePage();
        serviceSettings = new SenderPrefs(this);
        // bottomNavigation must be found before setupBottomNavigation(), which disables shift
        // mode, registers the selection listener and inflates the send sheet.
        bottomNavigation = findViewById(ViewIds.bottomNavigation);

        // Runs before the page switch below, so setSelectedItemId already has a listener that
        // loads a fragment.
        setupBottomNavigation();
        Intent intent = getIntent();
        String mobileNo = intent.getStringExtra("mobileno");
        ArrayList<RecipientSummary> beneficiaries = new ArrayList<RecipientSummary>();
        TextView toolbarTitle = (TextView) findViewById(ViewIds.hometitle);
        toolbarTitle.setText(getResources().getString(StringResources.dmt2));

        // High-accuracy updates every 6000 ms (6 * 1000), and the builder is allowed to fall back
        // to the last known location after 3000 ms.
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // Set location priority
        request.setInterval(6 * 1000);

        EasyLocationRequestBuilder builder = new EasyLocationRequestBuilder();
        builder.setLocationRequest(request); // Set location request
        builder.setFallBackToLastLocationTime(3 * 1000);
        builder.setLocationPermissionDialogTitle(getString(StringResources.location_permission_dialog_title));
        builder.setLocationPermissionDialogMessage("For The Transaction This Permission Needed");
        builder.setLocationPermissionDialogNegativeButtonText("Cancel");
        builder.setLocationPermissionDialogPositiveButtonText("Go");
        builder.setLocationSettingsDialogTitle(getString(StringResources.location_services_off));
        builder.setLocationSettingsDialogMessage(getString(StringResources.open_location_settings));
        easyLocationRequest = builder.build();
        // Fixes arrive in onLocationReceived(), and permission and provider outcomes arrive in the
        // callbacks further down.
        requestLocationUpdates(easyLocationRequest);

        String page = intent.getStringExtra("page");
        // The "page" extra picks the first tab, and selecting an item fires the listener, which
        // replaces the container fragment. Any other value returns early, which leaves no fragment
        // loaded and skips the home title.
        switch (page) {
            case "sendmoney":
                bottomNavigation.setSelectedItemId(ViewIds.nav_sendmoney);
                break;
            case "benificarylist":
                bottomNavigation.setSelectedItemId(ViewIds.nav_benificarylist);
                break;
            case "addbeneficary":
                bottomNavigation.setSelectedItemId(ViewIds.nav_addbeneficary);
                break;
            default:
                return;
        }
        basePage.setHomeTitle(getResources().getString(StringResources.dmt2));
    }

    /**
     * Disables shift mode for the bottom navigation view.
     */
    public static class ShiftModeHelper {
        /**
         * Turns off the shifting layout by writing false into the menu view's private
         * mShiftingMode field by reflection, then re-applies each item's checked state so the
         * items redraw under the new mode. If the material library in use has no such field, the
         * error is only logged and the bar keeps its default behaviour.
         */
        @SuppressLint("RestrictedApi")
        public static void disableShiftMode(BottomNavigationView view) {
            // The menu view is the bar's first child, and the cast relies on that layout.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                // Access is switched back off once the value is written.
                shiftingMode.setAccessible(false);
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                    itemView.setChecked(itemView.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        // Stored by string concatenation, so a latitude of 12.5 becomes "12.5". All three values
        // are set together on every fix.
        latitude = "" + location.getLatitude();
        longitude = "" + location.getLongitude();
        accuracy = "" + location.getAccuracy();
    }

    /**
     * Left empty, so updated lists are not used by this activity.
     */
    @Override
    public void onBeneficiariesUpdated(ArrayList<RecipientSummary> beneficiaries) {
    }

    @Override
    public void onBankListLoaded(final String status, int statusCode, String message, final ArrayList<RecipientSummary> banks) {
        // A delete that needs no OTP is done: the list is reloaded. Otherwise the OTP sheet submits it.
        if (statusCode != 1) {
            // A statusCode of 0, as passed after a successful OTP submit below, also lands here.
            BasePage.showToastDialog(this, "Beneficiary Deleted Successfully", DrawableIds.success);
            showBeneficiaryListFragment();
            return;
        }
        // For statusCode 1, an OTP sheet is inflated and its input is prefilled with the server
        // message. The status value is sent back unchanged together with the OTP.
        View otpView = LayoutInflater.from(this).inflate(LayoutRes.cf_db_otp_custom_layout, null);
        final TextView otpInput = otpView.findViewById(ViewIds.benOTP);
        otpInput.setText(message);
        final BottomDialog otpDialog = new BottomDialog.Builder(this).setTitle("Delete Beneficiary OTP")
                .setIcon(AppConfig.getDialogIcon()).setCancelable(false).setCustomView(otpView).build();
        // Cancel only closes the sheet and sends nothing.
        otpView.findViewById(ViewIds.bottomDialog_cancel).setOnClickListener(v -> otpDialog.dismiss());
        otpView.findViewById(ViewIds.bottomDialog_submit).setOnClickListener(v -> {
            // An empty OTP is rejected before any request is made, and no other format check is
            // done.
            if (otpInput.getText().length() == 0) {
                BasePage.showToastDialog(this, "Kindly Enter OTP", DrawableIds.error);
                return;
            }
            BasePage.showProgressDialog(this);
            // Sends the sender mobile number from preferences, the status passed in and the typed
            // OTP as a CFBPSDBOTP request inside a CFBP_SubmitDBOTP SOAP envelope.
            String soapString = BasePage.buildSoapRequest(RequestBuilder.buildCmRnoOtpRequest("CFBPSDBOTP",
                    serviceSettings.getString(SenderPrefs.senderMobNoKey, ""), status, otpInput.getText().toString()), "CFBP_SubmitDBOTP");
            PostRequestBuilder req = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            req.setContentType("application/soap+xml");
            req.addByteBody(soapString.getBytes());
            req.setTag("CFBP_SubmitDBOTP");
            req.build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // The progress dialog is closed before parsing, so every outcome below leaves
                    // it closed.
                    BasePage.dismissProgressDialog();
                    try {
                        // The JSON sits inside the SOAP reply, so the text from the first '{'
                        // through the last '}' is parsed; <r>{"MRRESP":{"STCODE":0}}</r> yields
                        // {"MRRESP":{"STCODE":0}}. A reply without braces or without MRRESP throws
                        // and shows the common error.
                        JSONObject MRESP = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                        if (MRESP.getInt("STCODE") == 0) {
                            otpDialog.dismiss();
                            // Re-enters with statusCode 0, which takes the first branch and shows
                            // the success toast, then reloads the list fragment.
                            onBankListLoaded(status, 0, "", banks);
                        } else {
                            BasePage.showToastDialog(CF_MoneytrasferActivity.this, MRESP.getString("STMSG"), DrawableIds.error);
                        }
                    } catch (Exception ex) {
                        BasePage.showToastDialog(CF_MoneytrasferActivity.this, getResources().getString(StringResources.common_error), DrawableIds.error);
                    }
                }

                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    BasePage.dismissProgressDialog();
                    BasePage.showToastDialog(CF_MoneytrasferActivity.this, getResources().getString(StringResources.common_error), DrawableIds.error);
                }
            });
        });
        otpDialog.show();
    }

    @Override
    public void onBeneficiarySelected(RecipientSummary beneficiary) {
        // A missing flag reads as 0, which means that mode is off.
        int neftStatus = serviceSettings.getInt(SenderPrefs.neftStatusKey, 0);
        int impsStatus = serviceSettings.getInt(SenderPrefs.impsStatusKey, 0);

        // With both modes off, the send sheet is not shown at all and only the radios are
        // unchecked.
        if (neftStatus == 0 && impsStatus == 0) {
            impsRadio.setChecked(false);
            neftRadio.setChecked(false);
            BasePage.showToastDialog(this, "Temporary Services Not Available", DrawableIds.error);
        } else {
            if (impsStatus == 0) {
                impsRadio.setVisibility(View.GONE);
            } else {
                impsRadio.setVisibility(View.VISIBLE);
            }
            if (neftStatus == 0) {
                neftRadio.setVisibility(View.GONE);
            } else {
                neftRadio.setVisibility(View.VISIBLE);
            }

            // IMPS is preferred whenever it is on, and NEFT is checked only when IMPS is off and
            // NEFT is on. For example, with neft 1 and imps 0, IMPS is hidden and this condition
            // is false, so NEFT is checked.
            if (neftStatus == 0 || impsStatus != 0) {
                impsRadio.setChecked(true);
            } else {
                neftRadio.setChecked(true);
            }

            recipientNameView.setText(beneficiary.getRecpName());
            recipientAccountView.setText(beneficiary.getAcNo());
            senderBankView.setText(beneficiary.getBankName());

            // Kept on the activity for ChargeResponseHandler's dialog, and BENEFICIARY_CODE is the
            // value that both the charge and the transfer requests send.
            BENEFICIARY_CODE = beneficiary.getRecpNo();
            BENEFICIARY_NAME = beneficiary.getRecpName();
            BENFICIARY_ACCOUNT_NO = beneficiary.getAcNo();
            LOOKUP_CODE = beneficiary.getBankName();
            MOBILE_NO = beneficiary.getMobile();

            // A new BottomDialog wraps the same dialogView on every selection, so an amount and
            // PIN typed earlier stay unless Cancel or a successful transfer cleared them.
            BottomDialog.Builder dialogBuilder = new BottomDialog.Builder(this);
            dialogBuilder.setTitle(getResources().getString(StringResources.ntd_send_money));
            dialogBuilder.setIcon(AppConfig.getDialogIcon());
            dialogBuilder.setCancelable(false);
            dialogBuilder.setCustomView(dialogView);

            sendDialog = dialogBuilder.build();
            sendDialog.show();
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        // Asks for location again only when the location-required flag is 1. Otherwise the fields
        // stay empty, which postTransactionRequest() accepts when that flag is not 1.
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        if (serviceSettings.getInt(SenderPrefs.locationEnableKey, 0) == 1) {
            requestLocationUpdates(easyLocationRequest);
        }
    }

    @Override
    public void onLocationPermissionGranted() {
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
        // As with a denied permission, location is requested again only when the location-required
        // flag is 1.
        if (serviceSettings.getInt(SenderPrefs.locationEnableKey, 0) == 1) {
            requestLocationUpdates(easyLocationRequest);
        }
    }

    /**
     * Switches to the Add Beneficiary fragment.
     */
    public final void showAddBeneficiaryFragment() {
        // Each switch creates a new fragment and replaces the container's content without adding a
        // back-stack entry.
        AddBeneficiaryFragment fragment = new AddBeneficiaryFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewIds.container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Switches to the Beneficiary List fragment.
     */
    public final void showBeneficiaryListFragment() {
        // Also used after a beneficiary delete to reload the list.
        BeneficiaryListFragment fragment = new BeneficiaryListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewIds.container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Switches to the Send Money fragment.
     */
    public final void showSendMoneyFragment() {
        SendMoneyFragment fragment = new SendMoneyFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewIds.container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Sets up the bottom navigation view and listens for selections to load corresponding fragments.
     */
    @SuppressLint("RestrictedApi")
    public final void setupBottomNavigation() {
        // Shift mode is disabled before the listener is set and before onCreate selects any item.
        ShiftModeHelper.disableShiftMode(bottomNavigation);

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true marks the tapped item as selected, while an unknown id returns
                // false and leaves the selection unchanged.
                int itemId = item.getItemId();
                if (itemId == ViewIds.nav_sendmoney) {
                    showSendMoneyFragment();
                    return true;
                } else if (itemId == ViewIds.nav_benificarylist) {
                    showBeneficiaryListFragment();
                    return true;
                } else if (itemId == ViewIds.nav_addbeneficary) {
                    showAddBeneficiaryFragment();
                    return true;
                }
                return false;
            }
        });

        // Unchecks every item, so none shows as selected until onCreate selects the page from the
        // intent.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setChecked(false);
        }

        // Inflates the send sheet once and keeps references to its inputs, and
        // onBeneficiarySelected() and both request methods depend on these fields. Any failure
        // here is only reported as the common error, which leaves the fields null.
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(LayoutRes.cf__send_detail_custom_view, null);
            Button bottomCancel = dialogView.findViewById(ViewIds.bottomDialog_cancel);
            Button bottomSend = dialogView.findViewById(ViewIds.bottomDialog_send);

            amountInput = dialogView.findViewById(ViewIds.send_amount);
            smsPinInput = dialogView.findViewById(ViewIds.smsPin);
            neftRadio = dialogView.findViewById(ViewIds.radioNEFT);
            impsRadio = dialogView.findViewById(ViewIds.radioIMPS);
            recipientNameView = dialogView.findViewById(ViewIds.summary_recepient_name);
            recipientAccountView = dialogView.findViewById(ViewIds.summary_recepient_acno);
            senderBankView = dialogView.findViewById(ViewIds.sender_bank);

            bottomSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is checked again at send time from preferences, not taken from
                    // what the sheet showed.
                    if (serviceSettings.getInt(SenderPrefs.neftStatusKey, 0) == 0 &&
                            serviceSettings.getInt(SenderPrefs.impsStatusKey, 0) == 0) {
                        basePage.showToastDialog(CF_MoneytrasferActivity.this, "Temporary Services Not Available", DrawableIds.error);
                    } else {
                        String enteredAmount = amountInput.getText().toString();
                        String enteredPin = smsPinInput.getText().toString();
                        // Only emptiness is checked, and the amount text is sent exactly as typed.
                        if (enteredAmount.length() <= 0) {
                            basePage.showToastDialog(CF_MoneytrasferActivity.this, "Kindly Enter Amount", DrawableIds.error);
                        } else if (!enteredPin.equals(SessionStore.getSmsPassword())) {
                            // The PIN must exactly equal the SMS password held in SessionStore.
                            basePage.showToastDialog(CF_MoneytrasferActivity.this, "Kindly Check SMS Pin", DrawableIds.error);
                        } else {
                            // 1 = IMPS, 2 = NEFT
                            int transactionMode = impsRadio.isChecked() ? 1 : 2;
                            // This step only fetches the charge for the entered amount and chosen
                            // mode.
                            requestTransactionChargeFromServer(enteredAmount, transactionMode);
                        }
                    }
                }
            });

            bottomCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the sheet for the next selection by clearing the beneficiary, amount,
                    // PIN and summary and checking IMPS again.
                    selectedBeneficiary = null;
                    amountInput.setText("");
                    smsPinInput.setText("");
                    recipientNameView.setText("");
                    recipientAccountView.setText("");
                    impsRadio.setChecked(true);
                    sendDialog.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.showToastDialog(CF_MoneytrasferActivity.this, getResources().getString(StringResources.common_error), DrawableIds.error);
        }
    }

    /**
     * Posts the transaction request to complete the money transfer.
     *
     * @param enteredAmount The transfer amount.
     * @param mode          Transaction mode (IMPS or NEFT).
     */
    public final void postTransactionRequest(String enteredAmount, final int mode) {
        try {
            // The location fix is required only when the location-required flag is 1.
            if (serviceSettings.getInt(SenderPrefs.locationEnableKey, 0) == 1) {
                // Blocks only when all three values are empty. They are set together in onLocationReceived(), so
                // either all of them have a fix or none does.
                if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                    BasePage.showToastDialog(CF_MoneytrasferActivity.this, "Location detail not found", DrawableIds.error);
                    return;
                }
            }

            // Shown only after the location check, so the early return above leaves no dialog to
            // close.
            BasePage.showProgressDialog(CF_MoneytrasferActivity.this);

            // The CFBPTR request carries the amount, the mode (1 for IMPS, 2 for NEFT), the sender
            // mobile number, the beneficiary code and the location strings, which may be empty
            // when location is not required.
            String soapString = BasePage.buildSoapRequest(RequestBuilder.buildFundTransferDetailsRequest("CFBPTR", enteredAmount, mode, serviceSettings.getString(SenderPrefs.senderMobNoKey, ""),
                    BENEFICIARY_CODE, longitude, latitude, accuracy), "CFBP_TransactionRequest");

            // A dedicated client with 3-minute connect, read and write timeouts is used for this
            // call only, while the charge and OTP requests use the library's default client.
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(3, TimeUnit.MINUTES);
            clientBuilder.readTimeout(3, TimeUnit.MINUTES);
            clientBuilder.writeTimeout(3, TimeUnit.MINUTES);
            final OkHttpClient client = clientBuilder.build();

            PostRequestBuilder req = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            req.setContentType("application/soap+xml");
            req.addByteBody(soapString.getBytes());
            req.setTag("CFBP_TransactionRequest");
            req.setPriority(com.androidnetworking.common.Priority.HIGH);
            req.setOkHttpClient(client);
            req.build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // An empty response dismisses the progress dialog and shows the common error.
                    if (!response.isEmpty()) {
                        try {
                            // The JSON is cut out of the SOAP reply the same way as in the OTP
                            // submit, from the first '{' through the last '}'.
                            int startIndex = response.indexOf("{");
                            int endIndex = response.lastIndexOf("}");
                            JSONObject object = new JSONObject(response.substring(startIndex, endIndex + 1));

                            Log.d(logTag, object + "");
                            JSONObject MRESP = object.getJSONObject("MRRESP");
                            int STCODE = MRESP.getInt("STCODE");
                            // Closed only after STCODE is read, so a parse failure before this
                            // point is closed in the catch instead.
                            basePage.dismissProgressDialog();
                            if (STCODE == 0) {
                                // On success the sheet closes and the balance, discount and
                                // outstanding values from the reply are stored in SessionStore.
                                // The sheet is then reset the way Cancel does it, and
                                // sendBalanceUpdate is called.
                                sendDialog.dismiss();
                                BasePage.showToastDialog(CF_MoneytrasferActivity.this, MRESP.getString("STMSG"), DrawableIds.success);
                                SessionStore.setBalance(MRESP.getString("BALANCE"));
                                SessionStore.setDiscountBalance(MRESP.getString("DISCOUNT"));
                                SessionStore.setOutstanding(MRESP.getString("OS"));
                                recipientNameView.setText("");
                                recipientAccountView.setText("");
                                impsRadio.setChecked(true);

                                amountInput.setText("");
                                smsPinInput.setText("");
                                BasePage.sendBalanceUpdate(CF_MoneytrasferActivity.this);
                            } else {
                                // On a non-zero STCODE the sheet stays open with its inputs, so
                                // the user can correct them and send again.
                                basePage.showToastDialog(CF_MoneytrasferActivity.this, MRESP.getString("STMSG"), DrawableIds.error);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            basePage.dismissProgressDialog();
                            basePage.showToastDialog(CF_MoneytrasferActivity.this, getResources().getString(StringResources.common_error), DrawableIds.error);
                        }
                    } else {
                        basePage.dismissProgressDialog();
                        basePage.showToastDialog(CF_MoneytrasferActivity.this, getResources().getString(StringResources.common_error), DrawableIds.error);
                    }
                }

                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    // The code and body are logged only for a non-zero error code; otherwise only
                    // the detail is logged.
                    if (error.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                    } else {
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                    }

                    basePage.dismissProgressDialog();
                    basePage.showToastDialog(CF_MoneytrasferActivity.this, getResources().getString(StringResources.common_error), DrawableIds.error);
                }
            });
        } catch (Exception ex) {
            // Covers failures while the request is being built, and the progress dialog is
            // dismissed even if it was never shown.
            ex.printStackTrace();
            basePage.dismissProgressDialog();
            basePage.showToastDialog(CF_MoneytrasferActivity.this, getResources().getString(StringResources.common_error), DrawableIds.error);
        }
    }

    /**
     * Fetches the charge by showing progress and posting a CFBPGTC request in a
     * CFBP_GetTransactionCharge envelope with the same sender, beneficiary and location fields.
     * The reply goes to a ChargeResponseHandler that keeps this amount and mode for the
     * confirmation. No location check is made here.
     */
    public final void requestTransactionChargeFromServer(final String enteredAmount, final int mode) {
        try {
            BasePage.showProgressDialog(CF_MoneytrasferActivity.this);

            String soapString = BasePage.buildSoapRequest(RequestBuilder.buildFundTransferRequest("CFBPGTC", enteredAmount, mode, serviceSettings.getString(SenderPrefs.senderMobNoKey, ""),
                    BENEFICIARY_CODE, longitude, latitude, accuracy), "CFBP_GetTransactionCharge");

            PostRequestBuilder req = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            req.setContentType("application/soap+xml");
            req.addByteBody(soapString.getBytes());
            req.setTag("CFBP_GetTransactionCharge");
            req.setPriority(com.androidnetworking.common.Priority.HIGH);
            req.build().getAsString(new ChargeResponseHandler(this, mode, enteredAmount));

        } catch (Exception ex) {
            // A failure while building the request only closes the progress dialog, and no message
            // is shown.
            BasePage.dismissProgressDialog();
            ex.printStackTrace();
        }
    }
}
