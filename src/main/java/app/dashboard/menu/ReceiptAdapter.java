/*
 * Lists payment receipts in a RecyclerView and can print any successful one. onBindViewHolder
 * fills a ReceiptViewHolder with the row's fields and, for a status of Success, shows a download
 * button whose click calls printReceipt with that row's values. printReceipt shows a progress
 * dialog, builds an HTML receipt from the values plus SessionStore contact details and a
 * timestamp, and loads it into an off-screen WebView. When that page finishes loading,
 * printDocument hands the WebView to the Android print service and the dialog is dismissed.
 */
package app.dashboard.menu;

import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.obnelia.R;

import app.resources.common.SessionStore;
import app.dashboard.items.ReceiptItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder> {

    public int layout;
    public Context context;
    public List<ReceiptItem> arrayList;
    /**
     * Set to the WebView created by printReceipt and cleared in its onPageFinished callback, so it
     * is non-null only while a receipt page is loading or being handed to printing. A second click
     * before then replaces it with the newer WebView.
     */
    public WebView printView;




    /**
     * The list reference is stored as given, so getItemCount and binding reflect its current
     * contents.
     */
    public ReceiptAdapter(Context context, ArrayList<ReceiptItem> arrayList, int layout) {
        super();
        new BasePage();
        this.arrayList = arrayList;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one, passing false so the
        // parent's layout params apply without adding the view, as RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ReceiptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReceiptViewHolder holder, int position) {
        // Uses the holder's current adapter position. item is final so the listener created below
        // captures this row; rebinding the holder sets a new listener for its new row.
        final ReceiptItem item = arrayList.get(holder.getAdapterPosition());
        holder.trnID.setText(item.getTrnId());
        holder.trnDate.setText(item.getTrnDate());
        holder.custno.setText(item.getCustomerNo());
        holder.amount.setText(item.getAmount());
        holder.custno.setText(item.getCustomerNo());
        holder.status.setText(item.getStatus());
        holder.bankrefno.setText(item.getBankRefNo());
        holder.bankcode.setText(item.getBankCode());
        holder.adharno.setText(item.getAadhaarNo());
        // Case-insensitive, so "SUCCESS" also shows the button; the else branch hides it again
        // when a recycled holder moves to a non-success row. A null status throws
        // NullPointerException here.
        if(item.getStatus().equalsIgnoreCase("Success")){
            holder.download.setVisibility(View.VISIBLE);
        }else{
            holder.download.setVisibility(View.GONE);
        }

        // Set on every bind, visible or not. The Category argument is passed as an empty string,
        // so the receipt's Service Type cell is blank.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printReceipt(context,item.getTrnId(),item.getTrnDate(),"",item.getCustomerNo(),item.getStatus(),item.getAmount(),item.getAadhaarNo(),item.getBankCode(),item.getBankRefNo());
            }
        });



    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ReceiptViewHolder extends RecyclerView.ViewHolder {
        public TextView trnID, trnDate, amount, status,  custno,bankrefno,bankcode,adharno;
        public Button download;

        /**
         * Finds every row view once when the holder is created, so binding only has to set text.
         */
        public ReceiptViewHolder(View view) {
            super(view);
            trnID = view.findViewById(R.id.trn_id);
            custno = view.findViewById(R.id.cust_no);
            download = view.findViewById(R.id.downloadrecip);
            trnDate = view.findViewById(R.id.trn_date);
            amount = view.findViewById(R.id.amount);
            status = view.findViewById(R.id.status);
            TextView serviceType = view.findViewById(R.id.service_type);
            bankcode = view.findViewById(R.id.bank_code);
            bankrefno = view.findViewById(R.id.bank_refno);
            TextView remarks = view.findViewById(R.id.remarks);
            adharno = view.findViewById(R.id.adharno);
        }
    }

    /**
     * Only starts the page load and returns; printing happens later in onPageFinished. Each String
     * argument goes into one table cell as written, so a null argument shows as the text null.
     */
    public void printReceipt(final Context context,String trnid,String trnDate,String Category,String custNo,String Status,String Amount,String adhaarno,String bankcd,String bankRefno) {
        // The dialog stays up until onPageFinished dismisses it after the print request.
        BasePage.showProgressDialog(context);
        WebView wv = new WebView(context);
        printView = wv;
        // Printing is started from here rather than right after loadDataWithBaseURL, because the
        // load is asynchronous and the page is complete only once this callback fires.
        wv.setWebViewClient(new WebViewClient() {

            // Returning false lets this WebView load any navigated URL itself instead of handing
            // it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // The receipt HTML has been rendered, hand it to the print service
                printDocument(context,view);

                BasePage.dismissProgressDialog();
                // Cleared after printDocument returns, ending the reference taken in printReceipt.
                printView = null;

            }
        });
        // Builds the printed-at stamp in the Asia/Calcutta zone whatever the device's zone is.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int year=calendar.get(calendar.YEAR);
        // MONTH is zero-based, hence the +1: March is 2 and becomes 3.
        int month=calendar.get(calendar.MONTH)+1;
        // Format is day/month/year/hour:minute:second with no zero padding and a slash before the
        // time; day 5 of month 3 at 09:07:03 becomes 5/3/, then the year, then /9:7:3. HOUR_OF_DAY
        // gives the hour as 0 to 23.
        String currDate=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))+"/"+String.valueOf(month)+"/"+String.valueOf(year)+"/"+calendar.get(calendar.HOUR_OF_DAY)+":"+calendar.get(calendar.MINUTE)+":"+calendar.get(Calendar.SECOND);

        // The markup embeds the customer care number, website and firm name read from SessionStore
        // at call time, the method's arguments in a two-column table, and currDate in the footer;
        // the logo image is referenced from the app's assets.
        String receipt = "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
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
                "            margin-top: 50px;\n" +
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
                "    </style>\n" +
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
                "        };\n" +
                "    </script>\n" +
                "</head>\n" +
                "<body onload=\"gotoHtml()\">\n" +
                "    <table style=\"width: 100%; background-color:#330404; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"width:40%;\"><img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:150px; height:100px;  /></div>\n" +
                "                <div style=\"width:60%\"><h5 id=\"txtFooter\"></h5></div>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "                <h5 class=\"auto-style4\" style=\"color:white;\"><i>PAYMENT RECEIPT</i></h5>\n" +
                "                <h5 class=\"auto-style5\" style=\"color:white;\">Customer Care : <span id=\"txtCCare\">"+SessionStore.getCustomerCareNumber()+"</span></h5>\n" +
                "                <h5 class=\"auto-style5\" style=\"color:white;\"><span id=\"txtURL\">"+SessionStore.getContactWebsite()+"</span></h5>\n" +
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
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Transaction ID </td>\n" +
                "            <td id=\"TrnID\" style=\"width:25%;font-weight:bold;\">"+trnid+"</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Service Type </td>\n" +
                "            <td id=\"ServiceType\" style=\"width:25%;font-weight:bold;\">"+Category+"</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Customer ID </td>\n" +
                "            <td id=\"CustomerID\" style=\"width:25%;font-weight:bold;\">"+custNo+"</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Bank Code </td>\n" +
                "            <td id=\"BankCode\" style=\"width:25%;font-weight:bold;\">"+bankcd+"</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Bank Ref No </td>\n" +
                "            <td id=\"BankReferenceNo\" style=\"width:25%;font-weight:bold;\">"+bankRefno+"</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Aadhaar No </td>\n" +
                "            <td id=\"AadhaarNo\" style=\"width:25%;font-weight:bold;\">"+adhaarno+"</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Amount </td>\n" +
                "            <td id=\"Amount\" style=\"width:25%;font-weight:bold;\">"+Amount+"</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Status </td>\n" +
                "            <td id=\"txtStatus\" style=\"width:25%;font-weight:bold;\">"+Status+"</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Trn Date </td>\n" +
                "            <td id=\"txtTxDate\" style=\"width:25%;font-weight:bold;\">"+trnDate+"</td>\n" +
                "            <td></td>\n" +
                "            <td></td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "                <div style=\"text-align: right;font-weight:bold;\" id=\"txtFooter\">Printed By "+SessionStore.getFirmName()+
                "at "+currDate+"<font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font></div>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";
        // With a null base URL the document's base is about:blank, and the MIME type and encoding
        // tell WebView to parse the string as UTF-8 HTML. The call returns before loading
        // finishes.
        wv.loadDataWithBaseURL(null, receipt, "text/HTML", "UTF-8", null);


    }

    /**
     * Needs the WebView to have finished loading, which is why it is called from onPageFinished.
     * Below KitKat neither the print service nor an adapter is obtained and the method does
     * nothing.
     */
    public final void printDocument(Context context,WebView view) {
        PrintManager printManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        }

        PrintDocumentAdapter printAdapter = null;
        // KitKat has only the no-argument createPrintDocumentAdapter, so it takes the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The job name "Document" is used for the print call below and, from Lollipop, for the adapter.
            printAdapter = view.createPrintDocumentAdapter("Document");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printAdapter = view.createPrintDocumentAdapter();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Opens the system print dialog with default attributes; printManager and printAdapter
            // are non-null here because the same KitKat check guarded both assignments.
            printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
        }

    }

}
