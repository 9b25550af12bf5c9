/*
 * Shows a table of discount slabs fetched from a SOAP service and, for members below the top
 * level, has the user pick a pattern first. onCreate picks the path: top-level members go straight
 * to loadDiscountMatrix with pattern 0, while other members get a spinner filled by PatternLoader,
 * whose callback stores patternItems and rebuilds the spinner through populatePatternSpinner.
 * Choosing a spinner entry then calls loadDiscountMatrix with that entry's numeric code.
 * loadDiscountMatrix posts the request through the shared Volley queue, turns the MRRESP reply
 * into DiscountSlab rows and hands them to a DiscountRowAdapter whose row layout depends on the
 * matrix type. The progress dialog opened before each request is dismissed in every branch of both
 * listeners.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.resources.AppConfig;
import app.resources.RequestBuilder;
import app.resources.model.DescriptionItem;
import app.resources.common.SessionStore;
import app.callback2.SchemeCallback;
import app.loader.PatternLoader;
import app.dashboard.menu.DescriptionArrayAdapter;
import app.dashboard.menu.DiscountRowAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountMatrix
extends BaseActivity
{
    /**
     * Pattern choices behind the spinner. The PatternLoader callback replaces the whole list, and
     * onItemSelected indexes it by spinner position, so its order must match the adapter built
     * from it.
     */
    public ArrayList<DescriptionItem> patternItems;
    
    public ListView reportList;
    /**
     * Holds the loader started in onCreate. It is created only for members below the top level,
     * and only when a network connection is present.
     */
    public PatternLoader patternLoader;
    public Spinner patternSpinner;
    public TextView patternText;
	
    /**
     * Static entry point used by the PatternLoader callback in onCreate to rebuild the spinner
     * after patternItems has been replaced.
     */
    public static void refreshPatternSpinner(DiscountMatrix activity) {
    	activity.populatePatternSpinner();
    }
	
    /**
     * Requests the slabs for one pattern and matrix type and fills reportList with them. Pattern 0
     * is what onCreate sends for top-level members. matrixType goes into the request and also
     * chooses the row layout once the reply is parsed. An exception thrown while building or
     * queueing the request is logged and sent to Crashlytics, and no dialog is shown.
     */
    public void loadDiscountMatrix(final int patternId, final String matrixType)
    {
        try
        {
        	BasePage.showProgressDialog(this);
        	// The inner payload carries the code GDM plus the pattern and type. BasePage wraps it
        	// in a SOAP envelope for the GetDiscountMatrix operation. The string is final because
        	// getBody below reads it.
        	final String soapRequest = BasePage.buildSoapRequest(RequestBuilder.buildPatternRequest("GDM",  patternId, matrixType), "GetDiscountMatrix");
            
            StringRequest stringRequest = new StringRequest(
                                                            Request.Method.POST,AppConfig.getBaseUrl() + "service.asmx",
                                                            new Response.Listener<String>()
                                                            {
                                                                @Override
                                                                public void onResponse(String response)
                                                                {
                                                                	Log.d("DiscountMatrix", response);

                                                                    try
                                                                    {
                                                                        // The reply is SOAP text with JSON inside, so only
                                                                        // the span from the first opening brace to the last
                                                                        // closing brace is parsed. For a reply like ab{x}cd,
                                                                        // indexOf gives 2 and lastIndexOf gives 4, so
                                                                        // substring(2, 5) yields {x}. A reply with no brace
                                                                        // makes substring throw, and that ends in the
                                                                        // generic catch below.
                                                                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1));
                                                                        Log.d("jsonObject",""+jsonObject);
                                                                        JSONObject mrResp = jsonObject.getJSONObject("MRRESP");

                                                                        // SessionStore keeps the code of the latest reply,
                                                                        // and the check reads it back from there. Only the
                                                                        // exact string 0 counts as success.
                                                                        SessionStore.setStatusCode(mrResp.getString("STCODE"));
                                                                        if (SessionStore.getStatusCode().equals("0"))
                                                                        {
                                                                        	ArrayList<DiscountSlab> slabs = new ArrayList<DiscountSlab>();
                                                                        	JSONArray slabArray ;
                                                                        	JSONObject slabObj;
                                                                        	DiscountSlab sl;
                                                                        	
                                                                        	// STMSG changes shape with the result. It is a JSON
                                                                        	// array for several slabs and a single object for
                                                                        	// one slab. Any other value, such as a plain text
                                                                        	// message, is stored as the status message, and an
                                                                        	// empty list is shown.
                                                                        	Object json = mrResp.get("STMSG");
                                                                        	if(json instanceof JSONArray){
	                                                                            slabArray = mrResp.getJSONArray("STMSG");
	                                                                            // Each element must have SN, DP and DT. A missing
	                                                                            // key makes getString throw JSONException before
	                                                                            // setAdapter runs, so the list keeps its old
	                                                                            // contents and the error dialog appears.
	                                                                            for(int i=0; i < slabArray.length(); i++){
	                                                                            	slabObj = slabArray.getJSONObject(i);
	                                                                            	sl = new DiscountSlab();
	                                                                            	sl.setSlabNumber(slabObj.getString("SN"));
	                                                                            	sl.setDiscountPercent(slabObj.getString("DP"));
	                                                                            	sl.setDiscountType(slabObj.getString("DT"));
	                                                                            	
	                                                                            	slabs.add(sl);
                                                                            	}
	                                                                        }else if(json instanceof JSONObject){
	                                                                        	slabObj = mrResp.getJSONObject("STMSG");
	                                                                        	sl = new DiscountSlab();
	                                                                        	sl.setSlabNumber(slabObj.getString("SN"));
	                                                                        	sl.setDiscountPercent(slabObj.getString("DP"));
	                                                                        	sl.setDiscountType(slabObj.getString("DT"));
	                                                                        	
	                                                                        	slabs.add(sl);
	                                                                        }else
	                                                                        {
	                                                                        	SessionStore.setStatusMessage(mrResp.getString("STMSG"));
	                                                                        }
                                                                        	
                                                                            ArrayAdapter<DiscountSlab> discountAdapter;
                                                                            // The matrix type only chooses the row layout: 1
                                                                            // uses discount_matrix_mt_row, 2 uses
                                                                            // discount_matrix_aeps_row and any other value uses
                                                                            // discount_matrix_row. All three branches use
                                                                            // DiscountRowAdapter over the same slabs. Because
                                                                            // equals is called on matrixType, a null type throws
                                                                            // here and ends in the generic catch.
                                                                            if(matrixType.equals("1")){
                                                                            	discountAdapter = new DiscountRowAdapter(DiscountMatrix.this, R.layout.discount_matrix_mt_row, slabs);
                                                                            	reportList.setAdapter(discountAdapter);
                                                                            }
                                                                            else if(matrixType.equals("2")){
                                                                            	discountAdapter = new DiscountRowAdapter(DiscountMatrix.this, R.layout.discount_matrix_aeps_row, slabs);
                                                                            	reportList.setAdapter(discountAdapter);
                                                                            }else{
                                                                            	discountAdapter = new DiscountRowAdapter(DiscountMatrix.this, R.layout.discount_matrix_row, slabs);
                                                                            	reportList.setAdapter(discountAdapter);
                                                                            }
                                                                            
                                                                            BasePage.dismissProgressDialog();
                                                                            
                                                                        }else
                                                                        {
                                                                            SessionStore.setStatusMessage(mrResp.getString("STMSG"));
                                                                            BasePage.dismissProgressDialog();
                                                                            // A non-zero STCODE sets the activity result to 0,
                                                                            // stores and shows the server message, and clears
                                                                            // the list.
                                                                            reportList.setAdapter(null);
                                                                            BasePage.showErrorDialog(DiscountMatrix.this, SessionStore.getStatusMessage(), R.drawable.error);
                                                                            setResult(0);
                                                                        }
                                                                    }catch (JSONException e)
                                                                    {
                                                                        // Parsing failures and all other exceptions show the
                                                                        // same fixed message and are both sent to
                                                                        // Crashlytics. The two catches differ only in the
                                                                        // order of logging and showing the dialog.
                                                                        BasePage.dismissProgressDialog();
                                                                        e.printStackTrace();
                                                                        BasePage.showErrorDialog(DiscountMatrix.this,"DiscountMatrix  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                                                        com.crashlytics.android.Crashlytics.logException(e);
                                                                    }
                                                                    catch (Exception e)
                                                                    {
                                                                        BasePage.dismissProgressDialog();
                                                                        e.printStackTrace();
                                                                        com.crashlytics.android.Crashlytics.logException(e);
                                                                        BasePage.showErrorDialog(DiscountMatrix.this,"DiscountMatrix  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                                                    }
                                                                    
                                                                }
                                                            }, new Response.ErrorListener()
                                                            {
                                                                @Override
                                                                public void onErrorResponse(VolleyError error)
                                                                {
                                                                    // Every Volley failure is logged and reported before
                                                                    // the error class picks the message.
                                                                    VolleyLog.d("DiscountMatrix", "Error: "+ error.getMessage());
                                                                    com.crashlytics.android.Crashlytics.logException(error);
                                                                    BasePage.dismissProgressDialog();
                                                                    // The order of checks matters. In Volley,
                                                                    // NoConnectionError is a subclass of NetworkError,
                                                                    // so it must be tested before NetworkError or a lost
                                                                    // connection would get the generic network text.
                                                                    // Every message starts with the activity name, and
                                                                    // all but the no-connection message add the
                                                                    // try-again string.
                                                                    if (error instanceof TimeoutError)
                                                                    {
                                                                        BasePage.showErrorDialog(DiscountMatrix.this,"DiscountMatrix  "+getResources().getString(R.string.timeout) + " "+getResources().getString(R.string.tryAgain), R.drawable.error);
                                                                    }
                                                                    else if (error instanceof NoConnectionError)
                                                                    {
                                                                        BasePage.showErrorDialog(DiscountMatrix.this,"DiscountMatrix  "+getResources().getString(R.string.checkinternet), R.drawable.error);
                                                                    }
                                                                    else if (error instanceof AuthFailureError)
                                                                    {
                                                                        BasePage.showErrorDialog(DiscountMatrix.this,"DiscountMatrix  "+getResources().getString(R.string.networkAuth) +" "+ getResources().getString(R.string.tryAgain), R.drawable.error);
                                                                    }
                                                                    else if (error instanceof ServerError)
                                                                    {
                                                                        BasePage.showErrorDialog(DiscountMatrix.this,"DiscountMatrix  "+getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                                                    }
                                                                    else if (error instanceof NetworkError)
                                                                    {
                                                                        BasePage.showErrorDialog(DiscountMatrix.this,"DiscountMatrix  "+getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain),R.drawable.error);
                                                                    }
                                                                    else
                                                                    {
                                                                        BasePage.showErrorDialog(DiscountMatrix.this,"DiscountMatrix  "+getResources().getString(R.string.error_occured) +" "+ getResources().getString(R.string.tryAgain), R.drawable.error);
                                                                    }
                                                                }
                                                            })
            {
                @Override
                public byte[] getBody()
                {
                    // Volley would otherwise build a form body from getParams. This override sends
                    // the SOAP text as bytes in the platform default charset.
                    return soapRequest.getBytes();
                }
                
                @Override
                public String getBodyContentType()
                {
                    // Declares the body as application/soap+xml in place of Volley's default form
                    // content type.
                    return "application/soap+xml";
                }
            };
            
            // Uses BasePage's shared timeout with one retry and a backoff multiplier of 1.
            // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry, so a 20000
            // ms first attempt is retried with 40000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(BasePage.requestTimeoutMs, 1, 1.0f));
            // Any earlier request under the same tag is cancelled before the new one is queued, so
            // a slower earlier reply cannot replace the list the user is looking at now.
            AppController.getInstance().getRequestQueue().cancelAll("DiscountMatrix_Req");
            AppController.getInstance().addToRequestQueue(stringRequest,"DiscountMatrix_Req");
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e1);
        }
    }
    
    /**
     * Rebuilds the spinner adapter from patternItems and does nothing while the list is null. An
     * exception is only logged and reported, and any adapter set earlier stays on the spinner.
     */
    public final void populatePatternSpinner() {
		try{
	        if (patternItems != null) {
				DescriptionArrayAdapter patternAdapter = new DescriptionArrayAdapter(this, R.layout.listview_raw, patternItems,true);
				patternAdapter.notifyDataSetChanged();
				patternSpinner.setAdapter(patternAdapter);
			}
		}catch(Exception e){
			e.printStackTrace();
			com.crashlytics.android.Crashlytics.logException(e);
		}
	}
	
    @Override
    public void onBackPressed()
    {
        // Finishes this screen and starts HomePage with CLEAR_TOP and the backpage extra set to
        // report. If a HomePage is already in the task, CLEAR_TOP brings it forward and removes
        // the activities above it.
        finish();
        Intent intent = new Intent(DiscountMatrix.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.reportlist);
        initToolbar();
        setHomeTitle(getResources().getString(R.string.discount_matrix));
        
		final ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
        reportList = (ListView) findViewById(R.id.list_report);
        
        // Starts empty, so the size checks below and in onItemSelected have a list to test before
        // the loader returns.
        patternItems = new ArrayList<DescriptionItem>();
        patternSpinner = (Spinner) findViewById(R.id.patternList);
        patternText = (TextView) findViewById(R.id.pattern_text);
        // The type extra is read once and captured by the selection listener. getStringExtra
        // returns null when the extra is absent.
        final String type = getIntent().getStringExtra("type");

        // Members at or above topLevel skip pattern selection and load pattern 0 directly. The
        // spinner and its label then keep the visibility set in the layout, and no selection
        // listener is attached.
        if(AppConfig.memberLevel >= AppConfig.topLevel)
            loadDiscountMatrix(0, type);
        else{
            //load pattern spinner
            BasePage.showProgressDialog(DiscountMatrix.this);
            patternSpinner.setVisibility(View.VISIBLE);
            patternText.setVisibility(View.VISIBLE);
            // When patterns are already present, the spinner is built from them without a network
            // call and the progress dialog closes at once.
            if(!patternItems.isEmpty() && patternItems.size() > 0){
                populatePatternSpinner();
                BasePage.dismissProgressDialog();
            }else{
                if(BasePage.isNetworkConnected(DiscountMatrix.this)){
                    try {
                        // PatternLoader is given the GetPatternList operation and the PATTERNID
                        // and PATTERNNAME key names. Its callback swaps in the returned list,
                        // rebuilds the spinner and closes the progress dialog.
                        patternLoader = new PatternLoader(DiscountMatrix.this,
                                new SchemeCallback()
                                    {
                                        @Override
                                        public void onLoaded(ArrayList<DescriptionItem> list)
                                        {
                                            patternItems = list;
                                            refreshPatternSpinner(DiscountMatrix.this);
                                            BasePage.dismissProgressDialog();
                                        }
                                    }, "PATTERNID", "PATTERNNAME");
                        patternLoader.start("GetPatternList",1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.dismissProgressDialog();
                        com.crashlytics.android.Crashlytics.logException(e);
                    }
                }else{
                    BasePage.showErrorDialog(DiscountMatrix.this, getResources().getString(R.string.checkinternet),
                            R.drawable.error);
                }

            }

            // Each selection loads the matrix for the chosen pattern. This includes the initial
            // selection the spinner reports once an adapter is set. The position indexes
            // patternItems, and the item's code must parse as an int, or parseInt throws
            // NumberFormatException.
            patternSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                    if (patternItems != null && patternItems.size() > 0) {
                        loadDiscountMatrix(Integer.parseInt(patternItems.get(i).getCode()),
                                type);
                    }
                }

                // Leaves the current list unchanged.
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }


            });
        }
    }
    
    /**
     * One matrix row as the server sends it. Slab number, discount percent and discount type are
     * kept as the raw SN, DP and DT strings, with no number parsing. As a non-static inner class,
     * each instance holds a reference to the activity.
     */
    public class DiscountSlab{
    	public String slabNumber, discountPercent, discountType;
    	
		public String getDiscountPercent()
		{
			return discountPercent;
		}
		
		public String getDiscountType()
		{
			return discountType;
		}
		
		public String getSlabNumber() {
			return slabNumber;
		}
		
		public void setDiscountPercent(String discountPercent)
		{
			this.discountPercent = discountPercent;
		}
		
		public void setDiscountType(String discountType)
		{
			this.discountType = discountType;
		}
		
		public void setSlabNumber(String slabNumber) {
			this.slabNumber = slabNumber;
		}
    }
}
