/*
 * Runs the wallet top-up form. onCreate wires the views, makes two radio pairs behave as groups,
 * fills the bank spinner from the saved login reply and hooks up the date picker and the receipt
 * picker. A picked receipt is read whole in onActivityResult and kept as Base64 text with a file
 * name and extension. submit validates the form, copies the chosen bank, target and wallet into
 * public fields and shows a confirmation dialog. Its TopupSubmitListener gets this activity and
 * the bank reference, so those fields must be set before the dialog can be confirmed.
 */
package com.obnelia;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.SessionManage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import app.adapter.TextSpinnerAdapter;
import app.dashboard.crash.CrashHandler;
import app.resources.model.OptionItem;
import app.resources3.DismissListener;
import app.resources3.TopupSubmitListener;

/**
 * Wallet top-up request: the member asks the admin or the parent (upline) to credit the regular or
 * DMR wallet after paying into one of the company bank accounts. The form holds the bank account
 * (from the login reply's BDETAILS), payment mode, amount, bank reference, deposit date, remarks
 * and an optional receipt image. Submit asks for confirmation; TopupSubmitListener then sends the
 * request (TopupRequest, REQTYPE TPR) and resets the form through the static accessors below.
 */
public class TopupRequest extends BaseActivity {
    /**
     * Request code for the image picker; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int PICK_RECEIPT = 71;

    /** Bank id (BID), request target (OT: 1 admin, 2 parent), wallet (WT: 1 regular, 2 DMR). */
    public int bankId;
    /**
     * Both start at 1 and are overwritten from the radio buttons on every submit, so only the
     * values set by the last submit reach the listener.
     */
    public int requestTo = 1;
    public int walletType = 1;
    /**
     * Set in submit from the selected bank row; it stays empty until the first valid submit.
     */
    public String bankAccountNo = "";
    /**
     * Shows the picked deposit date as day/month/year with the month shifted from 0-based to
     * 1-based, so picker month 2 is displayed as 3.
     */
    public TextView dateInput;

