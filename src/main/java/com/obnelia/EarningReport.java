/*
 * Shows an earning report for a chosen date range in a table with fixed headers, plus server
 * totals for amount, discount and charge. onCreate sets both ends of the range to today, shows the
 * range and loads once. Picking a new range in the date dialog stores it in the static date fields
 * through onDateSet and loads again. loadEarningReport checks the range, posts a SOAP request with
 * AndroidNetworking, parses MRRESP into EarningItem rows and replaces the table adapter with a new
 * EarningTableAdapter. That adapter maps row -1 and column -1 to header text and the four data
 * columns to item fields.
 */
package com.obnelia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import app.resources.RequestBuilder;
import app.resources.common.EarningItem;
import app.resources.AppConfig;
import app.dashboard.menu.TextChildAdapter;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class EarningReport extends BaseActivity implements
		DatePickerDialog.OnDateSetListener {

	public TableFixHeaders earningTable;
	public TextView fromDateView, totalAmountView, totalChargeView, totalDiscountView;
	public Calendar calendar5;
	/**
	 * Months are stored one-based. The fields are static, so every instance of this activity
	 * shares the last chosen range.
	 */
	public static int fromYear, fromMonth, fromDay;
	public static int toYear, toMonth, toDay;
	public String dateRange;

	/**
	 * Builds day/month/year strings with no zero padding, so day 5 of month 3 becomes 5/3 followed
	 * by the year. Returns before any request when validateDateRange rejects the range or no
	 * connection is present.
	 */
	public final void loadEarningReport() {
		String fromDate  = fromDay + "/" + fromMonth + "/" + fromYear;
		String toDate = toDay + "/" + toMonth + "/" + toYear;
		if (!new BasePage().validateDateRange(EarningReport.this, fromMonth, fromYear, fromDay, toMonth,
				toYear, toDay, "validatebothFromToDate")) {
			return;
		}

		try {
			if (!BasePage.isNetworkConnected(EarningReport.this)) {
				BasePage.showErrorDialog(EarningReport.this,
						getResources().getString(R.string.checkinternet), R.drawable.error);
				return;
			}
			// A fresh list for each call is captured by the response listener, so rows from one
			// reply never mix with those of an earlier one.
			ArrayList<EarningItem> earnings = new ArrayList<EarningItem>();
			// The request code GER and the two date strings are wrapped in a SOAP envelope for the
			// GetEarningReport operation. The result is posted as bytes to OtherService.asmx with
			// the soap+xml content type.
			String otherSoapRequest = RequestBuilder.buildDateRangeRequest("GER", fromDate, toDate);
			BasePage basePage = new BasePage();
			final String soapRequest = basePage.buildSoapRequest(otherSoapRequest, "GetEarningReport");
			BasePage.showProgressDialog(EarningReport.this);
			AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx").setContentType("application/soap+xml")
					.addByteBody(soapRequest.getBytes()).setTag("GetEarningReport")
					.setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
				@Override
				public void onResponse(String otherResponse) {
					// An empty reply is ignored. Otherwise the JSON embedded in the SOAP text is
					// cut out from the first opening brace to the last closing brace and parsed.
					if (!otherResponse.isEmpty()) {
						try {
							JSONObject jsonObject = new JSONObject(otherResponse.substring(otherResponse.indexOf("{"), otherResponse.lastIndexOf("}") + 1));
							JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
							// STCODE is read as an int, so a non-numeric code throws and shows the
							// common error. The progress dialog closes as soon as the code is
							// read, before success or failure is decided.
							int stCode = mrResp.getInt("STCODE");
							BasePage.dismissProgressDialog();
							Log.d("Alex", mrResp.toString());
							if (stCode == 0) {
								// STMSG is an array for several rows or a single object for one
								// row. Any other value leaves the table empty, while the totals
								// are still set.
								Object json = mrResp.get("STMSG");
								if (json instanceof org.json.JSONArray) {
									JSONArray jsonArray = mrResp.getJSONArray("STMSG");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject reportObj = jsonArray.getJSONObject(i);
										EarningItem earningItem = new EarningItem();
										// Each row needs SID, SNAME, TTRN, CHG, DISC and TAMT. A
										// missing key throws, and the catch shows the common error
										// before the totals or the table change.
										earningItem.setId(reportObj.getLong("SID"));
										earningItem.setName(reportObj.getString("SNAME"));
										earningItem.setTotalTransactions(reportObj.getLong("TTRN"));
										earningItem.setCharge(reportObj.getDouble("CHG"));
										earningItem.setDiscount(reportObj.getDouble("DISC"));
										earningItem.setAmount(reportObj.getDouble("TAMT"));
										earnings.add(earningItem);
									}
								} else if (json instanceof org.json.JSONObject) {
									JSONObject reportObj = mrResp.getJSONObject("STMSG");
									EarningItem earningItem = new EarningItem();
									earningItem.setId(reportObj.getLong("SID"));
									earningItem.setName(reportObj.getString("SNAME"));
									earningItem.setTotalTransactions(reportObj.getLong("TTRN"));
									earningItem.setCharge(reportObj.getDouble("CHG"));
									earningItem.setDiscount(reportObj.getDouble("DISC"));
									earningItem.setAmount(reportObj.getDouble("TAMT"));
									earnings.add(earningItem);
								}
								// Totals come from the MRRESP level, not from summing the rows,
								// and are shown as the server's strings.
								totalAmountView.setText(mrResp.getString("TAMT"));
								totalDiscountView.setText(mrResp.getString("TDISC"));
								totalChargeView.setText(mrResp.getString("TCHG"));
								// A new adapter is set on each successful load, replacing the rows
								// of the previous range.
								getEarningTable(EarningReport.this).setAdapter(new EarningTableAdapter(EarningReport.this, earnings));
							} else {
								BasePage.showErrorDialog(EarningReport.this, mrResp.getString("STMSG"),
										R.drawable.error);
							}
						} catch (Exception e) {
							e.printStackTrace();
							BasePage.dismissProgressDialog();
							BasePage.showErrorDialog(EarningReport.this,
									getResources().getString(R.string.common_error),
									R.drawable.error);
						}
					}
				}

				@Override
				public void onError(ANError anError) {
					// Logs the code, body and detail when the error code is non-zero, and only the
					// detail otherwise. The user always sees the same common error.
					BasePage.dismissProgressDialog();
					if (anError.getErrorCode() != 0) {
						Log.d("Alex", "onError errorCode : " + anError.getErrorCode());
						Log.d("Alex", "onError errorBody : " + anError.getErrorBody());
						Log.d("Alex", "onError errorDetail : " + anError.getErrorDetail());
					} else {
						Log.d("Alex", "onError errorDetail : " + anError.getErrorDetail());
					}

					BasePage.showErrorDialog(EarningReport.this,
							getResources().getString(R.string.common_error),
							R.drawable.error);
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Same return path as DiscountMatrix: finishes this screen and starts HomePage with
		// CLEAR_TOP and backpage set to report.
		finish();
		Intent intent = new Intent(EarningReport.this, HomePage.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("backpage", "report");
		startActivity(intent);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earning_report_layout);

		initToolbar();

		setHomeTitle(getResources().getString(R.string.earning_report));

		// back Button
		final ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		fromDateView = (TextView) findViewById(R.id.fromDate);
		totalAmountView = (TextView) findViewById(R.id.total_amount);
		totalDiscountView = (TextView) findViewById(R.id.total_discount);
		totalChargeView = (TextView) findViewById(R.id.total_charge);
		earningTable = (TableFixHeaders) findViewById(R.id.earning_table);
		// An adapter with no items is set before the first reply arrives, so the table has an
		// adapter from the start; with no items, every cell it shows is blank.
		earningTable.setAdapter(new EarningTableAdapter(EarningReport.this, new ArrayList<EarningItem>()));
		calendar5 = Calendar.getInstance();
		fromYear = calendar5.get(Calendar.YEAR);
		// Calendar months are zero-based, hence the +1 to match the one-based values the report
		// sends.
		fromMonth = calendar5.get(Calendar.MONTH) + 1;
		fromDay = calendar5.get(Calendar.DAY_OF_MONTH);

		toYear = fromYear;
		toMonth = fromMonth;
		toDay = fromDay;

		dateRange = fromDay +"/"+fromMonth+"/"+fromYear+ " - "+toDay +"/"+toMonth+"/"+toYear;
		fromDateView.setText(dateRange);

		fromDateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The picker opens on calendar5, which holds the time onCreate ran, not the last
				// chosen range. It takes the zero-based month unchanged.
				DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
						EarningReport.this, calendar5.get(Calendar.YEAR),
						calendar5.get(Calendar.MONTH),
						calendar5.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.setAutoHighlight(true);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					datePickerDialog.setAllowEnterTransitionOverlap(true);
					datePickerDialog.setAllowReturnTransitionOverlap(true);
				}
				datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
			}
		});

		loadEarningReport();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Closes any progress dialog when the screen leaves the foreground.
		BasePage.dismissProgressDialog();
	}

	@Override
	public void onDateSet(DatePickerDialog view, int fromYear, int fromMonth,
				  int fromDay, int toYear, int toMonth, int toDay) {

		// The parameters shadow the static fields, so the fields are written through the class
		// name. Picker months are zero-based and get +1, so a picked month 0 is stored as 1.
		EarningReport.fromDay = fromDay;
		EarningReport.fromMonth = fromMonth + 1;
		EarningReport.fromYear = fromYear;
		EarningReport.toDay = toDay;
		EarningReport.toMonth = toMonth + 1;
		EarningReport.toYear = toYear;
		String selectedRange = EarningReport.fromDay +"/"+EarningReport.fromMonth+"/"+EarningReport.fromYear+ " - "+EarningReport.toDay +"/"+EarningReport.toMonth+"/"+EarningReport.toYear;
		fromDateView.setText(selectedRange);
		loadEarningReport();
	}

	public static TableFixHeaders getEarningTable(EarningReport report) {
		return report.earningTable;
	}

	/**
	 * Supplies cells to TableFixHeaders, where row -1 is the header row and column -1 is the fixed
	 * first column. getColumnCount counts only the four data columns, so five columns appear in
	 * all.
	 */
	public class EarningTableAdapter extends TextChildAdapter {

		public final int columnWidth;
		public final int rowHeight;
		public ArrayList<EarningItem> items;

		public EarningTableAdapter(Context context, ArrayList<EarningItem> items) {
			super(context);
			Resources res = context.getResources();
			// Every column shares one width and every row shares one height, each read once in
			// pixels from dimension resources.
			columnWidth = res.getDimensionPixelSize(R.dimen._80sdp);
			rowHeight = res.getDimensionPixelSize(R.dimen._50sdp);
			this.items = items;
		}

		@Override
		public int getRowCount() {
			return items.size();
		}

		@Override
		public int getRowHeight(int row) {
			return rowHeight;
		}


		@Override
		public int getColumnWidth(int column) {
			return columnWidth;
		}


		@Override
		public int getColumnCount() {
			return 4;
		}

		@Override
		public String getChildText(int row, int column) {
			// With no items, every cell is blank, headers included.
			if(items.size() == 0)
			    return "";
            Log.d("Alex", "Row= "+row +" Col="+column);
            // Header labels are Name for column -1, Total Trn for 0, Total Amt for 1, Disc for 2,
            // and Charge for any other column. Data rows follow the same order using the item
            // getters, turned into text by concatenation.
            if(row == -1){
                if(column  == -1)
                    return "Name";
                else if(column == 0)
                    return "Total Trn";
                else if(column == 1)
                    return "Total Amt";
                else if(column == 2)
                    return "Disc";
                else
                    return "Charge";
            }else {
                if (column == -1)
                    return items.get(row).getName();
                else if(column == 0)
                    return items.get(row).getTotalTransactions() + "";
                else if(column == 1)
                    return items.get(row).getAmount()+"";
                else if(column == 2)
                    return items.get(row).getDiscount()+"";
                else
                    return items.get(row).getCharge()+"";
            }
		}

		@Override
		public int getChildLayoutId(int row, int column) {
			// Header-row cells use the header layout. All other cells use the body layout,
			// including the fixed name column of data rows. The exception is thrown only if
			// getItemViewType returns something other than 0 or 1.
			switch (getItemViewType(row, column)) {
				case 0:
					return R.layout.item_table1_header;
				case 1:
					return R.layout.item_table1;
				default:
					throw new RuntimeException("Exception In Table Generate");
			}
		}

		@Override
		public int getItemViewType(int row, int column) {
			// Only the header row, row -1, is type 0. getViewTypeCount must stay at 2 to match
			// these two types.
			if (row < 0) {
				return 0;
			}
			return 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
	}

}
