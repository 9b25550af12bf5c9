/*
 * Shared base activity for the money-transfer screens. It shows modal success and error dialogs
 * and prints a transaction receipt. Printing runs in two stages: printTransactionReceipt builds an
 * HTML receipt from its arguments, SessionStore values and the current time, loads it into an
 * off-screen WebView and returns at once. When that page finishes loading, the WebViewClient hands
 * the WebView to printDocument, which opens a system print job; then the progress dialog is
 * dismissed and printWebView is cleared. printWebView is the only state kept between the two
 * stages, and each new receipt overwrites it.
 */
package com.solritra.dmrcmmoneytransfer;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import app.drawables.ColorRes;
import app.drawables.DrawableIds;
import app.drawables.StringResources;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Subclasses inherit the dialogs and receipt printing. The report screens also dismiss BasePage's
 * progress dialog in onPause, which covers a receipt load that is left behind when the screen goes
 * away.
 */
public class DMRCMBasePage extends AppCompatActivity {
    /**
     * A strong reference from the activity keeps the detached WebView reachable while its page
     * loads. Calling printTransactionReceipt again before the first load finishes replaces the
     * reference with the newer view.
     */
    public WebView printWebView;

    /**
     * The dialog cannot be cancelled with back or an outside tap, so the OK button is the only way
     * out. Its click handler is empty, so pressing OK triggers nothing beyond the library's own
     * handling. Title, colours, icon and button text come from the app's shared resource classes.
     */
    public void showSuccessDialog(Context context, String string) {
        new AwesomeSuccessDialog(context).setTitle(AppConfig.getDialogTitle()).setMessage(string).setColoredCircle(ColorRes.dialogSuccessBackgroundColor).setDialogIconAndColor(DrawableIds.ic_success, ColorRes.white).setCancelable(false).setPositiveButtonText(context.getString(StringResources.dialog_ok_button)).setPositiveButtonbackgroundColor(ColorRes.dialogSuccessBackgroundColor).setPositiveButtonTextColor(ColorRes.white).setPositiveButtonClick(() -> {
        }).show();
    }

    /**
     * Prints whatever the WebView currently renders, so it must run only after the page has
     * loaded. printTransactionReceipt meets this by calling it from onPageFinished. The method is
     * final, so subclasses cannot change how a print job is started.
     */
    public final void printDocument(Context context, WebView srcWebView) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        String jobName = "Document";

        // The same name labels both the adapter's document and the print job shown in the system
        // print queue.
        PrintDocumentAdapter printAdapter = srcWebView.createPrintDocumentAdapter(jobName);