    public RadioButton adminRadio, parentRadio, regularRadio, dmrRadio;
    public Spinner bankSpinner, paymentSpinner;
    public EditText amountInput, remarksInput, referenceInput;
    public ImageView receiptImage;
    public Button submitButton;
    /**
     * Index 0 is the "Select" placeholder, so spinner position i always refers to banks.get(i).
     */
    public ArrayList<OptionItem> banks;
    /** Receipt file name, Base64 content and extension; empty when no receipt is attached. */
    public String receiptPath = "", receiptData = "", receiptExtension = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuprequest);
        // The crash handler is installed only if it is not already the default handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        setupToolbar();
        setHomeTitle(getResources().getString(R.string.topuprequest));

        adminRadio = (RadioButton) findViewById(R.id.rd_admin);
        parentRadio = (RadioButton) findViewById(R.id.rd_parent);
        regularRadio = (RadioButton) findViewById(R.id.rd_regular);
        dmrRadio = (RadioButton) findViewById(R.id.rd_dmr);
        bankSpinner = (Spinner) findViewById(R.id.Sp_Banklist);
        paymentSpinner = (Spinner) findViewById(R.id.sp_paymentmode);
        amountInput = (EditText) findViewById(R.id.et_amount);
        remarksInput = (EditText) findViewById(R.id.et_remarks);
        referenceInput = (EditText) findViewById(R.id.et_bankreference);
        dateInput = (TextView) findViewById(R.id.selectDate);
        receiptImage = (ImageView) findViewById(R.id.receipt_image);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // The defaults are checked before pair adds its listeners, so setting them does not fire
        // those listeners.
        adminRadio.setChecked(true);
        regularRadio.setChecked(true);
        // The two pairs act as radio groups: checking one button unchecks its partner, also when
        // the form reset checks the admin button.
        pair(adminRadio, parentRadio);
        pair(regularRadio, dmrRadio);

        // The adapter is built from this same list, which keeps spinner positions and list indexes
        // in step.
        banks = loadBanks();
        bankSpinner.setAdapter(new TextSpinnerAdapter(this, R.layout.listview_raw, banks));
        // Payment modes come from a resource array; submit treats position 0 as no mode chosen.
        ArrayAdapter<CharSequence> modes = ArrayAdapter.createFromResource(this, R.array.paymentmod,
                android.R.layout.simple_spinner_item);
        modes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentSpinner.setAdapter(modes);

        // One Calendar is shared by every opening of the picker: it starts at today and then
        // remembers the last picked date, so the picker reopens there.
        final Calendar calendar = Calendar.getInstance();
        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(TopupRequest.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker gives a 0-based month, which is stored as-is in the Calendar
                        // and shown plus one.
                        calendar.set(year, month, day);
                        dateInput.setText(day + "/" + (month + 1) + "/" + year);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        receiptImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user choose any image through the system content picker; the chosen
                // file arrives in onActivityResult with PICK_RECEIPT.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_RECEIPT);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Each listener acts only when its button becomes checked, so unchecking the partner fires the
     * partner's listener with false, which does nothing, and the two calls cannot loop. Any
     * listener already on these buttons is replaced.
     */
    public static void pair(final RadioButton first, final RadioButton second) {
        first.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    second.setChecked(false);
                }
            }
        });
        second.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    first.setChecked(false);
                }
            }
        });
    }

    /** Company bank accounts from the login reply, after a "Select" row. */
    public ArrayList<OptionItem> loadBanks() {
        // The placeholder row has an empty account number and stays first, even when parsing
        // fails.
        ArrayList<OptionItem> list = new ArrayList<>();
        OptionItem select = new OptionItem();
        select.setBankName("Select");
        select.setAccountNo("");
        list.add(select);
        try {
            // The saved login reply is read as JSON, and its MRRESP object holds the company bank
            // details.
            JSONObject mrResp = new JSONObject(new SessionManage(this).getString("PREF_KEY_CURRENT_LOG"))
                    .getJSONObject("MRRESP");
            // BDETAILS may be an array or a single object; a single object is wrapped into a
            // one-element array, and a missing or other value leaves no bank rows.
            Object details = mrResp.opt("BDETAILS");
            JSONArray rows = new JSONArray();
            if (details instanceof JSONArray) {
                rows = (JSONArray) details;
            } else if (details instanceof JSONObject) {
                rows.put(details);
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                OptionItem bank = new OptionItem();
                // A missing BID falls back to optInt's default of 0, while a missing BNAME, ANAME,
                // ANO or IFSC throws and ends the loop.
                bank.setAccountId(row.optInt("BID"));
                bank.setBankName(row.getString("BNAME"));
                bank.setAccountName(row.getString("ANAME"));
                bank.setAccountNo(row.getString("ANO"));
                bank.setIfscCode(row.getString("IFSC"));
                list.add(bank);
            }
        } catch (Exception e) {
            // On any failure the list keeps the placeholder and the rows parsed before the error.
            e.printStackTrace();
        }
        return list;
    }

    public void submit() {
        String amount = amountInput.getText().toString().trim();
        // Position 0 is "Select" and -1 means nothing is selected, so both are rejected.
        if (bankSpinner.getSelectedItemPosition() <= 0) {
            showErrorDialog(this, getResources().getString(R.string.plsselectbank), R.drawable.error);
            return;
        }
        if (paymentSpinner.getSelectedItemPosition() <= 0) {
            showErrorDialog(this, getResources().getString(R.string.plsselectpaymethod), R.drawable.error);
            return;
        }
        // The amount is only checked for being non-empty; its format is not checked here.
        if (amount.length() == 0) {
            amountInput.setError(getResources().getString(R.string.plsenteramnt));
            amountInput.requestFocus();
            return;
        }
        if (!BasePage.isNetworkConnected(this)) {
            showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // Valid because the bank spinner's adapter was built from banks in the same order.
        OptionItem bank = banks.get(bankSpinner.getSelectedItemPosition());
        bankId = bank.getAccountId();
        bankAccountNo = bank.getAccountNo();
        // Parent checked gives 2 and anything else gives 1; DMR checked gives 2 and anything else
        // gives 1, matching the codes described on the fields.
        requestTo = parentRadio.isChecked() ? 2 : 1;
        walletType = dmrRadio.isChecked() ? 2 : 1;
        // The bank reference is optional here; it is shown in the confirmation and handed to
        // TopupSubmitListener as typed.
        String reference = referenceInput.getText().toString().trim();

        AlertDialog.Builder confirm = new AlertDialog.Builder(this);
        confirm.setTitle(R.string.app_name);
        confirm.setMessage("Bank : " + bank.getBankName() + "\nA/c No : " + bankAccountNo
                + "\nPayment Mode : " + paymentSpinner.getSelectedItem() + "\nAmount : " + amount
                + "\nRef No : " + reference + "\n\nSend this top-up request?");
        // Confirm passes this activity and the reference to TopupSubmitListener, and Cancel goes
        // to DismissListener.
        confirm.setPositiveButton("Confirm", new TopupSubmitListener(this, reference));
        confirm.setNegativeButton("Cancel", new DismissListener(this));
        confirm.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on another request code, a cancelled pick, or a result without a content Uri.
        if (requestCode != PICK_RECEIPT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Try-with-resources closes the stream whether the read succeeds or fails.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole file is copied into memory in 8 KB chunks, so a large image is held in
            // full both as bytes and as Base64 text.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            byte[] content = bytes.toByteArray();
            // NO_WRAP keeps the encoded receipt on a single line with no line breaks.
            receiptData = Base64.encodeToString(content, Base64.NO_WRAP);
            // The extension comes from the content's MIME type and falls back to "jpg" when no
            // extension is known.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            receiptExtension = extension == null ? "jpg" : extension;
            // The file name is the text after the last '/' of the Uri's last segment, or "receipt"
            // when there is none; a name without a dot gets the extension added, so "receipt" with
            // extension png becomes "receipt.png".
            String name = uri.getLastPathSegment();
            receiptPath = (name == null ? "receipt" : name.substring(name.lastIndexOf('/') + 1));
            if (!receiptPath.contains(".")) {
                receiptPath = receiptPath + "." + receiptExtension;
            }
            // The preview is updated only when the bytes decode as a bitmap; the encoded data is
            // kept either way.
            Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
            if (bitmap != null) {
                receiptImage.setImageBitmap(bitmap);
                // The 120 by 120 dp preview replaces the small placeholder size once a receipt is
                // shown.
                setReceiptImageSize(this, 120, 120, receiptImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or encode failure shows the generic error dialog.
            showErrorDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /** Sizes the receipt preview in dp; the form reset shrinks the placeholder back to 32 by 32. */
    public static void setReceiptImageSize(TopupRequest request, int widthDp, int heightDp, ImageView image) {
        // Converts dp to pixels with the screen density; for example, 120 dp at density 2.0 gives
        // 240 px, and the int cast drops any fraction.
        float density = request.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = (int) (widthDp * density);
        params.height = (int) (heightDp * density);
        image.setLayoutParams(params);
    }

    /**
     * These static accessors give other classes, such as the submit listener, the form's views and
     * receipt values for a given activity instance.
     */
    public static Spinner getPaymentSpinner(TopupRequest request) {
        return request.paymentSpinner;
    }

    public static Spinner getBankSpinner(TopupRequest request) {
        return request.bankSpinner;
    }

    public static EditText getAmountInput(TopupRequest request) {
        return request.amountInput;
    }

    public static EditText getRemarksInput(TopupRequest request) {
        return request.remarksInput;
    }

    public static EditText getReferenceInput(TopupRequest request) {
        return request.referenceInput;
    }

    public static RadioButton getAdminRadio(TopupRequest request) {
        return request.adminRadio;
    }

    public static RadioButton getRegularRadio(TopupRequest request) {
        return request.regularRadio;
    }

    public static ImageView getReceiptImage(TopupRequest request) {
        return request.receiptImage;
    }

    /**
     * The three receipt accessors return empty strings until a receipt has been picked.
     */
    public static String getReceiptPath(TopupRequest request) {
        return request.receiptPath;
    }

    public static String getReceiptData(TopupRequest request) {
        return request.receiptData;
    }

    public static String getReceiptExtension(TopupRequest request) {
        return request.receiptExtension;
    }

    @Override
    public void onBackPressed() {
        // Closes the form and returns to HomePage with CLEAR_TOP and backpage "home".
        finish();
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any open progress dialog as the screen leaves the foreground.
        dismissProgressDialog();
    }
}
