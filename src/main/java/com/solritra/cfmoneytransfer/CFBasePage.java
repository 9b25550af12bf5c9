/*
 * Builds and prints transaction receipts, and shows the app's standard success and error dialogs
 * for activities that extend this class. loadReceiptPage fills an HTML template with the caller's
 * transaction fields and SessionStore values, then loads it into a new WebView kept in the public
 * webView field. When that page finishes loading, the WebView is handed to printPageView, which
 * sends it to the Android print service. Every string from callers or SessionStore passes through
 * escapeHtml, and values placed inside the page script are also wrapped by jsString. The progress
 * dialog opened at the start is closed from the page-finished callback.
 */
package com.solritra.cfmoneytransfer;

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
import app.ui.dialogs.builder.MessageDialog;
import app.ui.dialogs.builder.SuccessDialog;
import app.ui.dialogs.builder.listener.DialogButtonListener;
import app.drawable2.ColorRes;
import app.drawable2.DrawableIds;
import app.drawable2.StringResources;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Subclasses such as the report and refund lists inherit these helpers; this class sets no layout
 * of its own and overrides no lifecycle method.
 */
public class CFBasePage extends AppCompatActivity {
    /**
     * Holds the receipt WebView from the moment loadReceiptPage creates it until its page
     * finishes, and is null before the first call and after each finished load. A second call made
     * while a page is still loading replaces the reference, and either page's finish callback then
     * sets it to null.
     */
    public WebView webView;

