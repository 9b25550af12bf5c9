/*
 * Dialog that lists the last recharges from the static OnlineDetailRequest.detailList. It has a
 * refresh button that fetches them again through a GetLastRecharge request and a cancel button
 * that closes the dialog. Both the first adapter and each refreshed one are built from that shared
 * list rather than from the callback argument, so the rows shown are whatever the list holds when
 * the adapter is built.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import app.resources.DrawableIds;
import app.resources3.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.adapter.TransactionAdapter;
import app.callback2.LastRechargeCallback;
import app.resources.model.RechargeRecord;
import app.resources.common.SessionStore;
import app.loader.OnlineDetailRequest;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class CustomDialogLastRecharge extends DialogFragment {
    public ListView rechargeList;
    public TransactionAdapter adapter;
    public Button refreshButton;
    public Button cancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.lastrecharge_report, null, false);
        this.rechargeList = (ListView) view.findViewById(ResourceIds.listLastRecharge);

        // The first rows shown are whatever detailList holds when the view is created; nothing is
        // fetched until refresh is pressed.
        this.adapter = new TransactionAdapter(getActivity(), LayoutRes.trnreport_custom_row, OnlineDetailRequest.detailList);
        this.rechargeList.setAdapter(this.adapter);
        getDialog().setTitle("Recharges");
        this.cancelButton = (Button) view.findViewById(ResourceIds.btnCancel);
        this.refreshButton = (Button) view.findViewById(ResourceIds.btnReferesh);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadLastRecharges();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }

    public void loadLastRecharges() {
        try {
            if (BasePage.isNetworkConnected(getActivity())) {
                new OnlineDetailRequest(getActivity(), new LastRechargeCallback() {
                    public void onLoaded(ArrayList<RechargeRecord> rechargeRecords) {
                        // On status code "0" a new adapter is built over detailList and replaces
                        // the old one; any other code shows the status message instead.
                        if (SessionStore.getStatusCode().equals("0")) {
                            CustomDialogLastRecharge.this.adapter = new TransactionAdapter(CustomDialogLastRecharge.this.getActivity(), LayoutRes.trnreport_custom_row, OnlineDetailRequest.detailList);
                            CustomDialogLastRecharge.this.rechargeList.setAdapter(CustomDialogLastRecharge.this.adapter);
                            return;
                        }
                        Toast.makeText(CustomDialogLastRecharge.this.getActivity(), SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();
                    }
                }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE").init("GetLastRecharge");
                // Returning here skips the error dialog below, which is reached only when there is
                // no network connection.
                return;
            }
            BasePage.showErrorDialog(getActivity(), CustomDialogLastRecharge.this.getResources().getString(StringIds.checkinternet), DrawableIds.error);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
