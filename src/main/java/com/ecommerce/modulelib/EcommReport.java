/*
 * Lists order-status results from the static OrderStatusRequest.orders list, which
 * EcommReportInput fills by running the request before it opens this screen. The header shows the
 * session balance.
 */
package com.ecommerce.modulelib;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.resources2.AnimationIds;
import app.resources2.LayoutIds;
import app.ecommerce.lib.OrderStatusRequest;
import app.drawables.StringResources;
import app.resources3.ResourceIds;
import app.adapter2.OrderAdapter;
import app.resources.common.SessionStore;

public class EcommReport extends AppCompatActivity {

    public ListView listView;
    public TextView titleView;
    public TextView amountView;

    public OrderAdapter adapter;

    /**
     * Starts EcommReportInput with a slide-back transition instead of calling super, so this
     * activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, EcommReportInput.class);
        startActivity(intent);
        overridePendingTransition(AnimationIds.pull_in_left, AnimationIds.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ecomm_report_layout);
        titleView = (TextView) findViewById(ResourceIds.title);
        ((ImageView) findViewById(ResourceIds.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        amountView = (TextView) findViewById(ResourceIds.tv_bal);
        // The balance is wrapped in white font HTML after a rupee sign.
        amountView.setText(Html.fromHtml("<font color='#FFFFFF'>\u20b9: " + SessionStore.getBalance() + "</font>"));
        this.titleView.setText(getResources().getString(StringResources.product_order));
        this.listView = (ListView) findViewById(ResourceIds.ecomm_report_list);
        // The adapter is given the static orders list as it stands when the screen is created.
        adapter = new OrderAdapter(this, LayoutIds.ecomm_report_row, OrderStatusRequest.orders);
        this.listView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
