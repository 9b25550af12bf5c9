/*
 * Lets a user attach photos of identity and shop documents, enter their numbers and send them all
 * to the server as one KYC upload. onCreate wires the views: tapping a document image saves the
 * pending document in the static currentDocType and offers a Camera or Image choice, which
 * onProgress handles. A camera pick first needs the CAMERA permission; when that is missing, the
 * flow resumes in onPermissionsGranted once the grant arrives. Each picked image is scaled, shown
 * in its preview and kept as a Base64 string with a "png" or "jpg" format tag in paired fields.
 * Submitting checks the Aadhaar images, the Aadhaar number and the PAN image, then submitKyc wraps
 * every field into one SOAP request and resets the form when the reply's STCODE is 0.
 */
package com.obnelia;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.norvalia.AsyncLib.ImageDownload;
import com.norvalia.BasePage;

import app.dashboard.crash.CrashHandler;
import app.dashboard.menu.FirmAdapter;
import app.aeps.report.OptionSpinnerAdapter;
import app.resources.AppConfig;
import app.resources.RequestBuilder;
import app.callback2.PermissionCallback;
import app.resources.model.FirmItem;
import app.resources.common.SessionStore;
import app.picker.ImagePicker;
import com.androidnetworking.interfaces.StringRequestListener;
import app.permission.core.listener.PermissionListener2;
import app.permission.core.request.PermissionRequest2;
import app.permission.core.type.PermissionType;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own permission listener, which receives onPermissionsGranted and
 * onPermissionsDenied, and as a PermissionCallback, which receives the Camera or Image choice
 * through onProgress. All picked data lives in instance fields until submitKyc reads them, so the
 * fields below are the state shared by the click handlers, the picker callbacks and the request
 * builder.
 */
public class KYCUpload extends BaseActivity implements PermissionListener2, PermissionCallback {
    /**
     * Each view serves as both the tap target that starts a pick for its document and the preview
     * of the picked bitmap. After a successful upload all eight are set back to the platform
     * gallery icon.
     */
    public ImageView panCardImage, aadhaarImage,electionImage,gstImage,shopImage,aadhaarBackImage,userImage,drivingImage;
    /**
     * Number inputs. The PAN and Aadhaar fields are filled from the session in onCreate. Submit
     * reads all five again, so whatever the user typed last is what gets sent.
     */
    public EditText panCardNoField, aadhaarNoField,electionNoField,gstNoField,drivingNoField;
    /**
     * memberId is the account the upload is filed under and goes straight into the request. It
     * starts as the session member id. The member picker listeners may replace it with a firm's
     * member code or clear it to "". proofTypeCode is only assigned when submit is tapped, by
     * looking up the spinner label in proofTypeCodes.
     */
    public String memberId = "",panCardNumber, aadhaarNumber,proofTypeCode;
    /**
     * Stays null unless the member picker is enabled in onCreate and getFirmList returns a list.
     */
    public ArrayList<FirmItem> memberList = null;
    public RadioButton selfRadio;
    public Spinner proofSpinner;
    public LinearLayout memberLayout,electionLayout,gstLayout,drivingLayout;
    public AutoCompleteTextView memberField;
    public FirmAdapter memberAdapter;
    /**
     * Base64 text of each picked image after scaling and compression. The empty string means
     * nothing has been picked yet, and that is what submit tests for the Aadhaar front, Aadhaar
     * back and PAN images. The other five are sent as they are, empty or not.
     */
    public String panCardImageData = "";
    public String aadhaarImageData = "";
    public String drivingImageData = "";
    public String electionImageData = "";
    public String gstImageData = "";
    public String aadhaarBackImageData = "";
    public String shopImageData = "";
    public String userImageData = "";
    /**
     * Format tag written together with the matching image data: "png" when the picked URI text
     * contains ".png", otherwise "jpg". It stays "" until the first pick for that document.
     */
    public String panCardFormat = "";
    public String aadhaarFormat = "";
    public String drivingFormat = "";
    public String electionFormat = "";
    public String gstFormat = "";
    public String aadhaarBackFormat = "";
    public String shopFormat = "";
    public String userFormat = "";
    public Button submitButton;
    /**
     * Maps each spinner label to its code string. Submit looks up the selected label here, so the
     * keys must match the spinner labels exactly. onCreate replaces this map with a new one before
     * filling it.
     */
    public HashMap<String,String> proofTypeCodes= new HashMap<>();
    /**
     * Assigned only in requestCameraPermission. onRequestPermissionsResult forwards every result
     * to it.
     */
    public PermissionRequest2 permissionHelper;
    /**
     * Request code given to the permission builder for the camera request.
     */
    public int cameraRequestCode = 5000;
    /**
     * Set in the camera branch of onProgress. onPermissionsGranted compares its length with the
     * number of accepted permissions.
     */
    public String[] requestedPermissions;
    /**
     * Static, so it belongs to the class and not to one screen instance, and it keeps its value
     * for as long as the process lives. The image tap handlers write it, and both onProgress and
     * onPermissionsGranted switch on it to decide which preview and data fields a picked image
     * fills.
     */
    public static String currentDocType = "";

