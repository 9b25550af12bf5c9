/*
 * Shows a two-column grid of operators for one bill or recharge service, chosen by the "TAG"
 * intent extra, and lets the user narrow it by typing in a search box. onCreate maps the tag to a
 * title, a service id string resource and a short service code. It then loads the operator list
 * through getServiceList and hands it, with the code and tag, to a ServiceAdapter. If storage
 * permissions are already held, a one-time cleanup tracked in the session store first deletes
 * cached operator images. Typing three or more characters re-queries the local operator table, and
 * clearing the box restores the list loaded in onCreate.
 */
package com.obnelia;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.SessionManage;

import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.ServiceItem;
import app.dashboard.menu.ServiceAdapter;

import java.io.File;
import java.util.ArrayList;

public class OperatorGrid extends BaseActivity {
    /**
     * Full list loaded in onCreate. Search results go into a separate list, so this one stays
     * intact and is put back when the search box is emptied.
     */
    public ArrayList<ServiceItem> operators;
    public ServiceAdapter adapter;
    public TextView emptyView;
    public RecyclerView operatorRecyclerView;
    public EditText searchBox;
    /**
     * Raw "TAG" extra, also passed to every adapter built in this class.
     */
    public String serviceTag;
    /**
     * Both start empty and are set once by the tag branch in onCreate. serviceId filters the
     * search query's ServiceType column, and serviceCode decides whether plan links are read (only
     * for "pr").
     */
    public String serviceId = "";
    public String serviceCode = "";
    public File directory;
    /**
     * Created anew on each search of three or more characters and closed in that same call's
     * finally block.
     */
    public AppDatabaseHelper operatorDbHelper;

