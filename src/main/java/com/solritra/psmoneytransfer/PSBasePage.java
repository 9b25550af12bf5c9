/*
 * Base activity for the money transfer screens, offering modal success and error dialogs and
 * receipt printing. showTransactionReceipt escapes the transaction fields and builds an HTML
 * receipt around them, adding firm details from SessionStore and a print timestamp. It loads the
 * HTML into a WebView created in code. When loading finishes, the WebViewClient passes that
 * WebView to printWebView, which hands it to the system print service, and then calls
 * BasePage.dismissProgressDialog. The pendingWebView field holds the WebView from creation until
 * that callback.
 */
package com.solritra.psmoneytransfer;

import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;

import app.resources.AppConfig;
import app.resources.common.SessionStore;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import app.res.moneytransfer.ColorIds;
import app.res.strings.DrawableIds;
import app.res.strings.StringIds;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Subclasses such as the refund and report screens inherit the dialogs and receipt printing by
 * extending this activity.
 */
public class PSBasePage extends AppCompatActivity {
    /**
     * Holds a receipt WebView while it loads and is cleared once printing starts.
     */
    public WebView pendingWebView;
    /**
     * Shows a success dialog titled with the app name and coloured with the success colour. Its OK
     * button closure adds no action of its own, so pressing it does only what the dialog library
     * does on a click.
     */
    public void showSuccessDialog(final Context context, String message) {
        final AwesomeSuccessDialog dialog = new AwesomeSuccessDialog(context);
        // setCancelable(false) keeps back presses and outside taps from dismissing the dialog.
        dialog.setTitle(AppConfig.getAppName())
                .setMessage(message)
                .setColoredCircle(ColorIds.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(DrawableIds.ic_success, ColorIds.white)
                .setCancelable(false)
                .setPositiveButtonText(context.getString(StringIds.dialog_ok_button))
                .setPositiveButtonbackgroundColor(ColorIds.dialogSuccessBackgroundColor)
                .setPositiveButtonTextColor(ColorIds.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                    }
                })
                .show();
    }
    /**
     * Sends the WebView's content to the system print service as a job named Document, with
     * default print attributes. PrintManager.print opens the system print dialog, so the user
     * picks the printer and options there.
     */
    public final void printWebView(Context context, WebView webview) {
        PrintManager printManager = null;
        PrintDocumentAdapter printAdapter = null;

        // The print service exists from KitKat (API 19). On older versions printManager stays
        // null, and the same check below skips the print call, so nothing is printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Create a print manager instance
            printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        }

        // The createPrintDocumentAdapter overload that takes a document name exists from Lollipop
        // (API 21); the name given here becomes the printed document's name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webview.createPrintDocumentAdapter("Document");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Creates an object that represents the print job and its characteristics.
            printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
        }
    }
    /**
     * Builds a receipt page for one transaction and prints it once the page has loaded. It must
     * run on the UI thread, because it creates a WebView. The method returns as soon as loading
     * starts, so printing happens later in onPageFinished. The progress dialog stays up until
     * then.
     */
    public void showTransactionReceipt(Context context, String txtUTR, String lblTrnID, String lblSenderNames,
                                       String lblSenderMobiles, String lblRecepientName, String lblRecipientMobile,
                                       String lblBankName, String lblAccount, String lblAmount, String lblTnxDateTime,
                                       String lblStatus, String lblTrnMode) {
        // The dialog opened here is dismissed in onPageFinished below, after the print job has
        // been handed over.
        BasePage.showProgressDialog(context);

        // Every caller-supplied value is escaped before it goes into the markup, so a name like
        // A<B> & Co is written as A&lt;B&gt; &amp; Co and renders back as typed instead of being
        // read as tags. A null value stays null, and Java string concatenation then prints it as
        // the text null.
        txtUTR = htmlText(txtUTR);
        lblTrnID = htmlText(lblTrnID);
        lblSenderNames = htmlText(lblSenderNames);
        lblSenderMobiles = htmlText(lblSenderMobiles);
        lblRecepientName = htmlText(lblRecepientName);
        lblRecipientMobile = htmlText(lblRecipientMobile);
        lblBankName = htmlText(lblBankName);
        lblAccount = htmlText(lblAccount);
        lblAmount = htmlText(lblAmount);
        lblTnxDateTime = htmlText(lblTnxDateTime);
        lblStatus = htmlText(lblStatus);
        lblTrnMode = htmlText(lblTrnMode);

        // The WebView is not added to any layout here; it exists only to load and render the
        // receipt for the print adapter.
        WebView webView = new WebView(context);
        // A second call before the first page finishes overwrites this reference with the newer
        // WebView.
        pendingWebView = webView;
        // The client is set before loadDataWithBaseURL so that the onPageFinished callback is in
        // place when loading completes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Printing waits for the page to finish loading, so the receipt's markup is in the
                // WebView before the print adapter is created from it. The context used is the one
                // passed to this method, which the anonymous class captures.
                printWebView(context, view);
                BasePage.dismissProgressDialog();
                pendingWebView = null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any navigated URL itself instead of
                // handing it to another app.
                return false;
            }
        });
        // The timestamp uses the Asia/Calcutta time zone whatever the device's own zone is set to.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int mYear = cal.get(Calendar.YEAR);
        // Calendar months start at zero, so one is added; month index 0 becomes 1.
        int mMonth = cal.get(Calendar.MONTH) + 1;
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        int mHour = cal.get(Calendar.HOUR_OF_DAY);
        int mMin = cal.get(Calendar.MINUTE);
        int mSec = cal.get(Calendar.SECOND);
        // No field is zero-padded, and slashes separate both the date parts and the time. Day 5 of
        // month index 2 at 9:07:03 gives a string that starts 5/3/ and ends /9:7:3.
        String currentDateTimeString = String.valueOf(mDay) + "/" +
                String.valueOf(mMonth) + "/" + String.valueOf(mYear) + "/" +
                mHour + ":" + mMin + ":" + mSec;
        // The receipt page has a bordered header (customer care number, a logo from the app's
        // assets, firm name and mobile number), then sender and beneficiary tables, then the
        // tbltrn table with a header row and one row of transaction fields, and a footer naming
        // the firm and the print time. The body's onload handler runs the page's gotoHtml script,
        // which uses jQuery loaded from a public CDN. Only escaped values and the numeric
        // timestamp are joined into the markup.
        String html = "<!DOCTYPE html>\n" +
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
                "                    var newtd = '<tr><td style=\"text-align:center;width:13%;font-weight:bold;\">' " + " " + lblTrnID + " " + " '</td>';\n" +
                "                    newtd += '<td style=\"text-align:center;width:27%;font-weight:bold;\">' " + lblTnxDateTime + " '</td>';\n" +
                "                    newtd += '<td id=\"Amount\" style=\"text-align:center;width:20%;font-weight:bold;\">' " + lblAmount + " '</td>';\n" +
                "                    newtd += '<td id=\"UTRNo\" style=\"text-align:center;width:20%;font-weight:bold;\">' " + txtUTR + " '</td>';\n" +
                "                    newtd += '<td id=\"txtStatus\" style=\"text-align:center;width:20%;font-weight:bold;\">' " + lblStatus + " '</td></tr>';\n" +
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
                "                <h5>Customer Care : <span id=\"txtCCare\">" + htmlText(SessionStore.getCustomerCareNumber()) + "</span></h5>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "                <div style=\"width:40%;\"><img id=\"imageLogo\" alt=\"logo\" longdesc=\"logo comp\" src=\"" + "file:///android_asset/images/icon.png" + "\" style=\"width:150px; height:100px; style=\"padding:30px\" /></div>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "                <h5><span id=\"txtFirmName\">" + htmlText(SessionStore.getFirmName()) + "</span></h5>\n" +
                "                <h5><i>Mobile No : </i><span id=\"txtMobileNo\">" + htmlText(SessionStore.getMobileNumber()) + "</span></h5>\n" +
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
                "            <td id=\"SenderName\" style=\"width:25%;font-weight:bold;\">" + lblSenderNames + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Sender Mobile</td>\n" +
                "            <td id=\"SenderMobie\" style=\"width:25%;font-weight:bold;\">" + lblSenderMobiles + "</td>\n" +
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
                "            <td colspan=\"3\" id=\"RecipientName\" style=\"width:25%;font-weight:bold;\">" + lblRecepientName + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Bank Name </td>\n" +
                "            <td id=\"BankName\" style=\"width:25%;font-weight:bold;\">" + lblBankName + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Account No </td>\n" +
                "            <td id=\"Account\" style=\"width:25%;font-weight:bold;\">" + lblAccount + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Trn Mode</td>\n" +
                "            <td id=\"txtChannel\" style=\"width:25%;font-weight:bold;\">" + lblTrnMode + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Trn Amount </td>\n" +
                "            <td id=\"txtBatchAmt\" style=\"width:25%;font-weight:bold;\">" + lblAmount + "</td>\n" +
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
                "            <td style=\"width:13%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + lblTrnID + "</td>\n" +
                "            <td style=\"width:27%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + lblTnxDateTime + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + lblAmount + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + txtUTR + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + lblStatus + "</td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "    <table style=\"width: 100%;height:50px;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"text-align: right;font-weight:bold;\" id=\"txtFooter\">Printed By " + htmlText(SessionStore.getFirmName()) + "at " + currentDateTimeString +
                "<font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";

        // With a null base URL the page gets about:blank as its base. The HTML is passed as UTF-8
        // text, and loading is asynchronous, so this call returns before onPageFinished runs.
        webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    /**
     * Returns null for null input instead of passing it to TextUtils.htmlEncode, so a missing
     * field reaches the markup as null rather than failing here. Every caller and session value in
     * the receipt goes through this method.
     */
    private static String htmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Shows an error dialog titled with the app name, with one button in the error colour.
     * setCancelable(false) keeps back presses and outside taps from dismissing it, and the button
     * closure adds no action of its own.
     */
    public void showErrorDialog(Context context, String message) {
        new AwesomeErrorDialog(context)
                .setTitle(AppConfig.getAppName())
                .setMessage(message)
                .setColoredCircle(ColorIds.dialogErrorBackgroundColor)
                .setDialogIconAndColor(DrawableIds.ic_dialog_error, ColorIds.white)
                .setCancelable(false)
                .setButtonText(context.getString(StringIds.dialog_ok_button))
                .setButtonBackgroundColor(ColorIds.dialogErrorBackgroundColor)
                .setButtonText(context.getString(StringIds.dialog_ok_button))
                .setErrorButtonClick(new Closure() {
                    @Override
                    public void exec() {
                    }
                })
                .show();
    }
}
