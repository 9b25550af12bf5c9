/*
 * Dialog offering two settlement screens. It fills a two-row list once its view exists, and on a
 * tap it closes itself, starts the matching settlement activity through the fragment and finishes
 * the host activity.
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

public class customdialogdmroption2 extends DialogFragment implements AdapterView.OnItemClickListener {
    public ListView listView;
    public GridItem[] menuItems;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Row order sets the target: row 0 opens AEPSSettlement and row 1 opens
        // AEPSSettlementAccount.
        menuItems = new GridItem[2];

        menuItems[0] = new GridItem(R.drawable.ic_imps, "Settlement");
        menuItems[1] = new GridItem(R.drawable.ic_imps, "Settlement Account");

        GridItemAdapter array =new GridItemAdapter(getActivity(), R.layout.listview_item_row,menuItems);
        listView.setAdapter(array);

        listView.setOnItemClickListener(this);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.customdialoglayout, null, false);
        listView=(ListView)v.findViewById(R.id.dialoglist);
        getDialog().setTitle("DMR Type");
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent n;
        // Closed before navigating; a position other than 0 or 1 only closes the dialog.
        getDialog().dismiss();

        if(position==0)
        {
            n = new Intent(getActivity(), AEPSSettlement.class);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            startActivity(n);
            // The host is finished after the new screen starts, so pressing back there does not
            // return to it.
            getActivity().finish();
        }
        else if(position==1)
        {
            n = new Intent(getActivity(), AEPSSettlementAccount.class);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            startActivity(n);
            getActivity().finish();
        }

    }
}
