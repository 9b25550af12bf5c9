/*
 * Lists services or operators as rows with a name and a logo, and opens a service-specific screen
 * when a row is tapped. A logo comes from a bundled drawable named by imageKey if one exists, then
 * from a cached jpg under the storage directory, and otherwise a placeholder is shown while
 * BasePage is asked to fetch it. serviceType and serviceCategory are fixed at construction and
 * decide both the image path and the screen a tap opens, through a first-match if-else chain whose
 * default is DTH. Each launch passes the tapped item's ids, code, name, plans link and adapter
 * position, applies a slide transition and finishes the host Activity.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.OSerDynamicDetail;
import com.obnelia.BaseActivity;
import com.obnelia.DTH;
import com.obnelia.Postpaid;
import com.obnelia.Prepaid;
import com.obnelia.R;

import app.resources.AppConfig;
import app.resources.model.ServiceItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

/**
 * The tap branch depends on the adapter-wide serviceType and serviceCategory, not on any field of
 * the item itself.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    /**
     * The empty list is replaced by the constructor's argument, so rows always come from the
     * caller's list.
     */
    public ArrayList<ServiceItem> items = new ArrayList<>();
    public BasePage basePage;
    public android.content.Context context;
    /**
     * The layout must contain the ids item_text, item_image and view, which the holder looks up.
     */
    public int layoutId;
    /**
     * imageFile is reassigned on every bind, so it is valid only within a single onBindViewHolder
     * call. imageDir is read once in the constructor.
     */
    public File imageFile, imageDir;
    /**
     * Recomputed per bind. It is the drawable name to look up and the key handed to the logo
     * download.
     */
    public String imageKey;
    /**
     * Overwritten on each tap with the tapped item's service id; it also feeds the serid extra.
     */
    public String selectedServiceId;

    /**
     * Compared with equalsIgnoreCase throughout, so "PR" and "pr" behave the same.
     */
    public String serviceType = "";
    /**
     * Combined with serviceType in some branches. Compared against literals such as "prepaid" and
     * against the localized internet string.
     */
    public String serviceCategory = "";

    public ServiceAdapter(android.content.Context context, int layoutResourceId, ArrayList<ServiceItem> items, String serviceType, String serviceCategory) {
        this.layoutId = layoutResourceId;
        this.context = context;
        this.items = items;
        this.serviceType = serviceType;
        this.serviceCategory = serviceCategory;
        basePage = new BasePage();
        new BaseActivity();
        // The storage root is taken once here; every image path built during binding starts from
        // it.
        imageDir = basePage.getStorageDirectory();
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ServiceViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final ServiceViewHolder holder, int position) {
        final ServiceItem item = items.get(position);
        holder.nameText.setText(item.getServiceName());
        // The "pr", "po" and "d" types show the icon and the view with id view, and key the image
        // by type plus operator id. For example, type "pr" with operator "12" gives the key pr12
        // and the file <dir>/<folder>/pr12.jpg.
        if (serviceType.equalsIgnoreCase("pr") || serviceType.equalsIgnoreCase("po") || serviceType.equalsIgnoreCase("d")) {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.rowView.setVisibility(View.VISIBLE);
            imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + serviceType + item.getOperatorId() + ".jpg");
            imageKey = serviceType + item.getOperatorId();
        } else {
            // Other types hide both views and name the file by service id. The key becomes "0",
            // which is not a valid resource name, so getIdentifier returns 0 and the cached file
            // is tried next.
            holder.iconImage.setVisibility(View.GONE);
            holder.rowView.setVisibility(View.GONE);
            imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + item.getServiceId() + ".jpg");
            imageKey = "0";
        }

        // Bundled drawable first, then a cached file, else a placeholder while the logo is fetched
        int drawableId = context.getResources().getIdentifier(imageKey, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name. null means there is neither a
        // drawable nor a cached file, and that case goes to the fallback branch.
        RequestCreator request = drawableId != 0 ?
                Picasso.get().load(drawableId) :
                imageFile.exists() ?
                        Picasso.get().load(imageFile) :
                        null;

        if (request != null) {
            // Picasso allows centerCrop only after resize, so the two calls go together. The image
            // is scaled to 80 by 80 pixels and then cropped to fill.
            request.resize(80, 80);
            request.centerCrop();
            request.placeholder(R.drawable.imagenotavailable);
            request.error(R.drawable.imagenotavailable);
            // into replaces any earlier Picasso request on the same ImageView, so a recycled row
            // does not end up showing the previous item's logo.
            request.into(holder.iconImage);
        } else {
            try {
                // The placeholder itself is loaded so the row shows something right away, with the
                // same size and crop as a real logo.
                RequestCreator fallback = Picasso.get().load(R.drawable.imagenotavailable);
                fallback.resize(80, 80);
                fallback.centerCrop();
                fallback.placeholder(R.drawable.imagenotavailable);
                fallback.error(R.drawable.imagenotavailable);
                fallback.into(holder.iconImage);
                // Asks BasePage to fetch this service's logo under imageKey. A later bind uses it
                // only if a file exists at the imageFile path by then. Any exception here is
                // printed, and the row keeps whatever the fallback load already set.
                basePage.downloadServiceLogo(context, item.getServiceId(), imageKey, "960");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View innerView) {
                // All item fields are read at tap time through getAdapterPosition, so they belong
                // to the row that was touched, even after the list has shifted.
                final String oprid = items.get(holder.getAdapterPosition()).getOperatorId();
                selectedServiceId = items.get(holder.getAdapterPosition()).getServiceId();
                final String oprCode = items.get(holder.getAdapterPosition()).getSmsCode();
                final String serName = items.get(holder.getAdapterPosition()).getServiceName();
                final String planLink = items.get(holder.getAdapterPosition()).getPlansLink();

                // Prepaid requires both type "pr" and category "prepaid". For example, type "pr"
                // with category "mobile" matches no branch and falls through to DTH.
                if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("pr") && getServiceCategory(ServiceAdapter.this).equalsIgnoreCase("prepaid")) {
                    // Prepaid, Postpaid and DTH receive camel-case keys: oprid, serid, oprCode,
                    // serName, planLink and position.
                    Intent intent = new Intent(context, Prepaid.class);
                    intent.putExtra("oprid", oprid);
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("oprCode", oprCode);
                    intent.putExtra("serName", serName);
                    intent.putExtra("planLink", planLink);
                    intent.putExtra("position", holder.getAdapterPosition());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("po") && getServiceCategory(ServiceAdapter.this).equalsIgnoreCase("postpaid")) {
                    // Requires type "po" together with category "postpaid"; it carries the same
                    // extras as the prepaid branch.
                    Intent intent = new Intent(context, Postpaid.class);
                    intent.putExtra("oprid", oprid);
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("serName", serName);
                    intent.putExtra("oprCode", oprCode);
                    intent.putExtra("planLink", planLink);
                    intent.putExtra("position", holder.getAdapterPosition());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("ele")) {
                    // OSerDynamicDetail receives different key spellings from the other screens:
                    // pre, serid, sernm, planlink, opcode and position. This intent carries no
                    // operator id.
                    Intent intent = new Intent(context, OSerDynamicDetail.class);
                    // pre carries the localized label for the service kind, taken from resources
                    // at tap time.
                    intent.putExtra("pre", context.getResources().getString(R.string.electricity));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", serName);
                    intent.putExtra("planlink", planLink);
                    intent.putExtra("opcode", oprCode);
                    intent.putExtra("position", holder.getAdapterPosition());

                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("gas")) {
                    // Matches on type "gas" alone, whatever the category.
                    Intent intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.gas));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", serName);
                    intent.putExtra("planlink", planLink);
                    intent.putExtra("opcode", oprCode);
                    intent.putExtra("position", holder.getAdapterPosition());;
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("insurancepay")) {
                    // Matches on type alone; the label comes from the insurance payment string.
                    Intent intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.insurancepayment));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", serName);
                    intent.putExtra("planlink", planLink);
                    intent.putExtra("opcode", oprCode);
                    intent.putExtra("position", holder.getAdapterPosition());

                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("emi")
                        && getServiceCategory(ServiceAdapter.this).equalsIgnoreCase("EMI Collection")) {
                    // Both checks must pass: type "emi" and category "EMI Collection", ignoring
                    // case.
                    Intent intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.emi));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", serName);
                    intent.putExtra("planlink", planLink);
                    intent.putExtra("opcode", oprCode);
                    intent.putExtra("position", holder.getAdapterPosition());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();

                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("int")
                        && getServiceCategory(ServiceAdapter.this).equalsIgnoreCase(context.getResources().getString(R.string.internet))) {
                    // The category is compared with the localized internet string, so which rows
                    // open this screen depends on the device language.
                    Intent intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.internet));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", serName);
                    intent.putExtra("planlink", planLink);
                    intent.putExtra("opcode", oprCode);
                    intent.putExtra("position", holder.getAdapterPosition());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("ins") && getServiceCategory(ServiceAdapter.this).equalsIgnoreCase("Insurance")) {
                    // Requires type "ins" and category "Insurance". A type "insurancepay" has
                    // already been handled by the branch above.
                    Intent intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.insurance));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", serName);
                    intent.putExtra("planlink", planLink);
                    intent.putExtra("opcode", oprCode);
                    intent.putExtra("position", holder.getAdapterPosition());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("land")) {
                    // Landline

                    Intent intent = new Intent(context, OSerDynamicDetail.class);
                    // Matches on type "land" alone.
                    intent.putExtra("pre", context.getResources().getString(R.string.lbl_landline));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", serName);
                    intent.putExtra("planlink", planLink);
                    intent.putExtra("opcode", oprCode);
                    intent.putExtra("position", holder.getAdapterPosition());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("wat")) {
                    //WaterBill

                    Intent intent = new Intent(context, OSerDynamicDetail.class);
                    // Matches on type "wat" alone.
                    intent.putExtra("pre", context.getResources().getString(R.string.lbl_waterbill));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", serName);
                    intent.putExtra("planlink", planLink);
                    intent.putExtra("opcode", oprCode);
                    intent.putExtra("position", holder.getAdapterPosition());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("fasttag")) {
                    //FasTag

                    Intent intent = new Intent(context, OSerDynamicDetail.class);
                    // Matches on type "fasttag" alone.
                    intent.putExtra("pre", context.getResources().getString(R.string.fasttag));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", serName);
                    intent.putExtra("planlink", planLink);
                    intent.putExtra("opcode", oprCode);
                    intent.putExtra("position", holder.getAdapterPosition());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (getServiceType(ServiceAdapter.this).equalsIgnoreCase("loanrepay")) {
                    //LoanRepayment

                    Intent intent = new Intent(context, OSerDynamicDetail.class);
                    // Matches on type "loanrepay" alone; this is the last type-specific branch
                    // before the default.
                    intent.putExtra("pre", context.getResources().getString(R.string.loanrepayment));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", serName);
                    intent.putExtra("planlink", planLink);
                    intent.putExtra("opcode", oprCode);
                    intent.putExtra("position", holder.getAdapterPosition());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                } else {
                    // Reached for type "d", and for any other type and category combination that
                    // no branch above matched.
                    Intent intent = new Intent(context, DTH.class);
                    intent.putExtra("oprid", oprid);
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("oprCode", oprCode);
                    intent.putExtra("serName", serName);
                    intent.putExtra("planLink", planLink);
                    intent.putExtra("position", holder.getAdapterPosition());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity) context).finish();
                }
            }

        });


    }

    @Override
    public int getItemCount() {
        // Read live from the list assigned in the constructor.
        return items.size();
    }

    /**
     * Unlike GridAdapter's holder, rowView here is a child with id view, not the row root; clicks
     * are set on itemView instead.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconImage;
        public View rowView;


        public ServiceViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.item_text);
            this.iconImage = itemView.findViewById(R.id.item_image);
            // Returns null if the layout has no view with this id; the visibility calls in
            // onBindViewHolder use it directly.
            this.rowView = itemView.findViewById(R.id.view);


        }
    }

    /**
     * Static accessors used inside the click listener to read this adapter's type and category.
     */
    public static String getServiceType(ServiceAdapter serviceAdapter) {
        return serviceAdapter.serviceType;
    }
    public static String getServiceCategory(ServiceAdapter serviceAdapter) {
        return serviceAdapter.serviceCategory;
    }
}
