/*
 * Fills each list row with one complaint's id, type, date, description, reply and status, taking
 * items from the list passed to the constructor. getView inflates a row only when no recycled view
 * is offered, caches its six TextViews in a ComplaintHolder stored as the view's tag, and on reuse
 * reads them back from the tag instead of searching the layout again. The status text is also
 * coloured by its value.
 */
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

public class ComplaintAdapter extends ArrayAdapter<FolderItem> {

    /**
     * Must be an Activity, because getView casts it to one to get a layout inflater; any other
     * Context fails there with ClassCastException.
     */
    public Context context;
    public int layout;
    public ArrayList<FolderItem> arrayList = new ArrayList<FolderItem>();

    public ComplaintAdapter(Context context, int layout, ArrayList<FolderItem> complaints) {
        super(context, layout, complaints);
        this.layout = layout;
        this.context = context;
        this.arrayList = complaints;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ComplaintHolder holder;
        if (view == null) {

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

        FolderItem complaint = arrayList.get(position);

        holder.compid.setText(complaint.getComplaintId());
        holder.comptype.setText(complaint.getComplaintType());

        holder.desc.setText(complaint.getDescription());

        holder.compdate.setText(complaint.getComplaintDate());
        holder.reply.setText(complaint.getReply());
        // Matching ignores case, so "pending" and "Pending" both turn blue. A status outside the
        // three values keeps whatever colour the reused view last had, and a null status throws
        // here.
        if (complaint.getStatus().equalsIgnoreCase("PENDING")){
            holder.status.setTextColor(Color.BLUE);

        } else if (complaint.getStatus().equalsIgnoreCase("COMPLETED")) {
            holder.status.setTextColor(Color.GREEN);
        } else if (complaint.getStatus().equalsIgnoreCase("REJECTED")) {
            holder.status.setTextColor(Color.RED);
        }
        holder.status.setText(complaint.getStatus());


        return view;
    }

    public static class ComplaintHolder {

        public TextView compid;
        public TextView comptype, compdate;
        public TextView desc, status, reply;


    }
}
