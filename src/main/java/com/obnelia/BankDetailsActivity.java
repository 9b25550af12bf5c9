/*
 * Shows bank account details parsed from a JSON reply cached in the session under
 * PREF_KEY_CURRENT_LOG. onCreate shows a progress dialog and reads MRRESP.BDETAILS as a list, a
 * single account or an error message. It builds LookupItem records and hands them to the inner
 * BankDetailsAdapter, which binds each one to a bank_list_row view. The list is shown when records
 * exist and the no-data text otherwise; the dialog is dismissed on each of these paths and when
 * parsing fails.
 */
package com.obnelia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.SessionManage;

import app.resources.model.LookupItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDetailsActivity extends BaseActivity {

    public RecyclerView reportRecycler;
    public TextView noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_list_dialog);
        reportRecycler = findViewById(R.id.report_list);
        noDataView = findViewById(R.id.txtNodata);
        SessionManage session = new SessionManage(this);
        BasePage.showProgressDialog(this);
        // The cached reply is written elsewhere in the app; a value that cannot be parsed throws
        // JSONException, which is caught below.
        String reportJson = session.getString("PREF_KEY_CURRENT_LOG");
        try {
            JSONObject jsonObj = new JSONObject(reportJson);
            JSONObject mrResp = jsonObj.getJSONObject("MRRESP");
            // BDETAILS holds a list of accounts, a single account or an error message
            Object bankObj = mrResp.get("BDETAILS");
            ArrayList<LookupItem> accounts = new ArrayList<>();
            // Each array element becomes one LookupItem; a missing key makes getString throw and
            // ends parsing in the catch.
            if (bankObj instanceof JSONArray) {
                JSONArray bankArray = mrResp.getJSONArray("BDETAILS");
                for (int i = 0; i < bankArray.length(); i++) {
                    JSONObject item = bankArray.getJSONObject(i);
                    LookupItem account = new LookupItem();
                    account.setBankName(item.getString("BNAME"));
                    account.setAccountHolderName(item.getString("ANAME"));
                    account.setAccountNumber(item.getString("ANO"));
                    account.setBranchName(item.getString("BRNAME"));
                    account.setIfscCode(item.getString("IFSC"));
                    account.setAccountType(item.getString("ACTYPE"));
                    accounts.add(account);
                }
            } else if (bankObj instanceof JSONObject) {
                // A single account uses the same key mapping as each array element, so keep both
                // mappings in step.
                JSONObject bankDetail = mrResp.getJSONObject("BDETAILS");
                LookupItem account = new LookupItem();
                account.setBankName(bankDetail.getString("BNAME"));
                account.setAccountHolderName(bankDetail.getString("ANAME"));
                account.setAccountNumber(bankDetail.getString("ANO"));
                account.setBranchName(bankDetail.getString("BRNAME"));
                account.setIfscCode(bankDetail.getString("IFSC"));
                account.setAccountType(bankDetail.getString("ACTYPE"));
                accounts.add(account);
            } else {
                // Any other value, such as a plain string, is taken as the server's message and
                // shown as the error; the list views are left unchanged.
                BasePage.dismissProgressDialog();
                BasePage.showErrorDialog(this, mrResp.getString("BDETAILS"), R.drawable.error);
                return;
            }
            // An empty BDETAILS array arrives here with no records, so the no-data text is shown
            // instead of the list.
            if (accounts.size() > 0) {
                BankDetailsAdapter adapter = new BankDetailsAdapter(accounts, this);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                reportRecycler.setLayoutManager(new LinearLayoutManager(this));
                reportRecycler.setItemAnimator(new DefaultItemAnimator());
                reportRecycler.setAdapter(adapter);
                noDataView.setVisibility(View.GONE);
                reportRecycler.setVisibility(View.VISIBLE);
            } else {
                reportRecycler.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
            BasePage.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            BasePage.dismissProgressDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to HomePage with CLEAR_TOP and the backpage extra, then finishes this
        // screen so it does not remain in the stack.
        Intent homeIntent = new Intent(this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("backpage", "support");
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Keeps the caller's list reference as it is, without copying it, and serves rows straight
     * from it.
     */
    public class BankDetailsAdapter extends RecyclerView.Adapter<BankDetailsAdapter.BankDetailsViewHolder> {
        public ArrayList<LookupItem> items;

        public BankDetailsAdapter(ArrayList<LookupItem> accounts, Context context) {
            items = accounts;
        }

        public class BankDetailsViewHolder extends RecyclerView.ViewHolder {
            public TextView bankNameView, accountNameView, accountNumberView, branchView, ifscView;

            /**
             * Looks up the five text views once per row view, so binding a recycled holder only
             * has to set text.
             */
            public BankDetailsViewHolder(View itemView) {
                super(itemView);
                bankNameView = itemView.findViewById(R.id.b_name);
                accountNameView = itemView.findViewById(R.id.ac_name);
                accountNumberView = itemView.findViewById(R.id.ac_number);
                branchView = itemView.findViewById(R.id.branch);
                ifscView = itemView.findViewById(R.id.ifsc);
            }
        }

        @Override
        public void onBindViewHolder(BankDetailsViewHolder holder, int position) {
            // RecyclerView passes positions from 0 to getItemCount() - 1, so this get stays within
            // the list.
            LookupItem item = items.get(position);
            holder.bankNameView.setText(item.getBankName());
            holder.accountNameView.setText(item.getAccountHolderName());
            holder.accountNumberView.setText(item.getAccountNumber());
            holder.branchView.setText(item.getBranchName());
            holder.ifscView.setText(item.getIfscCode());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public BankDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed so
            // the row layout's parameters apply.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_list_row, parent, false);
            return new BankDetailsViewHolder(row);
        }
    }
}
