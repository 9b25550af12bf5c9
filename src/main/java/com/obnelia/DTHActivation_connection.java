/*
 * Runs a DTH activation form. Picking an operator fetches box-type, connection-type and language
 * lists. Once those three codes are set, an offer list is fetched, and submit checks the customer
 * details before it sends a transaction request. The current selection lives in static AppConfig
 * fields that the loaders and the submit request also read, so resetForm and clearSpinners are
 * called together to bring the codes and the spinners back in step. Each loader reports through a
 * callback that treats SessionStore status code "0" as success. Operators load only after storage
 * permissions are granted, either directly in onCreate or from onRequestPermissionsResult.
 */
package com.obnelia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norvalia.BasePage;

import app.resources.AppConfig;
import app.callback2.BalanceCallback;
import app.callback2.ImageListener;
import app.callback2.AlbumListener;
import app.core.loader.BclListLoader;
import app.core.loader.OfferListLoader;
import app.loader.TaskCommandRequest;
import app.resources.model.MenuItem2;
import app.resources.model.ServiceItem;
import app.resources.model.ServiceType;
import app.resources.common.SessionStore;
import app.dashboard.menu.DetailAdapter;
import app.dashboard.menu.ItemDescriptionAdapter;
import app.dashboard.menu.ProductTypeAdapter;
import app.dashboard.menu.RemarkAdapter;
import app.dashboard.menu.SpinnerAdapter2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps views, adapters and captured input as public fields. The codes that drive each fetch and
 * the submit are kept in AppConfig, not here.
 */
public class DTHActivation_connection extends BaseActivity {

    /**
     * The box, connection, language and offer spinners get their adapters from AppConfig lists,
     * and setting a null adapter empties them. The state spinner is filled from a string-array
     * resource.
     */
    public Spinner boxTypeSpinner, connectionTypeSpinner, offerPackSpinner, languageSpinner, stateSpinner;
    public LinearLayout offerLayout;
    public TextView offerText, offerAmountText, offerDiscountText;
    public ItemDescriptionAdapter boxAdapter;
    public DetailAdapter connectionAdapter;
    public RemarkAdapter languageAdapter;
    public ProductTypeAdapter offerAdapter;
    public ArrayAdapter<String> stateAdapter;
    /**
     * The last entries picked in the dependent spinners. Their ids are copied into the AppConfig
     * codes that the offer fetch and the submit read.
     */
    public MenuItem2 selectedBox, selectedConnection, selectedLanguage;
    public ServiceType selectedOffer;
    public EditText firstNameField, lastNameField, mobileField, emailField, pincodeField, addressField, cityField;
    public Button submitButton;
    /**
     * Filled from the text fields only when submit is pressed. stateId is looked up from the
     * chosen state name through stateIdMap.
     */
    public String firstName, lastName, mobile, email, pincode, address, city, stateId;
    /**
     * Parallel resource arrays: the name at index i pairs with the id at index i in stateIdMap.
     */
    public String[] stateNames, stateIds;
    public HashMap<String, String> stateIdMap;
    public Spinner operatorSpinner;

    /**
     * Built in loadOperators over the operators list. The operator listener reads items from it by
     * position.
     */
    public SpinnerAdapter2 operatorAdapter;
    /**
     * Required for service list: service id.
     */
    public String serviceId;

    /**
     * Replaced on each loadOperators call with the result of the inherited getServiceList.
     */
    public ArrayList<ServiceItem> operators;

    /**
     * Only a result for request code 89 with RESULT_OK clears the form. errorCode is put in front
     * of the message shown when loadOperators throws after permission is granted, giving "855 - "
     * followed by the error_occured text.
     */
    public int activityRequestCode = 89;
    public String errorCode = "855";

    @Override
    public void onPause() {
        super.onPause();
        // Closes any progress dialog held by BasePage while the activity is paused.
        BasePage.dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or result code leaves the current selections as they are.
        if (requestCode == activityRequestCode && resultCode == Activity.RESULT_OK) {
            resetForm();
            clearSpinners();
        }
    }

