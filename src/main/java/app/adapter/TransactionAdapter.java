/*
 * Shows RechargeRecord transactions in a list, one row per record with its number, date, mobile,
 * amount, operator id, discount, coloured status, a complaint button and an operator logo. getView
 * caches row views in a ViewHolder tag and fills the text fields. It then picks a logo source in
 * this order: a bundled drawable named after the service, a cached JPEG under the storage
 * directory from BasePage, or a placeholder while BasePage downloads the logo. The shared
 * imageFile field is overwritten on each call before it is read. The context must be an Activity,
 * since both inflation and the complaint dialog cast it.
 */
package app.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.CustomComplaintDialog;

import app.resources.AppConfig;
import app.resources.model.RechargeRecord;
import app.resources.DrawableIds;
import app.resources3.ResourceIds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;

public class TransactionAdapter extends ArrayAdapter<RechargeRecord> {



    /**
     * The empty list set here is replaced by the constructor's list, which is held by reference.
     */
    public ArrayList<RechargeRecord> items = new ArrayList<>();

    public int layoutResID;
    public Context context;
    /**
     * Recomputed by the switch in every getView call and read only later in that same call.
     */
    public File imageFile;

    public File imageDir;
    public BasePage basePage;

    /**
     * A new BasePage is created here to supply the storage directory once, and the same instance
     * later starts logo downloads.
     */
    public TransactionAdapter(Context context, int layoutResourceID, ArrayList<RechargeRecord> data) {

        super(context, layoutResourceID, data);
        layoutResID = layoutResourceID;
        this.context = context;
        items = data;
        basePage= new BasePage();
        // imageDir is fixed at construction, and logo paths are built under it plus
        // AppConfig.getFolderName().
        imageDir = basePage.getStorageDirectory();
    }

