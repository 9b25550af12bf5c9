/*
 * Runs the member registration screen. It fills the discount, group and state spinners from local
 * database tables, fetching the pattern and group lists over the network first when either cached
 * table is empty. It also shows an extra scheme spinner when the signed-in member's level is
 * exactly one below the top level. A PAN lookup can prefill the name fields and lock them. The
 * register button checks the form field by field in a fixed order, stopping at the first failure,
 * then sends every value in one MemberRegistration request; on success it clears the form and
 * refreshes the member list.
 */
package com.obnelia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;

import app.resources.AppConfig;
import app.adapter.LabelAdapter;
import app.callback2.BalanceCallback;
import app.callback2.MemberCallback;
import app.callback2.SchemeCallback;
import app.db.AppDatabaseHelper;
import app.loader.GroupListRequest;
import app.loader.MemberListFetcher;
import app.loader.PatternLoader;
import app.loader.SchemeLoader;
import app.loader.TaskCommandRequest;
import app.resources.model.DescriptionItem;
import app.resources.model.LabelItem;
import app.resources.model.MemberItem;
import app.resources.common.SessionStore;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import app.dashboard.menu.DescriptionAdapter;
import app.dashboard.menu.DescriptionArrayAdapter;
import app.dashboard.crash.CrashHandler;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Registration extends BaseActivity implements DatePickerDialog.OnDateSetListener {

	/**
	 * Static, so these always refer to the spinners of whichever instance of this screen ran
	 * onCreate last.
	 */
	public static Spinner groupSpinner, stateSpinner,
			schemeSpinner, discountSpinner;
	/**
	 * Today's date, read in onCreate, with the month already made 1-based, so January is 1.
	 */
	public static int currentYear, currentMonth, currentDay;
	/**
	 * These lists back the spinners: an item's index in its list equals its spinner position, so a
	 * list and its adapter must always be replaced together.
	 */
	public ArrayList<LabelItem> states;
	public ArrayList<DescriptionItem> groups, patterns;
	public TextView schemeLabel;
	public DescriptionItem selectedScheme;
	public LabelAdapter stateAdapter;
	public ArrayList<DescriptionItem> schemes;
	public DescriptionAdapter schemeAdapter;

	/**
	 * Set only by the scheme load result; when true, the register check requires a scheme and no
	 * longer requires a state.
	 */
	public boolean schemeShown = false;
	/**
	 * Filled from the form only after every check passes; schemeId starts empty and changes only
	 * when schemes are shown.
	 */
	public String firstName, lastName, email, mobile, firm, address, pincode,
			city, dob, pan, aadhar,patternId,groupId, schemeId="";
	// Birth date as year/month/day, sent with the registration
	public String isoDob="";
	/**
	 * Assigned once in onCreate and not moved afterwards, so the date picker opens on the date the
	 * screen was created.
	 */
	public Calendar calendar13;
	public Button btnPanVerify, btnRegister;
	public com.google.android.material.textfield.TextInputLayout txtfname, txtetfirm,
			txtlname, txtEmail, txtpan,txtmobile, txtadhar;

	public com.google.android.material.textfield.TextInputEditText etfname,
			etLastName, etMiddleName, etDob, etAddress, etcity, etfirm, etEmail,
			etmobile, etpan, etadhar, etpincode;

	/**
	 * Set to "dob" each time before the date picker is shown.
	 */
	public String pickerTarget;
	/**
	 * Loads the pattern list; its callback starts patternRequest, which then loads the group list.
	 */
	public PatternLoader groupRequest;
	public GroupListRequest patternRequest;
	public DescriptionArrayAdapter groupAdapter, discountAdapter;
	/**
	 * Created anew by each loadSchemes call.
	 */
	public SchemeLoader schemeRequest;

	/**
	 * Finishes this screen and opens HomePage with the extra backpage set to "home".
	 * FLAG_ACTIVITY_CLEAR_TOP makes an existing HomePage in the task come to the front and closes
	 * the activities above it. The screen then slides out to the right.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent returnIntent = new Intent(Registration.this, HomePage.class);
		returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		returnIntent.putExtra("backpage", "home");
		startActivity(returnIntent);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	/**
	 * Binds the views, reads the member levels, fills the spinners from the cache or the network,
	 * and wires the date picker and register button. The register handler can run while a network
	 * load is still pending; in that case the empty spinners report position -1 and fail its
	 * checks.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);

		// The instanceof test installs the crash handler once per process, so creating this screen
		// again does not replace an already installed handler.
		if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		new AppDatabaseHelper(this);

		etfname = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.fname);
		txtfname = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_fname);

		etLastName = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.lname);
		txtlname = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_lname);
		etMiddleName = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.mname);
		com.google.android.material.textfield.TextInputLayout txtMiddleName = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_mname);

		etDob = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.bdate);
		com.google.android.material.textfield.TextInputLayout txtDob = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_bdate);

		etAddress = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.etadress);
		com.google.android.material.textfield.TextInputLayout txtetaddress = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_etadress);

		etcity = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.etcity);
		com.google.android.material.textfield.TextInputLayout txtetcity = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_etcity);


		etfirm = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.firm);
		txtetfirm = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_firm);

		etEmail = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.email);
		txtEmail = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_email);
		etmobile = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.mobile);
		txtmobile = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_mobile);
		etpan = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.pancard);
		txtpan = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_pancard);
		etadhar = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.aadharno);
		txtadhar = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_aadharno);

		etpincode = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.pincode);
		com.google.android.material.textfield.TextInputLayout txtpincode = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.txt_pincode);

		btnPanVerify = (Button) findViewById(R.id.btn_panverify);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		discountSpinner = (Spinner) findViewById(R.id.sDiscount);
		groupSpinner = (Spinner) findViewById(R.id.sGroup);
		schemeSpinner = (Spinner) findViewById(R.id.sScheme);
		schemeLabel = (TextView) findViewById(R.id.txtScheme);
		stateSpinner = (Spinner) findViewById(R.id.sState);

		try {
			// Both levels must be non-empty to be parsed; otherwise AppConfig keeps its earlier
			// values. If only topLevel is not a number, memberLevel has already been updated when
			// the NumberFormatException is caught and logged.
			if (!SessionStore.getMemberLevel().equalsIgnoreCase("")
                    && !SessionStore.getTopLevel().equalsIgnoreCase("")) {
                AppConfig.memberLevel = Integer.parseInt(SessionStore.getMemberLevel());
                AppConfig.topLevel = Integer.parseInt(SessionStore.getTopLevel());
            }
		} catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

		calendar13 = Calendar.getInstance();
		// Calendar.MONTH is 0-based, hence the +1: in March, currentMonth is 3.
		currentYear = calendar13.get(Calendar.YEAR);
		currentMonth = calendar13.get(Calendar.MONTH) + 1;
		currentDay = calendar13.get(Calendar.DAY_OF_MONTH);
		String today = currentDay + "/" + (currentMonth) + "/" + currentYear;

		btnPanVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyPan();
			}
		});

		etDob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// DatePickerDialog takes a 0-based month, so calendar13's MONTH is passed
				// unchanged, without the +1 used for currentMonth.
				DatePickerDialog datePickerDialog = DatePickerDialog
						.newInstance(Registration.this,
								calendar13.get(Calendar.YEAR), calendar13
										.get(Calendar.MONTH), calendar13
										.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.setAutoHighlight(true);
				// The transition overlap setters exist only from Lollipop (API 21), so older
				// devices skip them.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					datePickerDialog.setAllowEnterTransitionOverlap(true);
					datePickerDialog.setAllowReturnTransitionOverlap(true);
				}
				pickerTarget = "dob";
				datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
			}
		});

		patterns = new ArrayList<DescriptionItem>();
		groups = new ArrayList<DescriptionItem>();
		schemes = new ArrayList<DescriptionItem>();
		states = new ArrayList<LabelItem>();

		// The cached tables are read first, and the network path below runs only if patterns or
		// groups comes back empty. States always come from the local table, with no network
		// fallback on this screen.
		patterns = getContactList(Registration.this,
				AppDatabaseHelper.patternListInfoTable, "PatternID", "PatternName");
		groups = getMobileList(Registration.this,
				AppDatabaseHelper.groupListInfoTable, "GroupID",
				"GroupName");
		states = getStateList(Registration.this, AppDatabaseHelper.stateInfoTable);

		// Runs on every path, before any network load, so the state spinner shows whatever the
		// local table holds.
		populateStates();

		// With both cached lists present, the spinners fill at once. A member one level below the
		// top also gets the scheme list: with topLevel 4 and memberLevel 3, 3 == 4 - 1, so
		// loadSchemes runs. Every other member just has any progress dialog closed.
		if (patterns.size() > 0 && !groups.isEmpty()) {
			populateDiscounts();
			populateGroups();
			if (AppConfig.memberLevel == (AppConfig.topLevel - 1)) {
				loadSchemes();
			} else {
				BasePage.dismissProgressDialog();
			}

		} else {
			{
				// Offline with an empty cache, only an error dialog shows and the discount and
				// group spinners stay empty, so a later register attempt stops at the discount
				// check.
				if (BasePage.isNetworkConnected(Registration.this)) {
					try {
						// Load the pattern list first, then the group list, then fill the spinners
						groupRequest = new PatternLoader(Registration.this,
								new SchemeCallback() {

									@Override
									public void onLoaded(ArrayList<DescriptionItem> spinnerItems) {
										// Chained here so the group list is requested only after
										// the pattern list has arrived.
										patternRequest.init("GetGroupList");
									}
								}, "PATTERNID", "PATTERNNAME");

						// patternRequest must be assigned before groupRequest.start below, because
						// the first callback calls patternRequest.init.
						patternRequest = new GroupListRequest(
								Registration.this, new SchemeCallback() {

									@Override
									public void onLoaded(
											ArrayList<DescriptionItem> spinnerItems) {

										// Both lists are re-read from the local tables rather than
										// taken from spinnerItems. The re-read comes before the
										// populate calls, so each new adapter wraps the list its
										// positions will index.
										patterns = getContactList(Registration.this,
												AppDatabaseHelper.patternListInfoTable, "PatternID", "PatternName");
										groups = getMobileList(Registration.this,
												AppDatabaseHelper.groupListInfoTable, "GroupID",
												"GroupName");

										populateDiscounts();
										populateGroups();
										if (AppConfig.memberLevel == (AppConfig.topLevel - 1)) {
											loadSchemes();
										} else {
											BasePage.dismissProgressDialog();
										}
									}
								}, "GROUPID", "GROUPNAME");

						// Starts the chain; the pattern callback then triggers the group load, and
						// the group callback fills the spinners.
						groupRequest.start("GetPatternList", 0);

					} catch (Exception e) {
						e.printStackTrace();
						Crashlytics.logException(e);
					}

				} else {
					BasePage.showErrorDialog(Registration.this,
							getResources().getString(R.string.checkinternet), R.drawable.error);
				}
			}
		}

		etDob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DatePickerDialog datePickerDialog = DatePickerDialog
						.newInstance(Registration.this,
								calendar13.get(Calendar.YEAR), calendar13
										.get(Calendar.MONTH), calendar13
										.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.setAutoHighlight(true);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					datePickerDialog.setAllowEnterTransitionOverlap(true);
					datePickerDialog.setAllowReturnTransitionOverlap(true);
				}
				pickerTarget = "dob";
				datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
			}
		});

		// Checks run in this order and stop at the first failure: firm, first name, last name,
		// mobile, aadhar, PAN, discount, group, then scheme or state, then email. Each failing
		// step puts an error on its field and focuses it. Several steps also clear the error on
		// the field checked just before, so an earlier message goes away once the user moves past
		// that field.
		btnRegister.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Only length 0 fails here, so a field holding just spaces passes.
				if ((etfirm.getText().toString()).length() == 0) {
					btnRegister.setEnabled(true);
					txtetfirm.setError(getResources().getString(R.string.plsenterfirm));
					txtetfirm.requestFocus();
					return;
				}

				if ((etfname.getText().toString()).length() == 0) {
					btnRegister.setEnabled(true);
					txtetfirm.setErrorEnabled(false);
					txtfname.setError(getResources().getString(R.string.plsenterfname));
					txtfname.requestFocus();
					return;
				}
				if ((etLastName.getText().toString()).length() == 0) {
					btnRegister.setEnabled(true);
					txtfname.setErrorEnabled(false);
					txtlname.setError(getResources().getString(R.string.plsenterlname));
					txtlname.requestFocus();
					return;
				}
				if ((etmobile.getText().toString()).length() == 0) {
					btnRegister.setEnabled(true);
					txtlname.setErrorEnabled(false);
					txtmobile.setError(getResources().getString(R.string.plsentermobileno));
					txtmobile.requestFocus();
					return;
				} else if ((etmobile.getText().toString()).length() != 10) {
					btnRegister.setEnabled(true);
					txtmobile.setError(getResources().getString(R.string.mobilelength));
					txtmobile.requestFocus();
					return;
				}

				// Aadhar is only checked for being empty; no length or format is enforced.
				if ((etadhar.getText().toString()).length() == 0) {
					txtmobile.setErrorEnabled(false);
					btnRegister.setEnabled(true);
					txtadhar.setError(getResources().getString(R.string.enteraadharno));
					txtadhar.requestFocus();
					return;
				}
				if ((etpan.getText().toString()).length() == 0) {
					btnRegister.setEnabled(true);
					txtadhar.setErrorEnabled(false);
					txtpan.setError(getResources().getString(R.string.enterpanno));
					txtpan.requestFocus();
					return;
				}
				if ((etpan.getText().toString()).length() != 10) {
					btnRegister.setEnabled(true);
					txtadhar.setErrorEnabled(false);
					txtpan.setError(getResources().getString(R.string.entervalidpanno));
					txtpan.requestFocus();
					return;
				} else if ((etpan.getText().toString()).length() == 10) {
					// The PAN must be five uppercase letters, four digits and one uppercase
					// letter. ABCDE1234F passes, and abcde1234f fails because no case folding is
					// done.
					Pattern regex = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
					Matcher matcher = regex.matcher(etpan.getText().toString());
					boolean result = matcher.matches();

					if (result == false) {
						btnRegister.setEnabled(true);
						txtadhar.setErrorEnabled(false);
						txtpan.setError(getResources().getString(R.string.entervalidpanno));
						txtpan.requestFocus();
						return;
					}
				}
				// getSelectedItemPosition returns -1 when nothing is selected, for example when
				// the adapter is empty. These checks therefore catch lists that never loaded.
				if (discountSpinner.getSelectedItemPosition() < 0) {
					btnRegister.setEnabled(true);
					txtpan.setErrorEnabled(false);
					BasePage.showToastDialog(Registration.this,
							getResources().getString(R.string.plsenterdiscount), R.drawable.error);
					discountSpinner.requestFocus();
					return;
				}
				if (groupSpinner.getSelectedItemPosition() < 0) {
					btnRegister.setEnabled(true);
					BasePage.showToastDialog(Registration.this,
							getResources().getString(R.string.plsentergroup), R.drawable.error);
					groupSpinner.requestFocus();
					return;
				}
				// With schemes shown, a scheme is required and the state is optional; without
				// schemes, a state is required.
				if (schemeShown) {
					if (schemeSpinner.getSelectedItemPosition() < 0) {
						btnRegister.setEnabled(true);
						BasePage.showToastDialog(Registration.this,
								"Please Select Scheme", R.drawable.error);
						schemeSpinner.requestFocus();
						return;
					}
				} else {
					if (stateSpinner.getSelectedItemPosition() < 0) {
						stateSpinner.requestFocus();
						BasePage.showToastDialog(Registration.this,
								"Please Select State", R.drawable.error);
						btnRegister.setEnabled(true);

						return;
					}

				}
				// Email is optional: an empty field skips the check, and only a non-empty value
				// must pass BasePage.isValidEmail.
				email = etEmail.getText().toString();
				if (email.length() > 0) {
					Boolean reesult = BasePage.isValidEmail(email);
					Log.d("reesult", reesult.toString());

					if (!reesult) {
						btnRegister.setEnabled(true);
						txtEmail.setError(getResources().getString(R.string.plsenteremailformat));
						txtEmail.requestFocus();
						return;
					}
				}
				firstName = etfname.getText().toString();
				lastName = etLastName.getText().toString();
				firm = etfirm.getText().toString();
				address = etAddress.getText().toString();
				pan = etpan.getText().toString();
				aadhar = etadhar.getText().toString();
				pincode = etpincode.getText().toString();
				city = etcity.getText().toString();
				dob = etDob.getText().toString();
				mobile = etmobile.getText().toString();

				// The positions were checked to be non-negative above, and each adapter wraps the
				// same list, so these lookups return the item the user sees.
				DescriptionItem selectedPattern = patterns.get(discountSpinner
						.getSelectedItemPosition());
				patternId = selectedPattern.getCode();

				DescriptionItem selectedGroup = groups.get(groupSpinner
						.getSelectedItemPosition());
				groupId = selectedGroup.getCode();
				// The state id is read only when a state is selected; with none (the scheme branch
				// does not require one) it is sent empty.
				String stateId = stateSpinner.getSelectedItemPosition() < 0 ? "" : "" + states
						.get(stateSpinner.getSelectedItemPosition()).getStateId();
				// Read only when schemes are shown; otherwise schemeId keeps its initial empty
				// value.
				if (schemeShown) {
					selectedScheme = schemes.get(schemeSpinner
							.getSelectedItemPosition());
					schemeId = selectedScheme.getCode();
				}

				try {
					if (BasePage.isNetworkConnected(Registration.this)) {
						// Arguments are positional. The middle name is read straight from its
						// field, and the birth date sent is isoDob, which only the date picker
						// sets and which stays empty if no date was picked.
						TaskCommandRequest appRegisterRequest = new TaskCommandRequest(
								Registration.this, new BalanceCallback() {

									@Override
									public void onResult(String balance) {
										// The outcome is read from SessionStore's status code and
										// message, not from the balance argument.
										btnRegister.setEnabled(true);
										// Only "0" counts as success. Any other code shows the
										// stored message as a toast and leaves the form filled in
										// so the user can correct it.
										if (SessionStore.getStatusCode().equals("0")) {
											AlertDialog.Builder builder = new AlertDialog.Builder(
                                                    Registration.this);
                                            builder.setTitle(R.string.app_name);
                                            builder.setMessage(SessionStore.getStatusMessage());
                                            builder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            // Clearing the form includes isoDob, unlocks the name
                                                            // fields a PAN lookup locked and resets the spinners
                                                            // to their first entry, so the next registration
                                                            // starts clean.
                                                            etEmail.setText("");
                                                            etfirm.setText("");
                                                            etfname.setText("");
                                                            etLastName.setText("");
                                                            etmobile.setText("");
                                                            etpan.setText("");
                                                            etpincode.setText("");
                                                            etadhar.setText("");
                                                            etDob.setText("");
                                                            etEmail.setText("");
                                                            etMiddleName.setText("");
                                                            etfname.setEnabled(true);
                                                            etMiddleName.setEnabled(true);
                                                            etLastName.setEnabled(true);
                                                            etAddress.setText("");
                                                            etcity.setText("");
                                                            isoDob = "";
                                                            groupSpinner.setSelection(0);
                                                            discountSpinner.setSelection(0);
                                                            stateSpinner.setSelection(0);
                                                            etfirm.requestFocus();

                                                            if (schemeShown) {
                                                                schemeSpinner
                                                                        .setAdapter(schemeAdapter);
                                                            }
                                                            dialog.dismiss();

                                                        }
                                                    });
                                            builder.show();
                                            // The member list is refreshed once the member is registered.
                                            try {
                                                if (BasePage.isNetworkConnected(Registration.this)) {
                                                    // The callback is empty, so this screen only
                                                    // triggers the member list refresh and displays
                                                    // nothing from it.
                                                    MemberListFetcher mrequest = new MemberListFetcher(
                                                            Registration.this, new MemberCallback() {

                                                                @Override
                                                                public void onLoaded(ArrayList<MemberItem> member) {

                                                                }
                                                            }, "FIRMNAME", "MEMBERNAME", "MOBILENO",
                                                            "COMMISSION", "BALANCE", "MEMBERID",
                                                            "MEMBERCODE", "DMRBAL",
                                                            "FALSE");
                                                    mrequest.load("GetMemberList");

                                                } else {

                                                    // This error shows after the success dialog has
                                                    // already been shown, when the connection drops
                                                    // between the two steps.
                                                    BasePage.showErrorDialog(Registration.this,
                                                            Registration.this.getResources().getString(
                                                                    R.string.checkinternet),
                                                            R.drawable.error);

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Crashlytics.logException(e);
                                            }
                                        } else {
											BasePage.showToastDialog(Registration.this,
													SessionStore.getStatusMessage(), R.drawable.error);
										}

									}
								}, firstName, firm,
								etMiddleName.getText().toString(), lastName, mobile,
								email, groupId, patternId, schemeId, pan,
								aadhar, "" + stateId, pincode, address, city, isoDob);

						// The command name selects the server operation; the reply arrives in
						// onResult above.
						appRegisterRequest.start("MemberRegistration");

					} else {
						// Offline, nothing is sent and the form keeps its values.
						BasePage.showErrorDialog(Registration.this,
								getResources().getString(R.string.checkinternet),
								R.drawable.error);
						btnRegister.setEnabled(true);
					}

				} catch (Exception e) {
					// A failure while building or starting the request is logged, and the form
					// stays as it is.
					e.printStackTrace();
					Crashlytics.logException(e);
				}

			}
		});
	}

	/**
	 * Closes any progress dialog so it does not stay up once this screen is paused, for example in
	 * the middle of a PAN lookup.
	 */
	@Override
	public void onPause() {
		super.onPause();
		BasePage.dismissProgressDialog();
	}

	/**
	 * Only the start date of the range callback is used; the end-date arguments are ignored.
	 * monthOfYear is 0-based: year Y, monthOfYear 0 and dayOfMonth 5 show 5/1/Y in the field and
	 * store isoDob as Y/1/5, both without zero padding.
	 */
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
			int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

		String dateFrom = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
		isoDob= year + "/" + (monthOfYear + 1) + "/" +  dayOfMonth;

		etDob.setText(dateFrom);

	}

	// Looks up the PAN and fills in the name fields from the reply
	public final void verifyPan() {
		// Only emptiness is checked before the lookup; the PAN format pattern is applied only at
		// registration.
		if (etpan.getText().toString().length() == 0) {
			btnPanVerify.setEnabled(true);
			txtpan.setError(getResources().getString(R.string.enterpanno));
			txtpan.requestFocus();
			return;
		}

		// The XML carries the request type, the session's mobile number and SMS password (both
		// trimmed) and the PAN as typed. BasePage.buildSoapRequest wraps this XML with the method
		// name PanVerify.
		String strRequest = BasePage.buildSoapRequest("<MRREQ><REQTYPE>PANVER</REQTYPE><MOBILENO>"
				+ SessionStore.getMobileNumber().trim()
				+ "</MOBILENO><SMSPWD>"
				+ SessionStore
						.getSmsPassword().trim()
				+ "</SMSPWD><PANNO>"
				+ etpan.getText().toString() + "</PANNO></MRREQ>", "PanVerify");

		final String tag = "PanVerify";
		BasePage.showProgressDialog(Registration.this);

		// Posted as application/soap+xml to Service.asmx under the base URL. The tag PanVerify
		// lets the request be identified by tag.
		ANRequest.PostRequestBuilder req = AndroidNetworking
                .post(AppConfig.getBaseUrl() + "Service.asmx");

        req.setContentType("application/soap+xml");
        req.addByteBody(strRequest.getBytes());
        req.setTag(tag);
        req.setPriority(Priority.HIGH);

        req.build()
                .getAsString(
                        new StringRequestListener() {
                            @Override
                            public void onError(ANError anError) {
                                String errorCode;
                                // A non-zero code means a server response came back, so code, body
                                // and detail are joined with dashes. Code 0, as with a connection
                                // failure, logs only the detail.
                                if (anError.getErrorCode() != 0) {
                                    errorCode = anError.getErrorCode() + "-"
                                            + anError.getErrorBody() + "-"
                                            + anError.getErrorDetail();
                                } else {
                                    errorCode = anError.getErrorDetail();
                                }
                                Log.d("PayUMoneySDK Sample", errorCode);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(Registration.this,
                                        getResources().getString(
                                                R.string.error_occured),
                                        R.drawable.error);

                            }

                            @Override
                            public void onResponse(String soapResponse) {
                                // An empty body is skipped entirely.
                                if (!soapResponse.isEmpty()) {
                                    try {

                                        // The JSON sits inside the SOAP envelope, so the text from
                                        // the first { to the last } inclusive is cut out. If no
                                        // brace is present, indexOf gives -1, substring throws,
                                        // and the catch shows the generic error.
                                        String strRes = soapResponse
                                                .substring(
                                                        soapResponse
                                                                .indexOf("{"),
                                                        soapResponse
                                                                .lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(strRes);
                                        JSONObject mrResp = jsonObject
                                                .getJSONObject("MRRESP");
                                        // STMSG is read as text for the failure message; on
                                        // success, the same key holds an object with FNAME, MNAME
                                        // and LNAME.
                                        int statusCode = mrResp.getInt("STCODE");
                                        String STMSG = mrResp.getString("STMSG");

                                        if (statusCode == 0) {
                                            JSONObject details = mrResp
                                                    .getJSONObject("STMSG");
                                            etfname.setText(details
                                                    .getString("FNAME"));
                                            etMiddleName.setText(details
                                                    .getString("MNAME"));
                                            etLastName.setText(details
                                                    .getString("LNAME"));
                                            // Each name field that the lookup filled in with a
                                            // non-empty value is locked against editing until the
                                            // form is cleared after a registration. Empty parts
                                            // stay editable.
                                            if (!details.getString("FNAME")
                                                    .equals("")) {
                                                etfname.setEnabled(false);
                                            }
                                            if (!details.getString("MNAME")
                                                    .equals("")) {
                                                etMiddleName.setEnabled(false);
                                            }
                                            if (!details.getString("LNAME")
                                                    .equals("")) {
                                                etLastName.setEnabled(false);
                                            }
                                        } else {
                                            BasePage.showErrorDialog(Registration.this,
                                                    STMSG,
                                                    R.drawable.error);
                                            BasePage.dismissProgressDialog();
                                        }

                                        // Reached after both branches; the failure branch has
                                        // already closed the dialog, so this call matters for the
                                        // success path.
                                        BasePage.dismissProgressDialog();

                                    } catch (Exception e) {
                                        // A malformed envelope or missing key lands here. The
                                        // fields keep whatever values were set before the
                                        // exception.
                                        BasePage.dismissProgressDialog();

                                        e.printStackTrace();

                                        BasePage.showErrorDialog(Registration.this,
                                                getResources().getString(
                                                        R.string.error_occured),
                                                R.drawable.error);
                                    }
                                }
                            }
                        });
	}

	/**
	 * Fetches the scheme list with GetMembershipSchemeList. A stored status code of "0" replaces
	 * schemes and its adapter together and shows the spinner and label; any other code hides both
	 * and sets schemeShown to false. The progress dialog closes in both cases. Offline, only an
	 * error dialog shows and schemeShown keeps its value.
	 */
	public void loadSchemes() {
		if (BasePage.isNetworkConnected(this)) {
			try {
				schemeRequest = new SchemeLoader(this,
						new SchemeCallback() {

							@Override
							public void onLoaded(
									ArrayList<DescriptionItem> spinnerItems) {
								if (SessionStore.getStatusCode()
										.equalsIgnoreCase("0")) {
									schemes = spinnerItems;
									schemeAdapter = new DescriptionAdapter(
                                            Registration.this,
                                            R.layout.listview_raw, schemes);
                                    schemeSpinner.setAdapter(schemeAdapter);
                                    schemeSpinner.setVisibility(View.VISIBLE);
                                    schemeLabel.setVisibility(View.VISIBLE);
									schemeShown = true;
								} else {
									schemeSpinner.setVisibility(View.GONE);
									schemeLabel.setVisibility(View.GONE);
									schemeShown = false;
								}
								BasePage.dismissProgressDialog();

							}
						}, "SCMID", "SCMNAME");
				schemeRequest.start("GetMembershipSchemeList");
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		} else {
			BasePage.showErrorDialog(this, getResources().getString(
					R.string.checkinternet), R.drawable.error);
		}
	}

	/**
	 * Builds a fresh adapter over the current groups list on each call, so it must run after
	 * groups is reassigned. A null list leaves the spinner's previous adapter in place, and any
	 * exception is logged rather than thrown.
	 */
	public void populateGroups() {
		try {
			if (groups != null) {
				groupAdapter = new DescriptionArrayAdapter(Registration.this,
						R.layout.listview_raw, groups, false);
				groupAdapter.notifyDataSetChanged();
				groupSpinner.setAdapter(groupAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}

	}

	/**
	 * Same as populateGroups but over patterns, passing true as the adapter's last argument. The
	 * discount spinner's positions index patterns directly.
	 */
	public void populateDiscounts() {
		try {
			if (patterns != null) {
				discountAdapter = new DescriptionArrayAdapter(Registration.this,
						R.layout.listview_raw, patterns, true);
				discountAdapter.notifyDataSetChanged();
				discountSpinner.setAdapter(discountAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}

	}

	/**
	 * Wraps states in a LabelAdapter. A null list leaves the spinner untouched, and exceptions are
	 * logged rather than thrown.
	 */
	public void populateStates() {
		try {
			if (states != null) {
				stateAdapter = new LabelAdapter(Registration.this,
						R.layout.listview_raw, states);
				stateAdapter.notifyDataSetChanged();
				stateSpinner.setAdapter(stateAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}

	}

}
