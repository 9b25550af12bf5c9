/*
 * Profile editing screen: onCreate fills the text fields and the state spinner from SessionStore,
 * and the submit listener reads them back, checks that address and city are filled, and sends them
 * with the selected state id through a TaskCommandRequest started with "EditMyProfile". The
 * request's callback reads SessionStore's status code. On "0" it copies the edited values into
 * SessionStore and shows a dialog whose OK button returns to HomePage. Any other code shows the
 * status message as an error. The profile picture is read from a local PNG file named after the
 * user id.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.LabelAdapter;
import app.callback2.BalanceCallback;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.LabelItem;
import app.resources.common.SessionStore;
import app.loader.TaskCommandRequest;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import app.dashboard.crash.CrashHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * The String fields first hold the values loaded from SessionStore; each submit tap overwrites
 * them with what the inputs contain, and the request callback saves those same values.
 */
public class EditProfile extends BaseActivity {
    public TextView firmView;
    public TextInputEditText firstNameView,lastNameView,addressView,panView,aadharView,pinCodeView,cityView;
    /**
     * imagePath and imageFileName start empty and are set near the end of onCreate, just before
     * the picture is loaded.
     */
    public String imagePath = "",firmText,firstNameText,lastNameText,addressText,aadharText,panText,pinCodeText,cityText,imageFileName = "";
    public ImageView pro_img;
    public TextInputLayout addressLayout,cityLayout;
    public Spinner sState;
    /**
     * stateList also backs the spinner adapter, so a spinner position is an index into this list,
     * and the submit listener relies on that.
     */
    public ArrayList<LabelItem> stateList;
    public LabelAdapter stat_adapter;
    public Button submitButton;

