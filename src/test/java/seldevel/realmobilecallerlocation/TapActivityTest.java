/*
 * Robolectric tests of the start screen, TapActivity: its ripple animation and permission request,
 * the no-internet and no-GPS dialogs, when the location service starts, how a GPS fix becomes the
 * shown place, navigation to the home screen, and the exit dialog run by Dialogg. TestGeocoder is
 * installed as the Geocoder shadow, so every fix resolves to the names held in its static fields.
 * The tests change those fields and the shadow records each call, which lets a test check both the
 * text shown and how many geocoding calls a broadcast caused.
 */
package seldevel.realmobilecallerlocation;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import seldevel.realmobilecallerlocation.notification.NotificationOpenedHandler;
import seldevel.realmobilecallerlocation.service.UpdatewithManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class TapActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsTheScreenAnimatesAndAsksForPermissions() {
        // The application's start has already registered this handler before any activity exists.
        assertTrue(OneSignal.initialized.openedHandler instanceof NotificationOpenedHandler);
        TapActivity activity = Robolectric.buildActivity(TapActivity.class).setup().get();
        RippleBackground ripple = activity.findViewById(R.id.content);
        // A child count above one means ripple circles were added to the content view.
        assertTrue("ripple circles added", ripple.getChildCount() > 1);
        // After 1.5 seconds of looper time the first circle has grown past scale 1, while the
        // centre image is still at scale 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue("ripple grows", ripple.getChildAt(0).getScaleX() > 1f);
        assertEquals(1f, activity.findViewById(R.id.centerImage).getScaleX(), 0.001f);
        // The whole requested list is compared in order, so adding, removing or reordering a
        // permission changes this expectation.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Robolectric's defaults have a network and GPS on, so the screen shows no dialog.
        assertNull("no dialog with internet and GPS on", ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushNotificationOpensTapActivityInANewTask() {
        // The handler is called with a null result; it starts TapActivity from the application
        // context, which needs FLAG_ACTIVITY_NEW_TASK.
        OneSignal.initialized.openedHandler.notificationOpened(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TapActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void noInternetDialogEnableOpensSettings() {
        // A null active network is how the screen is made to see no internet connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TapActivity activity = Robolectric.buildActivity(TapActivity.class).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Dialog texts come out in view order: title, message, the negative button and then the
        // positive button.
        assertEquals("Oops!\nNo internet connection ?\nNo\nEnable\n", Screens.texts(dialog.getWindow().getDecorView()));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noGpsDialogEnableOpensLocationSettingsAndNoFinishes() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TapActivity activity = Robolectric.buildActivity(TapActivity.class).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("Gps/Location services turned off"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The dialog's No button finishes the activity, and no location service has been started.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        assertNull("no location service without GPS", shadowOf(app).getNextStartedService());
    }

    @Test
    public void locationServiceStartsOnlyWithALocationPermission() {
        // With no location permission, building the screen starts no service.
        Robolectric.buildActivity(TapActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
        // Coarse location alone is enough to start UpdatewithManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(TapActivity.class).setup();
        assertEquals(UpdatewithManager.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void gpsFixShowsLocalityAndTapToContinue() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<TapActivity> controller = Robolectric.buildActivity(TapActivity.class).setup();
        final TapActivity activity = controller.get();
        TextView tap = activity.findViewById(R.id.tap_text);
        // The service is created directly so it is listening when the simulated fix is delivered.
        Robolectric.buildService(UpdatewithManager.class).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9352);
        fix.setLongitude(77.6245);
        fix.setTime(System.currentTimeMillis());
        // The flag is cleared before the fix, because the shadow ORs each call into it and a stale
        // true would stay.
        TestGeocoder.onMainThread = false;
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Geocoding runs off the main thread, so the test polls until the shown place arrives.
        Screens.await(() -> Screens.text(activity, R.id.location).equals("Koramangala"));
        assertEquals("Bengaluru", Screens.text(activity, R.id.locality));
        assertTrue(tap.isShown());
        assertFalse("geocoded off the main thread", TestGeocoder.onMainThread);

        TestGeocoder.subLocality = "Indiranagar";
        // The pause and resume here checks that resuming registers the receiver only once.
        controller.pause().resume();
        // resume shows the service's last fix
        Screens.await(() -> Screens.text(activity, R.id.location).equals("Indiranagar"));
        TestGeocoder.subLocality = "Koramangala";
        // Calls are counted from zero so the next count reflects only the broadcast below.
        TestGeocoder.calls = 0;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("GPSUpdates"));
        Screens.await(() -> TestGeocoder.calls > 0);
        // A short extra wait gives a second registered receiver time to geocode, which would raise
        // the count to 2.
        Thread.sleep(100);
        assertEquals("one receiver after pause and resume", 1, TestGeocoder.calls);
    }

    @Test
    public void tapTextAndCentreImageOpenTheHomeScreen() {
        TapActivity activity = Robolectric.buildActivity(TapActivity.class).setup().get();
        // Both the tap text and the centre image open the home screen.
        activity.findViewById(R.id.tap_text).performClick();
        assertEquals(LeftMenusMediaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.centerImage).performClick();
        assertEquals(LeftMenusMediaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitDialogWhoseYesEndsAndNoReturns() {
        TapActivity activity = Robolectric.buildActivity(TapActivity.class).setup().get();
        // Back starts Dialogg and finishes TapActivity at the same time.
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dialogg.class.getName(), exit.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Dialogg is built from the same intent TapActivity started.
        Dialogg yes = Robolectric.buildActivity(Dialogg.class, exit).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit\nDo you want to exit?\nNo\nYes\n", Screens.texts(dialog.getWindow().getDecorView()));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(yes.isFinishing());

        Dialogg no = Robolectric.buildActivity(Dialogg.class, exit).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // No starts TapActivity again and also finishes the dialog activity.
        assertEquals(TapActivity.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());
        assertTrue(no.isFinishing());
    }
}
