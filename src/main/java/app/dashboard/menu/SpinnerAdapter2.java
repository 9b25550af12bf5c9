/*
 * Backs a spinner of services, showing each name with an operator logo in both the closed view and
 * the dropdown, since both go through buildView. The logo is found in the same order as in
 * ServiceAdapter: a bundled drawable named serviceCode plus operator id, then a cached jpg, and
 * otherwise a placeholder plus a request to BasePage to download it.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.obnelia.R;

import app.resources.AppConfig;
import app.resources.model.ServiceItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class SpinnerAdapter2 extends ArrayAdapter<ServiceItem> {
    public ArrayList<ServiceItem> items = null;
    public Activity activity;
    public int layoutResourceId;
    public BasePage basePage;
    /**
     * Prefixes the operator id both in the drawable name and in the cached file name.
     */
    public String serviceCode;

    public File imageDir;

    public SpinnerAdapter2(Activity activity, int layoutResourceId, ArrayList<ServiceItem> items, String serviceCode) {

        super(activity, layoutResourceId, items);
        this.activity = activity;
        this.items = items;
        this.layoutResourceId = layoutResourceId;
        basePage = new BasePage();
        this.serviceCode = serviceCode;

        imageDir = basePage.getStorageDirectory();

    }

    public View buildView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new view is inflated on every call and convertView is ignored, so rows are never
        // reused.
        convertView = inflater.inflate(layoutResourceId, parent, false);

        SpinnerViewHolder holder = new SpinnerViewHolder();
        holder.iconImage = convertView.findViewById(R.id.spinnerimageIcon);
        holder.operatorName = convertView.findViewById(R.id.spinnerOperator);

        final ServiceItem item = items.get(position);
        holder.operatorName.setText(item.getServiceName());


        // For example, serviceCode "d" and operator "7" give the key d7 and the file
        // <dir>/<folder>/d7.jpg.
        File imageFile = new File(imageDir.getAbsoluteFile() + "/" +AppConfig.getFolderName() + "/" + serviceCode + item.getOperatorId() + ".jpg");
        String imageKey = serviceCode + item.getOperatorId();

        // Bundled drawable first, then a cached file, else a placeholder while the logo is fetched
        int drawableId = activity.getResources().getIdentifier(imageKey, "drawable", activity.getPackageName());
        // As in ServiceAdapter: a drawable if one exists, then the cached file, and null when
        // neither exists.
        RequestCreator request = drawableId != 0 ?
                Picasso.get().load(drawableId) :
                imageFile.exists() ?
                        Picasso.get().load(imageFile) :
                        null;

        if (request != null) {
            request.placeholder(R.drawable.imagenotavailable);
            request.error(R.drawable.imagenotavailable);
            request.into(holder.iconImage);
        } else {
            try {
                RequestCreator fallback = Picasso.get().load(R.drawable.imagenotavailable);
                // fit scales the image to the ImageView's measured size, so Picasso waits until
                // the view has been laid out.
                fallback.fit();
                fallback.placeholder(R.drawable.imagenotavailable);
                fallback.error(R.drawable.imagenotavailable);
                fallback.into(holder.iconImage);
                // The download key is built in the same way as imageKey, so a fetched logo matches
                // the cached file name.
                basePage.downloadServiceLogo(activity, item.getServiceId(), serviceCode + item.getOperatorId(), "959");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    @Override
    public ServiceItem getItem(int position) {
        // Reads from the adapter's own list reference instead of ArrayAdapter's storage.
        return items.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    public static class SpinnerViewHolder {

        public ImageView iconImage;
        public TextView operatorName;
    }

}
