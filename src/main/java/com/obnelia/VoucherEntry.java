/*
 * Lets the user pick a member from an autocomplete firm list, loads that member's balance and
 * outstanding into a summary panel, and then posts the entered amount, date, remarks and reference
 * as a "MemberVoucherEntry" request. Choosing a suggestion sets member_id and walletChoice, and
 * either fetches the outstanding at once or first opens a wallet selection dialog. A successful
 * fetch fills the panel and sets outstandingLoaded, which the submit button requires. A successful
 * submission clears the form, member and wallet, and resets the date fields.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.callback2.BalanceCallback;
import app.callback2.MemberOutstandingListener;
import app.loader.OrderListFetcher;
import app.loader.TaskCommandRequest;
import app.resources.model.FirmItem;
import app.resources.model.FirmSummary;
import app.resources.common.SessionStore;
import app.dashboard.crash.CrashHandler;
import app.listener2.RechargeListener;
import app.dashboard.menu.FirmAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen for posting a manual voucher against a member picked from the firm list. A voucher can
 * only be sent after the member's outstanding has loaded, which sets outstandingLoaded.
 */
public class VoucherEntry extends BaseActivity implements RechargeListener {


	public AutoCompleteTextView firm;
	public TextInputEditText amount, remarks;
	/**
	 * Static, so every instance shares them; onCreate sets them to today with a 1-based month, and
	 * they are the upper bound given to validateDateRange.
	 */
	public static int current_year, current_day, current_month;
	/**
	 * The date the user chose, also with a 1-based month; it seeds the picker and is checked
	 * against current_* on submit.
	 */
	public static int selected_year, selected_day, selected_month;
	public Button btn;
	public String remark = "", amount_txt = "", date = "";
	public FirmAdapter firmAdapter;
	public ArrayList<FirmItem> firm_list = null;
	public static TextView set_date;
	public TextView remove_Voucher;
	/**
	 * Parsed amount; it is updated only when the amount field has text, and it is set to 0 when
	 * parsing fails.
	 */
	public int amt;
	public TextInputLayout inputLayout;
	/**
	 * member_id is empty whenever no suggestion is currently chosen; the text watcher clears it on
	 * any edit.
	 */
	public String ref_no = "", member_id = "", Cdate_text;
	public TextInputLayout ref, txt_remarks;
	public TextView topup_name, topup_outstanding, topup_mob, topup_balance, topup_mcode,txt_bal;
	public String member_name, member_code;
	public LinearLayout topup_layout;
	public boolean outstandingLoaded = false;
	public DatePickerDialog datePickerDialog;

	/**
	 * Static accessor pair around the instance's picker field; the setter returns the dialog it
	 * stored so the call can be chained with show.
	 */
	public static DatePickerDialog getDatePickerDialog(VoucherEntry c) {
		return c.datePickerDialog;
	}

	public static DatePickerDialog setDatePickerDialog(VoucherEntry c, DatePickerDialog dpd) {
		c.datePickerDialog = dpd;
		return dpd;
	}