    /**
     * position is final so the click listener can read the record at that index when the button is
     * tapped.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      ViewHolder holder = null;
        // A view offered for reuse already carries its ViewHolder tag from this branch, so the
        // lookups run only once per row view.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResID, parent, false);
            holder = new ViewHolder();
            holder.complaintButton = (Button) convertView.findViewById(ResourceIds.cmplnt_image);
            holder.operatorImage = (ImageView) convertView.findViewById(ResourceIds.opr_image);
            holder.trnNoView = (TextView) convertView.findViewById(ResourceIds.trnNo);
            holder.mobileView = (TextView) convertView.findViewById(ResourceIds.mobNo);
          holder.dateView= (TextView) convertView.findViewById(ResourceIds.trndate);

            holder.amountView = (TextView) convertView.findViewById(ResourceIds.trnamount);
           holder.statusView = (TextView) convertView.findViewById(ResourceIds.trnstatus);
            holder.operatorIdView = (TextView) convertView.findViewById(ResourceIds.oprid);
            holder.discountRView = (TextView) convertView.findViewById(ResourceIds.disc_R);
            holder.discountPView = (TextView) convertView.findViewById(ResourceIds.disc_P);
            holder.discountLayout= (LinearLayout)convertView.findViewById(ResourceIds.disc_layout);
            convertView.setTag(holder);
             } else {
            holder = (ViewHolder) convertView.getTag();
           }

        // Discount details are hidden for these hosts
        if (AppConfig.getBaseUrl().contains("www.first-reseller.example") || AppConfig.getBaseUrl().contains("www.second-reseller.example") || AppConfig.getBaseUrl().contains("www.third-reseller.example") || AppConfig.getBaseUrl().contains("www.fourth-reseller.example") ) {
            // AppConfig.getBaseUrl is checked on each bind; this method never sets the layout back
            // to VISIBLE.
            holder.discountLayout.setVisibility(View.GONE);
        }
        RechargeRecord objectitem = items.get(position);

        holder.trnNoView.setText(objectitem.getTransactionNo());
        holder.dateView.setText(objectitem.getDate());
        holder.mobileView.setText(objectitem.getMobileNo());
        // Amounts get an "Rs : " prefix and the discount percent gets a "%" suffix, so amount
        // "100" shows "Rs : 100" and percent "2.5" shows "2.5%".
        holder.amountView.setText("Rs : " + objectitem.getAmount());
        holder.operatorIdView.setText(objectitem.getOperatorId());
        holder.discountRView.setText("Rs : " + objectitem.getDiscountAmount());
        holder.discountPView.setText( objectitem.getDiscountPercent()+"%");

        // This is the same case-insensitive status-to-colour mapping as in the recycler adapter;
        // an unmatched status keeps the colour the reused row last had.
        if (objectitem.getStatus().equalsIgnoreCase("PENDING"))
        {
            holder.statusView.setTextColor(Color.BLUE);

        }else if (objectitem.getStatus().equalsIgnoreCase("Success"))
        {
            holder.statusView.setTextColor(Color.rgb(0,100,0));
        }else if (objectitem.getStatus().equalsIgnoreCase("Failed"))
        {
            holder.statusView.setTextColor(Color.RED);
        }else if (objectitem.getStatus().equalsIgnoreCase("Hold"))
        {
            holder.statusView.setTextColor(Color.YELLOW);
        }
        else if (objectitem.getStatus().equalsIgnoreCase("Refunded"))
        {
            holder.statusView.setTextColor(Color.MAGENTA);
        }
        else if (objectitem.getStatus().equalsIgnoreCase("Under Queue"))
        {
            holder.statusView.setTextColor(Color.CYAN);
        }

        holder.statusView.setText(objectitem.getStatus());;

        // Complaints are offered only for successful transactions.
        if(objectitem.getStatus().equalsIgnoreCase("Success"))
        {
            holder.complaintButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.complaintButton.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, replacing the one from the row's previous position.
        // It reads items at click time, and any failure while showing the dialog is printed and
        // sent to Crashlytics instead of crashing.
        holder.complaintButton.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          try {
                                                              FragmentManager fm = ((Activity) context).getFragmentManager();
                                                              CustomComplaintDialog customDialog = new CustomComplaintDialog(context, items.get(position).getTransactionNo(), items.get(position).getMobileNo());
                                                              customDialog.show(fm, "dialog");
                                                          }catch (Exception ex)
                                                          {
                                                              ex.printStackTrace();
                                                              Crashlytics.logException(ex);
                                                          }

                                                      }
                                                  }
        );

        // The logo name prefix depends on the service type
        String logoId="";
        // For example, service type "2" with service id "15" gives logoId "d15" and the file
        // <storage>/<folder>/d15.jpg. Any other type sets logoId to "0" and names the file after
        // getLogoName().
        switch (objectitem.getServiceType()) {
            case "1":
                logoId = "pr" + objectitem.getServiceId();
                imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + logoId + ".jpg");
                break;
            case "2":
                logoId = "d" + objectitem.getServiceId();
                imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + logoId + ".jpg");
                break;
            case "3":
                logoId = "po" + objectitem.getServiceId();
                imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + logoId + ".jpg");
                break;
            default:
                logoId = "0";
                imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + objectitem.getLogoName() + ".jpg");
                break;
        }
            // getIdentifier returns 0 when no drawable has that name in this package, which sends
            // the lookup on to the cached file.
            int resId = context.getResources().getIdentifier(logoId, "drawable", context.getPackageName());
            RequestCreator request;
            if (resId != 0) {
                request = Picasso.get().load(resId);
            } else {

                // A file saved by an earlier download is loaded from disk.
                if (imageFile.exists()) {

                    request = Picasso.get().load(imageFile);
                } else {
                    try{
                        // logoId is never "imagenotavailable", so a missing file always starts a
                        // download and returns at once. The operator image then shows the
                        // placeholder until the list binds this row again.
                        if (!logoId.equalsIgnoreCase("imagenotavailable"))
                        {
                            Picasso.get().load(DrawableIds.imagenotavailable).into(holder.operatorImage);
                            basePage.downloadServiceLogo(context,objectitem.getLogoName(),logoId,"269");
                            // Returning here skips the fit, placeholder and error setup below, so
                            // the placeholder is loaded without fit().
                            return convertView;
                        }
                        request  = Picasso.get().load(DrawableIds.imagenotavailable);
                        request.fit();
                        request.placeholder(DrawableIds.imagenotavailable);
                        request.error(DrawableIds.imagenotavailable);
                        request.into(holder.operatorImage);
                        return convertView;

                    } catch(Exception ex){
                        ex.printStackTrace();
                        return convertView;
                    }
                }
            }
        // Resize to the ImageView's bounds, and show the placeholder drawable both while loading
        // and if loading fails.
        request.fit();
        request.placeholder(DrawableIds.imagenotavailable);
        request.error(DrawableIds.imagenotavailable);
        request.into(holder.operatorImage);

        return convertView;

    }

    /**
     * Each field holds a view found once when the row was inflated, so rebinding skips
     * findViewById.
     */
    public static class ViewHolder {
        public Button complaintButton;
        public TextView trnNoView;
        public TextView mobileView;
        public TextView amountView;
        public TextView operatorIdView;
        public TextView dateView;
        public ImageView operatorImage;
        public TextView statusView;
        public TextView discountRView;
        public TextView discountPView;
        public LinearLayout discountLayout;
    }
}
