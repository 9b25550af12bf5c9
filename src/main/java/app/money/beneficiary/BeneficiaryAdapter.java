/*
 * Shows one RecyclerView row per Recipient in a layout chosen by the caller, and fills its text
 * views with the recipient's details. Each row's add button passes bank name, mobile, account
 * number, recipient name and IFSC code to the BeneficiarySelectListener. The listener is read
 * through getListener when the button is clicked.
 */
package app.money.beneficiary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.strings.ViewIds;
import dmr.callbacks.BeneficiarySelectListener;
import app.bank.model.Recipient;

import java.util.List;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> {
    /**
     * Kept by reference, not copied; onBindViewHolder and getItemCount both read this same list.
     */
    public List<Recipient> beneficiaries;
    public int layoutResId;
    public BeneficiarySelectListener listener;

    // Constructor
    public BeneficiaryAdapter(Context context, List<Recipient> beneficiaries, int layoutResId, BeneficiarySelectListener listener) {
        this.beneficiaries = beneficiaries;
        this.layoutResId = layoutResId;
        this.listener = listener;
    }

    /**
     * The click handler fetches the listener when the button is clicked, not when the row is
     * bound. A listener assigned to the public field after binding is therefore the one that gets
     * called.
     */
    public static BeneficiarySelectListener getListener(BeneficiaryAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the layout's root layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new BeneficiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BeneficiaryViewHolder holder, int position) {
        // The recipient is read by the holder's adapter position, and this same object supplies
        // the five values the click handler sends.
        Recipient recipient = beneficiaries.get(holder.getAdapterPosition());
        holder.bankName.setText(recipient.getBankName());
        holder.beneficiaryMobile.setText(recipient.getMobile());
        holder.accountNumber.setText(recipient.getAccountNumber());
        holder.beneficiaryName.setText(recipient.getRecipientName());
        holder.ifscCode.setText(recipient.getIfscCode());
        holder.lastTransactionDate.setText(recipient.getRecipientLtd());
        holder.verified.setText(recipient.getVerified());

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener(BeneficiaryAdapter.this).onSelect(recipient.getBankName(), recipient.getMobile(), recipient.getAccountNumber(), recipient.getRecipientName(), recipient.getIfscCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    public static class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView bankName, accountNumber, beneficiaryName, beneficiaryMobile, ifscCode, verified;
        public TextView lastTransactionDate;
        public Button addButton;

        /**
         * The layout given to the adapter must contain every id looked up here. A missing id
         * leaves its field null, and binding then fails on that field.
         */
        public BeneficiaryViewHolder(View itemView) {
            super(itemView);
            bankName = itemView.findViewById(ViewIds.txtBankName);
            accountNumber = itemView.findViewById(ViewIds.txtAccNo);
            beneficiaryName = itemView.findViewById(ViewIds.txtBeneficiaryName);
            beneficiaryMobile = itemView.findViewById(ViewIds.txtBeneficiaryNo);
            ifscCode = itemView.findViewById(ViewIds.txtIFSCCode);
            verified = itemView.findViewById(ViewIds.txtVerified);
            lastTransactionDate = itemView.findViewById(ViewIds.txtlasttrndate);
            addButton = itemView.findViewById(ViewIds.btnadd);
        }
    }
}
