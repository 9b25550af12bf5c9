/*
 * Shows service names in a RecyclerView grid. Each name gets an 80x80 center-cropped icon, and a
 * click opens OperatorGrid with the name as the "TAG" extra. The icon is a bundled drawable when
 * the name matches one of the first eight list entries. Otherwise it is
 * <storage>/<folder>/<name>.jpg if that file exists, and failing that the imagenotavailable
 * drawable. The storage directory is read once in the constructor. imageFile, selectedName and
 * imageResId are adapter fields rewritten on each bind, so they hold only the last bound row's
 * values.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.obnelia.OperatorGrid;
import com.obnelia.R;

import java.io.File;
import java.util.ArrayList;

import app.resources.AppConfig;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ServiceGridAdapter extends RecyclerView.Adapter<ServiceGridAdapter.ServiceHolder> {
    public int layoutId, imageResId;
    public ArrayList<String> items = null;
    public Context context;
    public String selectedName;
    public BasePage basePage;
    public File imageDir, imageFile;

    public ServiceGridAdapter(Context context, int layoutResourceId,
                              ArrayList<String> data) {
        layoutId = layoutResourceId;
        this.context = context;
        // The list is kept by reference, not copied, so later changes by the caller show up after
        // the adapter is notified.
        items = data;;

        basePage = new BasePage();
        imageDir = basePage.getStorageDirectory();
    }

    @Override
    public void onBindViewHolder(ServiceHolder holder, int position) {
        // final because the click listener created below captures it.
        final String name = items.get(position);

        holder.itemText.setText(name);

        // For a name "Water" this is <storage>/<folder>/Water.jpg; the path is built even when a
        // bundled icon will be chosen.
        imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + name + ".jpg");

        // Names are compared with equals, so a name that appears twice takes the icon of its first
        // position. A name not among the first eight gets imageResId 0.
        selectedName = name;

        // the first eight services use bundled icons
        if (name.equals(items.get(0)))
            imageResId = context.getResources().getIdentifier("electricity", "drawable", context.getPackageName());
        else if (selectedName.equals(items.get(1)))
            imageResId = context.getResources().getIdentifier("gas", "drawable", context.getPackageName());
        else if (selectedName.equals(items.get(2)))
            imageResId = context.getResources().getIdentifier("emi", "drawable", context.getPackageName());
        else if (selectedName.equals(items.get(3)))
            imageResId = context.getResources().getIdentifier("ic_wireless_internet", "drawable", context.getPackageName());
        else if (selectedName.equals(items.get(4)))
            imageResId = context.getResources().getIdentifier("insurance", "drawable", context.getPackageName());
        else if (selectedName.equals(items.get(5)))
            imageResId = context.getResources().getIdentifier("water", "drawable", context.getPackageName());
        else if (selectedName.equals(items.get(6)))
            imageResId = context.getResources().getIdentifier("landline", "drawable", context.getPackageName());
        else if (selectedName.equals(items.get(7)))
            imageResId = context.getResources().getIdentifier("ic_prepaid", "drawable", context.getPackageName());
        else
            imageResId = 0;

        RequestCreator req = null;

        // A nonzero id means the drawable is packaged with the app, so it takes priority over any
        // cached file.
        if (imageResId != 0) {
            req = Picasso
                    .get().load(imageResId);
        } else {
            if (imageFile.exists()) {
                req = Picasso
                        .get().load(imageFile);
            } else {
                try {
                    // The missing-file fallback applies the same size and crop settings as the
                    // main request, so every cell is drawn at 80x80.
                    RequestCreator fallback = Picasso
                            .get().load(R.drawable.imagenotavailable);
                    fallback.resize(80, 80);
                    fallback.centerCrop();
                    fallback.placeholder(R.drawable.imagenotavailable);
                    fallback.error(R.drawable.imagenotavailable);
                    fallback.into(holder.itemImage);
                } catch (Exception e) {
                    // A failure here is printed, and the row keeps its text with no new image
                    // request.
                    e.printStackTrace();
                }
            }
        }
        if (req != null) {
            req.resize(80, 80);
            req.centerCrop();
            req.placeholder(R.drawable.imagenotavailable);
            req.error(R.drawable.imagenotavailable);
            req.into(holder.itemImage);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity uses the stored context. The transition call after it casts that
                // context to Activity, so the adapter must be built with one.
                Intent i = new Intent(context, OperatorGrid.class);
                i.putExtra("TAG", name);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ServiceHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ServiceHolder extends RecyclerView.ViewHolder {
        public ImageView itemImage;
        public LinearLayout rootLayout;
        public TextView itemText;

        public ServiceHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rootLayout);
            itemText = itemView.findViewById(R.id.item_text);
            itemImage = itemView.findViewById(R.id.item_image);
            itemImage.setVisibility(View.GONE);
        }
    }
}
