/*
 * Robolectric tests of the app's device-facing features: scan-and-pay with a device location fix
 * and a fed-in barcode, push messages and token re-sending, the support chat, the floating chat
 * head and the fused-location fallback. Most tests start from the logged-in home page through
 * helpers inherited from PortalTestSupport. They drive the screens by clicks and text, wait with
 * idleUntil for asynchronous replies, and then check both the UI and the records read back through
 * portal.state(). The private helpers detect, button, network, row and overlays stand in for
 * device events or reach into views and shadows.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.location.Location;
import android.location.LocationManager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.messaging.RemoteMessage;
import com.norvalia.HelperLib.SessionManage;
import com.obnelia.PushNotification.MessagingService;
import com.obnelia.PushNotification.RegistrationIntentService;
import com.obnelia.scanandpay.ScanQRBarcodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import app.resources.chat.ChatSender;
import portal.DeviceHandlers;

import app.resources.common.SessionStore;
import portal.Member;

@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest extends PortalTestSupport {

    /**
     * LocalBroadcastManager's singleton outlives Robolectric's per-test application, with the
     * token receivers of earlier tests' home pages; each test starts with a fresh one.
     */
    @Before
    public void freshLocalBroadcasts() throws Exception {
        // The private singleton field is looked up by name, so if the library renames it,
        // getDeclaredField throws NoSuchFieldException and every test fails before it runs.
        Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so the target object is null; the next getInstance call then builds
        // a new manager for the current application.
        instance.set(null, null);
    }

    /** The device's barcode detection: hands the screen's processor a Barcode with the QR's raw value. */
    @SuppressWarnings("unchecked")
    private static void detect(Detector<Barcode> detector, String raw) throws Exception {
        Barcode code = new Barcode();
        code.rawValue = raw;
        code.displayValue = raw;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, code);
        // The processor sits in a private field of Detector, so it is found by its declared type
        // rather than by name; if no such field holds a processor, nothing is delivered and the
        // later idleUntil on the scanned VPA times out.
        for (Field f : Detector.class.getDeclaredFields()) {
            // Exact type comparison: only a field declared as Detector.Processor matches, not one
            // declared with a subtype.
            if (f.getType() == Detector.Processor.class) {
                f.setAccessible(true);
                ((Detector.Processor<Barcode>) f.get(detector))
                        .receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
            }
        }
    }

    /**
     * Depth-first, pre-order search for a Button whose text equals text exactly; the root is
     * checked before its children, the first match wins, and null means no such button.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return (Button) root;
        // The instanceof test in the loop condition ends the loop at once for leaf views, so only
        // ViewGroups are descended.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Button b = button(((ViewGroup) root).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void scannedUpiQrIsPaidWithTheDeviceLocationAndAVpaIsVerified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without these grants the screen could not read a location, and the LT field checked at
        // the end would have no latitude.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        // The same fix is set for all three providers, so whichever provider the screen asks gives
        // latitude 18.52.
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            shadowOf(lm).setLastKnownLocation(p, fix);
        }
        HomePage home = home();
        tap(home.findViewById(R.id.mtransfer_recy), home.getString(R.string.scanandpay));
        ScanQRBarcodeActivity scan = Robolectric.buildActivity(ScanQRBarcodeActivity.class, next(home)).setup().get();

        // A VPA typed by hand: verifying without a name is refused, then the bank names the holder.
        scan.verifyView.performClick();
        // Verifying with empty fields is refused with this message before any request is made.
        assertEquals("Please Enter Name", shownMessage());
        scan.upiIdField.setText("ravi.kumar@upi");
        scan.nameField.setText("Ravi");
        scan.verifyView.performClick();
        // The holder name returned by the portal replaces the typed "Ravi", so the wait ends only
        // when the reply has been applied.
        idleUntil("holder", () -> "Ravi Kumar".equals(scan.nameField.getText().toString()));

        // The QR's pa parameter should fill the VPA field, and pn, whose %20 decodes to a space,
        // the name field.
        detect(scan.barcodeDetector, "upi://pay?pa=sharmastore@okbank&pn=Sharma%20Store&cu=INR");
        idleUntil("scanned", () -> "sharmastore@okbank".equals(scan.upiIdField.getText().toString()));
        assertEquals("Sharma Store", scan.nameField.getText().toString());
        // After a scan the VPA came from the QR, so verifying is switched off.
        assertFalse(scan.verifyView.isClickable());

        scan.senderMobileField.setText("9822012345");
        scan.senderNameField.setText("Anil Patil");
        scan.amountField.setText("250");
        scan.pinField.setText("1234");
        scan.submitButton.performClick();
        // Submitting opens a confirmation dialog; its yes button is found by its text inside the
        // dialog's decor view.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), scan.getString(R.string.dialog_yes_button)).performClick();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly; otherwise the
        // wait could end on the spinner instead of the result dialog.
        idleUntil("paid", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        ((AlertDialog) done).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(HomePage.class.getName(), awaitScreen(scan));
        // The member starts at 5000, so one payment of 250 leaves 5000 − 250 = 4750.00.
        assertEquals("4750.00", SessionStore.getBalance());

        // Index 0 is the first row in the member's transaction list, here the payment just made.
        Map<String, Object> t = portal.state().transactions(portal.state().member("RT1001")).get(0);
        assertEquals("sharmastore@okbank", t.get("NUMBER"));
        assertEquals("250.00", t.get("AMOUNT"));
        // LT carries the latitude of the fix planted above, which shows the payment used the
        // device location.
        assertEquals("18.52", t.get("LT"));
        assertEquals("Sharma Store", t.get("BNM"));
        // compareTo ignores scale, so 4750, 4750.0 and 4750.00 all pass.
        assertEquals(0, new java.math.BigDecimal("4750").compareTo(portal.state().member("RT1001").balance));
    }

    /**
     * Setting the shadow's active network alone notifies no one, so a CONNECTIVITY_ACTION
     * broadcast follows, with EXTRA_NO_CONNECTIVITY as the inverse of up; idling the main looper
     * runs the receivers before this returns.
     */
    private static void network(HomePage home, boolean up) {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, up,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushMessageShowsItsNotificationAndBalanceAndAnUnacceptedTokenIsSentAgain() {
        HomePage home = home();
        Member m = portal.state().member("RT1001");
        SessionManage session = new SessionManage(home);
        // Login has mapped the token once both the stored key matches the member's deviceId and
        // the status flag is true.
        idleUntil("token mapped at login", () -> session.getTokenKey().equals(m.deviceId) && session.getTokenStatus());

        // A token the portal has not accepted yet: not sent while offline, sent once the network is back.
        session.saveTokenStatus(false);
        // Clearing the portal's deviceId makes any later send visible as the key reappearing
        // there.
        m.deviceId = "";
        network(home, false);
        // While offline the unaccepted token must not be sent, so deviceId stays empty.
        assertEquals("", m.deviceId);
        network(home, true);
        idleUntil("token sent again", () -> session.getTokenKey().equals(m.deviceId) && session.getTokenStatus());

        MessagingService push = Robolectric.buildService(MessagingService.class).create().get();
        Bundle message = new Bundle();
        // The gcm.notification.* keys are the ones RemoteMessage reads into its notification title
        // and body.
        message.putString("gcm.notification.title", "Recharge Success");
        message.putString("gcm.notification.body", "Recharge of 9876543210 Rs 100 successful (BAL: 4900.00)");
        push.onMessageReceived(new RemoteMessage(message));
        // The balance 4900.00 is taken from the body's "(BAL: 4900.00)" and shown after a rupee
        // sign and a tab.
        idleUntil("balance", () -> "\u20B9\t4900.00".equals(home.balanceText.getText().toString()));
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1.
        assertEquals("Recharge Success", shadowOf(nm).getNotification(1).extras.getString("android.title"));

        // A new token: the registration service asks the home page to send the session's token.
        m.deviceId = "";
        push.onNewToken("fresh-token");
        // onNewToken only starts RegistrationIntentService; the started intent is captured here
        // and run below.
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // onHandleIntent is called directly with the captured intent, so the registration runs on
        // the test thread.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().get().onHandleIntent(registration);
        // Only the key is checked here; the status flag is not asserted for this path.
        idleUntil("token registered", () -> session.getTokenKey().equals(m.deviceId));
    }

    /** Texts of the chat list's rows (support desk's replies are SELF rows, the member's own OTHER). */
    private static String row(Chat_main_Activity chat, int i) {
        // Passing a null convertView makes the adapter build a fresh row for index i on every
        // call.
        return ((TextView) chat.chatAdapter.getView(i, null, chat.chatListView).findViewById(R.id.message_text)).getText().toString();
    }

    @Test
    public void supportChatShowsTheDesksMessagesAndSendsTheMembers() {
        // The desk's reply is queued before login, so it is waiting when the chat first polls.
        DeviceHandlers.queueReply(portal.state(), "RT1001", "Welcome to support, how can we help?");
        home();
        // Nothing in the app starts the chat: it is opened by its explicit intent.
        Chat_main_Activity chat = Robolectric.buildActivity(Chat_main_Activity.class).setup().get();
        idleUntil("desk message", () -> chat.messages.size() > 0);
        assertEquals("Welcome to support, how can we help?", row(chat, 0));

        int shown = chat.messages.size();
        // Whitespace-only input must not be sent, so the message count stays the same.
        chat.messageInput.setText("   ");
        chat.sendButton.performClick();
        assertEquals(shown, chat.messages.size());

        chat.messageInput.setText("Recharge of 9876543210 is pending");
        chat.sendButton.performClick();
        assertEquals("", chat.messageInput.getText().toString());
        // The two added rows are the member's own message and the desk's automatic reply.
        idleUntil("reply", () -> chat.messages.size() == shown + 2);
        assertEquals(ChatSender.OTHER, chat.messages.get(shown).getSender());
        // The reply greets the member by the name Ravi.
        assertEquals("Thank you Ravi, your message has reached our support desk", row(chat, shown + 1));
        assertEquals(Arrays.asList("Recharge of 9876543210 is pending"), DeviceHandlers.received(portal.state(), "RT1001"));

        // The desk's and the member's messages are kept in the local chat table and shown again on the next visit.
        Chat_main_Activity again = Robolectric.buildActivity(Chat_main_Activity.class).setup().get();
        assertEquals("Welcome to support, how can we help?", row(again, 0));
        assertEquals("Recharge of 9876543210 is pending", row(again, 1));
    }

    /**
     * The shadow of the service's window manager lists the views added to it as overlays.
     */
    private static org.robolectric.shadows.ShadowWindowManagerImpl overlays(ChatHeadService head) {
        return org.robolectric.shadow.api.Shadow.extract(head.windowManager);
    }

    @Test
    public void chatHeadFloatsOverOtherAppsAndFollowsTheFinger() {
        ServiceController<ChatHeadService> controller = Robolectric.buildService(ChatHeadService.class).create();
        ChatHeadService head = controller.get();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) head.chatHead.getLayoutParams();
        assertEquals(Arrays.asList(head.chatHead), overlays(head).getViews());
        // The head starts at y = 100.
        assertEquals(100, params.y);
        head.chatHead.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 300, 0));
        // Down at (20, 300), then move to (60, 250): x moves by 60 − 20 = 40 from its start of 0,
        // and y by 250 − 300 = −50, so 100 becomes 50.
        head.chatHead.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 250, 0));
        assertEquals(40, params.x);
        assertEquals(50, params.y);
        // Destroying the service must remove the overlay view, leaving the window manager empty.
        controller.destroy();
        assertEquals(0, overlays(head).getViews().size());
    }

    @Test
    public void withoutALastKnownFixScanAndPayTakesTheFusedProvidersFirstFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomePage home = home();
        tap(home.findViewById(R.id.mtransfer_recy), home.getString(R.string.scanandpay));
        ScanQRBarcodeActivity scan = Robolectric.buildActivity(ScanQRBarcodeActivity.class, next(home)).setup().get();
        // No last known location is planted here, so no latitude is stored before a fused fix
        // arrives.
        assertEquals("", SessionStore.getLatitude());
        // The host's fused location provider delivers a fix to the callback EasyLocationUtility registered.
        Location fix = new Location("fused");
        fix.setLatitude(19.07);
        fix.setLongitude(72.88);
        fix.setAccuracy(8f);
        // The registered callback is invoked directly with a one-fix LocationResult.
        scan.locationUtility.locationCallback.onLocationResult(LocationResult.create(Arrays.asList(fix)));
        assertEquals("19.07", SessionStore.getLatitude());
        assertEquals("72.88", SessionStore.getLongitude());
        // After the first fix the location request is no longer active.
        assertFalse(scan.locationUtility.requestActive);
    }
}
