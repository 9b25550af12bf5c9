package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.aeps.report.OptionSpinnerAdapter;
import app.json.JsonHandler;
import app.model2.AppConfig;
import app.payments.AnimRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * NP agent KYC screen (the "KYC" tile of NPHomePage). The agent picks the fingerprint RD service
 * device (ServiceSelectionListener keeps the package in rdServicePackage and in this screen's
 * preferences) and starts the eKYC: the agent's 2FA status (NPWA_AEPSAgent2FAStatus) decides whether
 * the biometric registration (Method 10) or authentication (Method 11) of NPAepsFAAuthentication is
 * still pending, or whether the KYC is already complete. The views are built in code.
 */
public final class NPEditeProfile extends MainActivity {

    /** Package of the chosen RD service app; set by ServiceSelectionListener. */
    public String rdServicePackage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(AppConfig.getColour())));
            actionBar.setTitle(R.string.txt_npkyc);
        }

        // 16 dp turned into pixels for the current screen density; at density 2.0 the padding is
        // 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView label = new TextView(this);
        label.setText(R.string.nprdservicestatus);
        root.addView(label);

        // Device names and RD service packages are paired by index, as in the AEPS screens.
        String[] deviceNames = getResources().getStringArray(R.array.NPRDserviceType);
        String[] devicePackages = getResources().getStringArray(R.array.NPRDservicePackage);
        HashMap<String, String> packages = new HashMap<>();
        // Pairs stop at the shorter array, so a name with no package still shows in the spinner
        // but is missing from the map. A repeated name keeps the package of its last occurrence.
        for (int i = 0; i < deviceNames.length && i < devicePackages.length; i++) {
            packages.put(deviceNames[i], devicePackages[i]);
        }
        Spinner deviceSpinner = new Spinner(this);
        deviceSpinner.setAdapter(new OptionSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc,
                new ArrayList<>(Arrays.asList(deviceNames))));
        deviceSpinner.setOnItemSelectedListener(new ServiceSelectionListener(deviceSpinner, this, packages));
        root.addView(deviceSpinner);

        Button kycButton = new Button(this);
        kycButton.setText(R.string.txt_npkyc);
        kycButton.setOnClickListener(v -> {
            // rdServicePackage stays empty until ServiceSelectionListener stores a choice, so the
            // 2FA request is never sent without a device.
            if (rdServicePackage.isEmpty()) {
                showAlertDialog(this, "Please Select Device Type", R.drawable.nperror);
                deviceSpinner.requestFocus();
                return;
            }
            sendSoapRequest("<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>", "NPWA_AEPSAgent2FAStatus",
                    "AppService.asmx", this, new JsonHandler() {
                        @Override
                        public void handle(JSONObject jsonObject) {
                            // The shared default handling runs on the reply before the KYC step is
                            // chosen from it.
                            JsonHandler.HandlerDefaults.handle(this, jsonObject);
                            openKycStep(jsonObject);
                        }
                    });
        });
        root.addView(kycButton);

        setContentView(root);
    }

    /**
     * TFAS 1 opens the biometric registration (Method "10"), TFAS 2 the authentication
     * (Method "11"); after it NPAepsFAAuthentication continues to the AEPS screen. TFAS 0 means the
     * agent's KYC is complete. A nonzero STCODE shows STMSG.
     */
    private void openKycStep(JSONObject object) {
        try {
            if (object.getInt("STCODE") != 0) {
                showAlertDialog(this, object.getString("STMSG"), R.drawable.nperror);
                return;
            }
            int tfas = object.getInt("TFAS");
            if (tfas == 0) {
                showAlertDialog(this, "KYC already completed", R.drawable.npsuccess);
                return;
            }
            Intent intent = new Intent(this, NPAepsFAAuthentication.class);
            intent.putExtra("pagenm", "Home");
            intent.putExtra("nextpagenm", getResources().getString(R.string.aeps));
            intent.putExtra("AANO", object.getString("AANO"));
            intent.putExtra("Mob", object.getString("AMNO"));
            // Any TFAS other than 0 or 1 is treated as 2 and opens the authentication.
            intent.putExtra("Method", tfas == 1 ? "10" : "11");
            startActivity(intent);
            overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left);
            // This screen is finished, so going back from the next screen does not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            showAlertDialog(this, "Something goes wrong", R.drawable.nperror);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Home is started explicitly after the default back handling has closed this screen.
        startActivity(new Intent(this, NPHomePage.class));
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }
}
