/*
 * Holds helpers shared by money-transfer screens: clearing stored sender, recipient and
 * transaction fields; opening the next screen from the last server status; loading the bank list
 * from the local database; and building and printing a receipt. For the receipt, an HTML page is
 * built from the given values and session data and loaded into a WebView that is never shown. When
 * the page finishes loading, that WebView is handed to the system print service. Every value
 * placed in the page goes through htmlText, and values placed inside the page's script also go
 * through jsText. receiptWebView holds the WebView between the load call and onPageFinished.
 */
package com.prinefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;

import app.db.AppDatabaseHelper;
import app.payment.model.PrefsStore;
import app.drawable2.AnimRes;
import app.resources.AppConfig;
import app.resources.model.BankItem;
import app.resources.common.SessionStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class MTBasePage extends AppCompatActivity {
    /**
     * Replaced with a new helper on each getBankList call.
     */
    public AppDatabaseHelper dbHelper;
    /**
     * Set by printTransactionReceipt and set back to null in onPageFinished. A second receipt
     * started before the first page finishes overwrites it, and the first onPageFinished then
     * nulls it.
     */
    public WebView receiptWebView;

    /**
     * Resets the sender, recipient and transaction fields in PrefsStore and sets the KYC
     * navigation state back to the configured default. The KYC form values (proof, PIN, UCN,
     * files) are not cleared here.
     */
    public static void clearSessionData(){
        // The navigation state goes back to AppConfig.DEFAULT_STATUS, and every listed sender,
        // recipient and transaction field becomes an empty string rather than null.
        PrefsStore.setNavState(AppConfig.DEFAULT_STATUS);
        PrefsStore.setSenderName("");
        PrefsStore.setSenderMobile("");
        PrefsStore.setSenderId("");
        PrefsStore.setSenderKycStatus("");
        PrefsStore.setSenderLimit("");
        PrefsStore.setSenderAddress("");
        PrefsStore.setRecipientId("");
        PrefsStore.setRecipientName("");
        PrefsStore.setRecipientMobile("");
        PrefsStore.setRecipientAccount("");
        PrefsStore.setRecipientBank("");
        PrefsStore.setRecipientIfsc("");
        PrefsStore.setTransactionAmount("");
        PrefsStore.setTransactionMode("");
        PrefsStore.setTransactionId("");
        PrefsStore.setTransactionStatus("");
        PrefsStore.setTransactionCharge("");
        PrefsStore.setUtrNumber("");
        PrefsStore.setTransactionDate("");
        PrefsStore.setTransactionMessage("");
    }

    /**
     * Must run after a request has stored its status in SessionStore. Status "0" opens
     * MoneyTransferRegistration with request code 200. Status "2" opens MoneytrasferActivity with
     * page "sendmoney" and request code 400. Any other status starts nothing, and the caller's
     * onActivityResult tells the two screens apart by those codes.
     */
    public static void navigateByUserType(Activity activity){

        if (SessionStore.getStatusCode().equals("0")) {
            Intent intent = new Intent(activity, MoneyTransferRegistration.class);
            activity.startActivityForResult(intent, 200);
            activity.overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left);

        } else if (SessionStore.getStatusCode().equals("2")) {
            Intent intent = new Intent(activity, MoneytrasferActivity.class);
            intent.putExtra("page", "sendmoney");
            activity.startActivityForResult(intent, 400);
            activity.overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left);
        }
    }

    /**
     * Builds one BankItem per row of ekoBankTable, in cursor order. When the cursor is null or has
     * no rows, an empty list is returned rather than null.
     */
    public ArrayList<BankItem> getBankList(Context context){
        dbHelper=new AppDatabaseHelper(context);
        ArrayList<BankItem> bankList=new ArrayList<BankItem>();
        Cursor c = dbHelper.getAllRows(AppDatabaseHelper.ekoBankTable);
        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    BankItem bankItem=new BankItem();
                    // Each value is looked up by column name, so these names must match the
                    // table's columns exactly.
                    bankItem.setBankId(c.getString(c.getColumnIndex("BankID")));
                    bankItem.setBankCode(c.getString(c.getColumnIndex("BankCode")));
                    bankItem.setBankName(c.getString(c.getColumnIndex("BankName")));
                    bankItem.setIfscStatus(c.getInt(c.getColumnIndex("IFSCStatus")));
                    bankItem.setChannels(c.getInt(c.getColumnIndex("Channels")));
                    // Verifications is stored as an integer. Only 1 maps to true; 0, 2 or any
                    // other value reads as false.
                    bankItem.setVerified(c.getInt(c.getColumnIndex("Verifications")) == 1 ? Boolean.TRUE : Boolean.FALSE);
                    bankItem.setMasterIfsc(c.getString(c.getColumnIndex("MasterIFSC")));
                    bankList.add(bankItem);
                } while (c.moveToNext());
            }
        }
        return bankList;
    }

    /**
     * Shows a progress dialog, then loads a generated receipt page into a new WebView and returns.
     * The print job and the dismissal of the progress dialog happen later, in onPageFinished. The
     * string arguments end up as page text; the trnId, date, amount, utr_no and status values
     * appear both in the static table and in the script's row template.
     */
    public void printTransactionReceipt(final Context mContext,String utr_no,String trnId,String sender_name,String sender_mobile,String recepient_name,String recepient_mobile,String bank_name,String account_no,
                                          String amount,String date,String status,String imps){
        BasePage.showProgressDialog(mContext);
        WebView webView = new WebView(mContext);
        receiptWebView = webView;
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {

                // Printing waits for onPageFinished because the print adapter renders the
                // WebView's content as it is when the adapter is created. Starting earlier would
                // print a page that has not loaded yet.
                printWebView(mContext, view);

                BasePage.dismissProgressDialog();

                // Clears the field receiptWebView, which kept the WebView alive while its page loaded.
                receiptWebView = null;

            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load any navigated URL itself instead of
                // passing it to another app.
                return false;

            }
        });

        String htmlDocument;
        // The calendar is given a fixed time zone, so the footer time does not depend on the
        // device's zone setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added. For example, index 2 becomes month 3.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY); //24 hours system
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        // No field is zero-padded. Day 5, month index 2 and a time of 9:07:03 give "5/3/", then
        // the year, then "/9:7:3".
        String currentDateTime=day+"/"+month+"/"+year+"/"+hour+":"+minute+":"+seconds;


        // The page's onload handler gotoHtml reads a TrnID parameter from the page URL's query
        // string. For each comma-separated value that is not empty and not 0, it appends a row
        // built from this method's arguments to table tbltrn, then calls window.print(). Those
        // arguments sit inside single-quoted script strings, which is why they go through jsText.
        // The header takes the customer care number, firm name and mobile number from
        // SessionStore, and the logo is read from the app's assets.
        htmlDocument = "<!DOCTYPE html>\n" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "<head>\n" +
                "    <title></title>\n" +
                "    <style type=\"text/css\">\n" +
                "        .auto-style2 {\n" +
                "            text-align: justify;\n" +
                "        }\n" +
                "\n" +
                "        .auto-style4 {\n" +
                "            text-align: right;\n" +
                "            height: 2px;\n" +
                "            /*margin-top: -71px;*/\n" +
                "            font-size: 20px;\n" +
                "        }\n" +
                "\n" +
                "        .auto-style5 {\n" +
                "            text-align: right;\n" +
                "            height: 4px;\n" +
                "            /*margin-top: 50px;*/\n" +
                "            font-size: 15px;\n" +
                "        }\n" +
                "\n" +
                "        tr {\n" +
                "            border-bottom: 1px solid black;\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        \u200b.newStyle1 {\n" +
                "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                "        }\n" +
                "\n" +
                "        .newStyle2 {\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        @media only screen and (min-width: 400px) {\n" +
                "            imageLogo {\n" +
                "                margin-left: 165px;\n" +
                "            }\n" +
                "        }\n" +
                "    </style>\n" +
                "    <script src=\"https://cdnjs.cloudflare.com/ajax/libs/jquery/3.5.1/jquery.js\"></script>\n" +
                "    <script type=\"text/javascript\">\n" +
                "        function gotoHtml() {\n" +
                "            var queryString = new Array();\n" +
                "            if (queryString.length == 0) {\n" +
                "                if (window.location.search.split('?').length > 1) {\n" +
                "                    var params = window.location.search.split('?')[1].split('&');\n" +
                "                    for (var i = 0; i < params.length; i++) {\n" +
                "                        var key = params[i].split('=')[0];\n" +
                "                        var value = decodeURIComponent(params[i].split('=')[1]);\n" +
                "                        queryString[key] = value;\n" +
                "                    }\n" +
                "                }\n" +
                "            }\n" +
                "            var IsTwo = queryString[\"TrnID\"].split(\",\");\n" +
                "            $.each(IsTwo, function (index, TrnID) {\n" +
                "                if (TrnID != \"\" && TrnID != 0) {\n" +
                "                    var newtd = '<tr><td style=\"text-align:center;width:13%;font-weight:bold;\">"+ jsText(trnId) +"</td>';\n" +
                "                    newtd += '<td style=\"text-align:center;width:27%;font-weight:bold;\">"+ jsText(date) +"</td>';\n" +
                "                    newtd += '<td id=\"Amount\" style=\"text-align:center;width:20%;font-weight:bold;\">"+ jsText(amount) +"</td>';\n" +
                "                    newtd += '<td id=\"UTRNo\" style=\"text-align:center;width:20%;font-weight:bold;\">"+ jsText(utr_no) +"</td>';\n" +
                "                    newtd += '<td id=\"txtStatus\" style=\"text-align:center;width:20%;font-weight:bold;\">"+ jsText(status) +"</td></tr>';\n" +
                "                    $('#tbltrn tr:last').after(newtd);\n" +
                "                }\n" +
                "            });\n" +
                "\n" +
                "            window.print();\n" +
                "        };\n" +
                "    </script>\n" +
                "</head>\n" +
                "<body onload=\"gotoHtml()\">\n" +
                "    <table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "        <tr>\n" +
                "            <td style=\"width:29%\">\n" +
                "                <h5><span id=\"txtURL\"></span></h5>\n" +
                "                <h5>Customer Care : <span id=\"txtCCare\">"+ htmlText(SessionStore.getCustomerCareNumber()) +"</span></h5>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "                <div style=\"width:40%;\"><img id=\"imageLogo\" alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:150px; height:100px; style=\"padding:30px\" /></div>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "                <h5><span id=\"txtFirmName\">"+ htmlText(SessionStore.getFirmName()) +"</span></h5>\n" +
                "                <h5><i>Mobile No : </i><span id=\"txtMobileNo\">"+htmlText(SessionStore.getMobileNumber())+"</span></h5>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "    <table style=\"width: 100%;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:30px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align:center;font-size:20px;font-weight:bold;\">\n" +
                "                Sender Details\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "    <table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; align:center;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Sender Name</td>\n" +
                "            <td id=\"SenderName\" style=\"width:25%;font-weight:bold;\">" + htmlText(sender_name) + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Sender Mobile</td>\n" +
                "            <td id=\"SenderMobie\" style=\"width:25%;font-weight:bold;\">" + htmlText(sender_mobile) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "    <table style=\"width: 100%;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align:center;font-weight:bold;font-size:20px;\">\n" +
                "                Beneficiary Details\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "    <table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; align:center;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Beneficiary Name </td>\n" +
                "            <td colspan=\"3\" id=\"RecipientName\" style=\"width:25%;font-weight:bold;\">" + htmlText(recepient_name) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Bank Name </td>\n" +
                "            <td id=\"BankName\" style=\"width:25%;font-weight:bold;\">" + htmlText(bank_name) + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Account No </td>\n" +
                "            <td id=\"Account\" style=\"width:25%;font-weight:bold;\">" + htmlText(account_no) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Trn Mode</td>\n" +
                "            <td id=\"txtChannel\" style=\"width:25%;font-weight:bold;\">" + htmlText(imps) + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Trn Amount </td>\n" +
                "            <td id=\"txtBatchAmt\" style=\"width:25%;font-weight:bold;\">" + htmlText(amount) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "\n" +
                "    <table style=\"width: 100%;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align:center;font-weight:bold;font-size:20px;\">\n" +
                "                Transaction Details\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "    <table id=\"tbltrn\" rules=\"all\" style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; align:center;\">\n" +
                "        <tr>\n" +
                "            <td style=\"width:13%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;Trn ID</td>\n" +
                "            <td style=\"width:27%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;Date and Time</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;Amount</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;UTR No</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;Status</td>\n" +
                "        </tr>\n"  +
                "        <tr>\n" +
                "            <td style=\"width:13%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + htmlText(trnId) + "</td>\n" +
                "            <td style=\"width:27%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + htmlText(date) + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + htmlText(amount) + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + htmlText(utr_no) + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + htmlText(status) + "</td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "    <table style=\"width: 100%;height:50px;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"text-align: right;font-weight:bold;\" id=\"txtFooter\">Printed By "+ ""+ htmlText(SessionStore.getFirmName()) +""+"at "+currentDateTime+"<font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";
        // A null base URL loads the page with no origin of its own, and the logo is referenced by
        // an absolute android_asset file URL. Loading runs asynchronously, so this method returns
        // before onPageFinished and the print call.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);
    }

    /**
     * String.valueOf turns a null argument into the text "null", so the page shows that word
     * instead of the call failing. htmlEncode then escapes markup characters; for example, "A & B"
     * becomes "A &amp; B".
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * HTML encoding runs first and turns a single quote into "&#39;", so a value cannot close the
     * script's single-quoted string. Backslashes are doubled next, before any escape is added, so
     * the added escapes are not doubled again; "a\b" becomes "a\\b". Then CR, LF and the two
     * Unicode line and paragraph separators, which cannot appear raw in a JavaScript string
     * literal, become escape sequences.
     */
    private static String jsText(String value) {
        return htmlText(value).replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * The print service is looked up only on API 19 and above, and the adapter is created only on
     * API 21 and above. Below API 19 the method does nothing. The job is named "Document" and uses
     * default print attributes.
     */
    public final void printWebView(Context context, WebView webView) {

        PrintManager printManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager= (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        }
        PrintDocumentAdapter printAdapter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
        }
    }
}