    /**
     * Back closes this screen and opens HomePage with "backpage" set to "profile";
     * FLAG_ACTIVITY_CLEAR_TOP means that if HomePage is already in the task, the activities above
     * it are cleared instead of a second copy being stacked.
     */
    @Override
    public void onBackPressed() {
            finish();
            Intent back = new Intent(EditProfile.this, HomePage.class);
            back.putExtra("backpage", "profile");
            back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
            // Slides to the right, the reverse of the animation used when leaving after a
            // successful save.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofile);
        initPage();
        String headertitle = this.getResources().getString(R.string.editprofile);
        pro_img = (ImageView)findViewById(R.id.profile_pic1);
        firmView = (TextView)findViewById(R.id.editpro_firm);
        firstNameView = (TextInputEditText)findViewById(R.id.editpro_fname);
        lastNameView = (TextInputEditText)findViewById(R.id.editpro_lname);
        addressView = (TextInputEditText)findViewById(R.id.editpro_address1);
        panView = (TextInputEditText)findViewById(R.id.pancard);
        cityView = (TextInputEditText)findViewById(R.id.txtcityname);
        aadharView = (TextInputEditText)findViewById(R.id.aadharno);
        pinCodeView = (TextInputEditText)findViewById(R.id.pincode);
        sState = (Spinner)findViewById(R.id.sState);
        submitButton = (Button)findViewById(R.id.btn_editpro);

        TextInputLayout firstNameLayout = (TextInputLayout) findViewById(R.id.txteditpro_fname);
        TextInputLayout lastNameLayout = (TextInputLayout) findViewById(R.id.txteditpro_lname);
        addressLayout = (TextInputLayout) findViewById(R.id.txteditpro_address1);
        TextInputLayout panLayout = (TextInputLayout) findViewById(R.id.txtpancard);
        TextInputLayout aadharLayout = (TextInputLayout) findViewById(R.id.txtaadharno);
        cityLayout = (TextInputLayout) findViewById(R.id.txtlycityname);
        TextInputLayout pinCodeLayout = (TextInputLayout) findViewById(R.id.txtpincode);

        // The firm name is shown in a plain TextView rather than an input, but its text is still
        // read back and sent on submit.
        firmText = SessionStore.getFirmName();
        firstNameText = SessionStore.getFirstName();
        lastNameText = SessionStore.getLastName();
        addressText = SessionStore.getAddress();
        aadharText = SessionStore.getAadhaarNumber();
        panText = SessionStore.getPanCardNumber();
        pinCodeText = SessionStore.getPincode();
        cityText = SessionStore.getCityName();
        firmView.setText(firmText);
        firstNameView.setText(firstNameText);
        lastNameView.setText(lastNameText);
        addressView.setText(addressText);
        aadharView.setText(aadharText);
        panView.setText(panText);
        pinCodeView.setText(pinCodeText);
        cityView.setText(cityText);

        stateList = new ArrayList<>();
        // populateStateSpinner must run after this line so the adapter receives the loaded list.
        stateList = getStateList(EditProfile.this, AppDatabaseHelper.stateInfoTable);
        populateStateSpinner();
        // Linear search for the saved state id that stops at the first match; if no row matches,
        // statePosition stays 0 and the first state is selected. Example: ids 3, 7, 9 with saved
        // id 7 give position 1.
        boolean state = false;
        int statePosition = 0;
        for (int i = 0; i < stateList.size(); i++) {

            if (stateList.get(i).getStateId() == SessionStore.getStateId()) {
                statePosition = i;
                state = true;
            }

            if (state)
                break;
        }
        sState.setSelection(statePosition);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 firmText = firmView.getText().toString();
                 firstNameText = firstNameView.getText().toString();
                 lastNameText = lastNameView.getText().toString();
                 addressText = addressView.getText().toString();
                 aadharText = aadharView.getText().toString();
                 panText = panView.getText().toString();
                 pinCodeText = pinCodeView.getText().toString();
                 cityText = cityView.getText().toString();
                 // Only address and city are required, checked in that order, so with both empty
                 // only the address error shows; name, PAN, Aadhaar and pincode may be sent empty.
                 if (addressText.length() == 0){
                    addressLayout.setError(getResources().getString(R.string.plsenteradres));
                    addressLayout.requestFocus();
                }else if (cityText.length() == 0){
                     cityLayout.setError(getResources().getString(R.string.plsentercitynm));
                     cityLayout.requestFocus();
                 }
                 else{
                        try
                        {
                            // Maps the selected spinner position to its state id; the request
                            // receives it as a string, so id 7 is sent as "7".
                            int positionstate = stateList.get(sState.getSelectedItemPosition()).getStateId();
                            // Without a connection no request is made and the checkinternet
                            // message is shown instead.
                            if (BasePage.isNetworkConnected(EditProfile.this)) {

                                new TaskCommandRequest(EditProfile.this, new BalanceCallback() {
                                    @Override
                                    public void onResult(String amount) {
                                        // The callback ignores its amount argument and decides
                                        // from SessionStore's status code; any code other than "0"
                                        // leaves the stored profile values as they were.
                                        if (!SessionStore.getStatusCode().equals("0")) {
                                            BasePage.showErrorDialog(EditProfile.this, SessionStore.getStatusMessage(), R.drawable.error);

                                        } else {

                                            AlertDialog.Builder editprodailog = new AlertDialog.Builder(
                                                    EditProfile.this);
                                            editprodailog.setTitle(R.string.app_name);
                                            editprodailog.setMessage(SessionStore.getStatusMessage());
                                            // OK closes this screen and opens HomePage with
                                            // "backpage" set to "home", sliding to the left.
                                            editprodailog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                    Intent i = new Intent(EditProfile.this, HomePage.class);
                                                    i.putExtra("backpage", "home");
                                                    startActivity(i);
                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                                                }
                                            });
                                            // The session is updated before the dialog appears, so
                                            // it already holds the new values even if the user
                                            // leaves without tapping OK.
                                            SessionStore.setFirmName(firmText);
                                            SessionStore.setFirstName(firstNameText);
                                            SessionStore.setLastName(lastNameText);
                                            SessionStore.setAddress(addressText);
                                            SessionStore.setAadhaarNumber(aadharText);
                                            SessionStore.setPanCardNumber(panText);
                                            // Saves the state id resolved when the button was
                                            // tapped, not one re-read from the spinner.
                                            SessionStore.setStateId(positionstate);
                                            SessionStore.setPincode(pinCodeText);
                                            SessionStore.setCityName(cityText);
                                            editprodailog.show();

                                        }

                                    }
                                }, firmText, firstNameText, lastNameText, addressText, aadharText, panText, pinCodeText, "" + positionstate, cityText).start("EditMyProfile");

                            } else {

                                BasePage.showErrorDialog(EditProfile.this, EditProfile.this.getResources().getString(R.string.checkinternet), R.drawable.error);

                            }
                        }catch (Exception ex){
                            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(EditProfile.this));
                        }
                }
            }
        });

        // The picture name is "p" plus the user id plus ".png", so user id 42 gives "p42.png",
        // inside a folder named after the app on external storage when it is mounted and under the
        // data directory otherwise.
        imageFileName = "p" + SessionStore.getUserId() + ".png";
        if (isExternalStorageMounted())
            this.imagePath = (Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.getAppName());
        else
            this.imagePath = (Environment.getDataDirectory().toString() + "/" + AppConfig.getAppName());
        File imgfile = new File(imagePath + "/" + imageFileName);

        // Memory and network caching are both off, so a picture replaced under the same file name
        // is read again rather than served from Picasso's cache; fit() scales it to the ImageView
        // and the placeholder shows until the image loads.
        RequestCreator request = Picasso.get().load(imgfile);
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        request.networkPolicy(NetworkPolicy.NO_CACHE);
        request.fit();
        request.placeholder(R.drawable.profileimagenotavailable);
        request.into(pro_img);
        pro_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
    }

    /**
     * Closes any progress dialog left open by BasePage when the screen goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }

    /**
     * Binds stateList to the spinner through a LabelAdapter with the listview_raw row layout; a
     * null list leaves the spinner with no adapter, and any exception is printed and reported to
     * Crashlytics rather than thrown.
     */
    public void populateStateSpinner(){
        try {
            if(stateList!=null){
                stat_adapter = new LabelAdapter(this,R.layout.listview_raw,stateList);
                stat_adapter.notifyDataSetChanged();
                sState.setAdapter(stat_adapter);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
