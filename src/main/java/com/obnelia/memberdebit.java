/*
 * Runs a screen that debits an amount from a member's wallet. Picking a firm from the autocomplete
 * suggestions stores that member's name, mobile and code. The wallet is then chosen, either
 * through a dialog or fixed at 1, and onProgress calls loadOutstanding, which fills the details
 * panel and sets detailsLoaded. Submit checks the form, asks for confirmation and sends a
 * "MemberDebit" request through BalanceTask. A successful reply resets the form, so the next debit
 * needs a new selection. The text watcher, item click, loader callback and submit handler all
 * share membercode, detailsLoaded and the inherited walletChoice.
 */
package com.obnelia;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.BasePage;

import app.loader.BalanceTask;
import app.loader.OrderListFetcher;
import app.db.AppDatabaseHelper;
import app.resources.model.FirmItem;
import app.resources.model.FirmSummary;
import app.resources.common.SessionStore;
import app.callback2.BalanceCallback;
import app.callback2.MemberOutstandingListener;
import app.dashboard.menu.FirmAdapter;
import app.listener2.RechargeListener;
import app.dashboard.crash.CrashHandler;

import java.util.ArrayList;

/**
 * Screen that debits an amount from a chosen member's wallet. A debit is only offered after that
 * member's outstanding details have loaded (detailsLoaded true).
 */
public class memberdebit extends BaseActivity implements RechargeListener {
	public Button SubmitButton;
	public AutoCompleteTextView topup_mob;
	public EditText topup_smspin, topup_amnt, topup_reason;
	public ArrayList<FirmItem> firmList =null;
	public FirmAdapter firmAdapter;
	public AlertDialog.Builder alertDialogBuilder, alertDialogBuilderresult;
	/**
	 * Empty until a suggestion is picked. It is cleared again by any edit to the firm text, so a
	 * typed firm name that was never picked from the list leaves it empty.
	 */
	public String membercode="";
	/**
	 * Kept between clicks. It is only overwritten when the amount field has text.
	 */
	public double amnt ;
	public TextView topup_name, topup_mob1, topup_bal,topup_outstanding, topup_mcode, txt_bal;
	public LinearLayout detailsLayout;
	/**
	 * labletxt is set in onProgress from walletChoice. It labels the balance both in the details
	 * panel and in the confirmation message.
	 */
	public String outname, outmolile, labletxt;

	public boolean detailsLoaded = false;



