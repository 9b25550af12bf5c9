/*
 * Binds a list of RecipientProfile records to rows inflated from a layout the caller chooses,
 * filling seven text views per row and wiring each row's add button to the BeneficiaryListener.
 * The adapter keeps the caller's list by reference, so changes to it appear only after
 * RecyclerView is told about them.
 */
package app.adapter4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable2.ViewIds;
import app.model3.RecipientProfile;

import g.r.b.callbacks.BeneficiaryListener;

import java.util.ArrayList;

/**
 * Recycler adapter for the earlier beneficiaries found by the CF add-beneficiary search; a row's
 * add button hands its bank, mobile, account, name and IFSC to the listener, which prefills the
 * form.
 */
public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and binding both read it, so the caller must
     * notify the adapter after adding or removing entries.
     */
    public ArrayList<RecipientProfile> beneficiaries;
    /**
     * Layout inflated for every row; it must contain all eight view ids the holder looks up,
     * otherwise that field is null and setText fails during binding.
     */
    public int layoutResId;
    public BeneficiaryListener listener;

    public BeneficiaryAdapter(Context context, ArrayList<RecipientProfile> beneficiaries, int layoutResId, BeneficiaryListener listener) {
        this.beneficiaries = beneficiaries;
        this.layoutResId = layoutResId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BeneficiaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new BeneficiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeneficiaryViewHolder holder, int position) {
        // The row's record is read through the holder's adapter position rather than the position
        // argument, and is kept final so the click listener below refers to this row's profile.
        final RecipientProfile beneficiary = beneficiaries.get(holder.getAdapterPosition());

        holder.bankName.setText(beneficiary.getBankName());
        holder.beneficiaryNo.setText(beneficiary.getMobile());
        holder.accountNo.setText(beneficiary.getAcNo());
        holder.beneficiaryName.setText(beneficiary.getRecpName());
        holder.ifscCode.setText(beneficiary.getIfsc());
        holder.lastTransactionDate.setText(beneficiary.getLtd());
        holder.verifiedText.setText(beneficiary.getVerified());

        // A new listener replaces the one set when this recycled row showed another item, so a
        // click always reports the current beneficiary. Only five values are passed on; the last
        // transaction date and the verified text are shown but not handed to the listener.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBeneficiarySelected(beneficiary.getBankName(), beneficiary.getMobile(), beneficiary.getAcNo(),
                        beneficiary.getRecpName(), beneficiary.getIfsc());
            }
        });
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    public static class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView bankName, beneficiaryNo, accountNo, beneficiaryName, ifscCode, verifiedText, lastTransactionDate;
        public Button addButton;

        /**
         * Looks up the child views once per inflated row; recycling reuses them for every later
         * binding.
         */
        public BeneficiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            bankName = itemView.findViewById(ViewIds.txtBankName);
            accountNo = itemView.findViewById(ViewIds.txtAccNo);
            beneficiaryName = itemView.findViewById(ViewIds.txtBeneficiaryName);
            beneficiaryNo = itemView.findViewById(ViewIds.txtBeneficiaryNo);
            ifscCode = itemView.findViewById(ViewIds.txtIFSCCode);
            verifiedText = itemView.findViewById(ViewIds.txtVerified);
            lastTransactionDate = itemView.findViewById(ViewIds.txtlasttrndate);
            addButton = itemView.findViewById(ViewIds.btnadd);
        }
    }
}
