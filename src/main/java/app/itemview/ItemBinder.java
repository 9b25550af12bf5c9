/*
 * Copies one item's data into an already inflated view: bindItem looks up a text view and an image
 * view by fixed ids inside the given view, then sets the stored text and image resource id on
 * them.
 */
package app.itemview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.drawables.ResourceIds;

public class ItemBinder {
   public static class ItemData{

       public int imageResId;

       public String text;

       public ItemData(int imageResId, String text) {
           this.imageResId = imageResId;
           this.text = text;
       }

       public int getImageResId() {
           return imageResId;
       }

       public String getText() {
           return text;
       }
   }

    /**
     * Expects view to contain both ids, since each found view is used without a check.
     */
    public static  void bindItem(View view , ItemData itemData) {
        TextView textView = view.findViewById(ResourceIds.txt_item);

        textView.setText(itemData.getText());

        ImageView imageView = view.findViewById(ResourceIds.img_item);

        imageView.setImageResource(itemData.getImageResId());
    }
}
