package com.nornenix;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import portal.Member;

@RunWith(RobolectricTestRunner.class)
public class NpReportTest extends PortalTestSupport {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void walletReportListsTheSendsOfTheChosenStatus() {
        Member m = portal.state().member("RT1001");
        portal.state().addTransaction(m, "Wallet", "9123456789", new BigDecimal("150"), "Success");
        portal.state().addTransaction(m, "Wallet", "9000000000", new BigDecimal("90"), "Pending");
        portal.state().addTransaction(m, "Credit Card", "4111111111111111", new BigDecimal("500"), "Success");
        NPReportList menu = NpWalletTest.open(NpWalletTest.npHome(portal, "901", "912"), R.string.report, NPReportList.class);
        tap(menu.findViewById(R.id.other_recycler_view), menu.getString(R.string.walletreport));
        NPWalletReport form = Robolectric.buildActivity(NPWalletReport.class, next(menu)).setup().get();

        ((EditText) form.findViewById(R.id.mobileno)).setText("9999999999");
        form.findViewById(R.id.btn_walletreport).performClick();
        assertEquals("No transactions found", NpWalletTest.awaitMessage());

        ((EditText) form.findViewById(R.id.mobileno)).setText("");
        ((Spinner) form.findViewById(R.id.wallet_status)).setSelection(1);
        form.findViewById(R.id.btn_walletreport).performClick();
        NPWalletrptlist list = Robolectric.buildActivity(NPWalletrptlist.class, next(form)).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_walletReport);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        assertEquals(1, rows.getChildCount());
        assertEquals("5001 9123456789 150.00 Success", text(rows.getChildAt(0), R.id.tranid) + " "
                + text(rows.getChildAt(0), R.id.tmobno) + " " + text(rows.getChildAt(0), R.id.o_amount)
                + " " + text(rows.getChildAt(0), R.id.tstatus));
    }
}
