/*
 * Shows the product held by the ProductOrder singleton and collects the buyer's details for an
 * order. The image, name and price are read from that singleton when the screen is created. The
 * two radio buttons switch userType between "1" and "2", and either fill the contact fields from
 * SessionStore or clear them. The buy button runs a fixed chain of field checks. The first check
 * that fails shows an error dialog and focuses its field, and only when every check passes is a
 * TaskCommandRequest started with the "ECOM_ProductBuy" command.
 */
package com.ecommerce.modulelib;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;

import app.callback2.BalanceCallback;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.loader.TaskCommandRequest;
import app.drawables.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources3.ResourceIds;
import app.model.ProductOrder;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ProductBuy extends AppCompatActivity {

    public TextView productName, productPrice;
    public EditText customerName, customerMobile, customerEmail, customerAddress, shippingAddress, quantity;
    public ImageView productImage;
    public Button buyButton;
    /**
     * Buyer type sent with the order. It is "1" at the start and while the customer radio is
     * checked, and "2" after the retailer radio is checked; only the two radio listeners change
     * it.
     */
    public String userType = "1";
    public RadioButton customerRadio, retailerRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.product_buy);
        getSupportActionBar();
        getResources().getString(StringIds.ecommerce);

        productImage = findViewById(ResourceIds.image_view);
        productName = findViewById(ResourceIds.sel_prod_name);
        productPrice = findViewById(ResourceIds.sel_prod_price);
        customerName = findViewById(ResourceIds.cust_name);
        customerMobile = findViewById(ResourceIds.cust_mob_no);
        customerEmail = findViewById(ResourceIds.cust_email);
        customerAddress = findViewById(ResourceIds.cust_address);
        shippingAddress = findViewById(ResourceIds.shipping_address);
        quantity = findViewById(ResourceIds.quantity);
        customerRadio = (RadioButton) findViewById(ResourceIds.custRadio);
        retailerRadio = (RadioButton) findViewById(ResourceIds.retailerRadio);
        buyButton = (Button) findViewById(ResourceIds.btn_buy);

        // Loads the product's image file at 200x200, showing the same drawable while it loads and
        // if the load fails.
        RequestCreator request=Picasso.get().load(ProductOrder.getInstance().getImageFile());
        request.resize(200,200);
        request.placeholder(DrawableIds.imagenotavailable);
        request.error(DrawableIds.imagenotavailable);
        request.into(productImage);

        productName.setText(ProductOrder.getInstance().getProductName());
        productPrice.setText("Rs. " + ProductOrder.getInstance().getProductPrice());
        // Quantity starts at "0", which the buy check rejects because it needs a value above zero,
        // so the buyer must enter a quantity before submitting.
        quantity.setText("0");

        // Checking retailer fills name, mobile, email and address from the session profile,
        // joining first and last name with one space; shipping address and quantity keep what was
        // typed.
        retailerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    userType = "2";
                    customerName.setText(SessionStore.getFirstName() + " " + SessionStore.getLastName());
                    customerMobile.setText(SessionStore.getMobileNumber());
                    customerEmail.setText(SessionStore.getEmail());
                    customerAddress.setText(SessionStore.getAddress());
                }
            }
        });
        // Checking customer clears the four contact fields again. Each listener acts only when its
        // own button becomes checked and ignores it being unchecked.
        customerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    userType = "1";
                    customerName.setText("");
                    customerMobile.setText("");
                    customerEmail.setText("");
                    customerAddress.setText("");
                }
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Holds the field to focus after a failed check, and every failing branch sets it.
                // The submit and no-network branches return before the requestFocus at the end;
                // Java's definite-assignment rule needs this, since editText is unassigned on
                // those paths.
                EditText editText;
                if (customerName.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(ProductBuy.this, "Please Enter Name", DrawableIds.error);
                    editText = customerName;
                } else if (customerMobile.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(ProductBuy.this, getResources().getString(StringIds.plsentermobileno), DrawableIds.error);
                    editText = customerMobile;
                } else if (customerMobile.getText().toString().length() == 10) {
                    if (customerAddress.getText().toString().length() == 0) {
                        BasePage.showErrorDialog(ProductBuy.this, "Please Enter Address", DrawableIds.error);
                        editText = customerAddress;
                    } else if (customerAddress.getText().toString().length() < 10) {
                        BasePage.showErrorDialog(ProductBuy.this, "Please Enter Valid Address", DrawableIds.error);
                        editText = customerAddress;
                    } else if (shippingAddress.getText().toString().length() == 0) {
                        BasePage.showErrorDialog(ProductBuy.this, "Please Enter Shipping Address", DrawableIds.error);
                        editText = shippingAddress;
                    } else if (shippingAddress.getText().toString().length() < 10) {
                        BasePage.showErrorDialog(ProductBuy.this, "Please Enter Valid Shipping Address", DrawableIds.error);
                        editText = shippingAddress;
                    } else if (quantity.getText().toString().length() == 0 || Integer.parseInt(quantity.getText().toString()) <= 0) {
                        BasePage.showErrorDialog(ProductBuy.this, "Please Enter Quantity", DrawableIds.error);
                        editText = quantity;
                    } else if (customerEmail.getText().toString().length() <= 0 || Boolean.valueOf(BasePage.isValidEmail(customerEmail.getText().toString())).booleanValue()) {
                        try {
                            if (BasePage.isNetworkConnected(ProductBuy.this)) {
                                // After the callback the request gets, in order: the product id as
                                // a string, userType, name, mobile, email, address, shipping
                                // address, quantity as typed, and a final empty string.
                                new TaskCommandRequest(ProductBuy.this, new BalanceCallback() {
                                    @Override
                                    public void onResult(String balance) {

                                        // Status "0" is success: a dialog shows the session's
                                        // status message, its yes button finishes this activity
                                        // and its no button only closes the dialog. Any other code
                                        // shows that message as an error and leaves the form
                                        // filled for another try.
                                        if (SessionStore.getStatusCode().equals("0")) {
                                            androidx.appcompat.app.AlertDialog.Builder alerts = new androidx.appcompat.app.AlertDialog.Builder(ProductBuy.this);
                                            alerts.setTitle(AppConfig.getDialogTitle());
                                            alerts.setMessage(SessionStore.getStatusMessage());
                                            alerts.setIcon(DrawableIds.success);
                                            alerts.setNegativeButton(android.R.string.no, null);
                                            alerts.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    ProductBuy.this.finish();
                                                }
                                            });
                                            alerts.create().show();
                                        } else {
                                            BasePage.showErrorDialog(ProductBuy.this, SessionStore.getStatusMessage(), DrawableIds.error);
                                        }
                                    }
                                }, "" + ProductOrder.getInstance().getProductId(), userType, customerName.getText().toString(), customerMobile.getText().toString(), customerEmail.getText().toString(), customerAddress.getText().toString(),
                                        shippingAddress.getText().toString(), quantity.getText().toString(), "").start("ECOM_ProductBuy");
                                return;
                            } else {
                                BasePage.showErrorDialog(ProductBuy.this, getResources().getString(StringIds.checkinternet),DrawableIds.error);
                                return;
                            }
                        } catch (Exception e) {
                            // Any exception while starting the request is printed, reported to
                            // Crashlytics and swallowed, and the form stays open with no dialog.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            return;
                        }
                    } else {
                        BasePage.showErrorDialog(ProductBuy.this, getResources().getString(StringIds.plsenteremailformat), DrawableIds.error);
                        editText = customerEmail;
                    }
                } else {
                    BasePage.showErrorDialog(ProductBuy.this, getResources().getString(StringIds.plsenterdigitmobno), DrawableIds.error);
                    editText = customerMobile;
                }
                editText.requestFocus();
            }
        });

    }
}