	@Override
	public void onProgress(int walletChoice) {

		// Any exception from starting the fetch is printed and swallowed, so outstandingLoaded
		// stays as it was.
		try {
			// the wallet chosen is read from BaseActivity.walletChoice
			fetchMemberOutstanding(VoucherEntry.this, BaseActivity.walletChoice);

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Only runs with a network connection; it issues a "GetMemberOutstanding" load for member_id
	 * and the chosen wallet, along with a fixed set of string keys. The context parameter is not
	 * read.
	 */
	public final void fetchMemberOutstanding(Context context, int walletChoice) {

		if (BasePage.isNetworkConnected(VoucherEntry.this)) {


			new OrderListFetcher(this, new MemberOutstandingListener() {

				@Override
				public void onLoaded(ArrayList<app.resources.model.FirmSummary> order_request) {
					// A status code of "0" counts as success; any other code shows the session's
					// status message and leaves the panel hidden.
					if (SessionStore.getStatusCode().equals("0")) {
						outstandingLoaded = true;
						// Wallet 2 relabels the balance caption as "AEPS Bal"; any other wallet
						// uses the standard balance string.
						if (BaseActivity.walletChoice == 2)
							txt_bal.setText("AEPS Bal");
						else
							txt_bal.setText(R.string.balance);

						topup_name.setText(member_name);
						topup_mob.setText(member_code);
						// Only the first entry of the returned list feeds the balance and
						// outstanding fields.
						topup_balance.setText(order_request.get(0).getBalance());
						topup_mcode.setText(member_id);
						topup_outstanding.setText(order_request.get(0).getOutstandingValue());
						topup_layout.setVisibility(View.VISIBLE);
					} else {
						BasePage.showErrorDialog(VoucherEntry.this, SessionStore.getStatusMessage(),
							R.drawable.error);

					}
				}

			}, member_id, walletChoice,"MEMBERID", "MEMBERCODE", "FIRMNAME","REFILL", "RECEIVED", "DEBIT", "OUTSTANDING").load("GetMemberOutstanding");
		} else {

			// Without a network the error dialog is shown and no request is made.
			BasePage.showErrorDialog(VoucherEntry.this, getResources().getString(R.string.checkinternet),
				R.drawable.error);
		}

	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP plus the "backpage" extra returns to HomePage with the screens above it
		// removed; finish then closes this one.
		Intent i = new Intent(VoucherEntry.this, HomePage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("backpage", "home");
		startActivity(i);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

		finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.voucherentry);


		// Starts on wallet 1 until a member choice or the wallet dialog changes it.
		walletChoice = 1;

		firm = findViewById(R.id.autoCompleteTextView1);
		ref = findViewById(R.id.refno);
		amount = findViewById(R.id.voucher_amount);
		inputLayout = findViewById(R.id.txt_voucher_amount);
		remarks = findViewById(R.id.voucher_remarks);
		txt_remarks = findViewById(R.id.txt_voucher_remarks);
		set_date = findViewById(R.id.setVoucherdate);
		btn = findViewById(R.id.voucher_button);
		remove_Voucher = findViewById(R.id.removeVoucher);

		txt_bal = findViewById(R.id.txt_bal);

		topup_layout = findViewById(R.id.topup_layout2);
		// Hidden until an outstanding lookup succeeds.
		topup_layout.setVisibility(View.GONE);
		topup_name = findViewById(R.id.topup_name);
		topup_outstanding = findViewById(R.id.topup_outstanding);
		topup_mob = findViewById(R.id.topup_mob);
		topup_balance = findViewById(R.id.topup_bal1);
		topup_mcode = findViewById(R.id.topup_mcode);


		firm.requestFocus();

		firm_list = new ArrayList<>();

		final Calendar c = Calendar.getInstance();
		selected_year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added: a zero-based value of 2 is stored as month
		// 3.
		selected_month = c.get(Calendar.MONTH) + 1;
		selected_day = c.get(Calendar.DAY_OF_MONTH);

		current_year = selected_year;
		current_month = selected_month;
		current_day = selected_day;

		// Unpadded day/month/year text, e.g. day 5 and month 3 give "5/3/" followed by the year.
		Cdate_text = "" + current_day + "/" + current_month + "/"
			+ current_year;

		set_date.setText(Cdate_text);

		// An empty filter is passed; suggestions are wired only when a list comes back, and they
		// appear after 3 typed characters.
		firm_list = getFirmList(VoucherEntry.this, "");
		if (firm_list != null) {
			firmAdapter = new FirmAdapter(VoucherEntry.this, R.layout.autocompletetextview_layout, firm_list);
			firm.setThreshold(3);
			firm.setAdapter(firmAdapter);
		}

		remove_Voucher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The "VoucherEntry" value travels on to VoucherReports, which hands it back to
				// VoucherReportsInput on back.
				Intent i = new Intent(VoucherEntry.this, VoucherReportsInput.class);
				i.putExtra("activity_name", "VoucherEntry");
				startActivity(i);
			}
		});

