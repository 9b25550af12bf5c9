/*
 * Runs a form screen that gathers identity proof details: an ID type from a spinner, ID number,
 * PIN, UCN, Aadhaar number, mobile number, and up to six document images or files. The launching
 * intent's "from" extra picks the mode: "MTR" refills the form from PrefsStore, "MTH" asks for a
 * mobile number and uploads through KycRequest, and every other value hands the result back with
 * setResult. An image tap records a slot key in the static proofType, the choice dialog answers
 * through onProgress, and an ImagePicker callback encodes the picked bitmap into per-slot fields.
 * onActivityResult then copies those fields, plus camera and file results addressed by
 * pickerTarget, into PrefsStore, which submit and the restore read.
 */
package com.prinefen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.AsyncLib.ImageDownload;
import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.crashlytics.android.Crashlytics;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.moneytransfer.adapter.BankSpinnerAdapter;
import app.payment.model.PrefsStore;
import app.payment.model.SessionStore2;
import app.recipient.task.KycRequest;
import app.permission.core.listener.PermissionListener2;
import app.permission.core.request.PermissionRequest2;
import app.permission.core.type.PermissionType;
import app.resources.AppConfig;
import app.callback2.BalanceCallback;
import app.callback2.IdProofCallback;
import app.callback2.PermissionCallback;
import app.resources.camera.CameraUtil;
import app.db.AppDatabaseHelper;
import app.loader.IdProofLoader;
import app.resources.model.BankItem2;
import app.resources.common.SessionStore;
import app.picker.ImagePicker;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * An Android activity whose state lives in three places: the public view and buffer fields of this
 * instance, the static proofType key, and the PrefsStore and SessionStore2 stores that outlast the
 * screen. It registers itself as the PermissionListener2 of the camera permission request built in
 * requestCameraPermission, so the outcome comes back to onPermissionsGranted or
 * onPermissionsDenied, while onProgress receives the choice made in the Camera/Image or PDF/Image
 * dialogs.
 */
public class MoneyTransferAddKYCDetail extends MTBasePage implements PermissionCallback, PermissionListener2 {

    /**
     * Holds the launching intent only long enough for onCreate to read the "from" extra. onCreate
     * then replaces it with an empty Intent, so the extras put on it at submit or back press are
     * the ones returned to the caller through setResult, not the launch extras.
     */
    public Intent resultIntent;
    /**
     * Mode switch compared case-insensitively: "MTR" restores saved values, "MTH" adds mobile
     * entry and the network upload, and any other value skips both restore branches and returns to
     * the caller on submit. It is read again in submit, resetForm and onBackPressed.
     */
    public String fromScreen = "";
    /**
     * ID types shown in the spinner. The adapter is built from this same list, so a spinner
     * position is also an index here; submit relies on that when it reads getItemId at the
     * selected position. The list is replaced as a whole, either from the local table or by the
     * loader callback.
     */
    public ArrayList<BankItem2> proofTypes;
    public AppDatabaseHelper proofDbHelper;
    /**
     * Kept so resetForm can attach the same adapter again after a successful upload.
     */
    public BankSpinnerAdapter proofAdapter;

    public TextInputEditText proofValueInput;
    public TextInputEditText pinPwdInput;
    public TextInputEditText mobileInput;
    public TextInputEditText ucnInput;
    public TextInputEditText aadhaarInput;
    public TextInputLayout mobileLayout;

    public Spinner proofSpinner;
    public Button submitButton;
    public CheckBox confirmCheck;

    public TextView proofText1;
    public TextView proofText2;
    public TextView proofText3;

    /**
     * Six document slots. Each view pairs with a key in proofType and with one Format and one
     * Encoded field: aadhaarImage with "aadhar", aadhaarBackImage with "aadharback", proof1Image
     * with "imgproof1", proof2Image with "imgproof2", form60Image with "form60" and custPhotoImage
     * with "custphoto". Proof 1, proof 2 and the customer photo can also hold a file, shown by
     * name in proofText1 to proofText3.
     */
    public ImageView proof1Image;
    public ImageView aadhaarImage;
    public ImageView aadhaarBackImage;
    public ImageView form60Image;
    public ImageView proof2Image;
    public ImageView custPhotoImage;
    /**
     * Shown or hidden by the spinner listener in onCreate according to the selected position.
     */
    public LinearLayout fromLayout;

    /**
     * Instance used only for the file helpers in the gallery branch of onActivityResult; every
     * other BasePage call in this class goes through a static method.
     */
    public BasePage basePage;

    public String mobileNumber = "";
    /**
     * Labels for the dialog opened from proofText1 to proofText3; index 0 is "PDF" and index 1 is
     * "Image".
     */
    public CharSequence[] pickerOptions = {"PDF", "Image"};
    /**
     * Slot addressed by camera and file results in onActivityResult: 1 is proof 1, 2 is proof 2, 3
     * is the customer photo, and the initial 0 matches none of them. Within this class only the
     * three text taps assign it, so it keeps its last value and a later result still lands in that
     * slot.
     */
    public int pickerTarget;

    /**
     * Set by requestCameraPermission. onRequestPermissionsResult forwards every permission result
     * to it, so it has to exist before any such result arrives.
     */
    public PermissionRequest2 permissionRequest;
    /**
     * Gallery result saved while READ_EXTERNAL_STORAGE is being requested;
     * onRequestPermissionsResult replays it through onActivityResult once the permission is
     * granted.
     */
    public Intent pendingIntent;
    /**
     * Assigned inside the permission check in onProgress. onPermissionsGranted proceeds only when
     * the granted count equals this array's length, so with the single CAMERA entry exactly one
     * grant is needed.
     */
    public String[] permissionList;
    /**
     * Request code given to the PermissionRequest2 builder; the storage permission asked for in
     * the gallery branch uses AppConfig.REQUEST_GALLERY instead.
     */
    public int permissionRequestCode = 5000;

    /**
     * Per-slot output format set by the picker callbacks: "png" when the picked URI contains
     * ".png", otherwise "jpg". Each stays empty until a pick for its slot succeeds, and
     * onActivityResult copies it into PrefsStore beside the matching Encoded value.
     */
    public String aadhaarFormat = "";
    public String aadhaarBackFormat = "";
    public String proof1Format = "";
    public String proof2Format = "";
    public String form60Format = "";
    public String custPhotoFormat = "";

    /**
     * Per-slot Base64 text of the scaled bitmap produced by the picker callbacks. An empty string
     * means nothing was picked for that slot in this instance; submit tests this through
     * isImageMissing together with the stored PrefsStore path, and onActivityResult copies it to
     * PrefsStore for the slot named by proofType.
     */
    public String aadhaarEncoded = "";
    public String aadhaarBackEncoded = "";
    public String proof1Encoded = "";
    public String proof2Encoded = "";
    public String form60Encoded = "";
    public String custPhotoEncoded = "";

    /**
     * Slot key of the most recent image tap. Because it is static, the value is shared by every
     * instance and outlives this one, so a new screen starts with whatever key the previous one
     * left until an image tap overwrites it.
     */
    public static String proofType = "";

