/*
 * Lists money-transfer TransactionItem records in a RecyclerView and turns any one of them into a
 * printable receipt. onBindViewHolder fills thirteen TextViews, colors the status text by its
 * value and wires the row's download button to showPrintReport with that row's fields.
 * showPrintReport builds an HTML receipt, with each inserted value escaped through htmlText or
 * jsText, loads it into an off-screen WebView kept in the webView field, and when the page
 * finishes hands that WebView to printWebView, which sends it to the system PrintManager. The
 * Context given to the constructor is the one used for the dialog, WebView and print service.
 */
package app.dashboard.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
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
import app.resources.model.TransactionItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ScanPayReportAdapter extends RecyclerView.Adapter<ScanPayReportAdapter.ScanPayViewHolder> {

    /**
     * Read by reference in each bind and count; the caller owns the list and must notify the
     * adapter after changing it.
     */
    public ArrayList<TransactionItem> items;
    /**
     * Kept for the click handler, because showPrintReport needs a Context at tap time, long after
     * binding.
     */
    public Context context;

    public ScanPayReportAdapter(ArrayList<TransactionItem> items,Context ctx) {
        this.items = items;
        context=ctx;
    }

    /**
     * Inner class holding the thirteen detail views and the download button, all looked up once
     * per inflated scan_pay_report_item row.
     */
    public class ScanPayViewHolder extends RecyclerView.ViewHolder {
        public TextView trnId;
        public TextView trnDate;
        public TextView custName;
        public TextView recName;
        public TextView amount;
        public TextView bankName;
        public TextView status;
        public TextView trnFee;
        public TextView remark;
        public TextView senderMobNo;
        public TextView bankAcMode;
        public TextView transferType;
        public TextView refNo;
        public Button downloadBtn;

        public ScanPayViewHolder(View view) {
            super(view);

            trnId = view.findViewById(R.id.mt_trnid);
            trnDate = view.findViewById(R.id.mt_trndate);
            custName = view.findViewById(R.id.mt_cust_name);
            recName = view.findViewById(R.id.mt_rec_name);
            amount = view.findViewById(R.id.mt_amount);
            bankName = view.findViewById(R.id.mt_bank_name);
            status = view.findViewById(R.id.mt_status);
            trnFee = view.findViewById(R.id.mt_trnfee);
            remark = view.findViewById(R.id.mt_remark);
            senderMobNo = view.findViewById(R.id.mt_sender_mobno);
            bankAcMode = view.findViewById(R.id.mt_bank_ac_mode);
            transferType = view.findViewById(R.id.mt_transfertype);
            refNo = view.findViewById(R.id.mt_refno);
            downloadBtn=view.findViewById(R.id.download_btn);
        }
    }

    /**
     * Every bind overwrites all thirteen texts and the click listener, so a recycled holder
     * carries nothing from its previous transaction except possibly the status color.
     */
    @Override
    public void onBindViewHolder(ScanPayReportAdapter.ScanPayViewHolder holder, int position) {
        // The item is final so the anonymous click listener below can capture it and print this
        // row's values when tapped.
        final TransactionItem item = items.get(holder.getAdapterPosition());
        holder.trnId.setText(item.getTransactionId());
        holder.trnDate.setText(item.getTransactionDate());
        holder.custName.setText(item.getSenderName());
        holder.senderMobNo.setText(item.getSenderMobile());
        holder.bankAcMode.setText(item.getBankAcMode());
        holder.transferType.setText(item.getTransferType());
        holder.amount.setText(item.getAmount());
        holder.recName.setText(item.getRecipientName());
        holder.bankName.setText(item.getBankName());
        holder.status.setText(item.getStatus());
        holder.refNo.setText(item.getRefNo());
        holder.trnFee.setText(item.getTrnFee());
        holder.remark.setText(item.getRemarks());

        // Status is matched case-insensitively against seven known values, each with its own text
        // color; a status matching none of them leaves the color as it was, and getStatus must not
        // return null because equalsIgnoreCase is called on it.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            holder.status.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            holder.status.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            holder.status.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            holder.status.setTextColor(Color.rgb(204,204,0));
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            holder.status.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.status.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            holder.status.setTextColor(Color.rgb(200,51,2));
        }

        // Setting a listener replaces the one from any earlier bind of this holder, so one tap
        // prints one receipt for the row currently shown.
        holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arguments are positional and must follow showPrintReport's parameter order;
                // getBankAcMode feeds the accmode parameter and getTransferType feeds Mode.
                showPrintReport(context,item.getRefNo(),item.getTransactionId(),item.getSenderName(),item.getSenderMobile(),item.getRecipientName(),item.getRecipientMobile(),item.getBankName(),item.getBankAcMode(),item.getAmount(),item.getTransactionDate(),item.getStatus(),item.getTransferType());
            }
        });
    }

    /**
     * Always inflates scan_pay_report_item; every row shares that one layout, so viewType plays no
     * part.
     */
    @Override
    public ScanPayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scan_pay_report_item, parent, false);
        return new ScanPayReportAdapter.ScanPayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the receipt WebView while it loads so it is not collected early; set to null once a
     * receipt finishes loading.
     */
    public WebView webView;

    /**
     * Sends a loaded WebView to the Android print framework. Below KitKat neither the PrintManager
     * nor the print adapter is obtained and the method returns without printing; from KitKat on it
     * submits a job named "Document" with default attributes.
     */
    public final void printWebView(Context context, WebView webView) {

        PrintManager printManager = null;
        PrintDocumentAdapter printAdapter = null;

        // The print service exists only from KitKat, so the lookup is guarded and printManager
        // stays null on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        }

        // The named adapter exists only from Lollipop, so KitKat itself uses the unnamed one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document");

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printAdapter = webView.createPrintDocumentAdapter();
        }

        // The same KitKat check guards the print call, which keeps the null printManager of older
        // devices from being dereferenced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // An empty builder yields default attributes, leaving choices such as paper size to
            // the system print dialog.
            PrintAttributes printAttributes = new PrintAttributes.Builder().build();
            printManager.print("Document", printAdapter,
                    printAttributes);

        }

    }

    // Renders the receipt in an off-screen WebView and prints it once the page has loaded.
    public void showPrintReport(final Context context,String refno,String trnId,String sendername,String senderNo,String recName
            ,String recMobNo,String bankName,String accmode,String amount,String date,String status,String Mode){
        // The progress dialog covers the gap between starting the load and onPageFinished, where
        // it is dismissed after the print call.
        BasePage.showProgressDialog(context);

        // A fresh WebView per receipt; it is never added to a layout, so it exists only to render
        // and print the document.
        WebView webView = new WebView(context);
        // Storing it in the field keeps a strong reference while loading runs; a second tap before
        // the first finishes overwrites it with the newer WebView.
        this.webView = webView;

        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Returning false lets the WebView load any navigation itself instead of passing
                // it to another app.
                return false;
            }

            public void onPageFinished(WebView view, String url) {
                // Runs once the HTML has loaded, so printWebView works on the fully rendered
                // receipt; the dialog is dismissed and the field released only after that call.
                printWebView(context, view);

                BasePage.dismissProgressDialog();
                // Clears the field whatever WebView it holds at that moment, including one set by
                // a later tap that may still be loading.
                ScanPayReportAdapter.this.webView = null;
            }

        });


        // Builds the printed-at stamp from the current time in the Asia/Calcutta zone, independent
        // of the device's own time zone setting.
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
        cal.setTimeZone(tz);

        int year = cal.get(Calendar.YEAR);
        int monthOfYear = cal.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so January's 0 becomes 1 for display.
        monthOfYear = monthOfYear +1;
        int dayOfMonth = cal.get(Calendar.DATE);
        int hrs24 = cal.get(Calendar.HOUR_OF_DAY);
        int mins = cal.get(Calendar.MINUTE);
        int secmins=cal.getActualMinimum(Calendar.SECOND);

        // The session's firm name is the printed-by name in the receipt footer.
        final String retailerName= SessionStore.getFirmName();
        // Parts are joined without zero padding as day/month/year/hour:minute:secmins, so hour 14
        // and minute 9 appear as "14:9".
        String printedBy= String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear) + "/" +  String.valueOf(year) + "/"+  String.valueOf(hrs24) +":"+  String.valueOf(mins) +":"+  String.valueOf(secmins);

        // Assembles the receipt as one HTML string: a header with the customer-care number, the
        // logo from the app's assets, firm name and mobile number, then sender, beneficiary and
        // transaction tables, and a footer with the printed-by stamp. Values placed in markup go
        // through htmlText; values placed inside the script's string concatenation go through
        // jsText. On load, the script's gotoHtml reads a TrnID query parameter, appends a
        // transaction row for each comma-separated ID that is neither empty nor zero, and then
        // calls window.print.
        String htmlDocument =   "<!DOCTYPE html>\n"+
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n"+
                "<head>\n"+
                "    <title></title>\n"+
                "    <style type=\"text/css\">\n"+
                "        .auto-style2 {\n"+
                "            text-align: justify;\n"+
                "        }\n"+
                "\n"+
                "        .auto-style4 {\n"+
                "            text-align: right;\n"+
                "            height: 2px;\n"+
                "            /*margin-top: -71px;*/\n"+
                "            font-size: 20px;\n"+
                "        }\n"+
                "\n"+
                "        .auto-style5 {\n"+
                "            text-align: right;\n"+
                "            height: 4px;\n"+
                "            /*margin-top: 50px;*/\n"+
                "            font-size: 15px;\n"+
                "        }\n"+
                "\n"+
                "        tr {\n"+
                "            border-bottom: 1px solid black;\n"+
                "            border-collapse: collapse;\n"+
                "        }\n"+
                "\n"+
                "        \u200b.newStyle1 {\n"+
                "            font-family: Georgia, \"Times New Roman\", Times, serif;\n"+
                "        }\n"+
                "\n"+
                "        .newStyle2 {\n"+
                "            border-collapse: collapse;\n"+
                "        }\n"+
                "\n"+
                "        @media only screen and (min-width: 400px) {\n"+
                "            imageLogo {\n"+
                "                margin-left: 165px;\n"+
                "            }\n"+
                "        }\n"+
                "    </style>\n"+
                "    <script src=\"https://cdnjs.cloudflare.com/ajax/libs/jquery/3.5.1/jquery.js\"></script>\n"+
                "    <script type=\"text/javascript\">\n"+
                "        function gotoHtml() {\n"+
                "            var queryString = new Array();\n"+
                "            if (queryString.length == 0) {\n"+
                "                if (window.location.search.split('?').length > 1) {\n"+
                "                    var params = window.location.search.split('?')[1].split('&');\n"+
                "                    for (var i = 0; i < params.length; i++) {\n"+
                "                        var key = params[i].split('=')[0];\n"+
                "                        var value = decodeURIComponent(params[i].split('=')[1]);\n"+
                "                        queryString[key] = value;\n"+
                "                    }\n"+
                "                }\n"+
                "            }\n"+
                "            var IsTwo = queryString[\"TrnID\"].split(\",\");\n"+
                "            $.each(IsTwo, function (index, TrnID) {\n"+
                "                if (TrnID != \"\" && TrnID != 0) {\n"+
                "                    var newtd = '<tr><td style=\"text-align:center;width:13%;font-weight:bold;\">' + " + jsText(trnId) + " + '</td>';\n"+
                "                    newtd += '<td style=\"text-align:center;width:27%;font-weight:bold;\">' + " + jsText(date) + " + '</td>';\n"+
                "                    newtd += '<td id=\"Amount\" style=\"text-align:center;width:20%;font-weight:bold;\">' + " + jsText(amount) + " + '</td>';\n"+
                "                    newtd += '<td id=\"UTRNo\" style=\"text-align:center;width:20%;font-weight:bold;\">' + " + jsText(refno) + " + '</td>';\n"+
                "                    newtd += '<td id=\"txtStatus\" style=\"text-align:center;width:20%;font-weight:bold;\">' + " + jsText(status) + " + '</td></tr>';\n"+
                "                    $('#tbltrn tr:last').after(newtd);\n"+
                "                }\n"+
                "            });\n"+
                "\n"+
                "            window.print();\n"+
                "        };\n"+
                "    </script>\n"+
                "</head>\n"+
                "<body onload=\"gotoHtml()\">\n"+
                "    <table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n"+
                "        <tr>\n"+
                "            <td style=\"width:29%\">\n"+
                "                <h5><span id=\"txtURL\"></span></h5>\n"+
                "                <h5>Customer Care : <span id=\"txtCCare\">"+ htmlText(SessionStore.getCustomerCareNumber()) + "</span></h5>\n"+
                "            </td>\n"+
                "            <td>\n"+
                "                <div style=\"width:40%;\"><img id=\"imageLogo\" alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:150px; height:100px; style=\"padding:30px\" /></div>\n"+
                "            </td>\n"+
                "            <td>\n"+
                "                <h5><span id=\"txtFirmName\">"+ htmlText(SessionStore.getFirmName()) + "</span></h5>\n"+
                "                <h5><i>Mobile No : </i><span id=\"txtMobileNo\">"+ htmlText(SessionStore.getMobileNumber()) +"</span></h5>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "    </table>\n"+
                "    <table style=\"width: 100%;\">\n"+
                "        <tr>\n"+
                "            <td>\n"+
                "                <div style=\"height:30px\"></div>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td style=\"text-align:center;font-size:20px;font-weight:bold;\">\n"+
                "                Sender Details\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "    </table>\n"+
                "    <table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; align:center;\">\n"+
                "        <tr>\n"+
                "            <td>\n"+
                "                <div style=\"height:12px\"></div>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Sender Name</td>\n"+
                "            <td id=\"SenderName\" style=\"width:25%;font-weight:bold;\">"+htmlText(sendername)+"</td>\n"+
                "\n"+
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Sender Mobile</td>\n"+
                "            <td id=\"SenderMobie\" style=\"width:25%;font-weight:bold;\">"+htmlText(senderNo)+"</td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td>\n"+
                "                <div style=\"height:12px\"></div>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "    </table>\n"+
                "    <table style=\"width: 100%;\">\n"+
                "        <tr>\n"+
                "            <td>\n"+
                "                <div style=\"height:12px\"></div>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td style=\"text-align:center;font-weight:bold;font-size:20px;\">\n"+
                "                Beneficiary Details\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "    </table>\n"+
                "    <table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; align:center;\">\n"+
                "        <tr>\n"+
                "            <td>\n"+
                "                <div style=\"height:12px\"></div>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Beneficiary Name </td>\n"+
                "            <td colspan=\"3\" id=\"RecipientName\" style=\"width:25%;font-weight:bold;\">"+ htmlText(recName) +"</td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td>\n"+
                "                <div style=\"height:12px\"></div>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Bank Name </td>\n"+
                "            <td id=\"BankName\" style=\"width:25%;font-weight:bold;\">"+ htmlText(bankName) +"</td>\n"+
                "\n"+
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Account No </td>\n"+
                "            <td id=\"Account\" style=\"width:25%;font-weight:bold;\">"+ htmlText(accmode) +"</td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td>\n"+
                "                <div style=\"height:12px\"></div>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Trn Mode</td>\n"+
                "            <td id=\"txtChannel\" style=\"width:25%;font-weight:bold;\">"+ htmlText(Mode) +"</td>\n"+
                "\n"+
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Trn Amount </td>\n"+
                "            <td id=\"txtBatchAmt\" style=\"width:25%;font-weight:bold;\">"+ htmlText(amount) +"</td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td>\n"+
                "                <div style=\"height:12px\"></div>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "    </table>\n"+
                "\n"+
                "    <table style=\"width: 100%;\">\n"+
                "        <tr>\n"+
                "            <td>\n"+
                "                <div style=\"height:12px\"></div>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td style=\"text-align:center;font-weight:bold;font-size:20px;\">\n"+
                "                Transaction Details\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "    </table>\n"+
                "    <table id=\"tbltrn\" rules=\"all\" style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; align:center;\">\n"+
                "        <tr>\n"+
                "            <td style=\"width:13%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;Trn ID</td>\n"+
                "            <td style=\"width:27%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;Date and Time</td>\n"+
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;Amount</td>\n"+
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;UTR No</td>\n"+
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;Status</td>\n"+
                "        </tr>\n"+
                "        <tr>\n"+
                "            <td style=\"width:13%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;"+ htmlText(trnId) +"</td>\n"+
                "            <td style=\"width:27%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;"+ htmlText(date) +"</td>\n"+
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;"+ htmlText(amount) +"</td>\n"+
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;"+ htmlText(refno) +"</td>\n"+
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;"+ htmlText(status) +"</td>\n"+
                "        </tr>\n"+
                "    </table>\n"+
                "    <table style=\"width: 100%;height:50px;\">\n"+
                "        <tr>\n"+
                "            <td>\n"+
                "                <div style=\"text-align: right;font-weight:bold;\" id=\"txtFooter\">Printed By "+htmlText(retailerName)+"at "+htmlText(printedBy)+"<font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font></div>\n"+
                "            </td>\n"+
                "        </tr>\n"+
                "    </table>\n"+
                "</body>\n"+
                "</html>";

        // A null base URL loads the string itself as the page, read as UTF-8; onPageFinished above
        // fires once this load completes.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);

    }

    /**
     * Escapes a value for HTML text: String.valueOf turns null into the text "null", and
     * TextUtils.htmlEncode replaces <, >, &, ' and " with entities, so a name like A<B is printed
     * as A&lt;B rather than read as a tag.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Turns a value into a single-quoted JavaScript string literal whose content is already
     * HTML-encoded, because the script concatenates it into markup handed to jQuery's after.
     */
    private static String jsText(Object value) {
        String text = htmlText(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        // Adds the closing quote; an empty value yields the literal ''.
        return sb.append('\'').toString();
    }
}