        // An empty PrintAttributes builder sets no paper size, orientation or colour mode, leaving
        // those choices to the system print dialog.
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }

    /**
     * Returns before anything is printed; the actual print happens in the client's onPageFinished
     * callback once the HTML below has loaded. Each string is passed through escapeHtml before it
     * goes into the markup, so a null argument shows up as the text "null" rather than throwing.
     * amount, transactionId, transactionTime, referenceNumber and status are each used in more
     * than one place in the page.
     */
    public void printTransactionReceipt(Context context, String referenceNumber, String transactionId,
                                        String senderName, String senderMobile, String beneficiaryName,
                                        String beneficiaryMobile, String bankName, String accountNumber,
                                        String amount, String transactionTime, String status,
                                        String transactionType) {
        // Shown here and dismissed only in onPageFinished, or by a subclass's onPause if the user
        // leaves first.
        BasePage.showProgressDialog(context);
        // Built from the given context and never added to a layout; it exists only to render and
        // print the receipt.
        WebView webView = new WebView(context);
        printWebView = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // The context captured from the outer call is used, so the print job runs under
                // the same context that started the receipt.
                printDocument(context, webView);
                BasePage.dismissProgressDialog();
                // Releases the WebView held in printWebView while the page loaded.
                DMRCMBasePage.this.printWebView = null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any navigation itself instead of handing
                // the URL to another app.
                return false;
            }
        });
        Calendar calendar = Calendar.getInstance();
        // Setting the zone after getInstance makes every later get call report Indian Standard
        // Time, whatever the device's own zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to get the usual month number.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // No field is zero-padded. Day 5, month index 2, hour 9, minute 7 and second 3 give
        // "5/3/<year>/9:7:3". The string is used only in the printed footer, and being pure digits
        // and separators, it is not escaped.
        String txnDate = String.valueOf(day) + "/" + month + "/" + year + "/" + hour + ":" + minute + ":" + second;
        // The page holds a header with customer-care number, bundled logo, firm name and mobile; a
        // sender table; and a beneficiary table with bank, account, transfer mode and amount. It
        // also has a transaction table with one row of id, time, amount, reference and status, and
        // a footer with the firm name and txnDate. The head loads jQuery from a public CDN, so
        // that script depends on network access. The tables themselves are static markup and do
        // not depend on it. The body's onload runs gotoHtml, which reads a TrnID parameter from
        // the page's query string and appends rows to the tbltrn table.
        String htmlData = "<!DOCTYPE html>\n" +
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
                "                    var newtd = '<tr><td style=\"text-align:center;width:13%;font-weight:bold;\">'  "
                + escapeHtml(transactionId)
                + "  '</td>';\n" +
                "                    newtd += '<td style=\"text-align:center;width:27%;font-weight:bold;\">' "
                + escapeHtml(transactionTime)
                + " '</td>';\n" +
                "                    newtd += '<td id=\"Amount\" style=\"text-align:center;width:20%;font-weight:bold;\">' "
                + escapeHtml(amount)
                + " '</td>';\n" +
                "                    newtd += '<td id=\"UTRNo\" style=\"text-align:center;width:20%;font-weight:bold;\">' "
                + escapeHtml(referenceNumber)
                + " '</td>';\n" +
                "                    newtd += '<td id=\"txtStatus\" style=\"text-align:center;width:20%;font-weight:bold;\">' "
                + escapeHtml(status)
                + " '</td></tr>';\n" +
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
                "                <h5>Customer Care : <span id=\"txtCCare\">"
                + escapeHtml(SessionStore.getCustomerCareNumber())
                + "</span></h5>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "                <div style=\"width:40%;\"><img id=\"imageLogo\" alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:150px; height:100px; style=\"padding:30px\" /></div>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "                <h5><span id=\"txtFirmName\">"
                + escapeHtml(SessionStore.getFirmName())
                + "</span></h5>\n" +
                "                <h5><i>Mobile No : </i><span id=\"txtMobileNo\">"
                + escapeHtml(SessionStore.getMobileNumber())
                + "</span></h5>\n" +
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
                "            <td id=\"SenderName\" style=\"width:25%;font-weight:bold;\">"
                + escapeHtml(senderName)
                + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Sender Mobile</td>\n" +
                "            <td id=\"SenderMobie\" style=\"width:25%;font-weight:bold;\">"
                + escapeHtml(senderMobile)
                + "</td>\n" +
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
                "            <td colspan=\"3\" id=\"RecipientName\" style=\"width:25%;font-weight:bold;\">"
                + escapeHtml(beneficiaryName)
                + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Bank Name </td>\n" +
                "            <td id=\"BankName\" style=\"width:25%;font-weight:bold;\">"
                + escapeHtml(bankName)
                + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Account No </td>\n" +
                "            <td id=\"Account\" style=\"width:25%;font-weight:bold;\">"
                + escapeHtml(accountNumber)
                + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Trn Mode</td>\n" +
                "            <td id=\"txtChannel\" style=\"width:25%;font-weight:bold;\">"
                + escapeHtml(transactionType)
                + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Trn Amount </td>\n" +
                "            <td id=\"txtBatchAmt\" style=\"width:25%;font-weight:bold;\">"
                + escapeHtml(amount)
                + "</td>\n" +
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
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:13%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;"
                + escapeHtml(transactionId)
                + "</td>\n" +
                "            <td style=\"width:27%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;"
                + escapeHtml(transactionTime)
                + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;"
                + escapeHtml(amount)
                + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;"
                + escapeHtml(referenceNumber)
                + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;"
                + escapeHtml(status)
                + "</td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "    <table style=\"width: 100%;height:50px;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"text-align: right;font-weight:bold;\" id=\"txtFooter\">Printed By "
                + escapeHtml(SessionStore.getFirmName())
                + "at "
                + txnDate
                + "<font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";
        // A null base URL and a null history URL are passed. Loading is asynchronous, and
        // completion triggers onPageFinished above. UTF-8 matters because htmlEncode leaves
        // non-ASCII characters such as names in local scripts unchanged.
        webView.loadDataWithBaseURL(null, htmlData, "text/HTML", "UTF-8", null);
    }

    /**
     * String.valueOf turns null into "null", so this never returns null. TextUtils.htmlEncode then
     * replaces markup characters with entities; for example, "A&B" becomes "A&amp;B". This keeps
     * field values from being read as tags or attributes inside the receipt HTML.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Error counterpart of showSuccessDialog: it cannot be cancelled, uses the error colour for
     * its circle and button, and has an empty handler on its single OK button.
     */
    public void showErrorDialog(Context context, String string) {
        new AwesomeErrorDialog(context)
                .setTitle(AppConfig.getDialogTitle())
                .setMessage(string)
                .setColoredCircle(ColorRes.dialogErrorBackgroundColor)
                .setDialogIconAndColor(DrawableIds.ic_dialog_error, ColorRes.white)
                .setCancelable(false)
                .setButtonText(context.getString(StringResources.dialog_ok_button))
                .setButtonBackgroundColor(ColorRes.dialogErrorBackgroundColor)
                .setButtonText(context.getString(StringResources.dialog_ok_button))
                .setErrorButtonClick(() -> {
                })
                .show();
    }


}
