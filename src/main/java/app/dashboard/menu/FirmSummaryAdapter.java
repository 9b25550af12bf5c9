/*
 * Binds a list of FirmSummary records to a RecyclerView, one row per firm. onCreateViewHolder
 * inflates the layout id given to the constructor, and the view holder looks up its six TextViews
 * once. onBindViewHolder then copies the firm name, received, refill, debit and outstanding values
 * and member code into them. The item count is the list's size, read on each call, so changes to
 * the shared list show once the RecyclerView is notified.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.R;

import app.resources.model.FirmSummary;

import java.util.List;

public class FirmSummaryAdapter extends RecyclerView.Adapter<FirmSummaryAdapter.FirmSummaryViewHolder> {

   public List<FirmSummary> firms;
   public int layoutId;

   /**
    * layoutId must name a layout holding the firm, receivedValue, refillValue, debitvalue, mcode
    * and outstandingValue ids that the view holder looks up.
    */
   public FirmSummaryAdapter( Context context, List<FirmSummary> firms, int layoutId) {
      this.firms = firms;
      this.layoutId = layoutId;
   }

   @Override
   public FirmSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      View myView = LayoutInflater.from(parent.getContext()).inflate( this.layoutId , parent, false);


      final FirmSummaryViewHolder firmSummaryViewHolder = new FirmSummaryViewHolder(myView);


      return firmSummaryViewHolder;
   }


   @Override
   public void onBindViewHolder(FirmSummaryViewHolder holder, int position) {

      // Get list item at this position
      FirmSummary item = firms.get(holder.getAdapterPosition());

      holder.firmName.setText( item.getFirmName() );
      holder.receivedValue.setText( item.getReceivedValue() );
      holder.refillValue.setText( item.getRefillValue() );
      holder.debitValue.setText( item.getDebitValue() );
      holder.outstandingValue.setText( item.getOutstandingValue() );
      holder.memberCode.setText( item.getMemberCode() );

   }

   // Return the size of your dataset (invoked by the layout manager)
   @Override
   public int getItemCount() {
      return firms.size();
   }

   public static class FirmSummaryViewHolder extends RecyclerView.ViewHolder {

      public TextView firmName;
      public TextView receivedValue;
      public TextView refillValue;
      public TextView debitValue;
      public TextView outstandingValue;
      public TextView memberCode;

      public FirmSummaryViewHolder(View view) {
         super(view);
         firmName = view.findViewById(R.id.firm);
         receivedValue = view.findViewById(R.id.receivedValue);
         refillValue = view.findViewById(R.id.refillValue);
         debitValue = view.findViewById(R.id.debitvalue);
         memberCode = view.findViewById(R.id.mcode);
         outstandingValue = view.findViewById(R.id.outstandingValue);
      }

   };

}
