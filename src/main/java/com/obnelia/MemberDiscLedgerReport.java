/*
 * Report screen whose onCreate only runs the base setup and sets no layout of its own. Back
 * returns to MemberDiscLedgerReportInput, clearing activities above it, and pausing closes any
 * open progress dialog.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;

import com.norvalia.BasePage;

public class MemberDiscLedgerReport extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(MemberDiscLedgerReport.this, MemberDiscLedgerReportInput.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        // Finished after the input screen starts, so this report leaves the back stack.
        finish();

    }


    @Override
    public void onPause() {
        super.onPause();

        BasePage.dismissProgressDialog();
    }

}