    /**
     * HTML-encodes a value for element text or attribute content, so characters such as <, > and &
     * show literally instead of forming markup. String.valueOf turns a null argument into the word
     * null, so a missing field prints as that word instead of throwing.
     */
    private static String escapeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        // The capacity covers the two quotes when no character needs escaping; each escaped
        // character adds six characters and grows the builder past it.
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // An allow-list: only these characters are copied as they are, so every other
            // character is escaped, including punctuation and non-ASCII letters.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                // A char is at most 0xFFFF, so %04x always gives exactly four hex digits, and
                // Locale.ROOT keeps those digits ASCII whatever the device locale. A character
                // outside the Basic Multilingual Plane arrives as two surrogate chars and becomes
                // two escapes, which JavaScript joins again.
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Sends the given WebView's content to the Android print framework as a job named Document
     * with default print attributes. Below KitKat it gets no PrintManager and does nothing. The
     * context must be able to supply the print system service.
     */
    public final void printPageView(Context context, WebView webView) {

        PrintManager printManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = (PrintManager) context
                    .getSystemService(Context.PRINT_SERVICE);
        }
        PrintDocumentAdapter printAdapter = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The overload that takes a document name exists from Lollipop on, so it is called
            // only at that level.
            printAdapter = webView.createPrintDocumentAdapter("Document");
        }

        // The same name is used for the adapter's document above and for the print job.
        String jobName = "Document";

        // Uses the same KitKat guard as the lookup above, so print is never called on a manager
        // that was left null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
        }
    }

    /**
     * Renders one transaction as an HTML receipt and prints it. It returns as soon as loading
     * starts, and printing happens later in onPageFinished on the same WebView. Every string
     * argument is shown after HTML encoding, and null shows as null. Amount, txid, date, utr and
     * status each appear in more than one place in the page.
     */
    public void loadReceiptPage(final Context context, final String utr, final String txid, final String sender, final String smobile,
                                final String recipient, final String rmobile, final String bank, final String bankacc, final String amount,
                                final String date, final String status, final String channel) {
        // Opened before any loading work; in this method it is dismissed only in onPageFinished,
        // after the print call has been made.
        BasePage.showProgressDialog(context);
        // This WebView is not added to any layout here; it exists only to lay out the receipt for
        // printing.
        WebView receiptView = new WebView(context);
        webView = receiptView;
        receiptView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // view is receiptView itself, so the print job uses the page as this WebView
                // loaded it.
                printPageView(context, view);
                BasePage.dismissProgressDialog();
                // This clears the public field, which kept receiptView alive while its page loaded.
                webView = null;
            }
        });

        // Current time for the footer, in the Asia/Calcutta zone whatever the device zone. Setting
        // the zone after getInstance is enough, because Calendar recomputes its fields for the new
        // zone on the next get.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to print January as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        // Calendar.DATE is the day of the month.
        int day = calendar.get(Calendar.DATE);

        // HOUR_OF_DAY runs 0 to 23, so the footer uses a 24-hour clock.
        int hour24hrs = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        // Fields are joined without zero padding, with a slash before the time. So day 5,
        // Calendar.MONTH 2 and 9:07:03 give 5/3/ then the year then /9:7:3.
        String currentDateTime = day + "/" + month + "/" + year + "/" + hour24hrs + ":" + minutes + ":" + seconds;

        // The page has a header with the customer-care number, firm name and mobile from
        // SessionStore, then sender and beneficiary tables, a transaction table whose second row
        // already holds txid, date, amount, utr and status, and a footer with the firm and
        // currentDateTime. On body load, gotoHtml reads TrnID from the page URL query and splits
        // it on commas. Using jQuery, it appends a row repeating those five values for each entry
        // that is neither empty nor zero, then calls window.print(). Script values are
        // HTML-encoded before becoming JavaScript literals, so the entities decode back to the
        // original text when inserted.
        String doc = "<!DOCTYPE html>\n" +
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
                "                    var newtd = '<tr><td style=\"text-align:center;width:13%;font-weight:bold;\">' + " +
                "" + jsString(escapeHtml(txid)) + " + '</td>';\n" +
                "                    newtd += '<td style=\"text-align:center;width:27%;font-weight:bold;\">' + " + "" +
                "" + jsString(escapeHtml(date)) + " + '</td>';\n" +
                "                    newtd += '<td id=\"Amount\" style=\"text-align:center;width:20%;font-weight:bold;\">' + " + "" +
                "" + jsString(escapeHtml(amount)) + " + '</td>';\n" +
                "                    newtd += '<td id=\"UTRNo\" style=\"text-align:center;width:20%;font-weight:bold;\">' + " +
                "" + jsString(escapeHtml(utr)) + " + '</td>';\n" +
                "                    newtd += '<td id=\"txtStatus\" style=\"text-align:center;width:20%;font-weight:bold;\">' + " +
                "" + jsString(escapeHtml(status)) + " + '</td></tr>';\n" +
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
                "                <h5>Customer Care : <span id=\"txtCCare\">" + escapeHtml(SessionStore.getCustomerCareNumber()) + "</span></h5>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "                <div style=\"width:40%;\"><img id=\"imageLogo\" alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:150px; height:100px; style=\"padding:30px\" /></div>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "                <h5><span id=\"txtFirmName\">" + escapeHtml(SessionStore.getFirmName()) + "</span></h5>\n" +
                "                <h5><i>Mobile No : </i><span id=\"txtMobileNo\">" + escapeHtml(SessionStore.getMobileNumber()) + "</span></h5>\n" +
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
                "            <td id=\"SenderName\" style=\"width:25%;font-weight:bold;\">" + escapeHtml(sender) + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Sender Mobile</td>\n" +
                "            <td id=\"SenderMobie\" style=\"width:25%;font-weight:bold;\">" + escapeHtml(smobile) + "</td>\n" +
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
                "            <td colspan=\"3\" id=\"RecipientName\" style=\"width:25%;font-weight:bold;\">" + escapeHtml(recipient) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Bank Name </td>\n" +
                "            <td id=\"BankName\" style=\"width:25%;font-weight:bold;\">" + escapeHtml(bank) + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Account No </td>\n" +
                "            <td id=\"Account\" style=\"width:25%;font-weight:bold;\">" + escapeHtml(bankacc) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">&nbsp;&nbsp;Trn Mode</td>\n" +
                "            <td id=\"txtChannel\" style=\"width:25%;font-weight:bold;\">" + escapeHtml(channel) + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Trn Amount </td>\n" +
                "            <td id=\"txtBatchAmt\" style=\"width:25%;font-weight:bold;\">" + escapeHtml(amount) + "</td>\n" +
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
                "            <td style=\"width:13%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + escapeHtml(txid) + "</td>\n" +
                "            <td style=\"width:27%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + escapeHtml(date) + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + escapeHtml(amount) + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + escapeHtml(utr) + "</td>\n" +
                "            <td style=\"width:20%;font-size:20px;font-weight:500;text-align:center;\">&nbsp;&nbsp;" + escapeHtml(status) + "</td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "    <table style=\"width: 100%;height:50px;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"text-align: right;font-weight:bold;\" id=\"txtFooter\">Printed By " + escapeHtml(SessionStore.getFirmName()) + "" + "at " + currentDateTime + "<font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";

        // With a null base URL the WebView treats the page as about:blank. The MIME type and UTF-8
        // encoding make it parse doc as HTML, and the WebViewClient set above receives
        // onPageFinished once this load completes.
        receiptView.loadDataWithBaseURL(null, doc, "text/HTML", "UTF-8", null);
    }
    /**
     * Shows a SuccessDialog with the configured dialog title, the success background on both
     * dialog and button, a white-tinted success icon, white button text and no cross button. Its
     * single OK button has a listener that adds no action of its own.
     */
    public void showSuccessDialog(Context context, String message) {
        new SuccessDialog(context)
                .setActivity(AppConfig.getDialogTitle())
                //set message for dialog
                .setMessage(message)
                //set background color for dialog
                .setBackgroundColor(ColorRes.dialogSuccessBackgroundColor)

                //set icon for dialog
                .setIcon(DrawableIds.ic_success, ColorRes.white)

                .showCrossButton(false)

                //set button text
                .setButtonText(context.getString(StringResources.dialog_ok_button))

                //set button background color
                .setButtonBackgroundColor(ColorRes.dialogSuccessBackgroundColor)

                //set button text color
                .setButtonTextColor(ColorRes.white)

                //set button click listener
                .setButtonClickListener(new DialogButtonListener() {

                    @Override
                    public void onClick() {
                        // no extra action on click
                    }
                })
                .show();
    }
    /**
     * Error counterpart of showSuccessDialog, built on MessageDialog with the error background and
     * error icon. Unlike the success dialog, it sets no button text color, leaving that to
     * MessageDialog.
     */
    public void showErrorDialog(Context context, String message) {
        new MessageDialog(context)
                .setActivity(AppConfig.getDialogTitle())
                //set message for dialog
                .setMessage(message)
                //set background color for dialog
                .setBackgroundColor(ColorRes.dialogErrorBackgroundColor)

                //set icon for dialog
                .setIcon(DrawableIds.ic_dialog_error, ColorRes.white)

                .showCrossButton(false)

                //set button text
                .setButtonText(context.getString(StringResources.dialog_ok_button))

                //set button background color
                .setButtonBackgroundColor(ColorRes.dialogErrorBackgroundColor)

                .setButtonText(context.getString(StringResources.dialog_ok_button))

                //set button click listener
                .setButtonClickListener(new DialogButtonListener() {

                    @Override
                    public void onClick() {
                        // no extra action on click
                    }
                })
                .show();
    }
}