		// Any change to the firm text drops the chosen member; choosing a suggestion sets the text
		// first and then the member again in the item click listener below.
		firm.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				member_id = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		firm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				// The adapter is checked for entries before getItem(pos) is called.
				if (firmAdapter.getCount() > 0) {
					hideKeyboard(VoucherEntry.this);
					FirmItem objFirm = firmAdapter.getItem(pos);
					member_name = objFirm.getFirmName();
					// member_code holds the mobile number shown in topup_mob, while member_id
					// holds the member code sent with both requests.
					member_code = objFirm.getMobileNumber();

					member_id = objFirm.getMemberCode();

					try {


						// Wallet type 2 lets the user pick between two wallets in a dialog; other
						// types use wallet 1 and fetch the outstanding immediately.
						if (SessionStore.getWalletType() == 2) {

							final CharSequence[] reportType = {"Regular Wallet", "DMR Wallet"};
							showWalletSelection(VoucherEntry.this, reportType);
						} else {
							walletChoice = 1;
							onProgress(walletChoice);

						}

					} catch (Exception ex) {
						Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(VoucherEntry.this));
					}

				}
			}
		});

		set_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new picker is built on every click and opened at the last selected date, with
				// the month turned back to zero-based.
				setDatePickerDialog(VoucherEntry.this, new DatePickerDialog(VoucherEntry.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						selected_day = dayOfMonth;
						// The picker reports a zero-based month, so 1 is added to keep
						// selected_month 1-based.
						selected_month = monthOfYear + 1;
						selected_year = year;

						// This text, trailing space included, is the date string read and sent on
						// submit.
						set_date.setText(selected_day + "/" + selected_month + "/" + selected_year + " ");


					}
				}, selected_year, selected_month - 1, selected_day));
				getDatePickerDialog(VoucherEntry.this).show();


			}
		});

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				amount_txt = amount.getText().toString();
				// Integer.parseInt throws on non-numeric text or values beyond int range. Such
				// text is treated as an invalid amount and rejected by the validation below.
				if (amount_txt.length() != 0)
					try {
						amt = Integer.parseInt(amount_txt);
					} catch (NumberFormatException e) {
						amt = 0;
					}

				date = set_date.getText().toString();
				remark = remarks.getText().toString();
				ref_no = ref.getEditText().getText().toString();

				String firm_txt = firm.getText().toString();

				// Checks run in a fixed order: firm text, amount present, date, remarks, amount
				// above zero, chosen member. Only the first failure is reported, and it takes
				// focus.
				if (firm_txt.length() == 0) {

					BasePage.showToastDialog(VoucherEntry.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
					firm.requestFocus();
				} else if (amount_txt.length() == 0) {

					inputLayout.setError(getResources().getString(R.string.plsenteramnt));
					inputLayout.requestFocus();
				} else if (date.length() == 0) {
					inputLayout.setErrorEnabled(false);
					BasePage.showToastDialog(VoucherEntry.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
					set_date.requestFocus();
				} else if (remark.length() == 0) {
					inputLayout.setErrorEnabled(false);
					txt_remarks.setError(getResources().getString(R.string.plsenterremarks));
					txt_remarks.requestFocus();

				} else if (amt <= 0) {
					txt_remarks.setErrorEnabled(false);
					inputLayout.setError(getResources().getString(R.string.plsentercrectamnt));
					inputLayout.requestFocus();
				} else if (member_id.isEmpty() || member_id == null) {
					inputLayout.setErrorEnabled(false);
					BasePage.showToastDialog(VoucherEntry.this, "Firm name is not Valid", R.drawable.error);
					firm.requestFocus();
				} else {
					try {
						// outstandingLoaded becomes true only after a successful outstanding lookup. It
						// is cleared again after a successful submission.
						if (outstandingLoaded) {
							if (BasePage.isNetworkConnected(VoucherEntry.this)) {
								// The request is sent only when validateDateRange accepts the
								// selected date against today in "validatebothFromToDate" mode;
								// otherwise nothing further happens here.
								boolean validate = validateDateRange(VoucherEntry.this, selected_month, selected_year, selected_day, current_month,
									current_year, current_day, "validatebothFromToDate");

								if (validate) {
									// Sends member_id, the raw amount text, the date text,
									// remarks, the wallet number as a string and ref_no as a
									// "MemberVoucherEntry" command.
									new TaskCommandRequest(VoucherEntry.this, new BalanceCallback() {
										@Override
										public void onResult(String appErrorCode) {
											if (SessionStore.getStatusCode().equals("0")) {

												AlertDialog.Builder alertDialog = new AlertDialog.Builder(VoucherEntry.this);
												alertDialog.setTitle(R.string.app_name);
												alertDialog.setMessage(SessionStore.getStatusMessage());
												alertDialog.setPositiveButton("OK",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {

															// On OK the form returns to its starting state: the
															// session's selected member, the inputs, the panel,
															// the wallet, member_id and the outstanding flag are
															// all cleared.
															SessionStore.setSelectedMember("");

															firm.setText("");
															set_date.setText("");
															amount.setText("");
															remarks.setText("");
															ref.getEditText().setText("");
															topup_layout.setVisibility(View.GONE);
															walletChoice = 1;
															member_id = "";
															outstandingLoaded = false;


															// These come from the Calendar captured in onCreate,
															// so they reset to the date of the moment the screen
															// was created.
															selected_year = c.get(Calendar.YEAR);
															selected_month = c.get(Calendar.MONTH) + 1;
															selected_day = c.get(Calendar.DAY_OF_MONTH);

															current_year = selected_year;
															current_month = selected_month;
															current_day = selected_day;
															firm.requestFocus();


														}
													});
												alertDialog.show();


											} else {
												BasePage.showErrorDialog(VoucherEntry.this, SessionStore.getStatusMessage(),
													R.drawable.error);

											}

											// The wallet is reset after a successful response.
											if (SessionStore.getStatusCode().equals("0"))
												walletChoice = 1;

										}
									}, member_id, "", amount_txt, date, remark,
										walletChoice + "", ref_no,"","").start("MemberVoucherEntry");

								}

							} else {
								BasePage.showErrorDialog(VoucherEntry.this, getResources().getString(R.string.checkinternet),
									R.drawable.error);

							}

						} else
							BasePage.showErrorDialog(VoucherEntry.this, getResources().getString(R.string.selectWallet),
								R.drawable.error);

					} catch (Exception ex) {
						Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(VoucherEntry.this));
					}
				}
			}
		});
	}

	@Override
	public void onPause() {

		super.onPause();
		// Any progress dialog still showing is closed when the screen leaves the foreground.
		BasePage.dismissProgressDialog();
	}

}
