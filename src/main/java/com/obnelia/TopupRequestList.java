/*
 * Lists top-up requests in an expandable list backed by TopupRequest2.transactions, and reports
 * the outcome of a request action through the ActivityCallbacks onFinished hook, using the status
 * left in SessionStore. The adapter sits in a static field so that refreshList can redraw the list
 * from outside the screen.
 */
package com.obnelia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BasePage;

import app.loader.TopupRequest2;
import app.resources.common.SessionStore;
import app.callback2.ActivityCallbacks;
import app.dashboard.menu.TopupReceiptAdapter;

public class TopupRequestList extends BaseActivity implements ActivityCallbacks {

    /**
     * Assigned in onCreate and null until then, so refreshList must not run before this screen has
     * been created.
     */
    public static TopupReceiptAdapter requestAdapter;

    public static void refreshList() {
        requestAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuprequestlist);
        initToolbar();


        setHomeTitle(getResources().getString(R.string.topuprequestlist));
        ImageView back = (ImageView) findViewById(R.id.back);

        // The toolbar back icon and the system back key share the same navigation.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


        ExpandableListView list = (ExpandableListView) findViewById(R.id.exp_list);

        requestAdapter = new TopupReceiptAdapter(this, TopupRequest2.transactions);
        list.setAdapter(requestAdapter);

    }

    @Override
    public void onFinished() {
        // Status code "0" counts as success; any other code shows the server message in an error
        // dialog instead.
        if (SessionStore.getStatusCode().equals("0")) {
            AlertDialog.Builder resultDialog = new AlertDialog.Builder(this);
            resultDialog.setTitle(R.string.app_name);
            resultDialog.setMessage(SessionStore.getStatusMessage());
            resultDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Tapping OK dismisses the dialog and then asks a TopupReceiptAdapter to
                    // remove the selected item.
                    new TopupReceiptAdapter().removeSelectedItem();
                }
            });
            resultDialog.show();

        } else {
            showErrorDialog(this, SessionStore.getStatusMessage(), R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(TopupRequestList.this, HomePage.class);

        // HomePage is opened with CLEAR_TOP, which removes activities stacked above it, and with
        // the extra backpage set to support.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "support");
        startActivity(intent);

        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }
}
