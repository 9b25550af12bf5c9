/*
 * Renders transaction rows from OperatorRecord entries and lets the user request a refund with an
 * OTP from each row. getView reuses a recycled row through its tagged holder, fills the text
 * fields, colours the status by its value, and wires two actions that both key their requests on
 * the record's getRemarks value. The resend link asks for a new OTP and puts the response into the
 * row's OTP field, and the submit button sends that OTP back. Both actions read success from
 * SessionStore's status code, where "0" counts as success.
 */
package app.moneytransfer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.BasePage;

import app.callback2.BalanceCallback;
import app.resources.common.SessionStore;
import com.crashlytics.android.Crashlytics;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.payment.model.OperatorRecord;
import app.recipient.task.OtpRequest;
import app.recipient.task.TaskCmnRequest;

import java.util.ArrayList;

public class TransactionAdapter extends ArrayAdapter<OperatorRecord> {
	public int layoutRes;
	public Context context;
	public ArrayList<OperatorRecord> items;
	public TransactionAdapter(Context context, int layoutRes, ArrayList<OperatorRecord> items) {
		super(context, layoutRes, items);
		this.layoutRes = layoutRes;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransactionViewHolder holder;
		// Views are looked up only when a row is first inflated. The holder is stored as the view
		// tag, so recycled rows skip the lookups.
		if (convertView == null) {
			// The context must be an Activity because its layout inflater is used; any other
			// Context makes this cast throw.
			convertView = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
			holder = new TransactionViewHolder();
			holder.trnId = (TextView) convertView.findViewById(ViewIds.mt_trnid);
			holder.trnDate = (TextView) convertView.findViewById(ViewIds.mt_trndate);
			holder.custName = (TextView) convertView.findViewById(ViewIds.mt_cust_name);
			holder.recName = (TextView) convertView.findViewById(ViewIds.mt_rec_name);
			holder.amount = (TextView) convertView.findViewById(ViewIds.mt_amount);
			holder.bankAcMode = (TextView) convertView.findViewById(ViewIds.mt_bank_ac_mode);
			holder.status = (TextView) convertView.findViewById(ViewIds.mt_status);
			holder.trnFee = (TextView) convertView.findViewById(ViewIds.mt_trnfee);
			holder.remark = (TextView) convertView.findViewById(ViewIds.mt_remark);
			holder.remark = (TextView) convertView.findViewById(ViewIds.mt_remark);
			holder.refNo = (TextView) convertView.findViewById(ViewIds.mt_refno);
			holder.bankName = (TextView) convertView.findViewById(ViewIds.mt_bank_name);
			holder.senderMobile = (TextView) convertView.findViewById(ViewIds.mt_sender_mobno);
			holder.transferType = (TextView) convertView.findViewById(ViewIds.mt_transfertype);
			holder.recMobile = (TextView) convertView.findViewById(ViewIds.mt_rec_mono);
			holder.submitButton=(Button)convertView.findViewById(ViewIds.loading_btn);



			holder.resendOtpText = (TextView)convertView.findViewById(ViewIds.otp_resend);
			holder.otpInput = (EditText)convertView.findViewById(ViewIds.edit_otp);

			convertView.setTag(holder);
		} else {
			holder = (TransactionViewHolder) convertView.getTag();
		}
		// Each getter feeds the view it is paired with below; for example, getRemarks fills trnId
		// and getDistrict fills status.
		final OperatorRecord item = items.get(position);
		holder.trnId.setText(item.getRemarks());
		holder.trnDate.setText(item.getAddress());
		holder.custName.setText(item.getBillNo());
		holder.amount.setText(item.getOwnerName());
		holder.recName.setText(item.getMobileNo());
		holder.bankAcMode.setText(item.getStatus());
		holder.status.setText(item.getDistrict());
		holder.trnFee.setText(item.getPincode());
		holder.remark.setText(item.getCity());
		holder.bankName.setText(item.getAmount());
		holder.refNo.setText(item.getValidity());
		holder.senderMobile.setText(item.getBankCode());
		holder.transferType.setText(item.getState());
		holder.recMobile.setText(item.getEmail());
		holder.recMobile.setText(item.getEmail());

		// Statuses are matched ignoring case, so "pending" and "PENDING" both turn blue. A value
		// outside these seven leaves the current text colour unchanged.
		if (item.getDistrict().equalsIgnoreCase("PENDING")) {
			holder.status.setTextColor(Color.BLUE);
		} else if (item.getDistrict().equalsIgnoreCase("Success")) {
			holder.status.setTextColor(Color.rgb(0, 100, 0));
		} else if (item.getDistrict().equalsIgnoreCase("Failed")) {
			holder.status.setTextColor(Color.RED);
		} else if (item.getDistrict().equalsIgnoreCase("Hold")) {
			holder.status.setTextColor(Color.YELLOW);
		} else if (item.getDistrict().equalsIgnoreCase("Refunded")) {
			holder.status.setTextColor(Color.MAGENTA);
		} else if (item.getDistrict().equalsIgnoreCase("Under Queue")) {
			holder.status.setTextColor(Color.CYAN);
		} else if (item.getDistrict().equalsIgnoreCase("Initiated")) {
			holder.status.setTextColor(Color.rgb(200, 51, 2));
		}

		// The listeners below capture this local copy. Listeners are set again on each bind, so a
		// recycled row's buttons act on the current item and holder.
		TransactionViewHolder capturedHolder=holder;

		holder.resendOtpText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Without a network, no request is made and only an error dialog shows.
					if (BasePage.isNetworkConnected(context)) {
						new OtpRequest(context, new BalanceCallback() {
							@Override
							public void onResult(String response) {
								// The outcome is read from SessionStore after the request returns.
								// On "0", the response string itself is written into the OTP
								// field.
								String flag = SessionStore.getStatusCode();
								if (flag.equals("0")) {
									Toast.makeText(context, "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
									capturedHolder.otpInput.setText(response);
								} else {
									BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), DrawableIds.error);
								}
							}
						}, item.getRemarks()).start("EKO_ResendRefundOTP");
					} else {
						BasePage.showErrorDialog(context, context.getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
					}
				} catch (Exception e) {
					// Exceptions thrown while starting the request are logged to Crashlytics and
					// otherwise dropped.
					Crashlytics.logException(e);
				}
			}
		});

		holder.submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String otp=capturedHolder.otpInput.getText().toString();

				// An empty field stops here with a dialog. Whitespace alone still counts as an OTP
				// and is sent.
				if (otp.isEmpty()){
					BasePage.showErrorDialog(context,"Enter OTP",DrawableIds.error);
				} else {
					// The progress dialog is shown before the network check, so every path below,
					// including the exception path, dismisses it.
					BasePage.showProgressDialog(context);
					try {
						if (BasePage.isNetworkConnected(context)) {

							new TaskCmnRequest(context, new BalanceCallback() {
								@Override
								public void onResult(String response) {
									// Both outcomes dismiss the progress dialog and show the same
									// status message as a long toast.
									BasePage.dismissProgressDialog();
									String flag = SessionStore.getStatusCode();
									if (flag.equals("0")) {
										Toast.makeText(context, SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();
									} else {

										Toast.makeText(context, SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();

									}
								}
							}, item.getRemarks(), otp).start("EKO_TransactionRefund");

						} else {
							BasePage.dismissProgressDialog();
							BasePage.showErrorDialog(context, context.getString(ResourceIds.checkinternet), DrawableIds.error);
						}
					} catch (Exception e) {
						BasePage.dismissProgressDialog();
						e.printStackTrace();
						Crashlytics.logException(e);
					}
				}
			}
		});

		return convertView;
	}
	/**
	 * Holds one row's views, so getView looks them up only once per inflated row.
	 */
	public static class TransactionViewHolder {
		public TextView trnId;
		public TextView trnDate;
		public TextView custName;
		public TextView amount;
		public TextView recName;
		public TextView bankAcMode;
		public TextView status;
		public TextView trnFee;
		public TextView remark;
		public TextView refNo;
		public TextView bankName;
		public TextView senderMobile;
		public TextView transferType;
		public TextView recMobile;
		public TextView resendOtpText;

		public EditText otpInput;
		public Button submitButton;

	}
}
