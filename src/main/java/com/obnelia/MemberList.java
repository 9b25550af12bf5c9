/*
 * Shows a list of member records and lets the user reload it from the network or filter it through
 * a local database search. The members field is the shared state. It is filled by getMemberList at
 * creation and replaced whenever the refresh callback delivers a new list. It is also the full
 * list restored when the search box is emptied, and search does nothing while it is null. Every
 * display path builds a fresh MemberAdapter and LinearLayoutManager and attaches them to the same
 * RecyclerView, so the most recent path to run decides what is shown.
 */
package com.obnelia;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.callback2.MemberCallback;
import app.dashboard.crash.CrashHandler;
import app.db.AppDatabaseHelper;
import app.loader.MemberListFetcher;
import app.resources.model.MemberItem;
import app.dashboard.menu.MemberAdapter;

import java.util.ArrayList;

public class MemberList extends BaseActivity {
    /**
     * Holds the unfiltered list. Search results go into a separate list, so this one survives
     * filtering and is put back when the search text is cleared.
     */
    public ArrayList<MemberItem> members;
    public RecyclerView memberRecyclerView;

    /**
     * Gets a new helper on every search of three or more characters, and that helper is closed in
     * the search's finally block.
     */
    public AppDatabaseHelper dbh;
    /**
     * Overwritten for each cursor row; a new MemberItem is created every iteration, so each list
     * entry is its own object.
     */
    public MemberItem memberItem;
    public TextInputEditText searchEditText;
    public Button btnRefresh;

