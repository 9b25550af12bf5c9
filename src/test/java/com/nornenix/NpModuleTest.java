package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.HomePage;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NpModuleTest extends PortalTestSupport {

    /** HomePage's "AEPS 2" entry gets the NP session and opens NPHomePage, which lists the partner's news and menu. */
    private static Intent openModule() {
        HomePage page = home();
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(R.string.aeps_2));
        Intent intent = next(page);
        assertEquals(NPHomePage.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static NPHomePage npHome(Intent intent) {
        NPHomePage np = Robolectric.buildActivity(NPHomePage.class, intent).setup().get();
        RecyclerView grid = np.findViewById(R.id.other_recycler_view);
        idleUntil("menu grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return np;
    }

    @Test
    public void moduleOpensWithNewsMenuAndDeepLink() {
        NPHomePage.NewsState.newsPending = true;
        Intent intent = openModule();
        NPHomePage np = npHome(intent);
        idleUntil("news", () -> ((TextView) np.findViewById(R.id.tv_npnewslist)).getText().toString()
                .startsWith("Welcome to the recharge portal...Service maintenance"));
        tap(np.findViewById(R.id.other_recycler_view), np.getString(R.string.utility));
        assertEquals(NPUtilityCategory.class.getName(), next(np).getComponent().getClassName());

        // Deep link: the Sertype extra opens the electricity bills straight after the menu reply.
        Intent link = new Intent(intent).putExtra("Sertype", np.getString(R.string.npelectricityserviceid));
        NPHomePage linked = Robolectric.buildActivity(NPHomePage.class, link).setup().get();
        assertEquals(NPUtilityCategory.class.getName(), next(linked).getComponent().getClassName());

        // Without a session key the page refuses and asks to leave.
        NPHomePage refused = Robolectric.buildActivity(NPHomePage.class,
                new Intent(intent).putExtra("sesionkey", "")).setup().get();
        assertEquals("Please provide sessionId", refused.getMessage());
    }

    @Test
    public void utilityBillIsFetchedAndPaid() {
        portal.state().addBill("NP1501", "170012345678", "Asha Deshmukh", "845.50", "20/12/2026");
        NPHomePage np = npHome(openModule());
        tap(np.findViewById(R.id.other_recycler_view), np.getString(R.string.utility));
        NPUtilityCategory types = Robolectric.buildActivity(NPUtilityCategory.class, next(np)).setup().get();
        RecyclerView typeList = types.findViewById(R.id.categorylistrv);
        idleUntil("service types", () -> typeList.getAdapter() != null);
        tap(typeList, "Electricity");
        NPUtilityService billers = Robolectric.buildActivity(NPUtilityService.class, next(types)).setup().get();
        RecyclerView billerList = billers.findViewById(R.id.categorylistrv);
        idleUntil("billers", () -> billerList.getAdapter() != null);
        tap(billerList, "MSEDCL Electricity");
        NPUtilityDetails bill = Robolectric.buildActivity(NPUtilityDetails.class, next(billers)).setup().get();
        LinearLayout form = bill.findViewById(R.id.detail_container);
        idleUntil("bill fields", () -> form.findViewWithTag("FIELD2") != null);

        EditText consumer = form.findViewWithTag("FIELD1");
        bill.findViewById(R.id.npverify_btn).performClick();
        assertEquals("Enter Consumer Number", String.valueOf(consumer.getError()));

        consumer.setText("170012345678");
        bill.findViewById(R.id.npverify_btn).performClick();
        EditText amount = form.findViewWithTag("FIELD2");
        idleUntil("fetched bill", () -> amount.getText().toString().equals("845.50"));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.nprecharge_btn).getVisibility());
        bill.findViewById(R.id.nprecharge_btn).performClick();
        idleUntil("payment", () -> portal.state().member("RT1001").balance.toString().equals("4154.50"));
        assertEquals("0.00", portal.state().bill("NP1501", "170012345678").get("AMOUNT").toString());
    }

    @Test
    public void agentBankIsAddedAndSettled() {
        NPHomePage np = npHome(openModule());
        RecyclerView grid = np.findViewById(R.id.other_recycler_view);
        tap(grid, np.getString(R.string.txt_npmybank));
        NPSelfBank bank = Robolectric.buildActivity(NPSelfBank.class, next(np)).setup().get();
        AutoCompleteTextView pick = bank.findViewById(R.id.np_edtbankList);
        idleUntil("banks", () -> pick.getAdapter() != null);
        bank.findViewById(R.id.btn_npsumbit).performClick();
        assertEquals("Please Select Bank", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Typing filters the bank suggestions; the user picks the first.
        pick.setText("HDFC");
        ((android.widget.Filterable) pick.getAdapter()).getFilter().filter("HDFC");
        idleUntil("suggestions", () -> pick.getAdapter().getCount() == 1);
        pick.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) bank.findViewById(R.id.edt_npaccountno)).setText("50100012345678");
        ((EditText) bank.findViewById(R.id.edt_npifsc)).setText("HDFC0001234");
        bank.findViewById(R.id.btn_npsumbit).performClick();
        RecyclerView mine = bank.findViewById(R.id.rv_bankList);
        idleUntil("agent banks", () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2);

        tap(grid, np.getString(R.string.txt_npsettlemnet));
        NPAepsFundsettlemnt settle = Robolectric.buildActivity(NPAepsFundsettlemnt.class, next(np)).setup().get();
        Spinner banks = settle.findViewById(R.id.sp_npbanklist);
        idleUntil("settlement banks", () -> banks.getAdapter() != null);
        banks.setSelection(1, false);
        banks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        banks.layout(0, 0, 1080, banks.getMeasuredHeight());
        idleUntil("bank chosen", () -> settle.getBankId() == 102);
        ((EditText) settle.findViewById(R.id.edt_npaccountno)).setText("50100012345678");
        EditText amount = settle.findViewById(R.id.edt_npsettamt);
        amount.setText("1000");
        settle.findViewById(R.id.btn_fundnpsettsumbit).performClick();
        idleUntil("charge", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btDialogYes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogYes).performClick();
        idleUntil("settlement", () -> amount.getText().length() == 0);
        assertEquals("3995.00", portal.state().member("RT1001").balance.toString());
    }
}
