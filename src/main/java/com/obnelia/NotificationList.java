/*
 * Shows a list of notification texts fetched from the server and returns to the home screen on
 * back. onCreate installs the crash handler if needed and sets the toolbar title. Then, only when
 * the network is connected, it starts a NotificationLoader whose onLoaded callback wraps the
 * returned strings in a NewsListAdapter and attaches it to listView. The back arrow and the system
 * back key both go through onBackPressed.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvalia.BasePage;

import app.callback2.SelectionListener;
import app.dashboard.crash.CrashHandler;
import com.crashlytics.android.Crashlytics;
import app.dashboard.menu.NewsListAdapter;
import app.lib.loader.NotificationLoader;

import java.util.ArrayList;

public class NotificationList extends BaseActivity {
   public ListView listView;

    @Override
    public void onBackPressed() {

        // Finishes this screen before starting HomePage. CLEAR_TOP brings an existing HomePage to
        // the front and removes activities above it, and the "backpage" extra passes "home" to it.
        finish();
        Intent to = new Intent(this, HomePage.class);
        to.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        to.putExtra("backpage", "home");
        startActivity(to);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        // The instanceof check keeps a CrashHandler that is already installed, so opening this
        // screen again does not replace it with a new one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(this));
        }
        setupToolbar();
        String title = getResources().getString(R.string.notification_txt);
        setHomeTitle(title);
        ImageView back=(ImageView)findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.list_report);
        try {
            // When offline, no request is made and no message is shown, and the list is left
            // without an adapter.
            if (BasePage.isNetworkConnected(this)) {
                new NotificationLoader(this,
                        new SelectionListener() {
                            @Override
                            public void onLoaded(ArrayList<String> dataList) {
                                NewsListAdapter tickerNewsAdapter = new NewsListAdapter(
                                        NotificationList.this,
                                        R.layout.newsticker_list_item,
                                        dataList);
                                // Runs in the loader's callback. The adapter is built from
                                // dataList with the newsticker row layout.
                                listView.setAdapter(tickerNewsAdapter);
                            }
                        }).execute("GetNotificationsList");
            }
        } catch (Exception e) {
            // An exception thrown while creating or starting the loader is printed and reported to
            // Crashlytics instead of crashing the screen.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
