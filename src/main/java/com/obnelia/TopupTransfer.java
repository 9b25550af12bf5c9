/*
 * Runs the top-up transfer screen: the user picks a member firm from an autocomplete list, that
 * member's balance and outstanding are loaded for a wallet, and a TopupTransfer request is sent
 * after checks on the amount and PIN and a confirmation. Picking a suggestion stores firmName,
 * mobile and memberCode. onProgress then sets the balance label and calls loadMemberOutstanding,
 * whose callback fills the detail panel and sets memberLoaded. Submit proceeds only when
 * memberCode is non-empty and memberLoaded is true. Both requests report back through the
 * SessionStore status code, where "0" means success.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.loader.BalanceTask;
import app.loader.MemberListFetcher;
import app.loader.OrderListFetcher;
import app.resources.model.FirmItem;
import app.resources.model.FirmSummary;
import app.resources.model.MemberItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.callback2.BalanceCallback;
import app.callback2.MemberCallback;
import app.callback2.MemberOutstandingListener;
import com.crashlytics.android.Crashlytics;
import app.listener2.RechargeListener;
import app.dashboard.menu.FirmAdapter;
import app.dashboard.crash.CrashHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class TopupTransfer extends BaseActivity implements RechargeListener {
    public AutoCompleteTextView firmInput;
    public ArrayList<FirmItem> firmList;
    public FirmAdapter firmAdapter;
    public TextInputEditText amountInput;
    public TextInputEditText remarksInput;
    public Button submitButton;
    public TextInputEditText smsPinInput;
    public TextInputLayout smsPinLayout;
    public TextInputLayout amountLayout;
    public AlertDialog.Builder confirmDialog;
    public AlertDialog.Builder resultDialog;
    public String firmName;
    public String mobile;

    /**
     * Set by onProgress to the DMR balance label for wallet 2 and to the regular balance label
     * otherwise; it is shown in the detail panel and in the confirm message.
     */
    public String balanceLabel;
    public TextView reportNameText;
    public TextView mobileText;
    /**
     * Stays empty until a suggestion is clicked and is emptied again by any edit of the firm text;
     * the submit handler rejects the firm while it is null or empty.
     */
    public String memberCode = "";
    /**
     * Parsed on submit. When the amount field is empty it keeps its previous value, but the
     * empty-field check stops the submit before that value is used.
     */
    public double amount;
    /**
     * True only after a successful outstanding load for the current member. It is cleared when a
     * new firm is picked and after a completed transfer, and it must be true before the confirm
     * dialog is shown.
     */
    public boolean memberLoaded = false;
    /**
     * Set on submit to "1" when the voucher box is checked and to "0" otherwise, then sent with
     * the transfer.
     */
    public String voucherFlag = "";
    /**
     * Holds the remarks text captured at the last submit; the outstanding callback writes it back
     * into the remarks box.
     */
    public String remarks = "";
    public TextView nameText;
    public TextView balanceText;
    public TextView memberCodeText;
    public TextView outstandingText;
    public TextView balanceLabelView;
    public LinearLayout detailLayout;
    public CheckBox voucherCheckBox;

    /**
     * Requests the outstanding for the current memberCode and the given wallet type with the
     * GetMemberOutstanding call, so memberCode must be set first. Without a network connection it
     * shows an error and sends nothing.
     */
    public final void loadMemberOutstanding(Context context, int walletType) {
        if (!isNetworkConnected(TopupTransfer.this)) {
            showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        OrderListFetcher fetcher = new OrderListFetcher(this, new MemberOutstandingListener() {
            @Override
            public void onLoaded(ArrayList<app.resources.model.FirmSummary> outstandingFirmList) {
                // The callback reads index 0, so a success response with an empty list is
                // treated as a failure.
                if (SessionStore.getStatusCode().equals("0") && !outstandingFirmList.isEmpty()) {
                    // Marking the member as loaded is what lets the submit handler open the
                    // confirm dialog.
                    memberLoaded = true;
                    balanceLabelView.setText(balanceLabel);
                    nameText.setText(firmName);
                    mobileText.setText(mobile);
                    // Balance and outstanding come from the first firm summary only; any further
                    // entries are ignored.
                    balanceText.setText(outstandingFirmList.get(0).getBalance());
                    memberCodeText.setText(memberCode);
                    outstandingText.setText(outstandingFirmList.get(0).getOutstandingValue());
                    // Refills the remarks box from the last submitted remarks, or with an empty
                    // string before the first submit.
                    remarksInput.setText(remarks);


                    detailLayout.setVisibility(View.VISIBLE);
                } else {
                    showErrorDialog(TopupTransfer.this, SessionStore.getStatusMessage(), R.drawable.error);
                }
            }
        }, memberCode, walletType, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING");

        fetcher.load("GetMemberOutstanding");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuptransfer);
        Thread.UncaughtExceptionHandler handler =
                Thread.getDefaultUncaughtExceptionHandler();
        // Installs a CrashHandler only when the current default handler is not already one.
        if (!(handler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(this));
        }


        String reportTitle = getResources().getString(R.string.txt_topup);

        reportNameText = findViewById(R.id.tv_reportname);
        reportNameText.setText(reportTitle);
        new AppDatabaseHelper(this);


        detailLayout = (LinearLayout) findViewById(R.id.topup_layout2);
        // INVISIBLE keeps the panel's space in the layout while hiding it until a member is
        // loaded.
        detailLayout.setVisibility(View.INVISIBLE);
        firmInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        firmInput.requestFocus();
        firmList = new ArrayList<>();
        new HashMap<>();

        amountInput = (TextInputEditText) findViewById(R.id.topup_amnt);
        remarksInput = (TextInputEditText) findViewById(R.id.voucher_remarks);
        submitButton = (Button) findViewById(R.id.button);
        smsPinInput = (TextInputEditText) findViewById(R.id.smspin);
        smsPinLayout = (TextInputLayout) findViewById(R.id.topuptransfer_smspin);
        amountLayout = (TextInputLayout) findViewById(R.id.txt_amount);
        TextInputLayout remarksLayout = (TextInputLayout) findViewById(R.id.txt_remarks);

        confirmDialog = new AlertDialog.Builder(this);
        resultDialog = new AlertDialog.Builder(this);

        nameText = (TextView) findViewById(R.id.topup_name);
        mobileText = (TextView) findViewById(R.id.topup_mob);
        balanceText = (TextView) findViewById(R.id.topup_bal1);
        memberCodeText = (TextView) findViewById(R.id.topup_mcode);
        outstandingText = (TextView) findViewById(R.id.topup_outstanding);
        balanceLabelView = (TextView) findViewById(R.id.txt_bal);
        voucherCheckBox = (CheckBox) findViewById(R.id.generate_voucher);

        // The same SessionStore flag later decides whether the PIN is validated on submit and
        // whether it is cleared after a transfer.
        if (SessionStore.isSmsPinRequired()) {
            smsPinLayout.setVisibility(View.VISIBLE);
            smsPinInput.setVisibility(View.VISIBLE);
        } else {
            smsPinLayout.setVisibility(View.GONE);
            smsPinInput.setVisibility(View.GONE);
        }

        // With a null firm list no adapter is set, so no suggestion can be clicked and memberCode
        // stays empty, which makes every submit stop at a validation error.
        firmList = getFirmList(TopupTransfer.this, "");
        if (firmList != null) {
            firmAdapter = new FirmAdapter(this, R.layout.autocompletetextview_layout, firmList);
            // Suggestions appear once three characters have been typed.
            firmInput.setThreshold(3);
            firmInput.setAdapter(firmAdapter);
        }

        // Any change to the firm text drops the chosen member; choosing a suggestion sets the text
        // first and then the member again in the item click listener below.
        firmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                memberCode = "";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        firmInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View arg1, int index,
                                    long arg3) {
                // The count check keeps getItem from being called on an empty adapter.
                if (firmAdapter.getCount() > 0) {
                    hideKeyboard(TopupTransfer.this);
                    FirmItem tempItem = firmAdapter.getItem(index);
                    firmName = tempItem.getFirmName();
                    mobile = tempItem.getMobileNumber();
                    memberCode = tempItem.getMemberCode();
                    // The previous member's details are hidden and marked not loaded, so they
                    // cannot be confirmed while the new load runs.
                    memberLoaded = false;
                    detailLayout.setVisibility(View.INVISIBLE);

                    try {
                        // Wallet type 2 lets the user choose between the regular and DMR wallet.
                        // Otherwise the regular wallet (1) is used, and onProgress is called
                        // directly.
                        if (SessionStore.getWalletType() == 2) {
                            CharSequence[] balanceOptions = new CharSequence[]{"Regular Wallet", "DMR Wallet"};
                            showWalletSelection(TopupTransfer.this, balanceOptions);
                        } else {
                            // Sets the shared BaseActivity.walletChoice before calling onProgress,
                            // which reads that field rather than its argument.
                            walletChoice = 1;
                            onProgress(1);
                        }
                    } catch (Exception e) {
                        // The exception is not rethrown; a new CrashHandler is installed and the
                        // selection stops there.
                        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupTransfer.this));
                    }
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-numeric amount is rejected here, before the other validation runs.
                if (!amountInput.getText().toString().isEmpty()) {
                    try {
                        // For example, "150.5" gives 150.5, while "12a" throws and shows the
                        // correct-amount error.
                        amount = Double.parseDouble(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        amountLayout.setError(getResources().getString(R.string.plsentercrectamnt));
                        amountLayout.requestFocus();
                        return;
                    }
                }
                if (firmInput.getText().toString().isEmpty()) {
                    BasePage.showToastDialog(TopupTransfer.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                    firmInput.requestFocus();
                    return;
                }
                if (amountInput.getText().toString().isEmpty()) {
                    amountLayout.setError(getResources().getString(R.string.plsenteramnt));
                    amountLayout.requestFocus();
                    return;
                }
                // Catches amounts that parse but are not positive, such as "0" or "-20".
                if (amount <= 0) {
                    amountLayout.setError(getResources().getString(R.string.plsentercrectamnt));
                    amountLayout.requestFocus();
                    return;
                }
                // A non-empty memberCode means a suggestion was clicked and the firm text has not
                // been edited since.
                if (memberCode != null && !memberCode.isEmpty()) {
                    String msg = "";
                    if (SessionStore.isSmsPinRequired()) {
                        String smsPin = smsPinInput.getText().toString();
                        BasePage bPage = TopupTransfer.this;
                        // On failure the PIN field shows the static BasePage.pinErrorMessage.
                        if (!bPage.validatePin(bPage, smsPin)) {
                            smsPinLayout.setError(BasePage.pinErrorMessage);
                            smsPinLayout.requestFocus();
                            return;
                        }
                    }

                    voucherFlag = voucherCheckBox.isChecked() ? "1" : "0";
                    remarks = remarksInput.getText().toString();
                    // If the outstanding load has not succeeded for this member, the user gets the
                    // selectWallet error instead of the confirm dialog.
                    if (memberLoaded) {

                        // For memberCode M01, firm ABC and amount 100, the message lists MCode :
                        // M01, Firm : ABC and Amount : 100.0 (the double prints with a decimal),
                        // followed by the balance label and the loaded balance.
                        msg = "Are you sure you want to transfer money? \n";
                        msg = msg + "MCode : " + memberCode + "\n";
                        msg = msg + "Firm : " + firmName + "\n";
                        msg = msg + "Amount : " + amount + "\n";
                        msg = msg + balanceLabel + " : " + balanceText.getText();
                        // The builder is shared across submits, so the title, message and both
                        // buttons are set again each time before show.
                        confirmDialog.setTitle(R.string.app_name);
                        confirmDialog.setIcon(R.drawable.confirmation);
                        confirmDialog.setMessage(msg);
                        confirmDialog.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (isNetworkConnected(TopupTransfer.this)) {


                                        // The task receives memberCode, amount, the shared
                                        // walletChoice, voucherFlag and remarks as they are when
                                        // CONFIRM is tapped, and is started with
                                        // init("TopupTransfer"); onResult handles the outcome.
                                        BalanceTask task = new BalanceTask(TopupTransfer.this, new BalanceCallback() {
                                            @Override
                                            public void onResult(String newBalance) {
                                                // Putting the literal first means a null status code
                                                // falls through to the error branch.
                                                if ("0".equals(SessionStore.getStatusCode())) {
                                                    resultDialog.setTitle(R.string.app_name);
                                                    resultDialog.setMessage(SessionStore.getStatusMessage());
                                                    resultDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            SessionStore.setSelectedMember("");
                                                            // Clearing the firm text also fires the TextWatcher,
                                                            // which empties memberCode, so the next transfer
                                                            // needs a fresh selection.
                                                            firmInput.setText("");
                                                            amountInput.setText("");
                                                            remarksInput.setText("");
                                                            if (SessionStore.isSmsPinRequired())
                                                                smsPinInput.setText("");
                                                            /**
                                                             * Reset wallet option to regular.
                                                             */
                                                            walletChoice = 1;
                                                            voucherCheckBox.setChecked(false);

                                                            // GONE here, unlike the INVISIBLE used at start,
                                                            // also frees the panel's space until the next member
                                                            // loads.
                                                            detailLayout.setVisibility(View.GONE);
                                                            firmInput.requestFocus();
                                                            memberLoaded = false;
                                                            try {
                                                                // Requests GetMemberList again after the transfer;
                                                                // the callback is empty, so this screen does not use
                                                                // the result.
                                                                MemberListFetcher fetcher = new MemberListFetcher(TopupTransfer.this, new MemberCallback() {
                                                                    @Override
                                                                    public void onLoaded(ArrayList<MemberItem> memberList) {
                                                                    }
                                                                }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL", "FALSE");
                                                                fetcher.load("GetMemberList");
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                Crashlytics.logException(e);
                                                            }

                                                        }
                                                    });
                                                    // Runs as soon as success is known, before the user
                                                    // taps OK.
                                                    BasePage.sendBalanceUpdate(TopupTransfer.this);
                                                    // Because the dialog is not cancelable, it can only
                                                    // be closed with OK, which runs the form reset.
                                                    resultDialog.setCancelable(false);
                                                    resultDialog.show();
                                                } else {
                                                    showErrorDialog(TopupTransfer.this, SessionStore.getStatusMessage(), R.drawable.error);
                                                }


                                            }
                                        }, memberCode, amount, walletChoice, voucherFlag, remarks, "BALANCE", "DISCOUNT", "TRUE");
                                        task.init("TopupTransfer");

                                    } else {
                                        BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                    }

                                } catch (Exception e) {
                                    // Any exception while sending installs a new CrashHandler and
                                    // prints the trace; the transfer is not retried.
                                    Thread.setDefaultUncaughtExceptionHandler(
                                            new CrashHandler(
                                                    TopupTransfer.this));

                                    e.printStackTrace();
                                }


                            }
                        });

                        // Cancel keeps all entered values and the loaded member, so the user can
                        // adjust them and submit again.
                        confirmDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
								firmInput.requestFocus();
                                dialog.dismiss();


                            }
                        });
                        // The user must choose CONFIRM or CANCEL; the back key or an outside tap
                        // will not close it.
                        confirmDialog.setCancelable(false);
                        confirmDialog.show();
                    } else {
                        BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.selectWallet), R.drawable.error);
                    }
                } else {
                    // Clears any earlier amount error, since the amount has already passed its
                    // checks.
                    amountLayout.setErrorEnabled(false);
                    BasePage.showToastDialog(TopupTransfer.this, "Firm Name Not Valid", R.drawable.error);
                    firmInput.requestFocus();
                }
            }
        });
    }

    /**
     * Called with the chosen wallet. It ignores its argument and uses the static
     * BaseActivity.walletChoice for both the label and the outstanding load.
     */
    @Override
    public void onProgress(int walletChoice) {
        try {
            Log.d("Selected Wallet", "" + BaseActivity.walletChoice);
            // For walletChoice 2 the label is the DMR balance text; 1 or any other value uses the
            // regular balance text.
            balanceLabel = BaseActivity.walletChoice == 2 ? getResources().getString(R.string.dmr_bal) : getResources().getString(R.string.balance);
            loadMemberOutstanding(TopupTransfer.this, BaseActivity.walletChoice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by RechargeListener; this screen has nothing to do on completion.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the shared progress dialog held by BasePage when the screen leaves the
        // foreground.
        BasePage.dismissProgressDialog();

    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(TopupTransfer.this, HomePage.class);

        // Returns to HomePage with CLEAR_TOP and backpage set to home, after finishing this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);

        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