    @Override
    public void onBackPressed() {
        // Blanks the shared AppConfig codes before leaving, then returns to HomePage with
        // CLEAR_TOP, a "backpage" extra of "home" and a slide animation, and finishes this screen.
        resetForm();
        Intent homeIntent = new Intent(this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("backpage", "home");
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dthactivation_connection);
        initToolbar();
        setHomeTitle(getResources().getString(R.string.dth_activation));
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        boxTypeSpinner = findViewById(R.id.boxType);
        connectionTypeSpinner = findViewById(R.id.connectionType);
        offerPackSpinner = findViewById(R.id.offerPack);
        languageSpinner = findViewById(R.id.languange);
        offerLayout = findViewById(R.id.offer_layout);
        offerText = findViewById(R.id.offer);
        offerAmountText = findViewById(R.id.oamount);
        offerDiscountText = findViewById(R.id.odisc);
        firstNameField = findViewById(R.id.fname);
        lastNameField = findViewById(R.id.lname);
        emailField = findViewById(R.id.email);
        mobileField = findViewById(R.id.mobile);
        pincodeField = findViewById(R.id.pincode);
        addressField = findViewById(R.id.address);
        cityField = findViewById(R.id.city);
        stateSpinner = findViewById(R.id.state);
        submitButton = findViewById(R.id.btn_submit);

        // State names and ids are read as two arrays and paired below only when their lengths
        // match.
        stateNames = getResources().getStringArray(R.array.stateOption);

        stateIds = getResources().getStringArray(R.array.stateID);

        stateIdMap = new HashMap<>();

        operatorSpinner = findViewById(R.id.oprList);

        new BaseActivity();

        // Offer details stay hidden until a real offer is picked in offerPackSpinner.
        offerLayout.setVisibility(View.GONE);

        // The DTH service id that loadOperators passes to getServiceList.
        serviceId = getResources().getString(R.string.dthserviceid);

        // requestType starts at "1". resetForm blanks it, so submit sets it again.
        AppConfig.requestType = "1";

        // Request code 1 here is the case that onRequestPermissionsResult handles.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (!BasePage.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            loadOperators();
        }

        // Sets the inherited pendingMessage to the operator's service name and stores its SMS code
        // as the operator code. If the code passes the null and empty checks, the box, connection
        // and language lists are fetched for that operator.
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ServiceItem item = operatorAdapter.getItem(position);
                pendingMessage = item.getServiceName();
                AppConfig.operatorCode = item.getSmsCode();

                if (AppConfig.operatorCode != null && AppConfig.operatorCode != "") {
                    triggerLoadBoxTypes(DTHActivation_connection.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // When the lengths differ, an error dialog is shown and the map stays empty, so no state
        // name later maps to an id.
        if (stateNames.length == stateIds.length) {
            for (int i = 0; i < stateNames.length; i++) {
                stateIdMap.put(stateNames[i], stateIds[i]);
            }
        } else {
            BasePage.showErrorDialog(this, "Error in State List", R.drawable.error);
        }

        // Position 0 of this spinner counts as no choice in the submit checks.
        stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stateNames);
        stateSpinner.setAdapter(stateAdapter);
        // From API 21 the drawable is looked up with a null theme; older versions use the
        // single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boxTypeSpinner.setBackground(getResources().getDrawable(R.drawable.white_background_border, null));
        } else {
            boxTypeSpinner.setBackground(getResources().getDrawable(R.drawable.white_background_border));
        }