    /**
     * Finishes this screen, then starts HomePage with CLEAR_TOP so any HomePage instance already
     * in the back stack is reused and the activities above it are removed. The "backpage" extra
     * carries the value "home".
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberlist);

        // Replaces the process-wide default handler only when it is not already a CrashHandler, so
        // reopening this screen does not install a new handler each time.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        initToolbar();
        setHomeTitle(getResources().getString(R.string.lbl_memberlst));
        ImageView imgBack = (ImageView) findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        members = new ArrayList<>();
        memberRecyclerView = (RecyclerView) findViewById(R.id.listMemberlist);
        searchEditText = (TextInputEditText) findViewById(R.id.dialog_et_member);
        TextInputLayout menu = (TextInputLayout) findViewById(R.id.txt_dialog_et_member);
        btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Fetches only when BasePage reports a network connection; otherwise the
                    // checkinternet error dialog is shown and the list is left unchanged.
                    if (BasePage.isNetworkConnected(MemberList.this)) {
                        MemberListFetcher fetcher = new MemberListFetcher(MemberList.this, new MemberCallback() {
                        @Override
                        public void onLoaded(ArrayList<MemberItem> members) {
                        try {
                        // Replacing the field here means that clearing the search text later
                        // restores this fetched list rather than the one loaded at creation.
                        MemberList.this.members = members;
                        MemberAdapter adapter = new MemberAdapter(MemberList.this, MemberList.this.members, R.layout.memberlist_custom_row);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(MemberList.this);
                        memberRecyclerView.setLayoutManager(layoutManager);
                        memberRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        memberRecyclerView.setAdapter(adapter);
                        memberRecyclerView.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                        ex.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(ex);
                        }
                        }
                        }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL", "TRUE");
                        // Starts the request named "GetMemberList"; the results reach the screen
                        // only through onLoaded above.
                        fetcher.load("GetMemberList");
                    } else {
                        BasePage.showErrorDialog(MemberList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    com.crashlytics.android.Crashlytics.logException(ex);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                searchEditText.setFocusable(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                Log.d("text", "" + text);
                // Searches start at three characters. For example, "ra" leaves the current list as
                // it is, while "ram" runs the query.
                int textlength = text.length();
                ArrayList<MemberItem> tempArrayList = new ArrayList<>();

                if (members != null) {
                    if (textlength >= 3) {
                        Cursor cn = null;
                        try {
                            dbh = new AppDatabaseHelper(MemberList.this);
                            // escape single quotes so the text stays inside the SQL literal
                            String escaped = text.replace("'", "''");
                            // Matches the text anywhere in any of the four columns. Typing "ram"
                            // produces "... MobileNumber like '%ram%' OR MemberCode like '%ram%'
                            // OR ...", and typing "d'so" is embedded as "d''so".
                            String searchString = "select * from " + AppDatabaseHelper.childUserInfoTable + " where " +
                                    "MobileNumber" + " like '%" + escaped + "%' OR " +
                                    "MemberCode" + " like '%" + escaped + "%' OR " +
                                    "FirmName" + " like '%" + escaped + "%' OR " +
                                    "MemberName" + " like '%" + escaped + "%'";

                            cn = dbh.runRawQuery(searchString, AppDatabaseHelper.childUserInfoTable);

                            // add matching members to list
                            if (cn != null && cn.getCount() > 0) {
                                // A new cursor sits before its first row, so it must be moved
                                // before reading. The do-while then reads that row and keeps going
                                // until moveToNext returns false.
                                cn.moveToFirst();
                                do {
                                    // Columns are looked up by name, so each string, such as
                                    // "Commision" and "DMRBal", must match the table's column name
                                    // exactly.
                                    String membername = cn.getString(cn.getColumnIndex("MemberName"));
                                    String membercode = cn.getString(cn.getColumnIndex("MemberCode"));
                                    String memberid = cn.getString(cn.getColumnIndex("MemberId"));
                                    String firmname = cn.getString(cn.getColumnIndex("FirmName"));
                                    String mobileno = cn.getString(cn.getColumnIndex("MobileNumber"));
                                    String comm = cn.getString(cn.getColumnIndex("Commision"));
                                    String balance = cn.getString(cn.getColumnIndex("Balance"));
                                    String dmrbal = cn.getString(cn.getColumnIndex("DMRBal"));

                                    memberItem = new MemberItem();
                                    memberItem.setMemberName(membername);
                                    memberItem.setMemberCode(membercode);
                                    memberItem.setMemberId(memberid);
                                    memberItem.setFirmName(firmname);
                                    memberItem.setMobileNumber(mobileno);
                                    memberItem.setCommission(comm);
                                    memberItem.setBalance(balance);
                                    memberItem.setDmrBalance(dmrbal);

                                    tempArrayList.add(memberItem);
                                } while (cn.moveToNext());

                                // The matches are shown through their own adapter while members
                                // stays untouched, which keeps the full list available for when
                                // the search text is cleared.
                                MemberAdapter adapter = new MemberAdapter(MemberList.this, tempArrayList, R.layout.memberlist_custom_row);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(MemberList.this);
                                memberRecyclerView.setLayoutManager(layoutManager);
                                memberRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                memberRecyclerView.setAdapter(adapter);
                            } else {
                                // Runs for a null cursor or zero rows; the dialog appears and the
                                // list keeps whatever it showed before.
                                BasePage.showErrorDialog(MemberList.this, "Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.error);
                            }
                        } catch (Exception e) {
                            // Failures are only printed, but the finally block still releases the
                            // cursor and the helper.
                            e.printStackTrace();
                        } finally {
                            if (cn != null) {
                                cn.close();
                            }
                            dbh.close();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = searchEditText.getText().toString();

                // Only a completely empty box restores the full list. Text of one or two
                // characters leaves the last search result on screen.
                if (text.equals("")) {
                    try {
                        MemberAdapter adapter = new MemberAdapter(MemberList.this, members, R.layout.memberlist_custom_row);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(MemberList.this);
                        memberRecyclerView.setLayoutManager(layoutManager);
                        memberRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        memberRecyclerView.setAdapter(adapter);
                        memberRecyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        try {
            // If loading or binding throws, members keeps the empty list created earlier, so a
            // later search matches nothing until a refresh succeeds.
            members = getMemberList(MemberList.this);
            MemberAdapter adapter = new MemberAdapter(MemberList.this, members, R.layout.memberlist_custom_row);
            LinearLayoutManager layoutManager = new LinearLayoutManager(MemberList.this);
            memberRecyclerView.setLayoutManager(layoutManager);
            memberRecyclerView.setItemAnimator(new DefaultItemAnimator());
            memberRecyclerView.setAdapter(adapter);
            memberRecyclerView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any BasePage progress dialog when the screen pauses, so it does not remain
        // showing over another screen.
        BasePage.dismissProgressDialog();
    }
}