	/**
	 * Runs a "GetMemberOutstanding" lookup for membercode and the given wallet. With no network it
	 * shows the connection error and loads nothing.
	 */
	public final void loadOutstanding(Context context, int walletid){

		if (BasePage.isNetworkConnected(memberdebit.this)) {
			new OrderListFetcher(memberdebit.this,new MemberOutstandingListener(){
				@Override
				public void onLoaded(ArrayList<FirmSummary> result) {
					// Status "0" counts as success. The panel then takes balance and outstanding
					// from the first element of result, so that case expects at least one entry.
					// Any other status shows the server message and leaves detailsLoaded
					// unchanged.
					if (SessionStore.getStatusCode().equals("0")) {
						detailsLoaded = true;
						txt_bal.setText(labletxt);
						topup_name.setText(outname);
						topup_mob1.setText(outmolile);
						topup_bal.setText(result.get(0).getBalance());
						topup_mcode.setText(membercode);
						topup_outstanding.setText(result.get(0).getOutstandingValue());
						detailsLayout.setVisibility(View.VISIBLE);
					} else {

						BasePage.showErrorDialog(memberdebit.this, SessionStore.getStatusMessage(), R.drawable.error);
					}
				}
			},membercode,walletid,"MEMBERID","MEMBERCODE","FIRMNAME","REFILL","RECEIVED","DEBIT","OUTSTANDING")
			.load("GetMemberOutstanding");
		} else
			BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet),
					R.drawable.error);

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The entry animation is set before super.onCreate, pairing with the reverse animation
		// used in onBackPressed.
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberdebit);
		// A CrashHandler is installed only when the current default handler is not one already, so
		// reopening the screen does not wrap handlers again.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		initToolbar();
		setHomeTitle(getResources().getString(R.string.txt_mdebit));
		ImageView imgBack = (ImageView) findViewById(R.id.back);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		detailsLayout = (LinearLayout) findViewById(R.id.topup_layout2);
		// INVISIBLE rather than GONE keeps the panel's space in the layout until details arrive.
		detailsLayout.setVisibility(View.INVISIBLE);
		SubmitButton = (Button) findViewById(R.id.button);
		topup_mob = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		topup_smspin = (EditText) findViewById(R.id.smspin);
		topup_amnt = (EditText) findViewById(R.id.topup_amnt);
		topup_reason= (EditText) findViewById(R.id.reason);
		firmList = new ArrayList<>();
		new AppDatabaseHelper(this);

		topup_name = (TextView) findViewById(R.id.topup_name);
		topup_mob1 = (TextView) findViewById(R.id.topup_mob);
		topup_bal = (TextView) findViewById(R.id.topup_bal1);
		topup_outstanding = (TextView) findViewById(R.id.topup_outstanding);
		topup_mcode = (TextView) findViewById(R.id.topup_mcode);
		txt_bal = (TextView) findViewById(R.id.txt_bal);

		topup_mob.requestFocus();

		alertDialogBuilder = new AlertDialog.Builder(memberdebit.this);
		alertDialogBuilderresult = new AlertDialog.Builder(memberdebit.this);


		// Whether the PIN field shows follows the session flag. The same flag decides later
		// whether the PIN is validated on submit and cleared after success.
		if (SessionStore.isSmsPinRequired())
			topup_smspin.setVisibility(View.VISIBLE);
		else
			topup_smspin.setVisibility(View.GONE);

		// With a null list no adapter is attached, and no suggestions or item clicks can occur, so
		// membercode stays empty.
		firmList = getFirmList(memberdebit.this,"");
		if (firmList != null) {
			firmAdapter = new FirmAdapter(memberdebit.this, R.layout.autocompletetextview_layout,
					firmList);
			// Suggestions appear only after three characters are typed.
			topup_mob.setThreshold(3);
			topup_mob.setAdapter(firmAdapter);
		}
		// Any change to the firm text drops the chosen member; choosing a suggestion sets the text
		// first and then the member again in the item click listener below.
		topup_mob.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				membercode = "";
				detailsLoaded = false;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		topup_mob.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The selected firm's name, mobile and code are captured before the wallet is
				// chosen, because loadOutstanding shows them once the wallet choice leads back to
				// onProgress.
				if (firmAdapter.getCount() > 0){
					hideKeyboard(memberdebit.this);
					FirmItem firm =  firmAdapter.getItem(arg2);
					outname = firm.getFirmName();
					outmolile = firm.getMobileNumber();
					membercode = firm.getMemberCode();
					try {
						// Wallet type 2 offers a choice between two wallets. Any other type fixes
						// walletChoice at 1 and loads the outstanding details at once.
						if (SessionStore.getWalletType() == 2){
							CharSequence colors[] = new CharSequence[] {"Regular Wallet", "DMR Wallet"};
							showWalletSelection(memberdebit.this, colors);
						}else{
							walletChoice = 1;
							onProgress(1);
						}

					} catch (Exception ex) {

						// A failure here replaces the default uncaught exception handler with a
						// new CrashHandler rather than reporting the exception.
						Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
								memberdebit.this));
					}

				}
			}

		});

		SubmitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The amount is parsed before the empty checks, so an earlier value of amnt stays
				// in place when the field is blank. Non-numeric text is treated as zero here.
				if (topup_amnt.getText().toString().length() != 0)
					try { amnt = Double.parseDouble(topup_amnt.getText().toString()); } catch (NumberFormatException e) { amnt = 0; }
				// Checks run in a fixed order: firm text, amount text, reason text, amount value,
				// member code, then PIN. Only the first failing one is reported. For example,
				// amount "-5" passes the empty check but parses to -5.0 and is stopped by the amnt
				// <= 0 check.
				if (topup_mob.getText().toString().length() == 0) {
					BasePage.showErrorDialog(memberdebit.this,
							getResources().getString(R.string.plsenterfirm), R.drawable.error);
					topup_mob.requestFocus();
					return;
				}else if (topup_amnt.getText().toString().length() == 0) {
					BasePage.showErrorDialog(memberdebit.this,
							getResources().getString(R.string.plsenteramnt), R.drawable.error);
					topup_amnt.requestFocus();
					return;
				} else if (topup_reason.getText().toString().length() == 0) {
					BasePage.showErrorDialog(memberdebit.this,
							getResources().getString(R.string.plsenterreason), R.drawable.error);
					topup_reason.requestFocus();
					return;
				} else if (amnt <= 0) {
					BasePage.showErrorDialog(memberdebit.this,
							getResources().getString(R.string.plsentercrectamnt),
							R.drawable.error);
					topup_amnt.requestFocus();
					return;
				} else if (membercode.isEmpty() || membercode == null) {
					BasePage.showErrorDialog(memberdebit.this, "Firm name is not Valid",
							R.drawable.error);
					topup_mob.requestFocus();
				} else if (SessionStore.isSmsPinRequired()) {
					String sp = "";
					sp = topup_smspin.getText().toString();

					// validatePin and pinErrorMessage come from the base activity. When validation
					// fails, its message is shown as is.
					boolean i = validatePin(memberdebit.this, sp);
					if (!i) {
						BasePage.showErrorDialog(memberdebit.this, pinErrorMessage,
								R.drawable.error);
						topup_smspin.requestFocus();
						return;
					}

				}
				final String reason = topup_reason.getText().toString();
				// The confirmation only appears after loadOutstanding has succeeded for the
				// current member. Otherwise the select-wallet error is shown.
				if (detailsLoaded) {

					// amnt is a double, so an entry of "250" appears as "Amount : 250.0". The
					// balance line reuses labletxt and the value loaded into topup_bal.
					String confirmMessage = "Are you sure you want transfer money? \n"
							+ "MCode : " + membercode + "\n" + "Firm : "
							+ topup_mob.getText() + "\n" + "Amount : " + amnt + "\n" + labletxt + " : "
							+ topup_bal.getText();
					alertDialogBuilder.setTitle(R.string.app_name);
					alertDialogBuilder.setIcon(R.drawable.confirmation);
					alertDialogBuilder.setMessage(confirmMessage);
					// The same builder is reused on every submit. Each call replaces its title,
					// message and both buttons before show.
					alertDialogBuilder.setPositiveButton("CONFIRM",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							try {

								if (BasePage.isNetworkConnected(memberdebit.this)) {
									// Sends the debit for membercode, amnt and the current
									// walletChoice with the reason text. walletChoice goes back to
									// 1 after a successful response.
									new BalanceTask(memberdebit.this, new BalanceCallback() {
										@Override
										public void onResult(String result) {

											if (SessionStore.getStatusCode().equals("0")) {

												alertDialogBuilderresult.setTitle(R.string.app_name);
												alertDialogBuilderresult.setMessage(SessionStore.getStatusMessage());
												alertDialogBuilderresult.setPositiveButton("OK",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog, int id) {
																// After a successful debit, this handler clears the
																// form, hides the panel and drops
																// detailsLoaded, so the next debit must select a member again.
																SessionStore.setSelectedMember("");

																topup_mob.setText("");
																topup_amnt.setText("");
																topup_reason.setText("");
																if (SessionStore
																		.isSmsPinRequired()) {
																	topup_smspin.setText("");
																}

																detailsLayout.setVisibility(View.GONE);
																walletChoice = 1;
																topup_mob.requestFocus();

																detailsLoaded = false;
															}
														});

												// The balance update is sent as soon as the success
												// status arrives, before the user confirms the
												// result dialog.
												BasePage.sendBalanceUpdate(memberdebit.this);

												// Not cancelable, so the dialog can only be closed
												// with OK, which runs the reset above.
												alertDialogBuilderresult.setCancelable(false);
												alertDialogBuilderresult.show();
												walletChoice = 1;
											} else {
												BasePage.showErrorDialog(memberdebit.this, SessionStore.getStatusMessage(), R.drawable.error);
											}
										}
									}, membercode,amnt,walletChoice,reason,"","BALANCE","DISCOUNT","TRUE").init("MemberDebit");
								} else
									BasePage.showErrorDialog(memberdebit.this,
											getResources().getString(R.string.checkinternet),
											R.drawable.error);

							} catch (Exception ex) {

								Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
										memberdebit.this));
							}
						}
					});

					alertDialogBuilder.setNegativeButton("CANCEL",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {

									topup_mob.requestFocus();
									dialog.dismiss();
								}
							});
					alertDialogBuilder.show();
				} else {
					// This case also covers a member picked while the outstanding lookup has not
					// yet returned status "0".
					BasePage.showErrorDialog(memberdebit.this,
							getResources().getString(R.string.selectWallet), R.drawable.error);
				}
			}
		});
	}
	@Override
	public void onComplete() {

	}

	@Override
	public void onProgress(int wallet) {
		try {
			if (walletChoice == 2)
				labletxt = getResources().getString(R.string.dmr_bal);
			else
				labletxt = getResources().getString(R.string.balance);
			loadOutstanding(memberdebit.this,walletChoice);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent in = new Intent(memberdebit.this, HomePage.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		in.putExtra("backpage", "home");
		startActivity(in);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Removing progress loader
		BasePage.dismissProgressDialog();
	}

}
