/*
 * Runs account screens against the portal after a login. Each test starts from home(), drives a
 * screen, waits for the reply alert or message, and checks both what the screen shows and what the
 * portal's member record now holds. The helpers at the end read and type fields, wait for a reply
 * alert, tap a settings row, and read the first row of a list. They also walk the image picker
 * through gallery and crop, so uploads carry a real file.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.norvalia.ImagePickerNew.TempActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;

import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import portal.Member;

/** Profile, password/PIN/mobile changes, settings and theme, bank details, KYC and own bank accounts. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends PortalTestSupport {

    @Test
    public void profileShownThenEditedFromMyDetails() {
        HomePage page = home();
        // Waits until the local state table has rows before opening the profile screens.
        idleUntil("states", () -> new AppDatabaseHelper(page).getAllRows(AppDatabaseHelper.stateInfoTable).getCount() > 0);
        tap(page.findViewById(R.id.recy_myaccount), page.getString(R.string.profile));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next(page)).setup().get();
        // The profile screen shows the firm held in the portal's record for RT1001.
        assertEquals(portal.state().member("RT1001").firm, text(profile, R.id.editpro_firm));

        MyProfile details = Robolectric.buildActivity(MyProfile.class).setup().get();
        details.findViewById(R.id.btn_myprofile).performClick();
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, next(details)).setup().get();
        // An empty address is refused with an error on its TextInputLayout before anything is
        // sent.
        type(edit, R.id.editpro_address1, "");
        edit.findViewById(R.id.btn_editpro).performClick();
        assertEquals(edit.getString(R.string.plsenteradres),
                String.valueOf(((TextInputLayout) edit.findViewById(R.id.txteditpro_address1)).getError()));

        type(edit, R.id.editpro_address1, "12 Station Road");
        type(edit, R.id.txtcityname, "Nashik");
        type(edit, R.id.editpro_fname, "Ravindra");
        edit.findViewById(R.id.btn_editpro).performClick();
        assertEquals("Profile updated successfully", shadowOf(awaitAlert()).getMessage());
        assertEquals("Nashik", portal.state().member("RT1001").city);
        // A fresh ProfileActivity reads the edited values back, so they were stored and not only
        // typed.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("12 Station Road", text(again, R.id.editpro_address1));
        assertEquals("Ravindra", text(again, R.id.editpro_fname));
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
        // The new PIN is checked in the portal's member record, not only in the success alert.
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
        // A new password containing a space is flagged as soon as it is typed, before any button
        // press, through the shown message.
        assertEquals(pwd.getString(R.string.pwd_errormsg), shownMessage());
        type(pwd, R.id.newpwd, "newpass9");
        pwd.findViewById(R.id.btn_pwd).performClick();
        AlertDialog done = awaitAlert();
        assertEquals("Password changed successfully", shadowOf(done).getMessage());
        // Pressing the alert's positive button returns to LoginActivity. The new password then
        // logs in and opens HomePage.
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
        // Clicking theme list position 2 stores "Theme Blue" as the first row of the theme table.
        dialog.themeList.performItemClick(null, 2, 2);
        android.database.Cursor themes = new AppDatabaseHelper(settings).getAllRows(AppDatabaseHelper.themeInfoTable);
        assertTrue(themes.moveToFirst());
        assertEquals("Theme Blue", themes.getString(0));

        // Resetting AppConfig.themeName first shows that LoginActivity's setup loads the stored
        // theme back into it.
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
        // The list holds exactly one account, and its IFSC matches the one in the login reply.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("SBIN0000454", rowText(list, R.id.ifsc));
    }

    @Test
    public void kycDocumentsUploadedThroughThePicker() throws Exception {
        home();
        KYCUpload kyc = Robolectric.buildActivity(KYCUpload.class).setup().get();
        kyc.findViewById(R.id.submitBtn).performClick();
        // Submitting before any image is chosen is refused with the Aadhaar-image message.
        assertEquals("Please Select Aadhar Image", shownMessage());

        type(kyc, R.id.proof_aadhaarcard_no, "123412341234");
        type(kyc, R.id.proof_pancard_no, "ABCDE1234F");
        pick(kyc, R.id.proof_aadhaarcard_image);
        pick(kyc, R.id.proof_aadhaarcardback_image);
        pick(kyc, R.id.proof_pancard_image);
        kyc.findViewById(R.id.submitBtn).performClick();
        idleUntil("upload reply", () -> "KYC documents uploaded successfully".equals(shownMessage()));
        Member m = portal.state().member("RT1001");
        // The portal keeps the fields of each upload under the member's code. The check covers the
        // typed number, a jpg value and non-empty image data.
        java.util.Map<String, String> sent = portal.state().kycUploads.get(m.memberCode);
        assertEquals("123412341234", sent.get("ACN"));
        assertEquals("jpg", sent.get("ACBE"));
        assertTrue(sent.get("PANI").length() > 0);
    }

    @Test
    @Config(shadows = FileImageView.class)
    public void ownBankAccountAddedThenListed() throws Exception {
        home();
        Intent fromSettlement = new Intent(RuntimeEnvironment.getApplication(), SelfBankMaster.class)
                .putExtra("pagetype", "aepssettlement");
        SelfBankMaster add = Robolectric.buildActivity(SelfBankMaster.class, fromSettlement).setup().get();
        // The bank suggestion adapter is a static field that is set once the bank list arrives, so
        // the test waits on it.
        idleUntil("bank list", () -> SelfBankMaster.bankAdapter != null);
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Bank", shownMessage());

        AutoCompleteTextView bank = add.findViewById(R.id.bankList);
        bank.requestFocus();
        // The typed text narrows the suggestions to one entry, which clicking position 0 selects.
        bank.setText("HD");
        idleUntil("suggestion", () -> SelfBankMaster.bankAdapter.getCount() == 1);
        bank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        type(add, R.id.branchName, "FC Road");
        type(add, R.id.AccountNo, "50100012345678");
        type(add, R.id.AccountName, "Ravi Kumar");
        type(add, R.id.ifscCode, "HDFC0000123");
        type(add, R.id.accType, "Savings");
        pick(add, R.id.imgbankpass);
        add.findViewById(R.id.btnSubmit).performClick();
        idleUntil("add reply", () -> "Bank account added successfully".equals(shownMessage()));
        // The first stored account for the member must carry a positive BPI value.
        assertTrue((Integer) portal.state().selfBanks.get(portal.state().member("RT1001").memberId).get(0).get("BPI") > 0);

        SelfBanklist list = Robolectric.buildActivity(SelfBanklist.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.bankList_lv);
        idleUntil("accounts", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("HDFC Bank", rowText(rows, R.id.txtBankName));
        assertEquals("50100012345678", rowText(rows, R.id.txtAccNo));
    }

    // ---- helpers

    /**
     * Robolectric's legacy graphics (the native ones have no Linux arm64 build) decode no image file
     * through ImageDecoder, which ImageView.setImageURI uses; here the file is read with BitmapFactory.
     */
    @Implements(ImageView.class)
    public static class FileImageView extends ShadowView {
        /**
         * realView is the ImageView being shadowed. The bitmap is decoded from the URI's path, so
         * only file URIs work here.
         */
        @Implementation
        protected void setImageURI(Uri uri) {
            ((ImageView) realView).setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static AlertDialog awaitAlert() {
        // A ProgressDialog is excluded, so a request's progress spinner is never taken for the
        // reply.
        idleUntil("reply dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Resetting forgets this dialog, so the next awaitAlert waits for a new one instead of
        // returning it again.
        ShadowAlertDialog.reset();
        return dialog;
    }

    /** Taps the settings row with this title; returns the screen it opens. */
    private static Intent tapRow(settingList settings, String title) {
        ListView list = settings.findViewById(R.id.list_report);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are made through the adapter, since the list is not laid out. The click is
            // performed with that row and its position.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.txtTitle)).getText().toString())) {
                list.performItemClick(row, i, i);
                return next(settings);
            }
        }
        // A title that matches no row fails the test.
        throw new AssertionError("no row " + title);
    }

    private static String rowText(RecyclerView list, int id) {
        // Measuring and laying out at 1080 by 4000 makes the RecyclerView create its child views;
        // only the first child is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /**
     * Picks a small PNG for an image view the way a user does: "Image" in the source dialog, then
     * the host's gallery result to the picker (TempActivity), then the crop screen's result.
     */
    private static void pick(Activity screen, int imageView) throws Exception {
        // Mounted storage, a DCIM directory and read permission are set up so the picker's gallery
        // path can run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File png = File.createTempFile("doc", ".png");
        // Written by the JDK: a real PNG, which the framework's image decoder reads.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        screen.findViewById(imageView).performClick();
        // Item 1 of the source dialog is the "Image" choice, which starts the picker activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TempActivity picker = Robolectric.buildActivity(TempActivity.class, next(screen)).setup().get();
        // The picker starts the gallery for a result and gets back the PNG's file URI as if the
        // user had chosen it.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The crop screen's own result code and intent are handed back to the picker, which must
        // then be finishing.
        shadowOf(picker).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(picker.isFinishing());
    }
}