    /**
     * Returns to HomePage with FLAG_ACTIVITY_CLEAR_TOP, so an existing HomePage in the task has
     * the activities above it cleared instead of a second copy being stacked. finish() then
     * removes this screen, and the left-in/right-out animation makes it look like a backward move.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(OperatorGrid.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage","home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,
                R.anim.push_out_right);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_list);

        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back icon shares the hardware back path, so both end on HomePage.
                onBackPressed();
            }
        });
        searchBox = findViewById(R.id.dialog_et_operator);
        emptyView = findViewById(R.id.none);
        operatorRecyclerView = findViewById(R.id.recycler_view);
        // Two operators per row.
        operatorRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        operatorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayout customer = findViewById(R.id.cust);

        Intent iin = getIntent();
        serviceTag = iin.getStringExtra("TAG");
        // Matching is case-insensitive and runs top-down, and the first match wins. Prepaid and
        // postpaid compare against literals, while the rest compare against string resources. For
        // example, a tag of "Postpaid" gives the title "Postpaid", the postpaidserviceid resource
        // and the code "po".
        if (serviceTag.equalsIgnoreCase("prepaid")) {
            setHomeTitle("Mobile Recharge");
            serviceId = getResources().getString(R.string.prepaidserviceid);
            serviceCode = "pr";
        } else if (serviceTag.equalsIgnoreCase("postpaid")) {
            setHomeTitle("Postpaid");
            serviceId = getResources().getString(R.string.postpaidserviceid);
            serviceCode = "po";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.electricity))) {
            setHomeTitle(getResources().getString(R.string.electricity));
            serviceId = getResources().getString(R.string.electricityserviceid);
            serviceCode = "ele";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.gas))) {
            setHomeTitle(getResources().getString(R.string.gas));
            serviceId = getResources().getString(R.string.gasserviceid);
            serviceCode = "gas";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.emi))) {
            setHomeTitle(getResources().getString(R.string.emi));
            serviceId = getResources().getString(R.string.emiserviceid);
            serviceCode = "emi";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.lbl_landline))) {
            setHomeTitle(getResources().getString(R.string.lbl_landline));
            serviceId = getResources().getString(R.string.landserviceid);
            serviceCode = "land";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.internet))) {
            setHomeTitle(getResources().getString(R.string.internet));
            serviceId = getResources().getString(R.string.internetserviceid);
            serviceCode = "int";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.lbl_waterbill))) {
            setHomeTitle(getResources().getString(R.string.lbl_waterbill));
            serviceId = getResources().getString(R.string.waterserviceid);
            serviceCode = "wat";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.fasttag))) {
            setHomeTitle(getResources().getString(R.string.fasttag));
            serviceId = getResources().getString(R.string.fasttagid);
            serviceCode = "fasttag";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.housingsociety))) {
            setHomeTitle(getResources().getString(R.string.housingsociety));
            serviceId = getResources().getString(R.string.housingsocietysid);
            serviceCode = "hsociety";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.hospital))) {
            setHomeTitle(getResources().getString(R.string.hospital));
            serviceId = getResources().getString(R.string.hospitalsid);
            serviceCode = "hospital";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.municipalservice))) {
            setHomeTitle(getResources().getString(R.string.municipalservice));
            serviceId = getResources().getString(R.string.municipalservicesid);
            serviceCode = "munisrc";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.loan))) {
            setHomeTitle(getResources().getString(R.string.loan));
            serviceId = getResources().getString(R.string.loansid);
            serviceCode = "loan";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.entertainment))) {
            setHomeTitle(getResources().getString(R.string.entertainment));
            serviceId = getResources().getString(R.string.entertainmentsid);
            serviceCode = "entertainment";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.otherutility))) {
            setHomeTitle(getResources().getString(R.string.otherutility));
            serviceId = getResources().getString(R.string.otherutilitysid);
            serviceCode = "otheruti";
        } else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.otherservice))) {
            setHomeTitle(getResources().getString(R.string.otherservice));
            serviceId = getResources().getString(R.string.otherservicesid);
            serviceCode = "othersrc";
        }else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.travelsub))) {
            setHomeTitle(getResources().getString(R.string.travelsub));
            serviceId = getResources().getString(R.string.travelsubsid);
            serviceCode = "travelsub";
        }else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.eductionfess))) {
            setHomeTitle(getResources().getString(R.string.eductionfess));
            serviceId = getResources().getString(R.string.educationfeesid);
            serviceCode = "edu";
        }else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.cabletv))) {
            setHomeTitle(getResources().getString(R.string.cabletv));
            serviceId = getResources().getString(R.string.cabletvid);
            serviceCode = "cable";
        }else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.municipaltaxes))) {
            setHomeTitle(getResources().getString(R.string.municipaltaxes));
            serviceId = getResources().getString(R.string.municipaltaxesid);
            serviceCode = "municipaltaxes";
        }else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.subscriptionservices))) {
            setHomeTitle(getResources().getString(R.string.subscriptionservices));
            serviceId = getResources().getString(R.string.subscriptiobfeessid);
            serviceCode = "subfees";
        }else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.broadbandbill))) {
            setHomeTitle(getResources().getString(R.string.broadbandbill));
            serviceId = getResources().getString(R.string.broadbandbillid);
            serviceCode = "broadband";
        }else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.loanrepayment))) {
            setHomeTitle(getResources().getString(R.string.loanrepayment));
            serviceId = getResources().getString(R.string.loanrepaymentid);
            serviceCode = "loanrepay";
        }else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.creditcard))) {
            setHomeTitle(getResources().getString(R.string.creditcard));
            serviceId = getResources().getString(R.string.creditcardid);
            serviceCode = "credit";
        }else if (serviceTag.equalsIgnoreCase(getResources().getString(R.string.insurancepayment))) {
            setHomeTitle(getResources().getString(R.string.insurancepayment));
            serviceId = getResources().getString(R.string.insurancepaymentid);
            serviceCode = "insurancepay";
        }else {
            setHomeTitle("DTH Recharge");
            serviceId = getResources().getString(R.string.dthserviceid);
            serviceCode = "d";
        }

        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // Cleanup runs only when both storage permissions are already granted. Otherwise they are
        // requested with request code 1 and the cleanup waits for a later launch, while the
        // operator list below still loads either way.
        if (BasePage.hasPermissions(this, perms)) {
            //permission given
            sessionManager = new SessionManage(this);

            // on the first run, stale cached operator images are removed
            if (sessionManager.getStringWithDefault("0", "0").equals("0")) {
                // The flag is stored under key "0" with default "0". Once it is set to "1" below,
                // later launches skip this block.
                try {

                    // The true argument is passed through to getUbServiceList. Each returned
                    // item's service id names a cached image file.
                    operators = getUbServiceList(OperatorGrid.this, true);

                    String[] imageNames = new String[operators.size()];
                    for(int i=0; i < operators.size(); i++)
                    {
                        ServiceItem movie = operators.get(i);
                        String imageURL = movie.getServiceId();
                        directory = getStorageDirectory();
                        // Image path is <storage directory>/<AppConfig folder>/<serviceId>.jpg. A
                        // missing folder or file is simply skipped.
                        File fileDir = new File(directory.getAbsoluteFile() + "/" + AppConfig.getFolderName());
                        if (fileDir.exists()) {
                            File image = new File(directory.getAbsoluteFile() + "/" + AppConfig.getFolderName()+ "/" + imageURL + ".jpg");

                            if (image.exists()) {
                                image.delete();
                            }
                        }
                    }
                    // Written only after the loop finishes. If an index or null exception is
                    // caught first, the flag stays "0" and the cleanup runs again on the next
                    // launch.
                    sessionManager.saveString("0", "1");
                }
                catch (IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }
        } else {

            //requestPermission
            ActivityCompat.requestPermissions(OperatorGrid.this, perms, 1);
        }

        operators = new ArrayList<>();
        serviceCode.equals("pr");

        // The tag-derived id and code choose which operators load. The last argument names this
        // screen to getServiceList.
        operators = getServiceList(OperatorGrid.this,serviceId,serviceCode,"OperatorGrid");

        // An empty result shows the "none" label, and the adapter is still attached with the empty
        // list.
        if (operators.size() == 0) {

            emptyView.setVisibility(View.VISIBLE);
        }



        // The same layout, code and tag are reused for every adapter rebuilt by the search
        // listener.
        adapter = new ServiceAdapter(OperatorGrid.this, R.layout.gridview_operator_row, operators, serviceCode,serviceTag);
        adapter.notifyDataSetChanged();
        operatorRecyclerView.setAdapter(adapter);


        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                // When user changed the Text
                String search_string = cs.toString();
                int textlength = search_string.length();

                if (operators == null) {
                    return;
                } else {
                    // Searching starts at three characters, and shorter text returns without
                    // touching the grid. Erasing down to one or two characters therefore keeps the
                    // last results on screen until the box is fully cleared.
                    if (textlength < 3) {
                        return;
                    }
                }

                Cursor cursor = null;

                try {
                    operatorDbHelper = new AppDatabaseHelper(OperatorGrid.this);
                    // Single quotes are doubled so the text stays inside the SQL string literal.
                    // For example, ab'c becomes ab''c, giving like '%ab''c%'.
                    String safe_search = search_string.replace("'", "''");
                    // Matches any operator whose name contains the text, limited to rows whose
                    // ServiceType equals this screen's serviceId.
                    cursor = operatorDbHelper.runRawQuery("Select * From " + AppDatabaseHelper.operatorListTable + " Where ServiceName like '%" + safe_search + "%'AND ServiceType="+ serviceId, AppDatabaseHelper.operatorListTable);

                    // This local shadows the operators field, so building results here never
                    // replaces the full list kept for resetting.
                    ServiceItem operators = null;
                    ArrayList<ServiceItem> myList = new ArrayList<>();

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Declared outside the loop and only read for prepaid ("pr"). For every
                        // other code, each item gets an empty plans link.
                        String PLANS_LINK="";
                        do {
                            // Column mapping: the OperatorID column becomes the item's operator
                            // id, and the row's ServiceID column becomes its service id.
                            String ServiceID = cursor.getString(cursor.getColumnIndex("OperatorID"));
                            String ServiceName = cursor.getString(cursor.getColumnIndex("ServiceName")) ;
                            String SMSCode = cursor.getString(cursor.getColumnIndex("SMSCode")) ;
                            String SERVICE_TYPE = cursor.getString(cursor.getColumnIndex("ServiceID")) ;

                            if (serviceCode.equalsIgnoreCase("pr")) {
                                PLANS_LINK = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));
                            }

                            operators = new ServiceItem();
                            operators.setServiceName(ServiceName);
                            operators.setSmsCode(SMSCode);
                            operators.setOperatorId(ServiceID);
                            operators.setServiceId(SERVICE_TYPE);
                            operators.setPlansLink(PLANS_LINK);

                            myList.add(operators);

                        } while (cursor.moveToNext());

                        // A new adapter is attached instead of updating the old one, so the grid
                        // shows only the matches.
                        adapter = new ServiceAdapter(OperatorGrid.this, R.layout.gridview_operator_row, myList, serviceCode,serviceTag);
                        adapter.notifyDataSetChanged();
                        operatorRecyclerView.setAdapter(adapter);

                    } else {
                        // When no rows match, the current grid stays as it was and an error dialog
                        // is shown.
                        BasePage.showErrorDialog(OperatorGrid.this, "Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cursor and helper are closed however the try ends, because a fresh helper is
                    // opened on each search.
                    if (cursor != null) {
                        cursor.close();
                    }
                    operatorDbHelper.close();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                searchBox.setFocusable(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String search_string = searchBox.getText().toString();
                // Only a fully empty box restores the list loaded in onCreate, by rebuilding the
                // adapter around the operators field.
                if(search_string.equals(""))
                {
                    try {

                        adapter = new ServiceAdapter(OperatorGrid.this, R.layout.gridview_operator_row, operators, serviceCode,serviceTag);
                        adapter.notifyDataSetChanged();
                        operatorRecyclerView.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }
}
