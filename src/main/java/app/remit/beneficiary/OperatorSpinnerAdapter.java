/*
 * Backs a Spinner with a list of Payee items, showing each Payee's code in a single TextView. The
 * closed view and the drop-down rows both go through createView. Count and item lookups read the
 * stored list rather than the ArrayAdapter's own storage.
 */
package app.remit.beneficiary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.drawables.ResourceIds;
import app.model4.Payee;

import java.util.ArrayList;

public class OperatorSpinnerAdapter extends ArrayAdapter<Payee> {


    public ArrayList<Payee> operators = null;
    public int layoutResId;
    public Activity activity;

    public OperatorSpinnerAdapter(Activity activity, int layoutResourceId,
                                  ArrayList<Payee> operatorList) {
        // No list is handed to the superclass, so getCount and getItem are overridden to read
        // operators instead of ArrayAdapter's empty storage.
        super(activity, layoutResourceId);

        // Cache info
        this.activity = activity;
        operators = operatorList;
        this.layoutResId = layoutResourceId;
    }

    @Override
    public int getCount() {
        return operators.size();
    }

    @Override
    public Payee getItem(int position) {
        return operators.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    // Always inflates a fresh row; the convertView is not reused
    public View createView(int position, View convertView, ViewGroup parent) {

        // Inflating uses the Activity's own inflater, which is why the constructor takes an
        // Activity rather than a plain Context.
        View row = activity.getLayoutInflater().inflate(
                layoutResId, parent, false);
        OperatorViewHolder holder = new OperatorViewHolder();
        holder.operatorName = row.findViewById(ResourceIds.spinnerOperator);

        final Payee operator = operators.get(position);
        holder.operatorName.setText(operator.getCode());
        return row;
    }

    public static class OperatorViewHolder {
        public TextView operatorName;
    }
}