    static {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Stores the key in the static field and hands the same value back; the click handlers ignore
     * the returned value.
     */
    public static String setProofType(String proofType) {
        MoneyTransferAddKYCDetail.proofType = proofType;
        return proofType;
    }

    // ---------- Lifecycle ----------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first, then the layout is set; every findViewById below needs that
        // layout in place.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.add_kyc_detail);

        // The "from" extra is read before resultIntent is replaced below. The launcher must supply
        // it, since fromScreen is compared with equalsIgnoreCase further down.
        resultIntent = getIntent();
        fromScreen = resultIntent.getStringExtra("from");

        proofTypes = new ArrayList<BankItem2>();
        // Helper that loadProofTypes uses to read the locally stored ID types.
        proofDbHelper = new AppDatabaseHelper(this);

        // From here on resultIntent only carries the status extra back to the caller.
        resultIntent = new Intent();

        // Find views
        proofValueInput = (TextInputEditText) findViewById(ViewIds.edit_proofvalue);
        TextInputLayout proofValLayout = (TextInputLayout) findViewById(ViewIds.txt_edit_proofvalue);

        pinPwdInput = (TextInputEditText) findViewById(ViewIds.edit_pin_pwd);
        TextInputLayout pinPwdLayout = (TextInputLayout) findViewById(ViewIds.txt_edit_pin_pwd);

        mobileInput = (TextInputEditText) findViewById(ViewIds.edit_mobno);
        // The mobile layout is kept as a field because submit validation sets and clears errors on
        // it.
        mobileLayout = (TextInputLayout) findViewById(ViewIds.txt_edit_mobno);

        ucnInput = (TextInputEditText) findViewById(ViewIds.edit_ucn);
        TextInputLayout ucnLayout = (TextInputLayout) findViewById(ViewIds.txt_edit_ucn);

        aadhaarInput = (TextInputEditText) findViewById(ViewIds.proof_aadhaarcard_no);
        TextInputLayout aadhaarLayout = (TextInputLayout) findViewById(ViewIds.txt_proof_aadhaarcard_no);

        submitButton = (Button) findViewById(ViewIds.btn_Submit);
        confirmCheck = (CheckBox) findViewById(ViewIds.mtransferConfirm);

        proofSpinner = (Spinner) findViewById(ViewIds.spinner_proof);
        fromLayout = (LinearLayout) findViewById(ViewIds.fromlyout);

        proofText1 = (TextView) findViewById(ViewIds.txt_proof1);
        proofText2 = (TextView) findViewById(ViewIds.txt_proof2);
        proofText3 = (TextView) findViewById(ViewIds.txt_proof3);

        proof1Image = (ImageView) findViewById(ViewIds.proof_1);
        aadhaarImage = (ImageView) findViewById(ViewIds.proof_aadhaarcard_image);
        aadhaarBackImage = (ImageView) findViewById(ViewIds.proof_aadhaarcardback_image);
        form60Image = (ImageView) findViewById(ViewIds.form60_photo);
        proof2Image = (ImageView) findViewById(ViewIds.proof_2);
        custPhotoImage = (ImageView) findViewById(ViewIds.cust_photo);

        // The file labels start hidden and become visible only when a slot holds a PDF, either
        // restored in the MTR branch or chosen in the gallery branch of onActivityResult; until
        // then their tap handlers cannot be reached.
        proofText1.setVisibility(View.GONE);
        proofText2.setVisibility(View.GONE);
        proofText3.setVisibility(View.GONE);

        // Position 3, the fourth entry of the adapter, hides fromLayout; every other position
        // shows it, so moving from the fourth entry back to any other entry brings the layout
        // back.
        proofSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                LinearLayout layout;
                int visibility;
                if (position == 3) {
                    layout = MoneyTransferAddKYCDetail.this.fromLayout;
                    visibility = View.GONE;
                } else {
                    layout = MoneyTransferAddKYCDetail.this.fromLayout;
                    visibility = View.VISIBLE;
                }

                layout.setVisibility(visibility);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        basePage = new BasePage();
        // Passes 100 and 100 to CameraUtil.setSize here, before any camera result is read through
        // CameraUtil.getBitmapFromResult in onActivityResult.
        CameraUtil.setSize(100, 100);

        // MTR mode hides mobile entry and refills the fields and images from PrefsStore, where
        // submit stores the text values and onActivityResult stores the documents.
        if (fromScreen.equalsIgnoreCase("MTR")) {
            mobileLayout.setVisibility(View.GONE);
            mobileInput.setVisibility(View.GONE);

            // Each value is copied only when it is non-null and non-empty, so a blank stored value
            // leaves the field as the layout defined it.
            if (PrefsStore.getProofValue() != null && !PrefsStore.getProofValue().isEmpty()) {
                proofValueInput.setText(PrefsStore.getProofValue());
            }

            if (PrefsStore.getPin() != null && !PrefsStore.getPin().isEmpty()) {
                pinPwdInput.setText(PrefsStore.getPin());
            }

            if (PrefsStore.getUcn() != null && !PrefsStore.getUcn().isEmpty()) {
                ucnInput.setText(PrefsStore.getUcn());
            }

            if (PrefsStore.getUcn() != null && !PrefsStore.getUcn().isEmpty()) {
                ucnInput.setText(PrefsStore.getUcn());
            }

            if (PrefsStore.getAadhaarNumber() != null && !PrefsStore.getAadhaarNumber().isEmpty()) {
                aadhaarInput.setText(PrefsStore.getAadhaarNumber());
            }

            // One local is reused for the Aadhaar front, Aadhaar back, form 60 and customer photo;
            // each use decodes and checks it afresh.
            Bitmap savedBitmap;
            // For the two Aadhaar slots and form 60 a stored PDF is not shown at all, because
            // these slots have no text label; only image types are decoded into the view. A stored
            // path is expected to come with a stored type, since the type is read with
            // equalsIgnoreCase.
            if (PrefsStore.getAadhaarPath() != null && !PrefsStore.getAadhaarPath().isEmpty() ) {
                if(!PrefsStore.getAadhaarType().equalsIgnoreCase("pdf")) {
                    // A null decode result leaves the placeholder image in the view.
                    savedBitmap = BasePage.decodeBase64Bitmap(PrefsStore.getAadhaarPath());
                    if (savedBitmap != null) {
                        aadhaarImage.setImageBitmap(savedBitmap);
                    }
                }
            }
            if (PrefsStore.getAadhaarBackPath() != null && !PrefsStore.getAadhaarBackPath().isEmpty() ) {
                if(!PrefsStore.getAadhaarBackType().equalsIgnoreCase("pdf")) {
                    savedBitmap = BasePage.decodeBase64Bitmap(PrefsStore.getAadhaarBackPath());
                    if (savedBitmap != null) {
                        aadhaarBackImage.setImageBitmap(savedBitmap);
                    }
                }
            }
            if (PrefsStore.getForm60Path() != null && !PrefsStore.getForm60Path().isEmpty() ) {
                if(!PrefsStore.getForm60Type().equalsIgnoreCase("pdf")) {
                    savedBitmap = BasePage.decodeBase64Bitmap(PrefsStore.getForm60Path());
                    if (savedBitmap != null) {
                        form60Image.setImageBitmap(savedBitmap);
                    }
                }
            }
            // Proof 1, proof 2 and the customer photo can show a PDF: the image view is hidden and
            // the matching text label shows the stored file name, which also makes that label
            // tappable for choosing another file.
            if (PrefsStore.getProof1Path() != null  && !PrefsStore.getProof1Path().isEmpty()) {
                if(PrefsStore.getProof1Type().equalsIgnoreCase("pdf")){
                    proof1Image.setVisibility(View.GONE);
                    proofText1.setVisibility(View.VISIBLE);
                    proofText1.setText(PrefsStore.getProof1Name());
                }
                else
                {
                    Bitmap proof1Bitmap = BasePage.decodeBase64Bitmap(PrefsStore.getProof1Path());
                    if (proof1Bitmap != null) {
                        proof1Image.setImageBitmap(proof1Bitmap);
                    }
                }
            }
            if (PrefsStore.getProof2Path() != null  && !PrefsStore.getProof2Path().isEmpty()) {
                if(PrefsStore.getProof2Type().equalsIgnoreCase("pdf")){
                    proof2Image.setVisibility(View.GONE);
                    proofText2.setVisibility(View.VISIBLE);
                    proofText2.setText(PrefsStore.getProof2Name());
                }
                else
                {
                    Bitmap proof2Bitmap = BasePage.decodeBase64Bitmap(PrefsStore.getProof2Path());
                    if (proof2Bitmap != null) {
                        proof2Image.setImageBitmap(proof2Bitmap);
                    }
                }
            }
            if (PrefsStore.getCustPhotoPath() != null  && !PrefsStore.getCustPhotoPath().isEmpty()) {
                if(PrefsStore.getCustPhotoType().equalsIgnoreCase("pdf")){
                    custPhotoImage.setVisibility(View.GONE);
                    proofText3.setVisibility(View.VISIBLE);
                    proofText3.setText(PrefsStore.getCustPhotoName());
                }
                else
                {
                    savedBitmap = BasePage.decodeBase64Bitmap(PrefsStore.getCustPhotoPath());
                    if (savedBitmap != null) {
                        custPhotoImage.setImageBitmap(savedBitmap);
                    }
                }
                // The confirm box is pre-ticked only when a customer photo, image or PDF, was
                // restored; otherwise the user has to tick it again before submit passes.
                confirmCheck.setChecked(true);
            }
        } else if (this.fromScreen.equalsIgnoreCase("MTH")) {
            // MTH mode only pre-fills the mobile number from SessionStore2, where a passing submit
            // validation stores it.
            if (SessionStore2.getMobileNumber() != null && !SessionStore2.getMobileNumber().equalsIgnoreCase("")) {
                mobileInput.setText(SessionStore2.getMobileNumber());
            }
        }


        // Each image tap records its slot in proofType before the Camera/Image dialog appears. The
        // dialog's choice then comes back through onProgress as 0 or 1.
        proof1Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CharSequence[] items = {"Camera", "Image"};
                // The key "imgproof1" sends the later pick to proof1Image, proof1Format and
                // proof1Encoded, and makes onActivityResult copy those two fields into the proof 1
                // entries of PrefsStore.
                MoneyTransferAddKYCDetail.setProofType("imgproof1");
                BasePage.showSingleChoiceDialog(MoneyTransferAddKYCDetail.this, items);
            }
        });

        proof2Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CharSequence[] items = {"Camera", "Image"};
                // With "imgproof2" the pick fills proof2Image and its fields; onActivityResult
                // skips copying them while pickerTarget is 2, so a camera or file result for the
                // same slot is not overwritten.
                MoneyTransferAddKYCDetail.setProofType("imgproof2");
                BasePage.showSingleChoiceDialog(MoneyTransferAddKYCDetail.this, items);
            }
        });

        custPhotoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CharSequence[] items = {"Camera", "Image"};
                // The customer photo is the slot submit checks first, and that check reads only
                // the PrefsStore copy, so a pick here counts once onActivityResult has stored it.
                MoneyTransferAddKYCDetail.setProofType("custphoto");
                BasePage.showSingleChoiceDialog(MoneyTransferAddKYCDetail.this, items);
            }
        });

        aadhaarBackImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CharSequence[] items = {"Camera", "Image"};
                // This handler and the two below call the dialog first and set the key second, the
                // reverse of the three above; either way the key must be in place by the time
                // onProgress reads it.
                BasePage.showSingleChoiceDialog(MoneyTransferAddKYCDetail.this, items);
                MoneyTransferAddKYCDetail.setProofType("aadharback");
            }
        });

        aadhaarImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CharSequence[] items = {"Camera", "Image"};
                BasePage.showSingleChoiceDialog(MoneyTransferAddKYCDetail.this, items);
                // "aadhar" is also the default key that onProgress sets when a camera permission
                // request starts with no key recorded.
                MoneyTransferAddKYCDetail.setProofType("aadhar");
            }
        });

        form60Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CharSequence[] items = {"Camera", "Image"};
                BasePage.showSingleChoiceDialog(MoneyTransferAddKYCDetail.this, items);
                // The "form60" key maps to target 4 in onPermissionsGranted and to form60Image,
                // form60Format and form60Encoded everywhere else.
                MoneyTransferAddKYCDetail.setProofType("form60");
            }
        });

        proofText1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // File labels use pickerTarget instead of proofType and show the PDF/Image options
                // through the same dialog helper; proofType keeps whatever key the last image tap
                // left.
                pickerTarget = 1;
                BasePage.showSingleChoiceDialog(MoneyTransferAddKYCDetail.this, pickerOptions);
            }
        });

        proofText2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Target 2 addresses proof 2 in both the camera and the gallery branch of
                // onActivityResult.
                pickerTarget = 2;
                BasePage.showSingleChoiceDialog(MoneyTransferAddKYCDetail.this, pickerOptions);
            }
        });

        proofText3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Target 3 addresses the customer photo; a file chosen here satisfies the customer
                // photo check in submit, since that check looks only at the stored path.
                pickerTarget = 3;
                BasePage.showSingleChoiceDialog(MoneyTransferAddKYCDetail.this, pickerOptions);
            }
        });

        // Runs after the other listeners are set and before the submit handler exists. The list
        // may arrive later from the loader; until the spinner has an adapter its selected position
        // is -1, which the submit check below rejects.
        loadProofTypes();

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MTH mode needs a mobile number: an empty entry, or one whose length is not
                // exactly 10, sets an error on the layout, moves focus there and stops the submit.
                if (MoneyTransferAddKYCDetail.this.fromScreen.equalsIgnoreCase("MTH")) {
                    MoneyTransferAddKYCDetail.this.mobileNumber = MoneyTransferAddKYCDetail.this.mobileInput.getText().toString();
                    if (!MoneyTransferAddKYCDetail.this.mobileNumber.isEmpty() && !MoneyTransferAddKYCDetail.this.mobileNumber.equalsIgnoreCase("")) {
                        // Only the length is checked here: "98765", 5 characters, is rejected,
                        // while any 10-character entry passes this check and is saved to
                        // SessionStore2.
                        if (MoneyTransferAddKYCDetail.this.mobileNumber.length() != 10) {
                            MoneyTransferAddKYCDetail.this.mobileLayout.setError(MoneyTransferAddKYCDetail.this.getResources().getString(ResourceIds.mobilelength));
                            MoneyTransferAddKYCDetail.this.mobileLayout.requestFocus();
                            return;
                        }

                        // Stored before the remaining checks run, so the number is kept even when
                        // a later check stops the submit.
                        SessionStore2.setMobileNumber(MoneyTransferAddKYCDetail.this.mobileNumber);
                    } else {
                        MoneyTransferAddKYCDetail.this.mobileLayout.setError(MoneyTransferAddKYCDetail.this.getResources().getString(ResourceIds.plsentermobno));
                        MoneyTransferAddKYCDetail.this.mobileLayout.requestFocus();
                        return;
                    }
                }

                // Disabling the error clears a mobile error left from an earlier attempt once the
                // mobile check has passed; in MTR mode the layout is hidden but the call still
                // runs.
                if (!MoneyTransferAddKYCDetail.this.confirmCheck.isChecked()) {
                    MoneyTransferAddKYCDetail.this.mobileLayout.setErrorEnabled(false);
                    BasePage.showToastDialog(MoneyTransferAddKYCDetail.this, "Please Tick Confirm Verified", DrawableIds.error);
                    return;
                }

                // getSelectedItemPosition returns -1 when the spinner has no adapter or no items,
                // so this stops a submit made before the ID types have loaded.
                if (MoneyTransferAddKYCDetail.this.proofSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showToastDialog(MoneyTransferAddKYCDetail.this, MoneyTransferAddKYCDetail.this.getResources().getString(ResourceIds.plsselid), DrawableIds.error);
                    return;
                }

                // The ID number must be non-empty; no format or length is enforced.
                if (MoneyTransferAddKYCDetail.this.proofValueInput.getText().toString().length() == 0) {
                    BasePage.showToastDialog(MoneyTransferAddKYCDetail.this, MoneyTransferAddKYCDetail.this.getResources().getString(ResourceIds.plsenteridno), DrawableIds.error);
                    return;
                }

                // Required documents are checked in a fixed order, customer photo, Aadhaar front,
                // Aadhaar back, form 60, and only the first failure is reported. The customer
                // photo counts as present whenever its PrefsStore path is non-null, even an empty
                // string; custPhotoEncoded is not consulted.
                if (PrefsStore.getCustPhotoPath() == null) {
                    BasePage.showToastDialog(MoneyTransferAddKYCDetail.this, "Please Select Customer Photo", DrawableIds.error);
                }
                else if (MoneyTransferAddKYCDetail.this.isImageMissing(MoneyTransferAddKYCDetail.this.aadhaarEncoded, PrefsStore.getAadhaarPath())) {
                    // Reached when aadhaarEncoded is empty and no Aadhaar front path is stored;
                    // focus moves to that image so the user sees which slot is needed.
                    BasePage.showToastDialog(MoneyTransferAddKYCDetail.this, "Please Select Aadhar Image", DrawableIds.error);
                    MoneyTransferAddKYCDetail.this.aadhaarImage.requestFocus();
                }
                else if (MoneyTransferAddKYCDetail.this.isImageMissing(MoneyTransferAddKYCDetail.this.aadhaarBackEncoded, PrefsStore.getAadhaarBackPath())) {
                    // Same rule for the Aadhaar back, using aadhaarBackEncoded and the stored back
                    // path.
                    BasePage.showToastDialog(MoneyTransferAddKYCDetail.this, "Please Select Aadharback Image", DrawableIds.error);
                    MoneyTransferAddKYCDetail.this.aadhaarBackImage.requestFocus();
                }
                else if (MoneyTransferAddKYCDetail.this.isImageMissing(MoneyTransferAddKYCDetail.this.form60Encoded, PrefsStore.getForm60Path())) {
                    // Form 60 is the last required document; past this point every check has
                    // passed and the values are stored.
                    BasePage.showToastDialog(MoneyTransferAddKYCDetail.this, "Please Select Form60 Image", DrawableIds.error);
                    MoneyTransferAddKYCDetail.this.form60Image.requestFocus();
                }
                else {
                    // The selected position indexes proofTypes directly, and "" + turns the
                    // numeric item id into its decimal text, so id 7 is stored as "7". The
                    // position is saved too, so populateProofSpinner can restore the selection on
                    // the next visit.
                    PrefsStore.setProofId("" + MoneyTransferAddKYCDetail.this.proofTypes.get(MoneyTransferAddKYCDetail.this.proofSpinner.getSelectedItemPosition()).getItemId());
                    PrefsStore.setSelectedProofIndex(MoneyTransferAddKYCDetail.this.proofSpinner.getSelectedItemPosition());
                    PrefsStore.setProofValue(MoneyTransferAddKYCDetail.this.proofValueInput.getText().toString());
                    // PIN, UCN and Aadhaar number are stored as typed, empty text included; only
                    // the ID number was required above.
                    PrefsStore.setPin(MoneyTransferAddKYCDetail.this.pinPwdInput.getText().toString());
                    PrefsStore.setUcn(MoneyTransferAddKYCDetail.this.ucnInput.getText().toString());
                    PrefsStore.setAadhaarNumber(MoneyTransferAddKYCDetail.this.aadhaarInput.getText().toString());
                    // Marks the submit state in PrefsStore before either the upload or the return
                    // to the caller.
                    PrefsStore.setNavState(AppConfig.STATE_SUBMIT);

                    if (MoneyTransferAddKYCDetail.this.fromScreen.equalsIgnoreCase("MTH")) {
                        try {
                            // Without a connection an error dialog is shown and nothing is sent,
                            // though the values stored above are kept. Otherwise KycRequest is
                            // started with the callback below, and its outcome arrives later
                            // through onResult.
                            if (BasePage.isNetworkConnected(MoneyTransferAddKYCDetail.this)) {
                                (new KycRequest(MoneyTransferAddKYCDetail.this, new BalanceCallback() {
                                    public void onResult(String response) {
                                        // Status code "0" in SessionStore is the success case: the
                                        // progress dialog closes, the status message is shown with
                                        // the success icon, session data is cleared and the form
                                        // is reset through resetAfterUpload. Any other code shows
                                        // the same message with the error icon and leaves the form
                                        // as it is.
                                        if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
                                            MoneyTransferAddKYCDetail.this.mobileInput.requestFocus();
                                            BasePage.dismissProgressDialog();
                                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, SessionStore.getStatusMessage(), DrawableIds.success);
                                            MTBasePage.clearSessionData();
                                            MoneyTransferAddKYCDetail.resetAfterUpload(MoneyTransferAddKYCDetail.this);
                                        } else {
                                            BasePage.dismissProgressDialog();
                                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, SessionStore.getStatusMessage(), DrawableIds.error);
                                        }

                                    }
                                })).start("EKO_KYCUpload");
                            } else {
                                BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, MoneyTransferAddKYCDetail.this.getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                            }
                        } catch (Exception e) {
                            // Exceptions while starting the upload are printed and reported to
                            // Crashlytics; the user sees no dialog.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    } else {
                        // Outside MTH mode nothing is uploaded here: the caller receives
                        // STATUS_SUBMIT in the "status" extra with result code RESULT_SUBMITTED,
                        // and the screen closes.
                        MoneyTransferAddKYCDetail.this.resultIntent.putExtra("status", AppConfig.STATUS_SUBMIT);
                        MoneyTransferAddKYCDetail.this.setResult(AppConfig.RESULT_SUBMITTED, MoneyTransferAddKYCDetail.this.resultIntent);
                        MoneyTransferAddKYCDetail.this.finish();
                    }

                }
            }
        });
    }

    /**
     * Static entry used by the upload callback; it resets the given activity's form views.
     */
    public static void resetAfterUpload(MoneyTransferAddKYCDetail activity) {
        activity.resetForm();
    }

    /**
     * A slot counts as absent only when both sources are empty. Examples: ("", null) and ("", "")
     * give true; ("abc", null) and ("", "xyz") give false. encoded is dereferenced, so it must be
     * non-null; the fields start as empty strings.
     */
    private boolean isImageMissing(String encoded, String stored) {
        return encoded.isEmpty() && (stored == null || stored.isEmpty());
    }

    /**
     * Returns the views to their initial look after a successful upload: labels hidden, text
     * fields and the MTH mobile number cleared, gallery placeholder icons, green backgrounds and
     * the confirm box unticked. It changes only views; the Encoded and Format fields, proofType
     * and the PrefsStore values keep their contents.
     */
    public final void resetForm() {
        proofText1.setVisibility(View.GONE);
        proofText2.setVisibility(View.GONE);
        proofText3.setVisibility(View.GONE);

        if (fromScreen.equalsIgnoreCase("MTH")) {
            mobileInput.setText("");
        }

        // Attaching the adapter again puts the spinner back on its first entry.
        proofSpinner.setAdapter(proofAdapter);

        proofValueInput.setText("");
        pinPwdInput.setText("");
        ucnInput.setText("");
        aadhaarInput.setText("");

        // getDrawable with a theme argument exists from API 21; older versions use the
        // single-argument form. Both load the platform gallery icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            proof1Image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
            proof2Image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
            custPhotoImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));

            aadhaarImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
            aadhaarBackImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
            form60Image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
        }
        else
        {
            proof1Image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
            proof2Image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
            custPhotoImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));

            aadhaarImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
            aadhaarBackImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
            form60Image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
        }

        // The same split for getColor, whose theme argument exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            proof2Image.setBackgroundColor(getResources().getColor(ColorRes.green, null));
            proof2Image.setBackgroundColor(getResources().getColor(ColorRes.green, null));
            custPhotoImage.setBackgroundColor(getResources().getColor(ColorRes.green, null));

            aadhaarImage.setBackgroundColor(getResources().getColor(ColorRes.green, null));
            aadhaarBackImage.setBackgroundColor(getResources().getColor(ColorRes.green, null));
            form60Image.setBackgroundColor(getResources().getColor(ColorRes.green, null));
        }
        else
        {
            proof2Image.setBackgroundColor(getResources().getColor(ColorRes.green));
            proof2Image.setBackgroundColor(getResources().getColor(ColorRes.green));
            custPhotoImage.setBackgroundColor(getResources().getColor(ColorRes.green));

            aadhaarImage.setBackgroundColor(getResources().getColor(ColorRes.green));
            aadhaarBackImage.setBackgroundColor(getResources().getColor(ColorRes.green));
            form60Image.setBackgroundColor(getResources().getColor(ColorRes.green));
        }

        // Unticked so the next submit needs a fresh confirmation.
        confirmCheck.setChecked(false);
    }

    /**
     * Builds a CAMERA permission request with permissionRequestCode, this activity as listener and
     * a rationale text, keeps it in permissionRequest and issues it. The outcome arrives through
     * onPermissionsGranted or onPermissionsDenied, and onRequestPermissionsResult hands the raw
     * platform result to the stored request object.
     */
    public final void requestCameraPermission(String[] permissionList) {
        PermissionRequest2.PermissionBuilder builder = PermissionRequest2.builder().
                setActivity(MoneyTransferAddKYCDetail.this).
                setRequestCode(permissionRequestCode).
                setListener(MoneyTransferAddKYCDetail.this).
                setPermissionType(PermissionType.CAMERA);
        builder.setRationale("Permissions are required for app to work properly");
        PermissionRequest2 request = builder.build();
        // Stored before request() so onRequestPermissionsResult can forward to it.
        permissionRequest = request;
        permissionRequest.request();
    }

    /**
     * Runs once the camera permission is granted and resumes the pick that onProgress could not
     * start: the slot key becomes a number and an ImagePicker in mode 1, the mode the camera
     * branch of onProgress uses, is launched for that slot. The picker callbacks match those in
     * onProgress.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        // Every requested permission must be granted; with permissionList holding only CAMERA that
        // means a granted list of size 1. A partial grant launches nothing.
        if (this.permissionList.length == grantedPermissions.size()) {
            // -1 remains when proofType matches none of the six keys, and then no case below runs.
            // Example: "form60" gives 4, the form 60 picker.
            int target = -1;
            switch (MoneyTransferAddKYCDetail.proofType) {
                case "aadhar":
                    target = 0;
                    break;
                case "aadharback":
                    target = 1;
                    break;
                case "imgproof1":
                    target = 2;
                    break;
                case "imgproof2":
                    target = 3;
                    break;
                case "form60":
                    target = 4;
                    break;
                case "custphoto":
                    target = 5;
                    break;
            }

            // An exception from building or launching any picker is printed, reported to
            // Crashlytics and shown as a generic error dialog.
            try {
                switch (target) {
                    case 0: {
                        // Target 0, the Aadhaar front. The callback decodes the chosen image,
                        // shows it at 300 by 200 and stores its Base64 text and format in
                        // aadhaarEncoded and aadhaarFormat.
                        ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                        picker.setUriListener(new ImagePicker.ImagePickerListener() {
                            public void onUriPicked(Uri imageUri) {
                                // Only URIs whose text contains ".jpg", ".jpeg" or ".png" anywhere
                                // are accepted. A content URI without an extension, such as one
                                // ending in a numeric id, gets the format error even when it
                                // points to a JPEG.
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        // Only FileNotFoundException from opening the stream is
                                        // caught, and it is only printed; the slot then keeps its
                                        // previous image and fields.
                                        InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                        Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                        // The decoded bitmap passes through
                                        // ImageDownload.scaleBitmap with 800, and that one scaled
                                        // bitmap is both displayed and encoded, so the view and
                                        // the stored text show the same picture.
                                        Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                        MoneyTransferAddKYCDetail.this.aadhaarImage.setImageBitmap(mybitmap);
                                        MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.aadhaarImage);
                                        String encodedImage;
                                        // ".png" in the URI selects PNG output; any other accepted
                                        // URI is encoded as JPEG and labelled "jpg", so
                                        // ".../card.jpeg" gives aadhaarFormat "jpg". Quality 80
                                        // applies to JPEG; PNG is lossless and ignores it.
                                        if (imageUri.toString().contains(".png")) {
                                            MoneyTransferAddKYCDetail.this.aadhaarFormat = "png";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                            MoneyTransferAddKYCDetail.this.aadhaarEncoded = encodedImage;
                                        } else {
                                            MoneyTransferAddKYCDetail.this.aadhaarFormat = "jpg";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                            MoneyTransferAddKYCDetail.this.aadhaarEncoded = encodedImage;
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                }

                            }
                        });
                        // The app name differs per slot, while the title and toolbar colour are
                        // shared by every picker in this class.
                        picker.setAppName("AadharCard");
                        picker.setTitle("JUPKYCFolder");
                        picker.setToolbarColor(Color.CYAN);
                        // The completion callback does nothing here; only onUriPicked changes
                        // state.
                        picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            public void onComplete() {
                            }
                        });
                        picker.launch();
                        break;
                    }
                    case 1: {
                        // Target 1, the Aadhaar back: the same steps as target 0, writing
                        // aadhaarBackImage, aadhaarBackFormat and aadhaarBackEncoded.
                        ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                        picker.setUriListener(new ImagePicker.ImagePickerListener() {
                            public void onUriPicked(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                        Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                        Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                        MoneyTransferAddKYCDetail.this.aadhaarBackImage.setImageBitmap(mybitmap);
                                        MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.aadhaarBackImage);
                                        String encodedImage;
                                        if (imageUri.toString().contains(".png")) {
                                            MoneyTransferAddKYCDetail.this.aadhaarBackFormat = "png";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                            MoneyTransferAddKYCDetail.this.aadhaarBackEncoded = encodedImage;
                                        } else {
                                            MoneyTransferAddKYCDetail.this.aadhaarBackFormat = "jpg";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                            MoneyTransferAddKYCDetail.this.aadhaarBackEncoded = encodedImage;
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                }

                            }
                        });
                        picker.setAppName("AadharBackCard");
                        picker.setTitle("JUPKYCFolder");
                        picker.setToolbarColor(Color.CYAN);
                        picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            public void onComplete() {
                            }
                        });
                        picker.launch();
                        break;
                    }
                    case 2: {
                        // Target 2, proof 1: fills proof1Image, proof1Format and proof1Encoded,
                        // which onActivityResult copies into PrefsStore while proofType is
                        // "imgproof1" and pickerTarget is not 1.
                        ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                        picker.setUriListener(new ImagePicker.ImagePickerListener() {
                            public void onUriPicked(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                        Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                        Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                        MoneyTransferAddKYCDetail.this.proof1Image.setImageBitmap(mybitmap);
                                        MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.proof1Image);
                                        String encodedImage;
                                        if (imageUri.toString().contains(".png")) {
                                            MoneyTransferAddKYCDetail.this.proof1Format = "png";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                            MoneyTransferAddKYCDetail.this.proof1Encoded = encodedImage;
                                        } else {
                                            MoneyTransferAddKYCDetail.this.proof1Format = "jpg";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                            MoneyTransferAddKYCDetail.this.proof1Encoded = encodedImage;
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                }

                            }
                        });
                        picker.setAppName("Proof Front Image");
                        picker.setTitle("JUPKYCFolder");
                        picker.setToolbarColor(Color.CYAN);
                        picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            public void onComplete() {
                            }
                        });
                        picker.launch();
                        break;
                    }
                    case 3: {
                        // Target 3, proof 2: fills proof2Image, proof2Format and proof2Encoded;
                        // this picker carries the back-image label.
                        ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                        picker.setUriListener(new ImagePicker.ImagePickerListener() {
                            public void onUriPicked(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                        Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                        Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                        MoneyTransferAddKYCDetail.this.proof2Image.setImageBitmap(mybitmap);
                                        MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.proof2Image);
                                        String encodedImage;
                                        if (imageUri.toString().contains(".png")) {
                                            MoneyTransferAddKYCDetail.this.proof2Format = "png";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                            MoneyTransferAddKYCDetail.this.proof2Encoded = encodedImage;
                                        } else {
                                            MoneyTransferAddKYCDetail.this.proof2Format = "jpg";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                            MoneyTransferAddKYCDetail.this.proof2Encoded = encodedImage;
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                }

                            }
                        });
                        picker.setAppName("Proof Back Image");
                        picker.setTitle("JUPKYCFolder");
                        picker.setToolbarColor(Color.CYAN);
                        picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            public void onComplete() {
                            }
                        });
                        picker.launch();
                        break;
                    }
                    case 4: {
                        // Target 4, form 60: fills form60Image, form60Format and form60Encoded,
                        // the pair submit checks last among the required documents.
                        ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                        picker.setUriListener(new ImagePicker.ImagePickerListener() {
                            public void onUriPicked(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                        Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                        Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                        MoneyTransferAddKYCDetail.this.form60Image.setImageBitmap(mybitmap);
                                        MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.form60Image);
                                        String encodedImage;
                                        if (imageUri.toString().contains(".png")) {
                                            MoneyTransferAddKYCDetail.this.form60Format = "png";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                            MoneyTransferAddKYCDetail.this.form60Encoded = encodedImage;
                                        } else {
                                            MoneyTransferAddKYCDetail.this.form60Format = "jpg";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                            MoneyTransferAddKYCDetail.this.form60Encoded = encodedImage;
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                }

                            }
                        });
                        picker.setAppName("From 60");
                        picker.setTitle("JUPKYCFolder");
                        picker.setToolbarColor(Color.CYAN);
                        picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            public void onComplete() {
                            }
                        });
                        picker.launch();
                        break;
                    }
                    case 5: {
                        // Target 5, the customer photo: fills custPhotoImage, custPhotoFormat and
                        // custPhotoEncoded. Submit checks the PrefsStore copy, so this pick counts
                        // only after onActivityResult has stored it.
                        ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                        picker.setUriListener(new ImagePicker.ImagePickerListener() {
                            public void onUriPicked(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                        Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                        Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                        MoneyTransferAddKYCDetail.this.custPhotoImage.setImageBitmap(mybitmap);
                                        MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.custPhotoImage);
                                        String encodedImage;
                                        if (imageUri.toString().contains(".png")) {
                                            MoneyTransferAddKYCDetail.this.custPhotoFormat = "png";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                            MoneyTransferAddKYCDetail.this.custPhotoEncoded = encodedImage;
                                        } else {
                                            MoneyTransferAddKYCDetail.this.custPhotoFormat = "jpg";
                                            encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                            MoneyTransferAddKYCDetail.this.custPhotoEncoded = encodedImage;
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                }

                            }
                        });
                        picker.setAppName("Customer Photo");
                        picker.setTitle("JUPKYCFolder");
                        picker.setToolbarColor(Color.CYAN);
                        picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            public void onComplete() {
                            }
                        });
                        picker.launch();
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
            }

        }
    }

    /**
     * A denial leaves the screen unchanged; no picker starts and no message is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {

    }

    /**
     * Fills proofTypes from the local proof table when it has rows, and otherwise asks the loader
     * for the list; either way populateProofSpinner attaches the result. The remote path is
     * asynchronous, so the spinner can stay empty for a while after onCreate.
     */
    public void loadProofTypes() {
        Cursor proofCursor = this.proofDbHelper.getAllRows(AppDatabaseHelper.proofDetailsTable);
        this.proofTypes = new ArrayList<BankItem2>();
        // A null cursor or zero rows means no local copy, and that case goes to IdProofLoader.
        if (proofCursor != null && proofCursor.getCount() > 0) {
            // moveToFirst comes before the do-while so the first row is read; the loop ends when
            // moveToNext finds no further row.
            proofCursor.moveToFirst();

            do {
                // The table needs the columns ProofName and ID; getColumnIndex returns -1 for a
                // column that is not there.
                String ProfName = proofCursor.getString(proofCursor.getColumnIndex("ProofName"));
                int ProofID = proofCursor.getInt(proofCursor.getColumnIndex("ID"));
                BankItem2 aModel = new BankItem2();
                aModel.setItemId(ProofID);
                aModel.setItemName(ProfName);
                this.proofTypes.add(aModel);
            } while (proofCursor.moveToNext());

            // The spinner is filled only after the whole cursor has been read.
            this.populateProofSpinner(this.proofTypes);
        } else {
            // The loader is started with "IDC" and "IDN" and the request name below; its callback
            // runs later, after loadProofTypes has returned.
            try {
                (new IdProofLoader(this, new IdProofCallback() {
                    public void onLoaded(ArrayList<BankItem2> response) {
                        // Only status code "0" replaces the list and fills the spinner; any other
                        // code leaves proofTypes empty and the spinner without an adapter, so
                        // submit stops at the ID selection check.
                        if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
                            MoneyTransferAddKYCDetail.this.proofTypes = response;
                            MoneyTransferAddKYCDetail.this.populateProofSpinner(MoneyTransferAddKYCDetail.this.proofTypes);
                        }

                    }
                }, "IDC", "IDN")).start("EKO_GetIDTypeList");
            } catch (Exception e) {
                // A failure to start the loader is only printed, and the spinner stays empty.
                e.printStackTrace();
            }
        }

    }

    /**
     * Wraps the list in a BankSpinnerAdapter with the listview_raw row layout and attaches it,
     * then restores the position saved by the last submit.
     */
    public void populateProofSpinner(ArrayList<BankItem2> response) {
        this.proofAdapter = new BankSpinnerAdapter(this, LayoutRes.listview_raw, response);
        this.proofSpinner.setAdapter(this.proofAdapter);
        // Only positions above 0 are applied, since a new adapter already starts at the first
        // entry. Example: a saved 2 selects the third ID type.
        if (PrefsStore.getSelectedProofIndex() > 0) {
            this.proofSpinner.setSelection(PrefsStore.getSelectedProofIndex());
        }

    }

    /**
     * Every permission result goes to permissionRequest first, whatever its request code; only the
     * storage request from the gallery branch, with code AppConfig.REQUEST_GALLERY, is handled
     * further here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != AppConfig.REQUEST_GALLERY) {
            return;
        }
        // Only the first result is checked, as that request asks for one permission. A grant
        // replays the saved gallery result through onActivityResult with RESULT_OK, which now
        // passes the permission check and stores the file.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                onActivityResult(AppConfig.REQUEST_GALLERY, RESULT_OK, pendingIntent);
            } catch (Exception e) {
                BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                e.printStackTrace();
            }
        } else {
            // A denial shows an error and the saved gallery result goes unused.
            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Permission Compulsary", DrawableIds.error);
        }
    }

    /**
     * LayoutParams sizes are in pixels, so each picked image is displayed 300 wide and 200 high;
     * FIT_XY stretches it into that box without keeping its aspect ratio.
     */
    public void setImageSize(int width, int height, ImageView img) {
        img.getLayoutParams().height = height;
        img.getLayoutParams().width  = width;
        img.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
    }

    /**
     * Receives the dialog choice. Choice 0 opens a mode 1 picker for the slot in proofType, after
     * making sure CAMERA is granted; any other choice opens a mode 0 picker with no permission
     * check. The twelve cases differ only in the view, the Format and Encoded fields they write,
     * and the picker label.
     */
    @Override
    public void onProgress(int source) {

        try {

            if (source == 0) {
                //  Camera

                if (!BasePage.hasPermissions(this, permissionList = new String[]{Manifest.permission.CAMERA})) {
                    // permissionList was assigned within the condition above, before this call, so
                    // onPermissionsGranted can compare its length with the granted list. No picker
                    // starts now; onPermissionsGranted starts it once the grant arrives.
                    requestCameraPermission(permissionList);
                    // With no key yet, "aadhar" is chosen so the resumed pick has a slot:
                    // onPermissionsGranted maps it to target 0, the Aadhaar front.
                    if (MoneyTransferAddKYCDetail.proofType.isEmpty()) {
                        MoneyTransferAddKYCDetail.proofType = "aadhar";
                    }
                    return;
                }

                // With the permission held, the picker for the current key is built and launched
                // at once; a key outside the six cases does nothing.
                switch (MoneyTransferAddKYCDetail.proofType) {
                    case "aadhar":
                        try {
                            // Aadhaar front in mode 1: results go to aadhaarImage, aadhaarFormat
                            // and aadhaarEncoded, which onActivityResult copies while proofType
                            // stays "aadhar".
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    // The same acceptance rule as in onPermissionsGranted: the URI
                                    // text must contain one of the three extensions, or the format
                                    // error is shown and the slot is left as it was.
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.aadhaarImage.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.aadhaarImage);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.aadhaarFormat = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.aadhaarEncoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.aadhaarFormat = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.aadhaarEncoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("Aadhar");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            // The break inside try leaves the switch after a successful launch;
                            // the one after catch ends the case after the error dialog.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                    case "aadharback":
                        try {
                            // Aadhaar back in mode 1: writes aadhaarBackImage, aadhaarBackFormat
                            // and aadhaarBackEncoded, the values submit checks second among the
                            // documents.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.aadhaarBackImage.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.aadhaarBackImage);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.aadhaarBackFormat = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.aadhaarBackEncoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.aadhaarBackFormat = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.aadhaarBackEncoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("AadharBackCard");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                    case "imgproof1":
                        try {
                            // Proof 1 in mode 1, labelled as the front image: writes proof1Image,
                            // proof1Format and proof1Encoded.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.proof1Image.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.proof1Image);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.proof1Format = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.proof1Encoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.proof1Format = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.proof1Encoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("Proof Front Image");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                    case "imgproof2":
                        try {
                            // Proof 2 in mode 1, labelled as the back image: writes proof2Image,
                            // proof2Format and proof2Encoded.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.proof2Image.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.proof2Image);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.proof2Format = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.proof2Encoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.proof2Format = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.proof2Encoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("Proof Back Image");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                    case "form60":
                        try {
                            // Form 60 in mode 1: writes form60Image, form60Format and
                            // form60Encoded.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.form60Image.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.form60Image);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.form60Format = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.form60Encoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.form60Format = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.form60Encoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("Form 60");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                    case "custphoto":
                        try {
                            // Customer photo in mode 1: writes custPhotoImage, custPhotoFormat and
                            // custPhotoEncoded, which reach PrefsStore only through
                            // onActivityResult.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 1);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.custPhotoImage.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.custPhotoImage);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.custPhotoFormat = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.custPhotoEncoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.custPhotoFormat = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.custPhotoEncoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("Customer Photo");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                }

            } else {

                //  Image

                switch (MoneyTransferAddKYCDetail.proofType) {
                    // Gallery image choice: no permission is requested here and the pickers use
                    // mode 0; otherwise the six cases match the camera ones field for field.
                    case "aadhar":
                        try {
                            // Aadhaar front in mode 0, with the same callback as the camera case,
                            // so either source leaves aadhaarEncoded and aadhaarFormat in the same
                            // shape.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 0);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.aadhaarImage.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.aadhaarImage);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.aadhaarFormat = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.aadhaarEncoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.aadhaarFormat = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.aadhaarEncoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("AadharCard");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                    case "aadharback":
                        try {
                            // Aadhaar back in mode 0, filling the same three members as its camera
                            // counterpart.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 0);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.aadhaarBackImage.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.aadhaarBackImage);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.aadhaarBackFormat = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.aadhaarBackEncoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.aadhaarBackFormat = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.aadhaarBackEncoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("AadharBackCard");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                    case "imgproof1":
                        try {
                            // Proof 1 in mode 0; a later file result with pickerTarget 1 can still
                            // replace what this pick stored in PrefsStore.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 0);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.proof1Image.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.proof1Image);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.proof1Format = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.proof1Encoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.proof1Format = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.proof1Encoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("Proof Front Image");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                    case "imgproof2":
                        try {
                            // Proof 2 in mode 0, filling proof2Image, proof2Format and
                            // proof2Encoded.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 0);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.proof2Image.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.proof2Image);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.proof2Format = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.proof2Encoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.proof2Format = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.proof2Encoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("Proof Back Image");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                    case "form60":
                        try {
                            // Form 60 in mode 0, filling form60Image, form60Format and
                            // form60Encoded.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 0);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.form60Image.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.form60Image);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.form60Format = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.form60Encoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.form60Format = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.form60Encoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("Form 60");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                    case "custphoto":
                        try {
                            // Customer photo in mode 0, filling custPhotoImage, custPhotoFormat
                            // and custPhotoEncoded.
                            ImagePicker picker = new ImagePicker(MoneyTransferAddKYCDetail.this, 0);
                            picker.setUriListener(new ImagePicker.ImagePickerListener() {
                                public void onUriPicked(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            InputStream inputStream = MoneyTransferAddKYCDetail.this.getContentResolver().openInputStream(imageUri);
                                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(inputStream);
                                            Bitmap mybitmap = ImageDownload.scaleBitmap(yourSelectedImage, 800);
                                            MoneyTransferAddKYCDetail.this.custPhotoImage.setImageBitmap(mybitmap);
                                            MoneyTransferAddKYCDetail.this.setImageSize(300, 200, MoneyTransferAddKYCDetail.this.custPhotoImage);
                                            String encodedImage;
                                            if (imageUri.toString().contains(".png")) {
                                                MoneyTransferAddKYCDetail.this.custPhotoFormat = "png";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.PNG ,80);
                                                MoneyTransferAddKYCDetail.this.custPhotoEncoded = encodedImage;
                                            } else {
                                                MoneyTransferAddKYCDetail.this.custPhotoFormat = "jpg";
                                                encodedImage = BasePage.encodeBitmapBase64(mybitmap, Bitmap.CompressFormat.JPEG, 80);
                                                MoneyTransferAddKYCDetail.this.custPhotoEncoded = encodedImage;
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, "Support Only Image Formats(JPG,PNG)", DrawableIds.error);
                                    }

                                }
                            });
                            picker.setAppName("Customer Photo");
                            picker.setTitle("JUPKYCFolder");
                            picker.setToolbarColor(Color.CYAN);
                            picker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                public void onComplete() {
                                }
                            });
                            picker.launch();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(MoneyTransferAddKYCDetail.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                        break;
                }

            }
        } catch (Exception e) {
            // Anything thrown outside the per-case handlers, such as switching on a null
            // proofType, is only printed.
            e.printStackTrace();
        }

    }

    /**
     * Handles two request codes. A camera result puts the captured bitmap into the slot chosen by
     * pickerTarget; a gallery result stores the chosen file as a PDF entry for that slot once
     * READ_EXTERNAL_STORAGE is granted. Both then copy the picker buffers for the slot named by
     * proofType into PrefsStore, where submit and the MTR restore read documents.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConfig.REQUEST_CAMERA) {
            // CameraUtil turns the result into a bitmap; a null bitmap ends handling, so nothing
            // is stored, not even the proofType copies.
            Bitmap bitmap =  CameraUtil.getBitmapFromResult(this, requestCode, resultCode, data);
            if (bitmap == null) return;

            // pickerTarget decides where the capture goes; with 0 no slot receives it, but the
            // copy blocks below still run.
            if (pickerTarget == 1) {
                proofText1.setVisibility(View.GONE);
                proof1Image.setImageBitmap(bitmap);
                // Encoded as JPEG with quality 40, lower than the 80 the picker callbacks use, and
                // recorded with the type "jpeg" rather than the pickers' "jpg".
                PrefsStore.setProof1Path(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                PrefsStore.setProof1Type("jpeg");
            }
            if (pickerTarget == 2) {
                proofText2.setVisibility(View.GONE);
                proof2Image.setImageBitmap(bitmap);
                PrefsStore.setProof2Path(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                PrefsStore.setProof2Type("jpeg");
            }
            if (pickerTarget == 3) {
                proofText3.setVisibility(View.GONE);
                custPhotoImage.setImageBitmap(bitmap);
                PrefsStore.setCustPhotoPath(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                PrefsStore.setCustPhotoType("jpeg");
            }

            // These blocks copy the encoded string and format prepared by the picker callbacks for
            // the slot named in proofType, unless this result has just filled that slot. If no
            // picker callback has run for that slot, the initial empty strings are written.
            if (proofType.equals("aadhar")) {
                // The Aadhaar front, Aadhaar back and form 60 have no pickerTarget value, so their
                // blocks depend only on proofType. Example: proofType "aadhar" with pickerTarget 1
                // stores the capture as proof 1 and aadhaarEncoded as the Aadhaar front.
                PrefsStore.setAadhaarPath(aadhaarEncoded);
                PrefsStore.setAadhaarType(aadhaarFormat);
            }

            if (proofType.equals("aadharback")) {
                PrefsStore.setAadhaarBackPath(aadhaarBackEncoded);
                PrefsStore.setAadhaarBackType(aadhaarBackFormat);
            }

            // Example: pickerTarget 1 with proofType "imgproof1" keeps the capture just stored as
            // proof 1; pickerTarget 2 with the same key stores the capture as proof 2 and
            // proof1Encoded as proof 1.
            if (proofType.equals("imgproof1") && pickerTarget != 1) {
                PrefsStore.setProof1Path(proof1Encoded);
                PrefsStore.setProof1Type(proof1Format);
            }

            if (proofType.equals("imgproof2") && pickerTarget != 2) {
                PrefsStore.setProof2Path(proof2Encoded);
                PrefsStore.setProof2Type(proof2Format);
            }

            if (proofType.equals("form60")) {
                PrefsStore.setForm60Path(form60Encoded);
                PrefsStore.setForm60Type(form60Format);
            }

            if (proofType.equals("custphoto") && pickerTarget != 3) {
                PrefsStore.setCustPhotoPath(custPhotoEncoded);
                PrefsStore.setCustPhotoType(custPhotoFormat);
            }
        } else if (requestCode == AppConfig.REQUEST_GALLERY) {
            // A gallery result without data is ignored, and nothing is saved for a replay.
            if (data == null) return;
            // Saved so onRequestPermissionsResult can replay this result once the storage
            // permission is granted.
            pendingIntent = data;

            // Without READ_EXTERNAL_STORAGE the permission is requested with the gallery code and
            // handling stops; the replay from onRequestPermissionsResult comes back here with the
            // permission held.
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            AppConfig.REQUEST_GALLERY);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            AppConfig.REQUEST_GALLERY);
                }

                return;
            }

            // The chosen file is located through basePage.getFilePath and read into Base64 by
            // encodeFileBase64; its display name comes from getFileName.
            String pdfpath = basePage.encodeFileBase64(basePage.getFilePath(data.getData(), this));
            String txt = basePage.getFileName(data.getData(), this);
            // Null or empty content stores nothing and leaves the labels and PrefsStore untouched,
            // the proofType copies below included.
            if (pdfpath != null && !pdfpath.equalsIgnoreCase("")) {
                // The file replaces the image: the slot's type becomes "pdf", the image view is
                // hidden and the label shows the file name, the same look onCreate restores in MTR
                // mode. Example: pickerTarget 2 with "scan.pdf" shows "scan.pdf" under proof 2.
                if (pickerTarget == 1) {
                    PrefsStore.setProof1Path(pdfpath);
                    PrefsStore.setProof1Type("pdf");
                    proof1Image.setVisibility(View.GONE);
                    proofText1.setVisibility(View.VISIBLE);
                    proofText1.setText(txt);
                }
                if (pickerTarget == 2) {
                    PrefsStore.setProof2Path(pdfpath);
                    PrefsStore.setProof2Type("pdf");
                    proof2Image.setVisibility(View.GONE);
                    proofText2.setVisibility(View.VISIBLE);
                    proofText2.setText(txt);
                }
                if (pickerTarget == 3) {
                    PrefsStore.setCustPhotoPath(pdfpath);
                    PrefsStore.setCustPhotoType("pdf");
                    custPhotoImage.setVisibility(View.GONE);
                    proofText3.setVisibility(View.VISIBLE);
                    proofText3.setText(txt);
                }
                // The same proofType copies as in the camera branch, with the same pickerTarget
                // guards for proof 1, proof 2 and the customer photo.
                if (proofType.equals("aadhar")) {
                    PrefsStore.setAadhaarPath(aadhaarEncoded);
                    PrefsStore.setAadhaarType(aadhaarFormat);
                }
                if (proofType.equals("aadharback")) {
                    PrefsStore.setAadhaarBackPath(aadhaarBackEncoded);
                    PrefsStore.setAadhaarBackType(aadhaarBackFormat);
                }
                if (proofType.equals("imgproof1") && pickerTarget != 1) {
                    PrefsStore.setProof1Path(proof1Encoded);
                    PrefsStore.setProof1Type(proof1Format);
                }
                if (proofType.equals("imgproof2") && pickerTarget != 2) {
                    PrefsStore.setProof2Path(proof2Encoded);
                    PrefsStore.setProof2Type(proof2Format);
                }
                if (proofType.equals("form60")) {
                    PrefsStore.setForm60Path(form60Encoded);
                    PrefsStore.setForm60Type(form60Format);
                }
                if (proofType.equals("custphoto") && pickerTarget != 3) {
                    PrefsStore.setCustPhotoPath(custPhotoEncoded);
                    PrefsStore.setCustPhotoType(custPhotoFormat);
                }
            }
        }
    }

    /**
     * Leaving by the back button records STATE_BACK in PrefsStore. MTH mode returns RESULT_OK with
     * no data; other modes return RESULT_OK with RESULT_STATUS_BACK in the "status" extra of
     * resultIntent.
     */
    @Override
    public void onBackPressed() {
        PrefsStore.setNavState(AppConfig.STATE_BACK);

        if (fromScreen.equalsIgnoreCase("MTH")) {
            setResult(RESULT_OK);
        } else {
            resultIntent.putExtra("status", AppConfig.RESULT_STATUS_BACK);
            setResult(RESULT_OK, resultIntent);
        }

        // finish() comes after setResult, so the caller receives the result set above.
        finish();
    }
}
