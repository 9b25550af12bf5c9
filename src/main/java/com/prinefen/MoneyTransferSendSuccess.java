/*
 * Shows the result of a finished transfer: the transaction id and time, the amount, and the first
 * cached recipient's name from the payment-model SessionStore, plus an initials badge built from
 * that name. Back simply closes the screen; home also broadcasts the local goBack action before
 * closing.
 */
package com.prinefen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.payment.model.SessionStore;

/**
 * Customer send money, Show customer send money amount & name
 */
public class MoneyTransferSendSuccess extends AppCompatActivity {
    public TextView detailTV, timeTV,amountTV, txtprofile,nameTV,homeTV,backTV;
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.moneytransfer_success);

        detailTV = (TextView) findViewById(ViewIds.tv_PaySuccessDetail);
        timeTV = (TextView) findViewById(ViewIds.tv_PaySuccessTime);
        amountTV = (TextView) findViewById(ViewIds.tv_PaySuccessAmount);

        txtprofile = (TextView) findViewById(ViewIds.txt_profile);
        nameTV = (TextView) findViewById(ViewIds.tv_PaySuccessName);
        backTV = (TextView) findViewById(ViewIds.btn_PaySuccessBack);
        homeTV = (TextView) findViewById(ViewIds.btn_PaySuccessHome);


        // Transaction id, time and amount are shown as stored; this screen sets none of these
        // values.
        detailTV.setText(this.getResources().getString(ResourceIds.paysuccess_txn_id)+ ": " + SessionStore.getTransactionId());
        timeTV.setText(SessionStore.getTransactionTime());
        amountTV.setText(SessionStore.getAmount());//show amount

        //Show recipient name
        nameTV.setText(SessionStore.getCachedList().get(0).getTitle());

        // Initials are the first character plus the character after each whitespace. "Asha Rani
        // Devi" gives "ARD"; a trailing space adds nothing because of the j + 1 bound; "Asha"
        // gives "A". The title must be non-empty, since charAt(0) is read in both branches.
        String name = SessionStore.getCachedList().get(0).getTitle();//recipient name
        StringBuilder initials = new StringBuilder();
        //Check for white space in the recipient name
        if(name.contains(" ")) {
            if (name != null) {
                initials.append(name.charAt(0));
                for (int j = 0; j < name.length(); j++) {
                    if (Character.isWhitespace(name.charAt(j)) && j + 1 < name.length()) {
                        initials.append(name.charAt(j + 1));
                    }
                }
            }
        } else{
            initials.append(name.charAt(0));
        }

        //Set the recipient name initials
        txtprofile.setText(initials.toString());


        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike back, home sends goBack so that other screens registered for it can react
                // before this one finishes.
                Intent intent = new Intent("goBack");
                LocalBroadcastManager.getInstance(MoneyTransferSendSuccess.this).sendBroadcast(intent);
                finish();
            }
        });

    }
}
