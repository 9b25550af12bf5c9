/*
 * Builds a ViewPager of three menu pages, each inflated from one item layout and bound to an icon
 * and label, and opens the matching activity when a page is tapped. The page position picks the
 * target: 0 opens the send screen, 1 the refund screen and 2 the report screen. The last two also
 * get the service type under the SPTP key. The context is cast to Activity, so it must be one.
 */
package app.remit.beneficiary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.drawables.DrawableIds;
import app.drawables.LayoutRes;
import app.itemview.ItemBinder;

import com.solritra.dmrcmmoneytransfer.DMRCMMTRefund;
import com.solritra.dmrcmmoneytransfer.DMRCMMTReport;
import com.solritra.dmrcmmoneytransfer.DMRCMMTSend;

import app.resources.AppConfig;

public class TransferPagerAdapter extends PagerAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Order matters, because each index must match its case in the click switch in
     * instantiateItem.
     */
    public final ItemBinder.ItemData[] menuItems = {
            new ItemBinder.ItemData(DrawableIds.ic_send_money, "Send Money"),
            new ItemBinder.ItemData(DrawableIds.ic_transaction_refund, "Transaction Refund"),
            new ItemBinder.ItemData(DrawableIds.ic_transaction_report, "Transaction Report"),
    };

    public TransferPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return menuItems.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and re-create every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(LayoutRes.dmrcm_item, container, false);
        ItemBinder.bindItem(view, menuItems[position]);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        ((Activity) context).startActivity(new Intent(context, DMRCMMTSend.class));
                        break;
                    case 1:
                        ((Activity) context).startActivity(new Intent(context, DMRCMMTRefund.class).putExtra("SPTP", AppConfig.serviceType));
                        break;
                    case 2:
                        ((Activity) context).startActivity(new Intent(context, DMRCMMTReport.class).putExtra("SPTP", AppConfig.serviceType));
                        break;
                }
            }
        });
        container.addView(view);
        // The page view itself serves as the key object, which is why isViewFromObject compares
        // the view with it and destroyItem casts it back to a View.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
