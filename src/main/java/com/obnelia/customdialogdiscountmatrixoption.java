/*
 * Dialog listing three discount matrix types. Tapping one opens DiscountMatrix with that row's
 * position as its type extra and finishes the host activity. onCreateView inflates the list and
 * sets the title, and onActivityCreated, which runs after it, fills the list and registers this
 * fragment as the click listener.
 */
package com.obnelia;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.adapter.GridItemAdapter;
import app.resources.model.GridItem;

public class customdialogdiscountmatrixoption  extends DialogFragment implements AdapterView.OnItemClickListener {
    public ListView listView;
    public GridItem[] menuItems;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Array order fixes the type code: row 0 sends "0", row 1 sends "1" and row 2 sends "2".
        menuItems = new GridItem[3];
        menuItems[0] = new GridItem(R.drawable.discountmatrix, "Recharge & BillPayment");
        menuItems[1] = new GridItem(R.drawable.discountmatrix, "Money Transfer");
        menuItems[2] = new GridItem(R.drawable.discountmatrix, "AePS");
        GridItemAdapter array =new GridItemAdapter(getActivity(), R.layout.listview_item_row,menuItems);
        // listView was set in onCreateView, which the framework calls before this method, so it is
        // already bound here.
        listView.setAdapter(array);
        listView.setOnItemClickListener(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.customdialoglayout, null, false);
        listView=(ListView)v.findViewById(R.id.dialoglist);
        getDialog().setTitle("Discount Matrix Type");
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent n;
        // The dialog is dismissed first; a position outside 0 to 2 only closes it.
        getDialog().dismiss();

        if(position==0)
        {
            n = new Intent(getActivity(), DiscountMatrix.class);
            n.putExtra("type", "0");
            getActivity().startActivity(n);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            // Finishing the host removes it from the back stack, so pressing back in
            // DiscountMatrix does not return to it.
            getActivity().finish();
        }
        else if(position==1)
        {
            n = new Intent(getActivity(), DiscountMatrix.class);
            n.putExtra("type", "1");
            getActivity().startActivity(n);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();
        }
        else if(position==2)
        {
            n = new Intent(getActivity(), DiscountMatrix.class);
            n.putExtra("type", "2");
            getActivity().startActivity(n);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();
        }
    }
}
