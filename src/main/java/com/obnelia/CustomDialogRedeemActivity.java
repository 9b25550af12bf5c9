/*
 * Dialog for redeeming part of the session's discount balance. The amount field is prefilled with
 * the balance; on submit the amount is parsed, checked to be positive and not above the balance,
 * and sent as a RedeemDiscount BalanceTask. A status code of "0" closes the dialog and calls
 * onFinished on the host activity, which must therefore implement ActivityCallbacks; any other
 * code shows the session's status message.
 */
package com.obnelia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputLayout;

import app.loader.BalanceTask;
import app.resources.common.SessionStore;
import app.callback2.ActivityCallbacks;
import app.callback2.BalanceCallback;
import com.crashlytics.android.Crashlytics;

public class CustomDialogRedeemActivity extends  DialogFragment{
	
		public Button submitButton,acceptButton;	
		public EditText amountInput;
		public TextView tryIdText,tryAmountText,orderIdText;
		public TextInputLayout amountInputLayout;

		/**
		 * Checks connectivity first; without a network an error dialog is shown and no request is
		 * made. Exceptions from building or starting the task are printed and sent to Crashlytics.
		 */
		public void redeemDiscount(final double amount)
		{
			try{

				if(BasePage.isNetworkConnected(getActivity())){

					// Apart from the amount and the trailing BALANCE, DISCOUNT and TRUE strings,
					// the arguments are empty strings or zero.
					BalanceTask balanceTask = new BalanceTask(getActivity(), new BalanceCallback() {
						@Override
						public void onResult(final String balanceStr) {
							if (SessionStore.getStatusCode().equals("0")) {
								getDialog().dismiss();
								// The hosting activity refreshes itself after a successful redeem
								((ActivityCallbacks) getActivity()).onFinished();

							 }
							  else {

								BasePage.showErrorDialog(getActivity(),SessionStore.getStatusMessage(),R.drawable.error);
							}
						}
					}, "", amount, 0, "","","BALANCE","DISCOUNT","TRUE");

					balanceTask.init("RedeemDiscount");
				}else
				{
					BasePage.showErrorDialog(getActivity(),getResources().getString(R.string.checkinternet), R.drawable.error);
				}
			}catch (Exception ex){

				ex.printStackTrace();
				Crashlytics.logException(ex);

			}

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);			
			amountInput.setText(SessionStore.getDiscountBalance());
            orderIdText.setText(SessionStore.getDiscountBalance());
			submitButton.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
					double amnt;
					try {
						// Unparseable text, including an empty field, becomes 0 and is then
						// rejected by the positive-amount check.
						amnt=Double.parseDouble(amountInput.getText().toString());
					} catch (NumberFormatException ex) {
						amnt = 0;
					}
					// The balance string is parsed with no fallback, so a non-numeric balance
					// throws here. For example, a balance of 150 and an input of 200 shows "Amount
					// not more than 150.0".
					double mobileBalance = Double.parseDouble(SessionStore.getDiscountBalance());
	            	
					if (amnt <= 0)
					{
						amountInputLayout.setErrorEnabled(true);
						amountInputLayout.setError(getResources().getString(R.string.plsenteramnt));
						amountInput.requestFocus();
						return;
					}
	            	else if(amnt > mobileBalance){
	            		amountInputLayout.setErrorEnabled(true);
	            		amountInputLayout.setError("Amount not more than "+mobileBalance);
	            		amountInput.requestFocus();
	        			return;
	            	}
					 redeemDiscount(amnt);
	           }
	        });     

		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			 View view = inflater.inflate(R.layout.trl_customdialoglayout, null,
					false);
			 amountInput = (EditText) view.findViewById(R.id.remarks);
			 orderIdText = (TextView) view.findViewById(R.id.dialog_oid);
			 tryIdText = (TextView) view.findViewById(R.id.try_id);
			 tryAmountText = (TextView) view.findViewById(R.id.try_amnt);
			 // The layout's reject button serves as submit and is relabelled below; the accept
			 // button and both try views are hidden.
			 submitButton = (Button) view.findViewById(R.id.btnReject);
			 acceptButton = (Button) view.findViewById(R.id.btnAccept);
			 amountInputLayout = (TextInputLayout)view.findViewById(R.id.inputlayoutId);
			new BaseActivity();
			
			getDialog().setTitle("Redeem Discount");
			tryIdText.setVisibility(View.GONE);
			tryAmountText.setVisibility(View.GONE);
			acceptButton.setVisibility(View.GONE);
			submitButton.setText(getResources().getString(R.string.btn_submit)); 
			amountInputLayout.setHint("Amount");		
			return view;
			
			
		}
		
	


}
