/*
 * Displays a wallet report list. The items already held in AppConfig.getSettlements() are shown in
 * a vertical RecyclerView through WalletReportAdapter with a dedicated row layout, under an action
 * bar tinted with the configured colour. Back navigation opens NPWalletReport.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payments.AnimRes;
import app.resources3.ResourceIds;
import app.payments.LayoutRes;
import app.aeps.report.WalletReportAdapter;
import app.model2.AppConfig;
import app.model2.ReportItem;

import java.util.ArrayList;

public final class NPWalletrptlist extends MainActivity {
	
	@Override 
    public void onBackPressed() {

        super.onBackPressed();
        // Returns to NPWalletReport after the superclass handling, with the same slide-back
        // transition used by the other screens.
        Intent intent = new Intent(NPWalletrptlist.this, NPWalletReport.class);                         
        startActivity(intent);  
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
		setContentView(LayoutRes.activity_npwalletrptlist);	
		
		// The action bar color is parsed from AppConfig.getColour(); Color.parseColor throws if
		// that value is not a valid color string.
		int color = Color.parseColor(AppConfig.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(color);
        ActionBar actionBar = getSupportActionBar();    
        actionBar.setBackgroundDrawable(colorDrawable);
             		
		RecyclerView mRecyclerView = (RecyclerView) findViewById(ResourceIds.list_walletReport);
        // Nothing is fetched here: the rows are whatever list AppConfig holds when this screen is
        // created.
        ArrayList<ReportItem> listdata = AppConfig.getSettlements();
        int type = LayoutRes.walletrpt_npcustom_row;
        
        // The row layout id is passed to the adapter as its third argument, together with this
        // context and the list.
        WalletReportAdapter adapter = new WalletReportAdapter(this, listdata,type);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter); 
		
    }
}