    /**
     * Replaces the default back behaviour. The toolbar arrow calls this method too, so both ways
     * of leaving end on the same screen.
     */
    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing HomePage in the task come forward and closes
        // the activities above it, instead of stacking a new copy on top.
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Extra for HomePage to read, with key "backpage" and value "profile".
        intent.putExtra("backpage", "profile");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        // finish() removes this screen, so pressing back on HomePage does not return to a
        // half-filled KYC form.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kycupload);
        // A completed KYC (status "1") only shows a dialog here. The form is still built, and the
        // image taps and submit repeat the same status check.
        if(SessionStore.getKycStatus().equals("1")){
            BasePage.showErrorDialog(this,"Your KYC is already Completed",R.drawable.error);
        }
        initToolbar();
        setHomeTitle(getResources().getString(R.string.kyc_upload));
        ImageView back_image = findViewById(R.id.back);
        // The toolbar back image routes through onBackPressed so it behaves exactly like the
        // system back key.
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        panCardNoField = findViewById(R.id.proof_pancard_no);
        aadhaarNoField = findViewById(R.id.proof_aadhaarcard_no);
        drivingNoField = findViewById(R.id.proof_driving_no);
        electionNoField = findViewById(R.id.proof_election_no);
        gstNoField = findViewById(R.id.proof_gst_no);
        aadhaarBackImage = findViewById(R.id.proof_aadhaarcardback_image);
        panCardImage = findViewById(R.id.proof_pancard_image);
        aadhaarImage = findViewById(R.id.proof_aadhaarcard_image);
        drivingImage = findViewById(R.id.proof_driving_image);
        shopImage = findViewById(R.id.proof_shop_image);
        userImage = findViewById(R.id.proof_user_image);
        electionImage = findViewById(R.id.proof_election_image);
        gstImage = findViewById(R.id.proof_gst_image);
        proofSpinner = findViewById(R.id.addproofspinner);
        selfRadio = (RadioButton) findViewById(R.id.rdbSelf);
        memberField = (AutoCompleteTextView) findViewById(R.id.autoCompleteMember);
        memberLayout = findViewById(R.id.memberLayou);
        submitButton = (Button) findViewById(R.id.submitBtn);
        drivingLayout = findViewById(R.id.drivinglyout);
        electionLayout = findViewById(R.id.electionlyout);
        gstLayout = findViewById(R.id.gstlyout);
        // The stored PAN and Aadhaar numbers are copied into the fields. Submit reads the fields
        // again, so edits made by the user replace these values in the request.
        panCardNumber = SessionStore.getPanCardNumber();
        aadhaarNumber = SessionStore.getAadhaarNumber();
        panCardNoField.setText(panCardNumber);
        aadhaarNoField.setText(aadhaarNumber);
        // proofTypeCodes was already created where it is declared. This fresh map is filled by the
        // loop below.
        proofTypeCodes = new HashMap<>();
        // By default the upload is filed for the logged-in member. The member picker below can
        // change this.
        memberId = SessionStore.getMemberId();
        // Labels and codes pair up by index, for example "Election Card Proof" is at index 2 and
        // maps to "2". Both arrays must stay the same length. The order must also match the
        // spinner positions handled in the switch of onItemSelected.
        String[] proofList = {"Select Proof", "Driving License Proof", "Election Card Proof","GST Proof"};
        String[] proofTypeCode = {"0", "1", "2","3"};
        ArrayList<String> proofType = new ArrayList<>(Arrays.asList(proofList));
        // Fills the label-to-code map that the submit handler uses, one entry per spinner label.
        for (int i = 0; i < proofList.length; i++) {
            proofTypeCodes.put(proofList[i], proofTypeCode[i]);
        }
        // The member picker appears only when memberLevel is exactly one below topLevel, for
        // example topLevel 4 with memberLevel 3. At every other level the layout is hidden and
        // memberId stays the session id.
        if(AppConfig.memberLevel== AppConfig.topLevel-1)
        {
            memberLayout.setVisibility(View.VISIBLE);
            // Loaded with an empty filter string. If it comes back null, the member layout is
            // still visible but gets no adapter and none of the radio, text or item listeners.
            memberList = getFirmList(KYCUpload.this, "");
            if (memberList != null) {
                memberAdapter = new FirmAdapter(this, R.layout.autocompletetextview_layout, memberList);
                // With a threshold of 3, the suggestion list opens only after three characters
                // have been typed.
                memberField.setThreshold(3);
                memberField.setAdapter(memberAdapter);
                // The self radio switches between filing for one's own account and filing for a
                // firm chosen from the list.
                selfRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        AutoCompleteTextView view = getMemberField();
                        // Checked: the firm field is hidden and memberId goes back to the session
                        // member's id. Unchecked: the field is shown and memberId is cleared, so a
                        // firm has to be picked before the request carries a member code.
                        if (b) {
                            view.setVisibility(View.GONE);
                            KYCUpload.this.setMemberId(SessionStore.getMemberId());
                        } else {
                            view.setVisibility(View.VISIBLE);
                            KYCUpload.this.setMemberId("");
                        }


                    }
                });
                // Any change to the firm text drops the chosen member; choosing a suggestion sets the text
                // first and then the member again in the item click listener below.
                memberField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        KYCUpload.this.setMemberId("");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                memberField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Guards against a click arriving while the filtered adapter is empty.
                        if (getMemberAdapter().getCount() > 0) {
                            try {
                                hideKeyboard(KYCUpload.this);
                                // position refers to the adapter's current list of suggestions, so
                                // the item fetched matches the row that was tapped.
                                FirmItem profile = getMemberAdapter().getItem(position);
                                KYCUpload.this.setMemberId(profile.getMemberCode());
                            } catch (Exception e) {
                                // On any failure here, a CrashHandler is installed as the
                                // process-wide default handler for uncaught exceptions. memberId
                                // keeps the empty value the text watcher left.
                                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(KYCUpload.this));
                            }
                        }
                    }
                });
            }
        }
        else
        {
            memberLayout.setVisibility(View.GONE);
        }

        // Rows use the listview_raw layout, and each label is placed in its R.id.desc view.
        OptionSpinnerAdapter adapter = new OptionSpinnerAdapter(this, R.layout.listview_raw, R.id.desc, proofType);
        proofSpinner.setAdapter(adapter);


        // A Spinner also reports its initial selection, position 0, once it is laid out. So case 0
        // sets up the starting state as well as handling a later choice of "Select Proof".
        proofSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow proofList. 1 shows the driving licence block, 2 shows the
                // election card block and 3 shows the GST block; each case hides the other blocks.
                switch (position) {
                    case 1:
                        getDrivingLayout().setVisibility(View.VISIBLE);
                        getElectionLayout().setVisibility(View.GONE);

                        break;
                    case 2:
                        getDrivingLayout().setVisibility(View.GONE);
                        getElectionLayout().setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        getDrivingLayout().setVisibility(View.GONE);
                        getElectionLayout().setVisibility(View.GONE);
                        getGstLayout().setVisibility(View.VISIBLE);
                    // Case 3 returns so that the shared GST hide after the switch is skipped. For
                    // example, choosing "GST Proof" leaves GST visible while driving and election
                    // are hidden.
                    return;
                    case 0:
                        // Choosing position 0 also reapplies the white bordered background to the
                        // spinner.
                        proofSpinner.setBackground(getResources().getDrawable(R.drawable.white_background_border, null));
                        getDrivingLayout().setVisibility(View.GONE);
                        getElectionLayout().setVisibility(View.GONE);
                        break;
                    default:
                        // Four labels give only positions 0 to 3, so this branch just leaves the
                        // layouts as they are.
                        return;
                }
                // Reached from positions 0, 1 and 2, each of which hides the GST block.
                getGstLayout().setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible label is turned back into its code through proofTypeCodes. A label
                // missing from the map would give null.
                String proofType = proofSpinner.getSelectedItem().toString();
                KYCUpload.this.proofTypeCode = proofTypeCodes.get(proofType);

                try {
                    // The current text is read here, so the prefilled numbers count only if the
                    // user left them unchanged.
                    panCardNumber = getPanCardNoField().getText().toString();
                    aadhaarNumber = getAadhaarNoField().getText().toString();
                    String electionNo = getElectionNoField().getText().toString();
                    String GstNumber = getGstNoField().getText().toString();
                    String drivingNo = getDrivingNoField().getText().toString();

                    if(SessionStore.getKycStatus().equals("1")){
                        BasePage.showErrorDialog(KYCUpload.this,"Your KYC is already Completed",R.drawable.error);
                    }
                    // The checks run in a fixed order, and the first failure shows one dialog and
                    // moves focus to the field at fault. For example, with both Aadhaar images
                    // picked but the number empty, the user sees "Please Enter Aadharcard Number",
                    // and the PAN check is not reached on that tap.
                    if (getAadhaarImageData().equals("")) {
                        BasePage.showErrorDialog(KYCUpload.this, "Please Select Aadhar Image", R.drawable.error);
                        getAadhaarImage().requestFocus();
                    } else if (getAadhaarBackImageData().equals("")) {
                        BasePage.showErrorDialog(KYCUpload.this, "Please Select Aadharback Image", R.drawable.error);
                        getAadhaarBackImage().requestFocus();
                    } else if (aadhaarNumber.length() <= 0) {
                        BasePage.showErrorDialog(KYCUpload.this, "Please Enter Aadharcard Number", R.drawable.error);
                        getAadhaarNoField().requestFocus();
                    } else if (getPanCardImageData().equals("")) {
                        BasePage.showErrorDialog(KYCUpload.this, "Please Select Pan Card Image", R.drawable.error);
                        getPanCardImage().requestFocus();
                    } else {
                        // This is the only path that sends anything. Election, GST and driving
                        // numbers and the optional images are not validated and go out empty if
                        // untouched.
                        KYCUpload.this.submitKyc(panCardNumber, aadhaarNumber, electionNo, GstNumber, drivingNo);
                    }
                } catch (Exception e) {
                    // Anything thrown while reading fields or starting the upload is only printed.
                    e.printStackTrace();
                }
            }
        });




        panCardImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Every image tap runs the same KYC status check. When it passes, it shows the
                // two-option source dialog and records which document the result belongs to.
                if(SessionStore.getKycStatus().equals("1")){
                    BasePage.showErrorDialog(KYCUpload.this,"Your KYC is already Completed",R.drawable.error);
                }
              else {
                    final CharSequence[] options = {"Camera", "Image"};
                    BasePage.showSingleChoiceDialog(KYCUpload.this, options);
                    // "pancard" must match the case label in onProgress and in
                    // onPermissionsGranted. Those switches have no default, so a misspelt type
                    // makes a pick do nothing.
                    setCurrentDocType("pancard");
                }
            }
        });

        aadhaarImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(SessionStore.getKycStatus().equals("1")){
                    BasePage.showErrorDialog(KYCUpload.this,"Your KYC is already Completed",R.drawable.error);
                }
               else {
                    final CharSequence[] options = {"Camera", "Image"};
                    BasePage.showSingleChoiceDialog(KYCUpload.this, options);
                    // Routes the next pick to the Aadhaar front preview and data, one of the three
                    // images submit requires.
                    setCurrentDocType("aadhar");
                }
            }
        });

        aadhaarBackImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(SessionStore.getKycStatus().equals("1")){
                    BasePage.showErrorDialog(KYCUpload.this,"Your KYC is already Completed",R.drawable.error);
                }
                 else {
                     final CharSequence[] options = {"Camera", "Image"};
                     BasePage.showSingleChoiceDialog(KYCUpload.this, options);
                     // Routes the next pick to the Aadhaar back preview and data, also required by
                     // submit.
                     setCurrentDocType("aadharback");
                 }
            }
        });

        drivingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SessionStore.getKycStatus().equals("1")){
                    BasePage.showErrorDialog(KYCUpload.this,"Your KYC is already Completed",R.drawable.error);
                } else {
                    final CharSequence[] options = {"Camera", "Image"};
                    BasePage.showSingleChoiceDialog(KYCUpload.this, options);
                    // Routes the next pick to the driving licence preview and data. It is sent if
                    // present but is never checked on submit.
                    setCurrentDocType("driving");

                }
            }
        });

        electionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SessionStore.getKycStatus().equals("1")){
                    BasePage.showErrorDialog(KYCUpload.this,"Your KYC is already Completed",R.drawable.error);
                } else {
                    final CharSequence[] options = {"Camera", "Image"};
                    BasePage.showSingleChoiceDialog(KYCUpload.this, options);
                    // Routes the next pick to the election card preview and data. It is optional
                    // in the submit checks.
                    setCurrentDocType("election");
                }
            }
        });

        gstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SessionStore.getKycStatus().equals("1")){
                    BasePage.showErrorDialog(KYCUpload.this,"Your KYC is already Completed",R.drawable.error);
                } else {
                    final CharSequence[] options = {"Camera", "Image"};
                    BasePage.showSingleChoiceDialog(KYCUpload.this, options);
                    // Routes the next pick to the GST preview and data. It is optional in the
                    // submit checks.
                    setCurrentDocType("gst");
                }
            }
        });

        shopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SessionStore.getKycStatus().equals("1")){
                    BasePage.showErrorDialog(KYCUpload.this,"Your KYC is already Completed",R.drawable.error);
                } else {
                    final CharSequence[] options = {"Camera", "Image"};
                    BasePage.showSingleChoiceDialog(KYCUpload.this, options);
                    // Routes the next pick to the shop photo preview and data, which is sent with
                    // the request as shopImageData.
                    setCurrentDocType("shop");
                }
            }
        });

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SessionStore.getKycStatus().equals("1")){
                    BasePage.showErrorDialog(KYCUpload.this,"Your KYC is already Completed",R.drawable.error);
                }
                else {
                    final CharSequence[] options = {"Camera", "Image"};
                    BasePage.showSingleChoiceDialog(KYCUpload.this, options);
                    // "member" fills userImage, userImageData and userFormat. It has no effect on
                    // memberId.
                    setCurrentDocType("member");
                }
            }
        });

    }

    /**
     * Plain accessors. The anonymous listeners and picker callbacks use them to reach the views
     * and data fields of this activity.
     */
    public EditText getDrivingNoField() {
        return drivingNoField;
    }

    public LinearLayout getGstLayout() {
        return gstLayout;
    }

    public LinearLayout getElectionLayout() {
        return electionLayout;
    }

    public ImageView getGstImage() {
        return gstImage;
    }

    public ImageView getElectionImage() {
        return electionImage;
    }

    public LinearLayout getDrivingLayout() {
        return drivingLayout;
    }

    public EditText getGstNoField() {
        return gstNoField;
    }

    public ImageView getDrivingImage() {
        return drivingImage;
    }

    public ImageView getShopImage() {
        return shopImage;
    }

    public ImageView getUserImage() {
        return userImage;
    }

    public EditText getElectionNoField() {
        return electionNoField;
    }

    /**
     * Called by the self radio, the text watcher and the suggestion click. It is the only way the
     * member picker changes whose account the upload is filed under.
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public FirmAdapter getMemberAdapter() {
        return memberAdapter;
    }

    public AutoCompleteTextView getMemberField() {
        return memberField;
    }

    /**
     * Setters for the picked-image state. In every picker callback, the format setter for a
     * document runs right before its image data setter, so the two stay consistent for the same
     * pick.
     */
    public void setAadhaarImageData(String aadhaarImageData) {
        this.aadhaarImageData = aadhaarImageData;
    }
    public void setShopFormat(String shopFormat) {
        this.shopFormat = shopFormat;
    }

    public void setShopImageData(String shopImageData) {
        this.shopImageData = shopImageData;
    }

    public void setUserFormat(String userFormat) {
        this.userFormat = userFormat;
    }

    public void setUserImageData(String userImageData) {
        this.userImageData = userImageData;
    }

    public void setAadhaarBackFormat(String aadhaarBackFormat) {
        this.aadhaarBackFormat = aadhaarBackFormat;
    }
    public void setAadhaarBackImageData(String aadhaarBackImageData) {
        this.aadhaarBackImageData = aadhaarBackImageData;
    }
    public void setAadhaarFormat(String aadhaarFormat) {
        this.aadhaarFormat = aadhaarFormat;
    }

    public void setDrivingFormat(String drivingFormat) {
        this.drivingFormat = drivingFormat;
    }

    public void setDrivingImageData(String drivingImageData) {
        this.drivingImageData = drivingImageData;
    }

    public void setElectionFormat(String electionFormat) {
        this.electionFormat = electionFormat;
    }

    public void setGstFormat(String gstFormat) {
        this.gstFormat = gstFormat;
    }

    public void setGstImageData(String gstImageData) {
        this.gstImageData = gstImageData;
    }

    public void setElectionImageData(String electionImageData) {
        this.electionImageData = electionImageData;
    }

    public void setPanCardFormat(String panCardFormat) {
        this.panCardFormat = panCardFormat;
    }

    public void setPanCardImageData(String panCardImageData) {
        this.panCardImageData = panCardImageData;
    }

    /**
     * These three getters feed the submit checks. An empty string here means the required image
     * has not been picked.
     */
    public String getAadhaarBackImageData() {
        return aadhaarBackImageData;
    }

    public String getAadhaarImageData() {
        return aadhaarImageData;
    }

    public EditText getAadhaarNoField() {
        return aadhaarNoField;
    }

    public ImageView getAadhaarBackImage() {
        return aadhaarBackImage;
    }

    public ImageView getAadhaarImage() {
        return aadhaarImage;
    }


    public String getPanCardImageData() {
        return panCardImageData;
    }

    public ImageView getPanCardImage() {
        return panCardImage;
    }

    public EditText getPanCardNoField() {
        return panCardNoField;
    }

    /**
     * Sends everything gathered on the screen in one SOAP call. It reads the image and format
     * fields and memberId directly, while the five document numbers come in as arguments from the
     * submit handler.
     */
    public final void submitKyc(String pan, String aadhaar, String election, String gst, String driving) {


        try {
            // When offline, a dialog is shown and nothing is sent. The progress dialog is not
            // opened on this path.
            if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                // The progress dialog opened here is closed in onError, and in onResponse when the
                // reply is not empty.
                BasePage.showProgressDialog(this);
                  // Arguments are positional. The Aadhaar back image and its format come before
                  // aadhaarFormat, so any change has to follow
                  // RequestBuilder.buildKycDetailsRequest's parameter order exactly. memberId is
                  // the session id, a picked firm's code, or "" if the firm text was edited
                  // without picking a suggestion.
                  String reqPacket = RequestBuilder.buildKycDetailsRequest("MKU", memberId, pan, panCardImageData, panCardFormat, aadhaar, aadhaarImageData, aadhaarBackImageData, aadhaarBackFormat, aadhaarFormat, driving, drivingImageData, drivingFormat, election, electionImageData, electionFormat, gst, gstImageData, gstFormat,shopImageData,shopFormat,userImageData,userFormat);
                  // Wraps the packet in a SOAP envelope for the "MemberKYCUpload" operation, which
                  // also serves as this request's tag below.
                  String soapreq = new BasePage().buildSoapRequest(reqPacket, "MemberKYCUpload");
                // Posts to the configured base URL with "Service.asmx" appended, so the base URL
                // has to end with a path separator.
                com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");
                soapRequest.setContentType("application/soap+xml");
                // String.getBytes() with no argument encodes with the platform's default charset.
                soapRequest.addByteBody(soapreq.getBytes());
                // The tag lets the AndroidNetworking library cancel this request by name.
                soapRequest.setTag("MemberKYCUpload");
                soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                 soapRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError error) {
                        BasePage.dismissProgressDialog();
                        // In this networking library a nonzero error code means the server
                        // answered with an error status, so its code and body are logged. A zero
                        // code means no usable answer arrived, and only the detail is logged.
                        if (error.getErrorCode() != 0) {
                            Log.d("Tester", "onError errorCode : " + error.getErrorCode());
                            Log.d("Tester", "onError errorBody : " + error.getErrorBody());
                            Log.d("Tester", "onError errorDetail : " + error.getErrorDetail());

                        } else {
                            Log.d("Tester", "onError errorDetail : " + error.getErrorDetail());
                        }
                        // The user sees the same generic error string whichever kind of failure
                        // occurred.
                        BasePage.showErrorDialog(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                    @Override
                    public void onResponse(String Response) {
                        // Only a non-empty reply is parsed.
                        if (!Response.isEmpty()) {
                             BasePage.dismissProgressDialog();
                            try {

                                // Keeps the text from the first '{' to the last '}' and drops the
                                // SOAP wrapping. For example,
                                // "<r>{"MRRESP":{"STCODE":0,"STMSG":"Done"}}</r>" becomes
                                // {"MRRESP":{"STCODE":0,"STMSG":"Done"}}. With no brace, indexOf
                                // returns -1, substring throws, and the catch below shows the
                                // generic error.
                                Response = Response.substring(Response.indexOf("{"), Response.lastIndexOf("}") + 1);
                                JSONObject o = new JSONObject(Response);
                                Log.d("Tester", "" + o);
                                // The status sits inside "MRRESP": "STCODE" as an integer and
                                // "STMSG" as the text to show. A missing key throws JSONException,
                                // which lands in the catch below.
                                JSONObject finalresponse = o.getJSONObject("MRRESP");
                                // An STCODE of 0 means success. Any other value shows the server's
                                // STMSG as an error and leaves the form unchanged.
                                if (finalresponse.getInt("STCODE") == 0) {
                                    BasePage.showErrorDialog(KYCUpload.this, finalresponse.getString("STMSG"), R.drawable.success);
                                    // getDrawable(id, theme) exists from API 21 (Lollipop). Older
                                    // devices take the one-argument form in the else branch.
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        getPanCardImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        getAadhaarImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        getAadhaarBackImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        getElectionImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        getGstImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        getDrivingImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        shopImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        userImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));


                                    } else {
                                        getPanCardImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        getAadhaarImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        getAadhaarBackImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        getElectionImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        getGstImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        getDrivingImage().setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        shopImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        userImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));

                                    }
                                    // All five number fields are cleared, including the PAN and
                                    // Aadhaar numbers that came from the session.
                                    getPanCardNoField().setText("");
                                    getAadhaarNoField().setText("");
                                    getElectionNoField().setText("");
                                    getGstNoField().setText("");
                                    getDrivingNoField().setText("");
                                } else {
                                    BasePage.showErrorDialog(KYCUpload.this, finalresponse.getString("STMSG"), R.drawable.error);

                                }

                            } catch (Exception e) {
                                // Parse failures, such as a reply with no JSON braces or a missing
                                // MRRESP object, end here with the generic error. The progress
                                // dialog was already closed above.
                                e.printStackTrace();
                                BasePage.showErrorDialog(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);


                            }
                        }
                    }
                });

            }

        } catch (Exception e) {
            // Failures while building or posting the request are only printed.
            try {
                e.printStackTrace();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    // Source 0 is the camera, anything else the gallery; the picker takes 1 for camera and 0 for gallery.
    @Override
    public void onProgress(int source) {
        // Everything in this method is wrapped, so an exception from any branch is printed instead
        // of crashing the screen.
        try {
            // Holds the text shown when a picker fails to start.
            String image;
            // Camera path. Without the CAMERA permission this asks for it and returns. Picking
            // then resumes in onPermissionsGranted once the grant arrives, reading the same currentDocType.
            if (source == 0) {
                // Saved in the field so that onPermissionsGranted can check that every requested
                // permission was accepted.
                requestedPermissions = new String[]{Manifest.permission.CAMERA};
                if (!BasePage.hasPermissions(this, requestedPermissions)) {
                    requestCameraPermission(requestedPermissions);
                    return;
                }
                // An unmatched type, such as the initial "", falls through every case and nothing
                // happens.
                switch (currentDocType) {
                    case "pancard":
                        try {
                            // Mode 1 opens the camera. The gallery branch below passes 0.
                            ImagePicker imagePicker = new ImagePicker(this, 1);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            // The stream is decoded and scaled with 400 as the
                                            // size argument before anything is stored.
                                            // openInputStream throws FileNotFoundException when
                                            // the URI can't be opened, which is caught below.
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getPanCardImage().setImageBitmap(bitmap);
                                            // Only ".png" selects PNG. Anything else that passed,
                                            // ".jpg" or ".jpeg", is tagged "jpg" and JPEG-encoded.
                                            // A URI text holding both ".png" and ".jpg" is treated
                                            // as PNG.
                                            if (uri.toString().contains(".png")) {
                                                setPanCardFormat("png");
                                                // Quality 40 affects only JPEG output.
                                                // Bitmap.compress ignores quality for the lossless
                                                // PNG format.
                                                setPanCardImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setPanCardFormat("jpg");
                                                setPanCardImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            // When the file can't be opened, the exception is
                                            // printed and the preview, format and data fields keep
                                            // their earlier values.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A rejected URI leaves the earlier image and data in
                                        // place.
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            // The PAN card picker is given title "JUPFolder", while the other
                            // documents use "JUPKYCFolder".
                            imagePicker.setAppName("PancardCard");
                            imagePicker.setTitle("JUPFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            // The completion listener does nothing, so cancelling the picker
                            // leaves any earlier pick untouched.
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            // The picked URI arrives later through the URI listener, after
                            // onProgress has returned. By then currentDocType may have changed,
                            // but this listener is already tied to the PAN card fields.
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            // The PAN card cases show the exception's own message. The other
                            // documents show the generic error_occured string.
                            image = e.getMessage();
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        // Each case returns once its picker has launched, so at most one picker
                        // starts per call.
                        return;
                    case "aadhar":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 1);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            // The preview is updated before the format and data
                                            // fields are written for the Aadhaar front.
                                            getAadhaarImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setAadhaarFormat("png");
                                                setAadhaarImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setAadhaarFormat("jpg");
                                                setAadhaarImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("AadharCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }
                        return;
                    // Aadhaar back image from the camera. Submit refuses to send while
                    // aadhaarBackImageData is empty.
                    case "aadharback":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 1);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getAadhaarBackImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setAadhaarBackFormat("png");
                                                setAadhaarBackImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setAadhaarBackFormat("jpg");
                                                setAadhaarBackImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("AadharBackCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }
                        return;
                    // Driving licence image from the camera. It is stored and sent but not
                    // required.
                    case "driving":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 1);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getDrivingImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setDrivingFormat("png");
                                                setDrivingImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setDrivingFormat("jpg");
                                                setDrivingImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("DrivingkCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }
                        return;
                    // Election card image from the camera. It is stored and sent but not required.
                    case "election":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 1);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getElectionImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setElectionFormat("png");
                                                setElectionImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setElectionFormat("jpg");
                                                setElectionImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("ElectionCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        return;
                    // GST image from the camera. It is stored and sent but not required.
                    case "gst":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 1);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getGstImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setGstFormat("png");
                                                setGstImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setGstFormat("jpg");
                                                setGstImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("GSTCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        return;
                    // Shop photo from the camera, kept in shopImageData and shopFormat.
                    case "shop":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 1);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getShopImage().setImageBitmap(bitmap);

                                            if (uri.toString().contains(".png")) {
                                                setShopFormat("png");
                                                setShopImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setShopFormat("jpg");
                                                setShopImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("ShopCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        return;
                    // "member" photo from the camera, written to the user image fields.
                    case "member":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 1);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getUserImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setUserFormat("png");
                                                setUserImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setUserFormat("jpg");
                                                setUserImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("ShopCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        return;
                }

            } else {
                // The gallery path needs no runtime permission here, so it goes straight to the
                // same routing with mode 0.
                switch (currentDocType) {
                    case "pancard":
                        try {
                            // Mode 0 opens the gallery. The URI handling below matches the camera
                            // branch field for field.
                            ImagePicker imagePicker = new ImagePicker(this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    // The same extension test applies to gallery picks, so a
                                    // document picked as a .gif or .webp, or by a URI that names
                                    // no extension, is refused.
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getPanCardImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setPanCardFormat("png");
                                                setPanCardImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setPanCardFormat("jpg");
                                                setPanCardImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("PancardCard");
                            imagePicker.setTitle("JUPFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            // As in the camera branch, the PAN card case shows the raw exception
                            // message.
                            image = e.getMessage();
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        return;
                    // Aadhaar front from the gallery. It fills the same fields as the camera
                    // route, so the later pick wins.
                    case "aadhar":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getAadhaarImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setAadhaarFormat("png");
                                                setAadhaarImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setAadhaarFormat("jpg");
                                                setAadhaarImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("AadharCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        return;
                    // Aadhaar back from the gallery, required by submit.
                    case "aadharback":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getAadhaarBackImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setAadhaarBackFormat("png");
                                                setAadhaarBackImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setAadhaarBackFormat("jpg");
                                                setAadhaarBackImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("AadharBackCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        return;
                    // Driving licence from the gallery, optional on submit.
                    case "driving":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getDrivingImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setDrivingFormat("png");
                                                setDrivingImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setDrivingFormat("jpg");
                                                setDrivingImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("DrivingkCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        return;
                    // Election card from the gallery, optional on submit.
                    case "election":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getElectionImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setElectionFormat("png");
                                                setElectionImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setElectionFormat("jpg");
                                                setElectionImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("ElectionCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }
                        return;
                    // GST image from the gallery, optional on submit.
                    case "gst":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getGstImage().setImageBitmap(bitmap);

                                            if (uri.toString().contains(".png")) {
                                                setGstFormat("png");
                                                setGstImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setGstFormat("jpg");
                                                setGstImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("GSTCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }
                    return;
                    // Shop photo from the gallery.
                    case "shop":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getShopImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setShopFormat("png");
                                                setShopImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setShopFormat("jpg");
                                                setShopImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("ShopCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        return;
                    // User photo from the gallery, written to the user image fields.
                    case "member":
                        try {
                            ImagePicker imagePicker = new ImagePicker(this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                            getUserImage().setImageBitmap(bitmap);
                                            if (uri.toString().contains(".png")) {
                                                setUserFormat("png");
                                                setUserImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setUserFormat("jpg");
                                                setUserImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            });
                            imagePicker.setAppName("ShopCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            image = getResources().getString(R.string.error_occured);
                            BasePage.showErrorDialog(this, image, R.drawable.error);
                        }

                        return;
                }

            }
            }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Reached only from the camera branch of onProgress when CAMERA is not yet granted. The pick
     * itself is deferred until the permission result comes back.
     */
    public final void requestCameraPermission(String[] permissions) {
        // Uses cameraRequestCode (5000) and this activity as the callback. The resulting helper
        // must receive onRequestPermissionsResult so that onPermissionsGranted or onPermissionsDenied gets called.
        PermissionRequest2.PermissionBuilder builder = PermissionRequest2.builder().setActivity(this).setRequestCode(cameraRequestCode).setListener(this).setPermissionType(PermissionType.CAMERA);
        // Rationale text that the permission library may show before asking again.
        builder.setRationale("Permissions are required for app to work properly");
        // Stored in the field because onRequestPermissionsResult forwards the system's answer to
        // this helper.
        permissionHelper = builder.build();
        // Returns at once. The outcome comes back later through onRequestPermissionsResult.
        permissionHelper.request();
    }

    // Called once the camera permission is granted; opens the camera picker for the pending document.
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        // The picker opens only if every requested permission was accepted. With the single CAMERA
        // entry, exactly one must be in the list.
        if (requestedPermissions.length == acceptedPermissionList.size()) {
            // Routing repeats the camera branch of onProgress and reads the same static
            // currentDocType set by the last tap. Each document's handling exists in three copies
            // (camera, gallery and after the grant), and a change to one must be repeated in the
            // other two.
            switch (currentDocType) {
                case "pancard":
                    try {
                        // Always mode 1 here, since only the camera path asks for permission.
                        ImagePicker imagePicker = new ImagePicker(this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                    try {
                                        Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                        getPanCardImage().setImageBitmap(bitmap);
                                        if (uri.toString().contains(".png")) {
                                            setPanCardFormat("png");
                                            setPanCardImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setPanCardFormat("jpg");
                                            setPanCardImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        });
                        imagePicker.setAppName("PancardCard");
                        imagePicker.setTitle("JUPFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                        // The PAN card case shows the exception message, as in onProgress.
                        BasePage.showErrorDialog(this, e.getMessage(), R.drawable.error);
                    }
                    return;
                // Aadhaar front from the camera after the grant.
                case "aadhar":
                    try {
                        ImagePicker imagePicker = new ImagePicker(this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                    try {
                                        Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                        getAadhaarImage().setImageBitmap(bitmap);
                                        if (uri.toString().contains(".png")) {
                                            setAadhaarFormat("png");
                                            setAadhaarImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setAadhaarFormat("jpg");
                                            setAadhaarImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        });
                        imagePicker.setAppName("AadharCard");
                        imagePicker.setTitle("JUPKYCFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                        BasePage.showErrorDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                    return;
                // Aadhaar back from the camera after the grant.
                case "aadharback":
                    try {
                        ImagePicker imagePicker = new ImagePicker(this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                    try {
                                        Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                        getAadhaarBackImage().setImageBitmap(bitmap);
                                        if (uri.toString().contains(".png")) {
                                            setAadhaarBackFormat("png");
                                            setAadhaarBackImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setAadhaarBackFormat("jpg");
                                            setAadhaarBackImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        });
                        imagePicker.setAppName("AadharBackCard");
                        imagePicker.setTitle("JUPKYCFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                        BasePage.showErrorDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                    return;
                // Driving licence from the camera after the grant.
                case "driving":
                    try {
                        ImagePicker imagePicker = new ImagePicker(this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                    try {
                                        Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                        getDrivingImage().setImageBitmap(bitmap);
                                        if (uri.toString().contains(".png")) {
                                            setDrivingFormat("png");
                                            setDrivingImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setDrivingFormat("jpg");
                                            setDrivingImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        });
                        imagePicker.setAppName("DrivingkCard");
                        imagePicker.setTitle("JUPKYCFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                        BasePage.showErrorDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                    return;
                // Election card from the camera after the grant.
                case "election":
                    try {
                        ImagePicker imagePicker = new ImagePicker(this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                    try {
                                        Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                        getElectionImage().setImageBitmap(bitmap);
                                        if (uri.toString().contains(".png")) {
                                            setElectionFormat("png");
                                            setElectionImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setElectionFormat("jpg");
                                            setElectionImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        });
                        imagePicker.setAppName("ElectionCard");
                        imagePicker.setTitle("JUPKYCFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                        BasePage.showErrorDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                    return;
                // GST image from the camera after the grant.
                case "gst":
                    try {
                        ImagePicker imagePicker = new ImagePicker(this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                    try {
                                        Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                        getGstImage().setImageBitmap(bitmap);

                                        if (uri.toString().contains(".png")) {
                                            setGstFormat("png");
                                            setGstImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setGstFormat("jpg");
                                            setGstImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        });
                        imagePicker.setAppName("GSTCard");
                        imagePicker.setTitle("JUPKYCFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                        BasePage.showErrorDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                    return;
                // Shop photo from the camera after the grant.
                case "shop":
                    try {
                        ImagePicker imagePicker = new ImagePicker(this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                    try {
                                        Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                        getShopImage().setImageBitmap(bitmap);
                                        if (uri.toString().contains(".png")) {
                                            setShopFormat("png");
                                            setShopImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setShopFormat("jpg");
                                            setShopImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        });
                        imagePicker.setAppName("ShopCard");
                        imagePicker.setTitle("JUPKYCFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                        BasePage.showErrorDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                    return;
                // User photo from the camera after the grant.
                case "member":
                    try {
                        ImagePicker imagePicker = new ImagePicker(this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                    try {
                                        Bitmap bitmap = ImageDownload.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 400);
                                        getUserImage().setImageBitmap(bitmap);
                                        if (uri.toString().contains(".png")) {
                                            setUserFormat("png");
                                            setUserImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setUserFormat("jpg");
                                            setUserImageData(BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        });
                        imagePicker.setAppName("ShopCard");
                        imagePicker.setTitle("JUPKYCFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                        BasePage.showErrorDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                    return;
            }
        }

    }

    /**
     * Denial does nothing. No picker opens, currentDocType keeps its value, and tapping the image
     * again starts the request over.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {

    }

    /**
     * Every permission result is passed to permissionHelper, which is assigned only in
     * requestCameraPermission. Results are therefore expected only after a camera request from
     * this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Static, like the field it sets. It returns the same string it was given; the tap handlers
     * ignore the return value.
     */
    public static String setCurrentDocType(String currentDocType) {
        KYCUpload.currentDocType = currentDocType;
        return currentDocType;
    }
}
