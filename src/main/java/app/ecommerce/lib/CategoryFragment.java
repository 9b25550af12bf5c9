/*
 * Fetches one category's products with a SOAP POST through Volley and shows them in a ListView.
 * onCreateView inflates the list and wires item taps to the products field. loadCategory builds
 * the SOAP body into requestBody, which the request's getBody sends. The response listener strips
 * the envelope, reads MRRESP, rebuilds products with readProduct and installs a new
 * ProductAdapter. Both callbacks close the shared progress dialog through BasePage and skip UI
 * work once the fragment has no activity.
 */
package app.ecommerce.lib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.ecommerce.modulelib.ProductBuy;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.obnelia.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.adapter2.ProductAdapter;
import app.model.ProductOrder;
import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.resources.common.SessionStore;

/**
 * One category tab of EcommHomePage: lists the category's products (ECOM_GetProductList, REQTYPE
 * ECGPL with CATID; STMSG rows PROID, PRONM, MRP, DISC, SCHG, DESC, IMGNM). Tapping a product makes
 * it the ProductOrder instance and opens ProductBuy. The pager keeps the fragment's position, and
 * the home page calls loadCategory when the tab is shown.
 */
public class CategoryFragment extends Fragment {

    /**
     * Stays -1 until the pager calls setPosition.
     */
    public int position = -1;
    public ListView productList;
    public ArrayList<ProductOrder> products = new ArrayList<>();
    /**
     * Kept as a field because the anonymous request's getBody reads it when Volley sends the
     * request, not when it is built.
     */
    public String requestBody;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_fragment_layout, container, false);
        productList = view.findViewById(R.id.product_listview);
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int index, long id) {
                // The tapped index selects from the products field, which each response replaces
                // with the same list it hands to the new adapter.
                ProductOrder.setInstance(products.get(index));
                startActivity(new Intent(getActivity(), ProductBuy.class));
            }
        });
        return view;
    }

    /** Loads the products of the category with the given id into this tab's list. */
    public void loadCategory(String categoryId) {
        // A detached fragment sends nothing.
        if (getActivity() == null) {
            return;
        }
        // If the trimmed id is not an integer, parseInt throws NumberFormatException here, before
        // any request is queued; loadCategory does not catch it.
        requestBody = BasePage.buildSoapRequest(
                RequestBuilder.buildCategoryRequest("ECGPL", Integer.parseInt(categoryId.trim())), "ECOM_GetProductList");
        // No progress dialog of its own: EcommHomePage shows one before the first load and closes
        // it right after calling this.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("CategoryFragment", response);
                        // The dialog is closed before the activity check, so it also closes when
                        // the fragment has been detached meanwhile.
                        BasePage.dismissProgressDialog();
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // Takes the text from the first "{" to the last "}", which strips the
                            // SOAP wrapper around the JSON. A reply with no braces makes substring
                            // throw, and the catch below handles it.
                            JSONObject root = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            JSONObject mrResp = root.getJSONObject("MRRESP");
                            // STCODE is stored but not checked here; the JSON type of STMSG alone
                            // decides the branch.
                            SessionStore.setStatusCode(mrResp.getString("STCODE"));
                            Object message = mrResp.get("STMSG");
                            // A fresh list per response means repeated loads replace the products
                            // rather than appending to them.
                            products = new ArrayList<>();
                            if (message instanceof JSONArray) {
                                JSONArray rows = (JSONArray) message;
                                for (int i = 0; i < rows.length(); i++) {
                                    products.add(readProduct(rows.getJSONObject(i)));
                                }
                            } else if (message instanceof JSONObject) {
                                products.add(readProduct((JSONObject) message));
                            } else {
                                // A plain-text STMSG is treated as an error message and leaves
                                // products empty.
                                SessionStore.setStatusMessage(mrResp.getString("STMSG"));
                                BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                            }
                            // This runs for all three branches, so an error reply clears the rows
                            // shown before.
                            productList.setAdapter(new ProductAdapter(getActivity(), R.layout.product_row, products));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(getActivity(), getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Crashlytics.logException(error);
                        // The dialog is closed first, and the error dialog appears only while the
                        // fragment is attached.
                        BasePage.dismissProgressDialog();
                        if (getActivity() != null) {
                            BasePage.showErrorDialog(getActivity(), new BasePage().buildErrorMessage(getActivity(), "ECOM_GetProductList", error), DrawableIds.error);
                        }
                    }
                }) {
            @Override
            public byte[] getBody() {
                // Encoded with the platform's default charset, since getBytes() is called without
                // one.
                return requestBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }
        };
        // One retry with backoff multiplier 1.0. Volley grows the timeout by itself times the
        // multiplier, so a 30000 ms timeout would give a 60000 ms retry.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request, "ProductList_Req");
    }

    /**
     * PROID must parse as an int. The price, discount and shipping values are kept as strings, and
     * any missing key throws JSONException to the caller.
     */
    public static ProductOrder readProduct(JSONObject row) throws org.json.JSONException {
        ProductOrder product = new ProductOrder();
        product.setProductId(row.getInt("PROID"));
        product.setProductName(row.getString("PRONM"));
        product.setProductPrice(row.getString("MRP"));
        product.setProductDiscount(row.getString("DISC"));
        product.setShipCharge(row.getString("SCHG"));
        product.setDescription(row.getString("DESC"));
        product.setImageName(row.getString("IMGNM"));
        return product;
    }
}
