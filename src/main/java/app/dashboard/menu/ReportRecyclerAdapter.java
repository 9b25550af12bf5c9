/*
 * Binds transaction records to RecyclerView rows. Text fields come straight from each ReportItem.
 * The operator logo is taken from a bundled drawable if one exists, otherwise from a cached file,
 * otherwise a download is requested. The status sets the text color and, for some values, the row
 * background. ReportHolder looks up every view once. Each bind resets the colors a recycled row
 * kept before applying new ones. The download button prints a receipt, and the complaint button
 * opens a complaint dialog, which needs the context to be an Activity. imageDir and imageFile are
 * adapter fields rewritten on every bind.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.CustomComplaintDialog;
import com.obnelia.R;

import java.io.File;
import java.util.List;

import app.resources.AppConfig;
import app.resources.model.ReportItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ReportRecyclerAdapter extends RecyclerView.Adapter<ReportRecyclerAdapter.ReportHolder> {

    public List<ReportItem> items;
    public Context context;
    public int layoutId;

    /**
     * One BasePage is created with the adapter and reused for the storage directory, logo
     * downloads and receipt printing.
     */
    public BasePage basePage = new BasePage();
    public File imageDir, imageFile;

    public ReportRecyclerAdapter(Context context, List<ReportItem> items, int layout) {
        this.items = items;
        this.context = context;
        this.layoutId = layout;
    }

    public static class ReportHolder extends RecyclerView.ViewHolder {
        public TextView
                serviceName,
                transactionDate,
                mobileNo,
                transactionNo,
                amount,
                operatorId,
                discountRetailer,
                discountPercent,
                status;
        public Button
                complaintButton,
                downloadButton;
        public ImageView operatorImage;
        public LinearLayout reportLayout;
        public Drawable defaultBackground;
        public ColorStateList defaultStatusColors;

        public ReportHolder(View itemView) {
            super(itemView);

            complaintButton = (Button) itemView.findViewById(R.id.cmplnt_image);
            operatorImage = (ImageView) itemView.findViewById(R.id.opr_image);
            transactionNo = (TextView) itemView.findViewById(R.id.trnNo);
            mobileNo = (TextView) itemView.findViewById(R.id.mobNo);
            transactionDate = (TextView) itemView.findViewById(R.id.trndate);
            amount = (TextView) itemView.findViewById(R.id.trnamount);
            downloadButton = (Button) itemView.findViewById(R.id.downloadrecip);
            status = (TextView) itemView.findViewById(R.id.trnstatus);
            operatorId = (TextView) itemView.findViewById(R.id.oprid);
            discountRetailer = (TextView) itemView.findViewById(R.id.disc_R);
            discountPercent = (TextView) itemView.findViewById(R.id.disc_P);
            serviceName = (TextView) itemView.findViewById(R.id.txtsername);
            reportLayout = (LinearLayout) itemView.findViewById(R.id.layout_report);
            // Captured in the constructor, before any bind has changed it, so this is the layout's
            // own background that each bind restores first.
            defaultBackground = reportLayout.getBackground();
            // The layout's original status text colors, kept so a reused row can drop the color
            // set for its previous item.
            defaultStatusColors = status.getTextColors();

        }
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(layoutId, parent, false);

        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportHolder holder, final int position) {
        // The item is read at the holder's current adapter position rather than at the position
        // argument.
        final ReportItem item = items.get(holder.getAdapterPosition());

        holder.transactionNo.setText(item.getTransactionNo());
        holder.transactionDate.setText(item.getTransactionDate());
        holder.mobileNo.setText(item.getMobileNo());
        holder.serviceName.setText(item.getServiceName());
        holder.amount.setText(item.getAmount());
        holder.operatorId.setText(item.getOperatorId());
        holder.discountRetailer.setText(item.getDiscount());
        // The percent sign is appended to the raw value, so a discount percent of "2.5" shows as
        // "2.5%".
        holder.discountPercent.setText(item.getDiscountPercent() + "%");

        // A switch on a String throws NullPointerException when the service type is null.
        String serviceMode = item.getServiceType();
        imageDir = basePage.getStorageDirectory();

        String logoImgnm = "";
        // The service type picks the logo name. Type "1" with operator code 12 gives "pr12" and
        // the file <storage>/<folder>/pr12.jpg, while "2" and "3" use the prefixes "d" and "po".
        // Any other type uses the name "0" for the drawable lookup and the service id as the file
        // name.
        switch (serviceMode) {

            case "1":

                logoImgnm = "pr" + item.getOperatorCode();
                imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + logoImgnm + ".jpg");

                break;
            case "2":
                logoImgnm = "d" + item.getOperatorCode();
                imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + logoImgnm + ".jpg");
                break;
            case "3":
                logoImgnm = "po" + item.getOperatorCode();
                imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + logoImgnm + ".jpg");
                break;
            default:
                logoImgnm = "0";
                imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + item.getServiceId() + ".jpg");
        }
        // getIdentifier returns 0 when no drawable of that name is bundled, which sends the lookup
        // on to the file chosen above.
        int imageResourceId = context.getResources().getIdentifier(logoImgnm, "drawable", context.getPackageName());

        RequestCreator req = null;

        if (imageResourceId != 0) {
            req = Picasso
                    .get().load(imageResourceId);
        } else {
            // Only when neither a bundled drawable nor this file exists does the code go on to the
            // download path.
            if (imageFile.exists()) {
                req = Picasso
                        .get().load(imageFile);
            } else {
                try {
                    // On the download path req stays null, so this bind loads nothing into
                    // operatorImage.
                    if (logoImgnm.equalsIgnoreCase("imagenotavailable")) {
                        RequestCreator fallback = Picasso
                                .get().load(R.drawable.imagenotavailable);
                        fallback.fit();
                        fallback.placeholder(R.drawable.imagenotavailable);
                        fallback.error(R.drawable.imagenotavailable);
                        fallback.into(holder.operatorImage);
                    } else {
                        // logo is neither bundled nor cached yet, fetch it
                        basePage.downloadServiceLogo(context, item.getServiceId(), logoImgnm, "269");
                    }
                } catch (Exception ex) {
                    // Any exception from the fallback load or the download call is printed, and
                    // the bind carries on with the status and buttons.
                    ex.printStackTrace();
                }
            }
        }
        // fit() scales the image to the ImageView's measured size. The placeholder shows while
        // loading, and the same drawable is shown if loading fails.
        if (req != null) {
            req.fit();
            req.placeholder(R.drawable.imagenotavailable);
            req.error(R.drawable.imagenotavailable);
            req.into(holder.operatorImage);
        }
        // The status is matched without regard to case, and a null status throws. Only Success and
        // Failed set a background; other statuses keep the layout's original background.
        holder.reportLayout.setBackground(holder.defaultBackground);
        // Holders are recycled, so without this reset a row last bound to a Failed item would keep
        // red text when reused for a status that matches none of the branches.
        holder.status.setTextColor(holder.defaultStatusColors);
        // Each branch sets both color and text. The compare ignores case, so "pending" and
        // "PENDING" both give blue, and Success gives dark green.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            holder.status.setTextColor(Color.BLUE);
            holder.status.setText(item.getStatus());
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            holder.status.setTextColor(Color.rgb(0, 100, 0));
            holder.status.setText(item.getStatus());

            Drawable res = context.getResources().getDrawable(R.drawable.rounded_editbox_succes);
            holder.reportLayout.setBackground(res);
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            holder.status.setTextColor(Color.RED);
            holder.status.setText(item.getStatus());
            Drawable res = context.getResources().getDrawable(R.drawable.rounded_editbox_error);
            holder.reportLayout.setBackground(res);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            holder.status.setTextColor(Color.YELLOW);
            holder.status.setText(item.getStatus());
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            holder.status.setTextColor(Color.MAGENTA);
            holder.status.setText(item.getStatus());
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.status.setTextColor(Color.CYAN);
            holder.status.setText(item.getStatus());

        } else {
            holder.status.setText(item.getStatus());
        }
        // The listener captures this bind's item, so the receipt matches the row as last bound.
        // Setting it on every bind replaces the listener left from the row's previous item.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePage.printReceipt(
                        context, item.getTransactionNo(), item.getTransactionDate(),
                        item.getServiceName(), item.getMobileNo(),
                        item.getStatus(), item.getAmount());
            }
        });
        if (item.getStatus().equalsIgnoreCase("Success")) {
        }
        // Both buttons are made visible for every status.
        holder.complaintButton.setVisibility(View.VISIBLE);
        holder.downloadButton.setVisibility(View.VISIBLE);
        // The dialog gets the transaction and mobile numbers of the entry at the position passed
        // to this bind. The Activity cast and the dialog display sit in a try, so a failure is
        // only printed.
        holder.complaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    CustomComplaintDialog cdd = new CustomComplaintDialog(
                            context, items.get(position).getTransactionNo(),
                            items.get(position).getMobileNo());
                    cdd.show(fm, "dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
