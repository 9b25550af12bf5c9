/*
 * Shows a RecyclerView list of ServiceItem entries, each with its service name and an operator
 * logo, and reports taps to a ServiceClickHandler. For the prefixes pr, po and d the logo comes
 * from a bundled drawable named prefix plus operator id when one exists. Otherwise it comes from a
 * JPG under the storage directory and app folder, and if that file is missing a placeholder is
 * shown while BasePage is asked to download it. The layout id, file name prefix and handler are
 * fixed at construction.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.obnelia.R;

import java.io.File;
import java.util.ArrayList;

import app.resources.AppConfig;
import app.resources.model.ServiceItem;
import app.callback2.ServiceClickHandler;

public class ServiceImageAdapter extends RecyclerView.Adapter<ServiceImageAdapter.ItemViewHolder> {

    public Activity activity;
    public BasePage basePage;
    public String prefix;
    public ServiceClickHandler clickHandler;
    public File imageDir;
    public int layoutId;

    /**
     * Looks up item_text, item_image and rootLayout in whatever layout layoutId names, so that
     * layout must contain all three ids and rootLayout must be a LinearLayout for the cast to
     * succeed.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearLayout rootLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_text);
            iconView = (ImageView) itemView.findViewById(R.id.item_image);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
        }
    }

    public ArrayList<ServiceItem> items = null;

    /**
     * imageDir is resolved once here from a new BasePage, so every bind of this adapter uses the
     * same base directory.
     */
    public ServiceImageAdapter(Activity activity, int layoutId, ArrayList<ServiceItem> items, String prefix, ServiceClickHandler clickHandler) {
        this.activity = activity;
        this.items = items;
        this.layoutId = layoutId;
        this.basePage = new BasePage();
        this.prefix = prefix;
        this.clickHandler = clickHandler;
        this.imageDir = basePage.getStorageDirectory();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final ServiceItem item = items.get(position);
        holder.titleView.setText(item.getServiceName());
        // With prefix "pr" and operator id 12 the path ends in the app folder as pr12.jpg; both
        // branches below rebuild the same path.
        File file = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + prefix + item.getOperatorId() + ".jpg");
        String resName;
        // Only these three prefixes, compared ignoring case, try a bundled drawable named like the
        // file without its extension, for example pr12.
        if (prefix.equalsIgnoreCase("pr") || prefix.equalsIgnoreCase("po") || prefix.equalsIgnoreCase("d")) {
            file = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + prefix + item.getOperatorId() + ".jpg");
            resName = prefix + item.getOperatorId();
        } else {
            file = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + prefix + item.getOperatorId() + ".jpg");
            // "0" is used as the drawable name so the lookup finds nothing, which sends every
            // other prefix to the file or download path, where the file is named prefix plus
            // code.
            resName = "0";
        }
        // getIdentifier returns 0 when no drawable has that name, which sends the bind to the file
        // path below.
        int resId = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());

        if (resId != 0) {
            // fit scales the image to the ImageView and waits until the view is laid out; every
            // path uses the same placeholder and error image.
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(resId);
            request.fit();
            request.placeholder(R.drawable.imagenotavailable);
            request.error(R.drawable.imagenotavailable);
            request.into(holder.iconView);
        } else {
            if (file.exists()) {
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(file);
                request.fit();
                request.placeholder(R.drawable.imagenotavailable);
                request.error(R.drawable.imagenotavailable);
                request.into(holder.iconView);
            } else {
                try {
                    com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(R.drawable.imagenotavailable);
                    request.fit();
                    request.placeholder(R.drawable.imagenotavailable);
                    request.error(R.drawable.imagenotavailable);
                    request.into(holder.iconView);
                    // The download is requested on each bind while the file is absent and is named
                    // prefix plus operator id, so the real logo appears only on a later bind once
                    // the file exists.
                    basePage.downloadServiceLogo(activity, item.getServiceId(), prefix + item.getOperatorId(), "959");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured at bind time, so a tap reports the name, service id, operator
                // id and SMS code of the item bound to this row.
                clickHandler.onSubmit(item.getServiceName(), item.getServiceId(), item.getOperatorId(), item.getSmsCode());
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
