package app.dashboard.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelia.R;

import app.resources.model.FolderItem;

import java.util.ArrayList;

/**
 * Complaint list that colours the status text by its value.
 */
public class ComplaintAdapter extends ArrayAdapter<FolderItem> {

    public Context context;
    public int layout;
    public ArrayList<FolderItem> arrayList = new ArrayList<FolderItem>();

    public ComplaintAdapter(Context context, int layout, ArrayList<FolderItem> tr_list) {
        super(context, layout, tr_list);
        this.layout = layout;
        this.context = context;
        this.arrayList = tr_list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ComplaintHolder holder;
        if (view == null) {

            // The context must be an Activity, or this cast throws ClassCastException.
            view = ((Activity) context).getLayoutInflater().inflate(layout, parent, false);
            holder = new ComplaintHolder();

            holder.compid = view.findViewById(R.id.c_id);
            holder.comptype = view.findViewById(R.id.c_type);
            holder.compdate = view.findViewById(R.id.cdate);
            holder.desc = view.findViewById(R.id.description);
            holder.status = view.findViewById(R.id.status);
            holder.reply = view.findViewById(R.id.reply);

            view.setTag(holder);
        } else {
            holder = (ComplaintHolder) view.getTag();
        }

        FolderItem tempItem = arrayList.get(position);

        holder.compid.setText(tempItem.getComplaintId());
        holder.comptype.setText(tempItem.getComplaintType());

        holder.desc.setText(tempItem.getDescription());

        holder.compdate.setText(tempItem.getComplaintDate());
        holder.reply.setText(tempItem.getReply());
        // Status is compared ignoring case. PENDING is blue, COMPLETED is green and REJECTED is
        // red. A null status throws before any text is set.
        if (tempItem.getStatus().equalsIgnoreCase("PENDING")){
            holder.status.setTextColor(Color.BLUE);

        } else if (tempItem.getStatus().equalsIgnoreCase("COMPLETED")) {
            holder.status.setTextColor(Color.GREEN);
        } else if (tempItem.getStatus().equalsIgnoreCase("REJECTED")) {
            holder.status.setTextColor(Color.RED);
        }
        // The raw status text is shown as received, whatever its case.
        holder.status.setText(tempItem.getStatus());


        return view;
    }

    public static class ComplaintHolder {

        public TextView compid;
        public TextView comptype, compdate;
        public TextView desc, status, reply;


    }
}