        // The position indexes AppConfig.bclItems, the same list showBoxTypes built the adapter
        // from. Offers are fetched only once the box, connection and language codes are all set.
        // For example, picking a box while the connection code is still "" does not fetch offers.
        boxTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedBox = AppConfig.bclItems.get(position);
                if (selectedBox != null) {
                    AppConfig.boxTypeCode = selectedBox.getBoxTypeId();
                }
                if (AppConfig.boxTypeCode != "" && AppConfig.connectionCode != "" && AppConfig.languageCode != "") {
                    triggerLoadOffers(DTHActivation_connection.this);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same pattern as the box listener: reads AppConfig.connectionItems at this position and
        // stores the connection type id before the three-code check.
        connectionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedConnection = AppConfig.connectionItems.get(position);
                if (selectedConnection != null) {
                    AppConfig.connectionCode = selectedConnection.getConnectionTypeId();
                }

                if (AppConfig.boxTypeCode != "" && AppConfig.connectionCode != "" && AppConfig.languageCode != "") {
                    triggerLoadOffers(DTHActivation_connection.this);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same pattern for languages: stores the language id from AppConfig.languageItems, then
        // runs the three-code check before fetching offers.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedLanguage = AppConfig.languageItems.get(position);
                if (selectedLanguage != null) {
                    AppConfig.languageCode = selectedLanguage.getLanguageId();
                }

                if (AppConfig.boxTypeCode != "" && AppConfig.connectionCode != "" && AppConfig.languageCode != "") {
                    triggerLoadOffers(DTHActivation_connection.this);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A placeholder entry whose name is "Select" in any case counts as no offer: the offer
        // code is cleared and the details are hidden. Any other entry sets the offer code and
        // shows its name, amount and discount.
        offerPackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOffer = AppConfig.offerItems.get(position);
                if (selectedOffer != null && !selectedOffer.getOfferName().equalsIgnoreCase("Select")) {
                    AppConfig.offerCode = selectedOffer.getOfferId();
                    offerText.setText(selectedOffer.getOfferName());
                    offerAmountText.setText(selectedOffer.getAmount());
                    offerDiscountText.setText(selectedOffer.getDiscount());
                    offerLayout.setVisibility(View.VISIBLE);
                } else {
                    AppConfig.offerCode = "";
                    offerLayout.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Field text is captured here, at submit time, not as the user types.
                firstName = firstNameField.getText().toString();
                lastName = lastNameField.getText().toString();
                mobile = mobileField.getText().toString();
                email = emailField.getText().toString();
                pincode = pincodeField.getText().toString();
                address = addressField.getText().toString();
                city = cityField.getText().toString();
                // Set again because resetForm, run after a successful submit, blanks requestType.
                AppConfig.requestType = "1";

                // All selection codes must be set before any field is checked. After that, fields
                // are checked in order, and the first failure shows its message and moves focus to
                // that field. For example, a mobile value of "98765" has length 5, below 10, so it
                // gets the mobilelength message.
                if (AppConfig.operatorCode.equals("") || AppConfig.offerCode.equals("")
                        || AppConfig.boxTypeCode.equals("") || AppConfig.connectionCode == null || AppConfig.connectionCode.equals("") || AppConfig.languageCode.equals("") || AppConfig.requestType.equals("")) {
                    BasePage.showErrorDialog(DTHActivation_connection.this, "Please Select All Details", R.drawable.error);
                } else if (firstName.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_connection.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                    firstNameField.requestFocus();
                } else if (lastName.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_connection.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                    lastNameField.requestFocus();
                } else if (mobile.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_connection.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    mobileField.requestFocus();
                } else if (mobile.length() < 10) {
                    BasePage.showErrorDialog(DTHActivation_connection.this, getResources().getString(R.string.mobilelength), R.drawable.error);
                    mobileField.requestFocus();
                } else if (pincode.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_connection.this, getResources().getString(R.string.plsenterpincode), R.drawable.error);
                    pincodeField.requestFocus();
                } else if (address.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_connection.this, getResources().getString(R.string.plsenteradres), R.drawable.error);
                    addressField.requestFocus();
                } else if (city.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_connection.this, getResources().getString(R.string.plsentercity), R.drawable.error);
                    cityField.requestFocus();
                } else if (stateSpinner.getSelectedItemPosition() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_connection.this, getResources().getString(R.string.plsselectstate), R.drawable.error);
                    stateSpinner.requestFocus();
                } else if (email.length() > 0 && !BasePage.isValidEmail(email)) {
                    BasePage.showErrorDialog(DTHActivation_connection.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                    emailField.requestFocus();
                } else {

                    // The chosen state name is mapped to its resource id, and that id must parse
                    // to a positive integer before the request is sent.
                    String selectedState = stateSpinner.getSelectedItem().toString();
                    stateId = stateIdMap.get(selectedState);

                    if (Integer.parseInt(stateId) > 0) {
                        try {
                            // Without a network connection nothing is sent and no dialog is shown.
                            if (BasePage.isNetworkConnected(DTHActivation_connection.this)) {
                                // Sends the selection codes and customer details, with two
                                // trailing empty strings, as "DA_TransactionRequest". On status
                                // "0" it shows the server message with a success icon, clears
                                // every field, resets the state spinner to 0, clears the shared
                                // codes and spinners, and puts focus back on the first name. Any
                                // other status shows the message with an error icon.
                                new TaskCommandRequest(DTHActivation_connection.this, new BalanceCallback() {
                                    @Override
                                    public void onResult(String response) {
                                        if (SessionStore.getStatusCode().equals("0")) {
                                            BasePage.showErrorDialog(DTHActivation_connection.this, SessionStore.getStatusMessage(), R.drawable.success);
                                            firstNameField.setText("");
                                            lastNameField.setText("");
                                            mobileField.setText("");
                                            emailField.setText("");
                                            pincodeField.setText("");
                                            addressField.setText("");
                                            cityField.setText("");
                                            stateSpinner.setSelection(0);
                                            resetForm();
                                            clearSpinners();
                                            firstNameField.requestFocus();
                                        } else {
                                            BasePage.showErrorDialog(DTHActivation_connection.this, SessionStore.getStatusMessage(), R.drawable.error);
                                        }
                                    }
                                }, AppConfig.operatorCode, AppConfig.boxTypeCode, AppConfig.connectionCode, AppConfig.offerCode, AppConfig.languageCode, AppConfig.requestType, firstName, lastName, address, pincode, city, stateId, mobile, email,"","").start("DA_TransactionRequest");

                            }
                        } catch (Exception e) {
                            // Exceptions while starting the request are only logged; the user sees
                            // no dialog.
                            e.printStackTrace();
                        }
                    } else {
                        BasePage.showErrorDialog(DTHActivation_connection.this, "State ID not Found", R.drawable.error);
                    }
                }
            }
        });
    }

    /**
     * This and the other static trigger methods below only forward to the instance method on the
     * activity passed in. Listeners and loader callbacks call them.
     */
    public static void triggerLoadBoxTypes(final DTHActivation_connection context) {
        context.loadBoxTypes();
    }

    /**
     * Fetches with the current operator code as "DA_GetBCLList". On status "0" the three lists are
     * copied from BclListLoader's static fields into AppConfig and each dependent spinner is
     * rebuilt. Any other status clears the shared codes and spinners and shows the server message.
     */
    public final void loadBoxTypes() {
        try {
            if (BasePage.isNetworkConnected(DTHActivation_connection.this)) {
                new BclListLoader(this, new ImageListener() {
                    @Override
                    public void onLoaded(ArrayList<MenuItem2> boxTypes) {
                        if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
                            AppConfig.bclItems = BclListLoader.bclItems;
                            AppConfig.connectionItems = BclListLoader.connectionItems;
                            AppConfig.languageItems = BclListLoader.languageItems;

                            triggerShowBoxTypes(DTHActivation_connection.this);
                            triggerShowConnectionTypes(DTHActivation_connection.this);
                            triggerShowLanguages(DTHActivation_connection.this);
                        } else {
                            // resetForm also blanks the operator code, and clearSpinners moves the
                            // operator spinner back to position 0.
                            triggerResetForm(DTHActivation_connection.this);
                            triggerClearSpinners(DTHActivation_connection.this);
                            BasePage.showErrorDialog(DTHActivation_connection.this, SessionStore.getStatusMessage(), R.drawable.error);
                        }
                    }
                }, AppConfig.operatorCode).execute("DA_GetBCLList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void triggerShowBoxTypes(final DTHActivation_connection context) {
        context.showBoxTypes();
    }

    public static void triggerShowConnectionTypes(final DTHActivation_connection context) {
        context.showConnectionTypes();
    }

    public static void triggerShowLanguages(final DTHActivation_connection context) {
        context.showLanguages();
    }

    public static void triggerResetForm(final DTHActivation_connection context) {
        context.resetForm();
    }

    public static void triggerClearSpinners(final DTHActivation_connection context) {
        context.clearSpinners();
    }

    public static void triggerLoadOffers(final DTHActivation_connection context) {
        context.loadOffers();
    }

    public static void triggerShowOffers(final DTHActivation_connection context) {
        context.showOffers();
    }

    /**
     * Clears the selection state kept in the shared AppConfig fields, so the next operator choice
     * starts from empty codes and null lists. requestType is also set to "" here. Within this
     * class it is set to "1" in onCreate and on each submit.
     */
    public final void resetForm() {
        AppConfig.bclItems = null;
        AppConfig.languageItems = null;
        AppConfig.connectionItems = null;
        AppConfig.offerItems = null;
        AppConfig.operatorCode = "";
        AppConfig.boxTypeCode = "";
        AppConfig.connectionCode = "";
        AppConfig.languageCode = "";
        AppConfig.offerCode = "";
        AppConfig.requestType = "";
        // Hidden because the offer code has just been blanked.
        offerLayout.setVisibility(View.GONE);
    }

    public final void clearSpinners() {
        // A null adapter empties each dependent spinner until the next successful fetch rebuilds
        // it.
        operatorSpinner.setSelection(0);
        boxTypeSpinner.setAdapter(null);
        connectionTypeSpinner.setAdapter(null);
        languageSpinner.setAdapter(null);
        offerPackSpinner.setAdapter(null);
    }

    /**
     * A null list leaves the spinner unchanged. The adapter wraps the AppConfig list itself, so
     * listener positions index the same list.
     */
    public final void showBoxTypes() {
        if (AppConfig.bclItems != null) {
            boxAdapter = new ItemDescriptionAdapter(DTHActivation_connection.this, R.layout.listview_raw, AppConfig.bclItems);
            boxAdapter.notifyDataSetChanged();
            boxTypeSpinner.setAdapter(boxAdapter);
        }
    }

    /**
     * Same as showBoxTypes, using AppConfig.connectionItems and a DetailAdapter.
     */
    public final void showConnectionTypes() {
        if (AppConfig.connectionItems != null) {
            connectionAdapter = new DetailAdapter(DTHActivation_connection.this, R.layout.listview_raw, AppConfig.connectionItems);
            connectionAdapter.notifyDataSetChanged();
            connectionTypeSpinner.setAdapter(connectionAdapter);
        }
    }

    /**
     * Same as showBoxTypes, using AppConfig.languageItems and a RemarkAdapter.
     */
    public final void showLanguages() {
        if (AppConfig.languageItems != null) {
            languageAdapter = new RemarkAdapter(DTHActivation_connection.this, R.layout.listview_raw, AppConfig.languageItems);
            languageAdapter.notifyDataSetChanged();
            languageSpinner.setAdapter(languageAdapter);
        }
    }

    /**
     * Passes the operator, box and connection codes and runs "DA_GetOfferList". The language code
     * decides whether this is called but is not sent. On a non-"0" status the offer list and code
     * are cleared, the details are hidden and the offer spinner is emptied.
     */
    public final void loadOffers() {
        try {
            if (BasePage.isNetworkConnected(DTHActivation_connection.this)) {
                new OfferListLoader(this, new AlbumListener() {
                    @Override
                    public void onLoaded(ArrayList<ServiceType> offers) {
                        if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
                            AppConfig.offerItems = OfferListLoader.offerItems;
                            triggerShowOffers(DTHActivation_connection.this);
                        } else {
                            AppConfig.offerItems = null;
                            AppConfig.offerCode = "";
                            offerLayout.setVisibility(View.GONE);
                            offerPackSpinner.setAdapter(null);
                        }
                    }
                }, AppConfig.operatorCode, AppConfig.boxTypeCode, AppConfig.connectionCode).execute("DA_GetOfferList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list leaves the offer spinner as it is. Otherwise the spinner gets a
     * ProductTypeAdapter over AppConfig.offerItems, so offer listener positions index that same
     * list.
     */
    public final void showOffers() {
        if (AppConfig.offerItems != null) {
            offerAdapter = new ProductTypeAdapter(DTHActivation_connection.this, R.layout.listview_raw, AppConfig.offerItems);
            offerAdapter.notifyDataSetChanged();
            offerPackSpinner.setAdapter(offerAdapter);
        }
    }

    public final void loadOperators() {
        // Clears the old list before the reference is replaced with a new list.
        if (operators != null && operators.size() > 0) {
            operators.clear();
        }

        // The "d" tag is passed both to getServiceList and to the adapter.
        operators = getServiceList(this, serviceId, "d", "DTHActivation");

        operatorAdapter = new SpinnerAdapter2(this, R.layout.spinner_item_row, operators, "d");
        operatorSpinner.setAdapter(operatorAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 is handled, and only the first result, for write access, decides the
        // outcome. On denial an error dialog is shown and the operator spinner stays empty. Other
        // request codes are ignored.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        loadOperators();
                    } catch (Exception e) {
                        BasePage.showErrorDialog(DTHActivation_connection.this, errorCode + " - " + getResources().getString(R.string.error_occured), R.drawable.error);
                        e.printStackTrace();
                    }
                } else {
                    BasePage.showErrorDialog(DTHActivation_connection.this, "Permission Compulsary for Image Save", R.drawable.error);
                }
                return;
            }
        }
    }
}
