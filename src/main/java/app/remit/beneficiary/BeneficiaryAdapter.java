/*
 * Shows a list of Recipient records in a RecyclerView, one row per item, inflated from the layout
 * passed to the constructor. Each BeneficiaryViewHolder looks up its views once when it is
 * created. onBindViewHolder then fills those views from the Recipient at that position and wires
 * the row's button to the BeneficiaryListener. The adapter keeps the caller's list by reference,
 * so later changes to that list appear only once the caller notifies the adapter.
 */
package app.remit.beneficiary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.drawables.ResourceIds;
import app.model4.Recipient;

import g.r.b.callbacks.BeneficiaryListener;

import java.util.List;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> {
    /**
     * Read directly by both getItemCount and onBindViewHolder, so the two always see the same
     * list.
     */
    public List<Recipient> beneficiaries;
    public int layoutResId;
    public BeneficiaryListener listener;

    public BeneficiaryAdapter(Context context, List<Recipient> beneficiaries, int layoutResId, BeneficiaryListener listener) {
        this.beneficiaries = beneficiaries;
        this.layoutResId = layoutResId;
        this.listener= listener;
    }

    @NonNull
    @Override
    public BeneficiaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new BeneficiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeneficiaryViewHolder holder, int position) {
        // Indexes by the position argument, which matches the data being bound.
        final Recipient beneficiary = beneficiaries.get(position);

        holder.bankName.setText(beneficiary.getBank());
        // The mobile number is what fills the beneficiary-number field.
        holder.beneficiaryNo.setText(beneficiary.getMobile());
        holder.accountNo.setText(beneficiary.getAccountNumber());
        holder.beneficiaryName.setText(beneficiary.getName());
        holder.ifscCode.setText(beneficiary.getIfsc());
        holder.lastTransactionDate.setText(beneficiary.getLtd());
        holder.verifiedText.setText(beneficiary.getVerified());

        // The click listener is set again on every bind, so a recycled holder reports the
        // Recipient it shows now, not one it showed before.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five fields go to the listener, in the interface's order; the last transaction
                // date and verified text are only displayed.
                listener.onBeneficiarySelected(beneficiary.getBank(),beneficiary.getMobile(),beneficiary.getAccountNumber(),
                        beneficiary.getName(),beneficiary.getIfsc());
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

        public BeneficiaryViewHolder(@NonNull View itemView) {
            super(itemView);

            bankName = itemView.findViewById(ResourceIds.txtBankName);
            accountNo = itemView.findViewById(ResourceIds.txtAccNo);
            beneficiaryName = itemView.findViewById(ResourceIds.txtBeneficiaryName);
            beneficiaryNo = itemView.findViewById(ResourceIds.txtBeneficiaryNo);
            ifscCode = itemView.findViewById(ResourceIds.txtIFSCCode);
            verifiedText = itemView.findViewById(ResourceIds.txtVerified);
            lastTransactionDate = itemView.findViewById(ResourceIds.txtlasttrndate);
            addButton = itemView.findViewById(ResourceIds.btnadd);
        }
    }
}
