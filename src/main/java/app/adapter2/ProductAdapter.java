/*
 * Binds ProductOrder items into product rows and fills each row's image, either from a file in app
 * storage or by requesting it from a SOAP service. getView inflates or reuses the row, sets five
 * text values, and then looks for the image under the storage directory and the configured folder.
 * If the file exists, Picasso loads it. Otherwise a Volley POST is queued, and its callback cuts
 * the JSON out of the reply, saves the returned image through BasePage and draws it with
 * loadImage. Request, reply and image details pass through adapter fields shared by all rows, so
 * each request captures its own body and holder before it is queued.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources2.DrawableIds;
import app.resources3.ResourceIds;
import app.model.ProductOrder;
import com.crashlytics.android.Crashlytics;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdapter extends ArrayAdapter<ProductOrder> {

    /**
     * These request and reply fields are rewritten on every image fetch and hold only the latest
     * fetch's values.
     */
    public String encodedRequest, soapAction;
    public String requestBody, responseText;
    public JSONObject mrResponse, rootJson;
    public Context context;
    public int layoutResourceId;
    public ArrayList<ProductOrder> items = null;
    public String logTag="461";
    /**
     * Points at the holder of the row bound most recently. Network callbacks keep the holder of
     * the row that asked and draw into that one.
     */
    public ProductViewHolder holder = null;
    /**
     * Supplies the storage directory and the step that writes the received image data to a file.
     */
    public BasePage basePage;
    /**
     * Set by a successful image reply and read by loadImage, so all three must be assigned before
     * it runs.
     */
    public String imageId, imageFileName, imageExtension;
    public File cacheDir;

    public ProductAdapter(Context context, int layoutResourceId, ArrayList<ProductOrder> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.items = data;
        basePage = new BasePage();
    }

    // Saves the received image and shows it in the current holder.
    public static File getCachedImageFile(ProductAdapter adapter) {
        // The file returned is null if saving threw; otherwise it is the saved file, even when the
        // Picasso step failed afterwards.
        return adapter.loadImage();
    }

    @Override
    public ProductOrder getItem(int position) {
        // Reads the adapter's own items field, the same list getView indexes.
        return items.get(position);
    }

    /**
     * Writes the image described by imageId, imageFileName and imageExtension through BasePage,
     * then has Picasso scale it to 150 by 150 into the image view of whatever the holder field
     * points at. Any exception is printed and reported to Crashlytics, and the placeholder
     * drawable is shown instead.
     */
    public final File loadImage() {
        File savedImage = null;
        try {

            savedImage = basePage.saveBase64Image(imageId, imageFileName, imageExtension);
            RequestCreator imageRequest = Picasso.get().load(savedImage);
            imageRequest.resize(150, 150);
            imageRequest.placeholder(DrawableIds.imagenotavailable);
            imageRequest.error(DrawableIds.imagenotavailable);
            imageRequest.into(holder.productImage);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // The two-argument getDrawable with a null theme exists from API 21 (Lollipop) on;
            // older versions use the one-argument form. The same split recurs in each fallback
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
            } else {
                holder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
            }
        }
        return savedImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row ;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            // Only a freshly inflated row gets a new holder; the holder field is repointed on
            // every call, reused rows included.
            holder = new ProductViewHolder();
            holder.productImage = (ImageView) row.findViewById(ResourceIds.product_img);
            holder.productName = (TextView) row.findViewById(ResourceIds.product_name);
            holder.productPrice = (TextView) row.findViewById(ResourceIds.product_price);
            holder.productDiscount = (TextView) row.findViewById(ResourceIds.product_discount);
            holder.productCharge = (TextView) row.findViewById(ResourceIds.product_charge);
            holder.description = (TextView) row.findViewById(ResourceIds.description);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ProductViewHolder) row.getTag();
        }

        ProductOrder product = items.get(position);
        holder.productName.setText(product.getProductName());
        holder.productPrice.setText(product.getProductPrice());
        holder.productDiscount.setText(product.getProductDiscount());
        holder.productCharge.setText(product.getShipCharge());
        holder.description.setText(product.getDescription());

        // The path joins the storage directory, the configured folder and the product's image name
        // with slashes, for example dir "/data/s", folder "img" and name "p.png" give
        // "/data/s/img/p.png".
        cacheDir = basePage.getStorageDirectory();
        File imgFile = new File(cacheDir.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + product.getImageName());
        if (imgFile.exists()) {

            // Records the found file on the product, the same object a successful download later
            // updates.
            product.setImageFile(imgFile);

            RequestCreator imageRequest = Picasso.get().load(imgFile);
            imageRequest.resize(150, 150);
            imageRequest.placeholder(DrawableIds.imagenotavailable);
            imageRequest.error(DrawableIds.imagenotavailable);
            // Placeholder and error drawables are the same, so a file that fails to decode looks
            // the same as one still loading.
            imageRequest.into(holder.productImage);

        } else {

            soapAction = "ECOM_GetProductImage";
            // Builds the request for this row's product id; items.get(position) is the same
            // product read above.
            encodedRequest = RequestBuilder.buildProductRequest("ECGPI", items.get(position).getProductId(), 1);
            requestBody = BasePage.buildSoapRequest(encodedRequest, soapAction);
            // Final copies pin this row's body and holder, because the shared requestBody and
            // holder fields are overwritten by later getView calls before the request is sent or
            // answered.
            final String rowRequestBody = requestBody;
            final ProductViewHolder rowHolder = holder;

            try {
                // The endpoint is the configured base URL with service.asmx appended.
                String endPoint = AppConfig.getBaseUrl() + "service.asmx";

                StringRequest strReq = new StringRequest(
                        com.android.volley.Request.Method.POST, endPoint,

                        new com.android.volley.Response.Listener<String>() {

                            @Override
                            public void onResponse(String responses) {

                                Log.d(logTag, responses);
                                responseText = responses;

                                // A null or empty reply changes nothing, so the image view keeps
                                // whatever it showed, which for a recycled row is the earlier
                                // row's image.
                                if (responses != null && !responses.isEmpty()) {

                                    // The JSON runs from the first "{" to the last "}". For the
                                    // reply <x>{"a":1}</x>, indexOf gives 3, lastIndexOf gives 9
                                    // and substring(3, 10) yields {"a":1}. A reply missing either
                                    // brace gives bad indices and ends in the generic catch below.
                                    try {
                                        // extract the JSON object wrapped in the SOAP response
                                        rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                        Log.d("jsonObject  group2", "" + rootJson);
                                        mrResponse = rootJson.getJSONObject("MRRESP");

                                        // getString throws JSONException when a key is absent,
                                        // which is handled by the first catch; the code is stored
                                        // in SessionStore before it is tested.
                                        String stCode = mrResponse.getString("STCODE");
                                        SessionStore.setStatusCode(stCode);

                                        // Only "0" counts as success; there STMSG is an object,
                                        // while in every other case it is read as a plain string.
                                        if (stCode.equals("0")) {

                                            JSONObject stMsgJsonObj = mrResponse.getJSONObject("STMSG");
                                            imageFileName = stMsgJsonObj.getString("TFN");
                                            // The extension starts at the first dot, so "shoe.jpg"
                                            // gives ".jpg" and "a.b.png" gives ".b.png"; a name
                                            // with no dot makes indexOf return -1, substring
                                            // throws, and the generic catch shows the placeholder.
                                            imageExtension = imageFileName.substring(imageFileName.indexOf("."));
                                            Toast.makeText(context, imageExtension, Toast.LENGTH_LONG).show();
                                            imageId = stMsgJsonObj.getString("TI");
                                            // loadImage draws into the shared holder field, which
                                            // later getView calls may have repointed, so it is set
                                            // back to this row's holder first.
                                            holder = rowHolder;
                                            product.setImageFile(getCachedImageFile(ProductAdapter.this));

                                        } else {

                                            // A non-zero code stores the message in SessionStore
                                            // and shows the placeholder in the requesting row.
                                            SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                rowHolder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
                                            } else {
                                                rowHolder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
                                            }

                                        }

                                    } catch (JSONException ee) {
                                        ee.printStackTrace();
                                        Crashlytics.logException(ee);

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            rowHolder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
                                        } else {
                                            rowHolder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
                                        }

                                    } catch (Exception ae) {
                                        Crashlytics.logException(ae);
                                        ae.printStackTrace();

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            rowHolder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
                                        } else {
                                            rowHolder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
                                        }
                                    }
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // Network and server failures are logged and reported, and the
                                // requesting row falls back to the placeholder.
                                VolleyLog.d(logTag, "Error: " + error.getMessage());
                                Crashlytics.logException(error);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    rowHolder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
                                } else {
                                    rowHolder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
                                }
                            }
                        }) {

                    @Override
                    public String getBodyContentType() {
                        // Sends the body as SOAP 1.2 XML rather than Volley's default form
                        // encoding.
                        return "application/soap+xml";
                    }

                    @Override
                    public byte[] getBody() {
                        // Uses the captured body, encoded with the platform default charset.
                        return rowRequestBody.getBytes();
                    }
                };

                // Uses the timeout from AppConfig and one retry; the backoff multiplier of 1.0
                // keeps the same timeout for the retry.
                strReq.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));

                // The request is queued on the app-wide queue, and its reply arrives after getView
                // has already returned the row.
                AppController.getInstance().addToRequestQueue(strReq);

            } catch (Exception e) {
                // Failures while building or queuing the request show the placeholder at once; the
                // holder field still points at this row here.
                e.printStackTrace();
                Crashlytics.logException(e);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
                } else {
                    holder.productImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
                }
            }

        }
        return row;
    }

    /**
     * Holds one row's image view and five text views; it is created once per inflated view and
     * reused on recycling.
     */
    public static class ProductViewHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView productPrice;
        public TextView productDiscount;
        public TextView productCharge;
        public TextView description;
    }
}
