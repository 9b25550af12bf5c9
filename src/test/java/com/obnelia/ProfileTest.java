package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.db.AppDatabaseHelper;
import app.resources.AppConfig;

/** Profile, password/PIN/mobile changes, settings and theme, bank details, KYC and own bank accounts. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends PortalTestSupport {

    @Test
    public void profileShownThenEditedFromMyDetails() {
        HomePage page = home();
        idleUntil("states", () -> new AppDatabaseHelper(page).getAllRows(AppDatabaseHelper.stateInfoTable).getCount() > 0);
        tap(page.findViewById(R.id.recy_myaccount), page.getString(R.string.profile));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next(page)).setup().get();
        assertEquals(portal.state().member("RT1001").firm, text(profile, R.id.editpro_firm));

        MyProfile details = Robolectric.buildActivity(MyProfile.class).setup().get();
        details.findViewById(R.id.btn_myprofile).performClick();
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, next(details)).setup().get();
        type(edit, R.id.editpro_address1, "");
        edit.findViewById(R.id.btn_editpro).performClick();
        assertEquals(edit.getString(R.string.plsenteradres),
                String.valueOf(((TextInputLayout) edit.findViewById(R.id.txteditpro_address1)).getError()));

        type(edit, R.id.editpro_address1, "12 Station Road");
        type(edit, R.id.txtcityname, "Nashik");
        edit.findViewById(R.id.btn_editpro).performClick();
        assertEquals("Profile updated successfully", shadowOf(awaitAlert()).getMessage());
        assertEquals("Nashik", portal.state().member("RT1001").city);
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("12 Station Road", text(again, R.id.editpro_address1));
    }

    @Test
    public void pinMobileAndPasswordChangedThenNewPasswordLogsIn() {
        HomePage page = home();
        tap(page.findViewById(R.id.recy_myaccount), page.getString(R.string.changepin));
        ChangeSmspin pin = Robolectric.buildActivity(ChangeSmspin.class, next(page)).setup().get();
        type(pin, R.id.oldsmspin, "1234");
        type(pin, R.id.newsmspin, "4321");
        pin.findViewById(R.id.btn_smspin).performClick();
        assertEquals("SMS PIN changed successfully", shadowOf(awaitAlert()).getMessage());
        assertEquals("4321", portal.state().member("RT1001").smsPwd);

        settingList settings = Robolectric.buildActivity(settingList.class).setup().get();
        ChangeMobNo mobile = Robolectric.buildActivity(ChangeMobNo.class,
                tapRow(settings, settings.getString(R.string.changemob))).setup().get();
        type(mobile, R.id.oldmobno, "9876543210");
        type(mobile, R.id.newmobno, "9876512345");
        mobile.findViewById(R.id.btn_changemobno).performClick();
        assertEquals("Mobile number changed successfully", shadowOf(awaitAlert()).getMessage());
        assertEquals("9876512345", portal.state().member("RT1001").mobile);

        tap(page.findViewById(R.id.recy_myaccount), page.getString(R.string.changepassword));
        ChangePwd pwd = Robolectric.buildActivity(ChangePwd.class, next(page)).setup().get();
        type(pwd, R.id.oldpwd, "pass1234");
        type(pwd, R.id.newpwd, "new pass");
        assertEquals(pwd.getString(R.string.pwd_errormsg), shownMessage());
        type(pwd, R.id.newpwd, "newpass9");
        pwd.findViewById(R.id.btn_pwd).performClick();
        AlertDialog done = awaitAlert();
        assertEquals("Password changed successfully", shadowOf(done).getMessage());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), awaitScreen(pwd));
        assertEquals(HomePage.class.getName(), loginAs("RT1001", "newpass9").getComponent().getClassName());
    }

    @Test
    public void themeChosenInSettingsIsStoredAndAppliedAtLogin() {
        home();
        settingList settings = Robolectric.buildActivity(settingList.class).setup().get();
        // settingList's change-theme branch shows the dialog this way.
        new CustomDialogActivity().show(settings.getFragmentManager(), "dialog");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CustomDialogActivity dialog = (CustomDialogActivity) settings.getFragmentManager().findFragmentByTag("dialog");
        dialog.themeList.performItemClick(null, 2, 2);
        android.database.Cursor themes = new AppDatabaseHelper(settings).getAllRows(AppDatabaseHelper.themeInfoTable);
        assertTrue(themes.moveToFirst());
        assertEquals("Theme Blue", themes.getString(0));

        AppConfig.themeName = "Default Theme";
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("Theme Blue", AppConfig.themeName);
    }

    @Test
    public void companyBankDetailsComeFromTheLoginReply() {
        HomePage page = home();
        BankDetailsActivity banks = Robolectric.buildActivity(BankDetailsActivity.class,
                new Intent(page, BankDetailsActivity.class)).setup().get();
        RecyclerView list = banks.findViewById(R.id.report_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("SBIN0000454", rowText(list, R.id.ifsc));
    }

    // ---- helpers

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static AlertDialog awaitAlert() {
        idleUntil("reply dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return dialog;
    }

    /** Taps the settings row with this title; returns the screen it opens. */
    private static Intent tapRow(settingList settings, String title) {
        ListView list = settings.findViewById(R.id.list_report);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.txtTitle)).getText().toString())) {
                list.performItemClick(row, i, i);
                return next(settings);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String rowText(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
