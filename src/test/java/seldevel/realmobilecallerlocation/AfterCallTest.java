/*
 * Robolectric tests of what follows a call: a phone-state broadcast, a lookup against a
 * LookupServer started before each test and stopped after it, and the PopUpScreen that shows the
 * result, with TestGeocoder installed as a shadow. popupAfterCall chains what every popup test
 * needs: mark the app registered, send the idle broadcast, poll until an activity start appears,
 * check it is PopUpScreen in a new task, then build that activity from the captured intent. Other
 * tests cover the offline text, the cases that start no lookup or no popup, the four menu buttons
 * and the log written for each call state.
 */
package seldevel.realmobilecallerlocation;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import locatorserver.LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import seldevel.realmobilecallerlocation.Constants.Tlstatics;
import seldevel.realmobilecallerlocation.parser.PopUpScreen;
import seldevel.realmobilecallerlocation.service.UpdatewithManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class AfterCallTest {
    /**
     * The test runtime's application; broadcasts, preferences and started activities all go
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LookupServer lookup;

    @Before
    public void startLookup() throws Exception {
        // A fresh server for each test, stopped again in stopLookup so tests do not share one.
        lookup = Screens.startLookup();
    }

    @After
    public void stopLookup() throws Exception {
        lookup.stop();
    }

    /**
     * commit rather than apply so the flag is written before the broadcast that reads it is sent.
     */
    private void register() {
        // what the service's own sign-up sets
        app.getSharedPreferences("app_global", Context.MODE_PRIVATE).edit().putBoolean("isRegister", true).commit();
    }

    /**
     * Sends the idle phone state, with or without the incoming-number extra, then runs the main
     * looper so registered receivers have handled it when the method returns.
     */
    private void callEnded(String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ended call's popup, once the lookup has answered. */
    private PopUpScreen popupAfterCall(String number) throws Exception {
        register();
        callEnded(number);
        // A one-element array because the anonymous Callable can only capture final variables yet
        // must hand the intent back.
        final Intent[] started = new Intent[1];
        // Polls because the lookup answers off the main thread; getNextStartedActivity removes the
        // intent it returns, so it is kept in started[0] instead of being read again.
        Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(PopUpScreen.class.getName(), started[0].getComponent().getClassName());
        // The popup is started from outside an activity, so the new-task flag must be present.
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // setup drives the activity through create, start, resume and visible, so its views are
        // ready to read.
        return Robolectric.buildActivity(PopUpScreen.class, started[0]).setup().get();
    }

    @Test
    public void endedCallOfARegisteredCallerShowsThePopup() throws Exception {
        PopUpScreen popup = popupAfterCall("9876543210");
        assertEquals("9876543210", Screens.text(popup, R.id.number_main));
        assertEquals("Asha Rao", Screens.text(popup, R.id.textView));
        assertEquals("Airtel", Screens.text(popup, R.id.number_network));
        // The address from the geocoder comes first, then a newline and the last-seen time from
        // the server.
        assertEquals("Koramangala, Bengaluru (12.9716, 77.5946)\nLast seen: 2026-12-15 18:42:10", Screens.text(popup, R.id.location_description));
        // The menu labels in their order on screen, each followed by a newline.
        assertEquals("Directions\nShare location\nInvite\nSearch\n", Screens.texts(popup.findViewById(R.id.menu)));
    }

    @Test
    public void endedCallOfAnUnknownCallerAsksForAnInvite() throws Exception {
        // A number the server does not know gets the invite text instead of a place.
        PopUpScreen popup = popupAfterCall("1112223333");
        assertEquals("\nUser not registered with this app. \nPlease invite. \n", Screens.text(popup, R.id.location_description));
    }

    @Test
    public void popupOfflineAsksToCheckTheConnection() {
        // With no active network the connectivity check reports offline, and the popup shows the
        // connection message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built directly with the callernumber extra, without the broadcast, since only the
        // offline branch is under test here.
        Intent intent = new Intent(app, PopUpScreen.class).putExtra("callernumber", "9876543210");
        PopUpScreen popup = Robolectric.buildActivity(PopUpScreen.class, intent).setup().get();
        assertEquals("Please check internet connection\n", Screens.text(popup, R.id.callerlocation));
    }

    @Test
    public void noLookupWithoutRegistrationOrWhenTheLookupFails() throws Exception {
        // Not registered yet, so the broadcast must start nothing.
        callEnded("9876543210");
        assertNull("unregistered: no lookup", shadowOf(app).getNextStartedActivity());

        register();
        // -1 is a value no request sets, so the wait below ends only once the failed lookup has
        // written the server's 400.
        Tlstatics.status = -1;
        // No incoming-number extra; the lookup server answers this request with 400.
        callEnded(null);
        Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Tlstatics.status == 400;
            }
        });
        // Gives the background work time to post its result, then runs the looper so any popup
        // start it posted would show up.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("failed lookup: no popup, no crash", shadowOf(app).getNextStartedActivity());
    }

    /** A finger on the middle of the button, where its word lies. */
    private static void tap(PopUpScreen popup, int id) {
        View button = popup.findViewById(id);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // Centre of the button in window coordinates; a button at (40, 600) sized 200 by 80 is
        // touched at (140, 640).
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        View window = popup.getWindow().getDecorView();
        // Dispatching to the decor view sends the touch through normal hit testing, so it reaches
        // the button only if the button is the view under that point.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The click is posted on ACTION_UP, so the looper must run for it to happen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popupButtons() throws Exception {
        // The device's own position; the directions address must take the caller's position from
        // the server as start and this one as destination.
        UpdatewithManager.latvalue = 12.9352;
        UpdatewithManager.longvalue = 77.6245;
        PopUpScreen popup = popupAfterCall("9876543210");
        tap(popup, R.id.img_dd);
        assertEquals(Uri.parse("http://maps.google.com/maps?f=d&hl=en&saddr=12.9716,77.5946&daddr=12.9352,77.6245"),
                shadowOf(popup).getNextStartedActivity().getData());
        tap(popup, R.id.img_share_loc);
        // Share location opens Livetrack with the caller's number as the Number extra.
        Intent track = shadowOf(popup).getNextStartedActivity();
        assertEquals(Livetrack.class.getName(), track.getComponent().getClassName());
        assertEquals("9876543210", track.getStringExtra("Number"));
        tap(popup, R.id.invite);
        Intent chooser = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its text must end with a space
        // and this package's store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        tap(popup, R.id.search);
        assertEquals(SearchNumber.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        // Hide must finish the popup itself.
        tap(popup, R.id.hide_popup_button);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void phoneStateRegistersOneListenerThatLogsCallStates() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Two broadcasts, and each registration logs the current state IDLE with no number, which
        // gives the first two IDLEnull entries.
        callEnded("9876543210");
        callEnded("9876543210");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Three state changes after two registrations; each appears once in the log, which shows
        // that only one listener is active, and only RINGING carries the number.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234567");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5551234567");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "5551234567");
        StringBuilder logged = new StringBuilder();
        // Joins every message logged under the DEBUG tag, each followed by a space.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DEBUG")) {
            logged.append(item.msg).append(' ');
        }
        assertEquals("each registration, then each state once", "IDLEnull IDLEnull RINGING5551234567 OFFHOOKnull IDLEnull ", logged.toString());
    }
}
