/*
 * Binds a list of BeneficiaryRecord entries into a RecyclerView, one inflated layoutRes row per
 * record. onCreateViewHolder inflates a row, and its holder looks up the text views and the add
 * button once; onBindViewHolder fills them from the record and wires the button. Pressing the
 * button passes the record's bank, mobile, account number, name and IFSC to the FormCallback given
 * at construction, through onSubmit.
 */
package app.moneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;
import app.payment.callback.FormCallback;
import app.payment.model.BeneficiaryRecord;

import java.util.List;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> {
    public List<BeneficiaryRecord> items;
    public int layoutRes;
    public FormCallback actionListener;
    public BeneficiaryAdapter(Context context, List<BeneficiaryRecord> items, int layoutRes, FormCallback actionListener) {
        this.items = items;
        this.layoutRes=layoutRes;
        this.actionListener = actionListener;
    }
    /**
     * Static accessor the click listener uses to reach the adapter's callback. The field is read
     * at click time, so replacing actionListener later changes who receives later clicks.
     */
    public static FormCallback getActionListener(BeneficiaryAdapter adapter) {
        return adapter.actionListener;
    }
    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new BeneficiaryViewHolder(v);
    }
    @Override
    public void onBindViewHolder(BeneficiaryViewHolder holder, int position) {
        // The position comes from the holder's getAdapterPosition() rather than from the position argument, and the
        // listener captures the record read from that position.
        final int adapterPosition=holder.getAdapterPosition();
        final BeneficiaryRecord item=items.get(adapterPosition);
        holder.bankNameText.setText(item.getBank());
        holder.beneficiaryNoText.setText(item.getMobile());
        holder.accNoText.setText(item.getAccountNo());
        holder.beneficiaryNameText.setText(item.getName());
        holder.ifscText.setText(item.getIfsc());
        holder.lastTrnDateText.setText(item.getLimitedCompany());
        holder.verifiedText.setText(item.getVerified());
        // The listener is replaced on every bind, so a recycled holder's button always acts on the
        // record bound last.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeneficiaryAdapter.getActionListener(BeneficiaryAdapter.this).onSubmit(item.getBank(), item.getMobile(), item.getAccountNo(), item.getName(), item.getIfsc());
            }
        });
    }
    @Override
    public int getItemCount() {
        // The count comes straight from the list, so changes to items need a notify call before
        // they show.
        return items.size();
    }
    public static class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView bankNameText;
        public TextView accNoText,beneficiaryNameText,ifscText,beneficiaryNoText;
        public TextView verifiedText,lastTrnDateText;
        public Button addButton;
        /**
         * Views are looked up once per holder. The row layout must contain every id used here;
         * otherwise a field stays null and the setText calls in onBindViewHolder throw.
         */
        public BeneficiaryViewHolder(View v) {
            super(v);
            bankNameText = (TextView) v.findViewById(ViewIds.txtBankName);
            accNoText = (TextView) v.findViewById(ViewIds.txtAccNo);
            beneficiaryNameText = (TextView) v.findViewById(ViewIds.txtBeneficiaryName);
            beneficiaryNoText=(TextView)v.findViewById(ViewIds.txtBeneficiaryNo);
            ifscText = (TextView) v.findViewById(ViewIds.txtIFSCCode);
            verifiedText=(TextView)v.findViewById(ViewIds.txtVerified);
            lastTrnDateText=(TextView)v.findViewById(ViewIds.txtlasttrndate);
            addButton=(Button)v.findViewById(ViewIds.btnadd);

        }
    }
}
