/*
 * Displays one list screen of news entries, binding each item of NameHolder.names to a
 * newsticker_list_item row through NewsListAdapter. Back closes the screen and returns to HomePage
 * with "home" as the backpage extra.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.loader.NameHolder;
import app.dashboard.menu.NewsListAdapter;
import app.dashboard.crash.CrashHandler;

/**
 * Lists news items from the static NameHolder.names, which must be filled before this
 * screen opens.
 */
public class NewsTickerActivity extends BaseActivity {

    public ListView newsList;

    @Override
    public void onBackPressed() {
        // Finishes first, so this screen is gone even when no HomePage sits in the task to clear
        // back to.
        this.finish();

        Intent n = new Intent(NewsTickerActivity.this, HomePage.class);
        n.putExtra("backpage", "home");
        n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(n);
        overridePendingTransition(R.anim.pull_in_left,
                R.anim.push_out_right);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reportlist);

        // Sets CrashHandler as the default handler only when it is not already the default.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    (NewsTickerActivity.this)));
        }

        initToolbar();

        setHomeTitle(getResources().getString(R.string.news));

        newsList = (ListView) findViewById(R.id.list_report);
        // Passes the static list as it stands when the screen is created; the ListView from the
        // reportlist layout shows one row per entry.
        NewsListAdapter adapter = new NewsListAdapter(NewsTickerActivity.this,
                R.layout.newsticker_list_item,
                NameHolder.names);
        newsList.setAdapter(adapter);

    }

}
