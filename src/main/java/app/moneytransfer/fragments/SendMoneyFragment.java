/*
 * Shows the current sender's name, mobile number and limits, and fetches them from a SOAP service
 * only when no cached copy exists. onCreateView reads the "mobileno" extra and then does one of
 * two things. It either copies static sender fields held on CF_MoneytrasferActivity into the text
 * views or calls loadCustomer. On success, loadCustomer saves the sender to SenderPrefs, fills
 * those static fields, updates the views and collects recipients into a list. When a started
 * activity returns RESULT_OK, onActivityResult clears that list and repeats the request.
 */
package app.moneytransfer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.solritra.cfmoneytransfer.CFBasePage;
import com.solritra.cfmoneytransfer.CF_MoneytrasferActivity;

import app.drawable2.ColorRes;
import app.drawable2.DrawableIds;
import app.drawable2.LayoutRes;
import app.drawable2.SenderPrefs;
import app.drawable2.StringResources;
import app.drawable2.ViewIds;
import app.model3.RecipientSummary;
import app.common.RequestCodes;
import app.resources.RequestBuilder;
import app.resources.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMoneyFragment extends Fragment {
   private TextView nameView;
   private TextView mobileView;
   private TextView emptyView;
   private TextView limitView;
   private TextView remainingView;
   private TextView usedView;
   private TextView errorView;
   private SenderPrefs senderDetails;
   /**
    * Recipients parsed from successful replies; each reply appends to it unless it has been
    * cleared first.
    */
   private ArrayList<RecipientSummary> recipients;
   private CFBasePage messagePage;
   /**
    * Kept from the intent so onActivityResult can repeat the request for the same sender.
    */
   private String _mobileno;
   private BasePage basePage;

   /**
    * Outcome of the last request: 0 after a transport or parse failure, 1 after STCODE 0, 2 after
    * STCODE 3; other codes and empty replies leave it unchanged.
    */
   private int status;

   public SendMoneyFragment() {

      // Required empty public constructor
   }


   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

   }


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

      // All views and helpers are set up before the branch below, since both the cached path and
      // the asynchronous callbacks write to them.
      View rootView = inflater.inflate(LayoutRes.fragment_cf_mt_sendmoney, container, false);
      nameView = rootView.findViewById(ViewIds.sender_name);
      mobileView = rootView.findViewById(ViewIds.sender_mobile);
      limitView = rootView.findViewById(ViewIds.sender_limit);
      remainingView = rootView.findViewById(ViewIds.sender_rem);
      usedView = rootView.findViewById(ViewIds.sender_used);
      basePage = new BasePage();
      senderDetails = new SenderPrefs(getActivity());
      recipients = new ArrayList<>();
      messagePage = new CFBasePage();
      Intent mIn = getActivity().getIntent();
      _mobileno = mIn.getStringExtra("mobileno");
      // Sender details are cached on the activity once loaded
      if(CF_MoneytrasferActivity.senderName.equals(""))
      {
         // Only this branch contacts the server; the other shows the strings stored by the last
         // successful reply without making a request.
         loadCustomer(_mobileno);
      }else
      {
         nameView.setText(CF_MoneytrasferActivity.senderName);
         mobileView.setText(CF_MoneytrasferActivity.senderMobile);

         limitView.setText(CF_MoneytrasferActivity.senderLimit);
         remainingView.setText(CF_MoneytrasferActivity.senderRemaining);
         usedView.setText(CF_MoneytrasferActivity.senderUsed);
      }


      return rootView;
   }

   /**
    * Sends the same customer login request as the recipient list: the "CFBPCSL" body with the
    * mobile number, wrapped for CFBP_CustomerLogin and posted to DMRService.asmx. It returns at
    * once and the listener does the rest.
    */
   private void loadCustomer(String mobileno) {

      String xml = RequestBuilder.buildCmLocationTypedRequest("CFBPCSL", mobileno);

      String URL = AppConfig.getBaseUrl() + "DMRService.asmx";

      String soapAction = "CFBP_CustomerLogin";

      xml = BasePage.buildSoapRequest(xml, soapAction);

      ANRequest.PostRequestBuilder req = AndroidNetworking.post(URL);
      req.setContentType("application/soap+xml");
      req.addByteBody(xml.getBytes());
      req.setTag("CFBP_CustomerLogin");
      req.setPriority(Priority.HIGH);
      req.build()
              .getAsString(new StringRequestListener() {

                 @Override
                 public void onError(ANError error) {
                    // A zero code means no HTTP status was received, so the code and body lines
                    // are skipped and only the detail is logged.
                    if (error.getErrorCode() != 0) {
                       Log.d(AppController.TAG, "onError errorCode : " + error.getErrorCode());
                       Log.d(AppController.TAG, "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d(AppController.TAG, "onError errorDetail : " + error.getErrorDetail());
                    // The user may have left the screen before the request failed; a detached
                    // fragment has no resources, so the dialog is skipped then.
                    if (isAdded()) {
                       messagePage.showErrorDialog(getActivity(),
                               getResources().getString(StringResources.common_error));
                    }
                    status = 0;
                 }

                 @Override
                 public void onResponse(String response) {
                    // An empty reply changes nothing: no dialog, no view update, and status stays
                    // as it was.
                    if (!response.isEmpty()) {

                       try {

                          // The JSON payload is embedded inside the SOAP envelope
                          int jsonStart = response.indexOf("{");
                          int jsonEnd = response.lastIndexOf("}");
                          // Example: from <Result>{"MRRESP":{...}}</Result> the substring keeps
                          // everything from the first { to the last } inclusive. A reply without {
                          // makes indexOf return -1, substring throws, and the catch sets status
                          // to 0.
                          String jsonString = response.substring(jsonStart, jsonEnd + 1);

                          JSONObject obj = new JSONObject(jsonString);
                          Log.d(AppController.TAG, "" + obj);
                          JSONObject mrResp = obj.getJSONObject("MRRESP");
                          int statCode = mrResp.getInt("STCODE");
                          // STCODE 0 carries the sender object in STMSG; every other code carries
                          // a message string there.
                          if (statCode == 0) {
                             status = 1;

                             // Hides the soft keyboard when some view holds focus; getCurrentFocus
                             // returns null when none does, and the check skips the call then.
                             View view = getActivity().getCurrentFocus();
                             if (view != null) {
                                InputMethodManager imm =
                                        (InputMethodManager) getActivity().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                             }

                             JSONObject senderObject = mrResp.getJSONObject("STMSG");
                             // Sender data goes to SenderPrefs first and then into the static
                             // fields that onCreateView reads, so a later instance of this
                             // fragment takes the cached branch.
                             senderDetails.saveSenderDetails(senderObject.getInt("CNO"),
                                     senderObject.getString("CMNO"), senderObject.getString("CNM"),
                                     senderObject.getString("LIMIT"), senderObject.getString("RVC"),
                                     senderObject.getInt("IMPS"), senderObject.getInt("NEFT"),
                                     senderObject.getInt("LOCATION")
                             );
                             CF_MoneytrasferActivity.senderName = senderObject.getString("CNM");
                             CF_MoneytrasferActivity.senderMobile = senderObject.getString("CMNO");

                             CF_MoneytrasferActivity.senderLimit =  senderObject.getString("LIMIT");
                             // REM and USED are read only here. If either is missing, the throw
                             // comes after senderName, senderMobile and senderLimit are set, so
                             // the views stay unchanged while a later onCreateView finds
                             // senderName filled.
                             CF_MoneytrasferActivity.senderRemaining = senderObject.getString("REM");
                             // Joins used and remaining with a slash; for example, USED "2000" and
                             // REM "23000" give "2000/23000".
                             CF_MoneytrasferActivity.senderUsed =  senderObject.getString("USED")+"/"+senderObject.getString("REM");

                             nameView.setText(CF_MoneytrasferActivity.senderName);
                             mobileView.setText(CF_MoneytrasferActivity.senderMobile);

                             limitView.setText(CF_MoneytrasferActivity.senderLimit);
                             remainingView.setText(CF_MoneytrasferActivity.senderRemaining);
                             usedView.setText(CF_MoneytrasferActivity.senderUsed);

                             if (senderObject.has("RECP")) {
                                // RECP may be an array of recipients or a single recipient object,
                                // and both fill the same RecipientSummary fields; any other type
                                // adds no entries.
                                Object recpObject = senderObject.get("RECP");
                                if (recpObject instanceof JSONArray) {
                                   JSONArray jRecp = senderObject.getJSONArray("RECP");
                                   for (int i = 0; i < jRecp.length(); i++) {
                                      JSONObject jRec = jRecp.getJSONObject(i);
                                      RecipientSummary aRec = new RecipientSummary();
                                      aRec.setRecpNo(jRec.getString("RNO"));
                                      aRec.setRecpId(jRec.getString("RID"));
                                      aRec.setRecpName(jRec.getString("RNM"));
                                      aRec.setMobile(jRec.getString("RMNO"));
                                      aRec.setBankName(jRec.getString("RBNM"));
                                      aRec.setIfsc(jRec.getString("RIFSC"));
                                      aRec.setAcNo(jRec.getString("RACNO"));
                                      aRec.setStatusCode(jRec.getInt("ASTATUS"));
                                      recipients.add(aRec);

                                   }
                                } else if (recpObject instanceof JSONObject) {
                                   JSONObject jRec = senderObject.getJSONObject("RECP");
                                   RecipientSummary aRec = new RecipientSummary();
                                   aRec.setRecpNo(jRec.getString("RNO"));
                                   aRec.setRecpId(jRec.getString("RID"));
                                   aRec.setRecpName(jRec.getString("RNM"));
                                   aRec.setMobile(jRec.getString("RMNO"));
                                   aRec.setBankName(jRec.getString("RBNM"));
                                   aRec.setIfsc(jRec.getString("RIFSC"));
                                   aRec.setAcNo(jRec.getString("RACNO"));
                                   aRec.setStatusCode(jRec.getInt("ASTATUS"));
                                   recipients.add(aRec);
                                }

                                // This check runs only when RECP exists; it reveals emptyView if a
                                // view is bound to it and no recipient was added.
                                if (recipients == null || recipients.size() == 0) {
                                   if (emptyView != null) {
                                      emptyView.setVisibility(View.VISIBLE);
                                   }
                                }
                             }
                          } else if (statCode == 2) {
                             // Code 2 shows a cancelable dialog with STMSG as its message; the
                             // button callback adds no action of its own, and status is not
                             // changed.
                             final AwesomeErrorDialog messageDialog = new AwesomeErrorDialog(getActivity());
                             messageDialog
                                     .setTitle(AppConfig.getDialogTitle())
                                     .setMessage(mrResp.getString("STMSG"))
                                     .setColoredCircle(ColorRes.dialogErrorBackgroundColor)
                                     .setDialogIconAndColor(DrawableIds.ic_dialog_error, ColorRes.white)
                                     .setCancelable(true)
                                     .setButtonText(getString(StringResources.dialog_ok_button))
                                     .setButtonBackgroundColor(ColorRes.dialogErrorBackgroundColor)
                                     .setButtonText(getString(StringResources.dialog_ok_button))
                                     .setErrorButtonClick(new Closure() {
                                        @Override
                                        public void exec() {
                                        }
                                     })
                                     .show();
                          } else if (statCode == 3) {
                             // Code 3 reveals errorView when one is bound, sets status to 2, and
                             // also shows STMSG in the shared error dialog.
                             if (errorView != null) {
                                errorView.setVisibility(View.VISIBLE);
                             }
                             status = 2;
                             messagePage.showErrorDialog(getActivity(),
                                     mrResp.getString("STMSG"));
                          } else {
                             messagePage.showErrorDialog(getActivity(),
                                     mrResp.getString("STMSG"));
                          }


                       } catch (Exception e) {
                          // A parse failure shows no dialog; it prints the trace and sets status
                          // to 0.
                          e.printStackTrace();
                          status = 0;
                       }
                    }
                 }


              });
   }


   /**
    * Any other request code or result code leaves the list, the static fields and the views as
    * they are.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {

      super.onActivityResult(requestCode, resultCode, data);

      // On a successful result from the request started with RequestCodes.REQUEST_CODE, the list
      // is cleared first so the reload's additions do not duplicate the old entries. The statics
      // are refreshed by loadCustomer as well.
      if (requestCode == RequestCodes.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
         recipients.clear();
         loadCustomer(_mobileno);
      }
   }


}
