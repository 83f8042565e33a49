/*
 * Robolectric tests of the home screen, LeftMenusMediaActivity: the drawer's entries and what each
 * one starts, the call log list and its dependence on READ_CALL_LOG, and a call row's details and
 * call icon. home() registers DeviceCallLog under the call log authority before building the
 * activity, so the screen's queries read its 25 rows instead of a real device log. Loaders run on
 * real threads, so each list check first waits through Screens.await. Every test that builds the
 * screen tears it down before ending, so a later build in the same test starts from scratch.
 */
package seldevel.realmobilecallerlocation;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import seldevel.realmobilecallerlocation.Constants.ConstantApis;
import seldevel.realmobilecallerlocation.Utils.DateFormats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Both the stored dates and the expected date strings are computed from this one value, so a
     * check holds in any time zone: row i is dated NOW - i * 60000, which makes row 0 the newest.
     */
    private static final long NOW = 1765900000000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stands in for the device's call log: 25 calls, a minute apart, the newest at NOW. */
    public static class DeviceCallLog extends ContentProvider {
        /**
         * An in-memory database: create(null) opens one with no file, so the rows exist only as
         * long as this provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names have to equal the CallLog.Calls constants that the put calls below
            // use as keys, or every insert would fail.
            db.execSQL("create table calls (_id integer primary key, number text, date integer, type integer, name text, duration integer)");
            for (int i = 0; i < 25; i++) {
                ContentValues call = new ContentValues();
                // 10 + i keeps the suffix at two digits for all 25 rows: i = 0 gives 9876543210, i
                // = 1 gives 9876543211, i = 24 gives 9876543234.
                call.put(CallLog.Calls.NUMBER, "98765432" + (10 + i));
                call.put(CallLog.Calls.DATE, NOW - i * 60000L);
                // Types cycle 1, 2, 3, which are the incoming, outgoing and missed constants of
                // CallLog.Calls; the icon check relies on rows 0 to 2 covering all three.
                call.put(CallLog.Calls.TYPE, i % 3 + 1);
                // Even rows carry no cached name and odd rows carry "Friend i", so row 0 shows no
                // name and row 1 shows "Friend 1".
                call.put(CallLog.Calls.CACHED_NAME, i % 2 == 0 ? null : "Friend " + i);
                call.put(CallLog.Calls.DURATION, 30);
                db.insert("calls", null, call);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri is ignored and no limit is passed to SQLite, so the newest-first order and
            // any row cap reach the table only through the caller's selection and sortOrder.
            return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only; writes below are accepted and do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private ListView callLog(ActivityController<LeftMenusMediaActivity> home) {
        return home.get().findViewById(R.id.calllogs_list);
    }

    private ActivityController<LeftMenusMediaActivity> home() {
        // Registration has to come before setup(), because setup() runs create, start and resume,
        // and the screen can query the call log during those steps.
        Robolectric.setupContentProvider(DeviceCallLog.class, CallLog.AUTHORITY);
        return Robolectric.buildActivity(LeftMenusMediaActivity.class).setup();
    }

    @Test
    public void drawerListsTheItemsAndEachOpensItsPage() {
        LeftMenusMediaActivity activity = home().get();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        StringBuilder items = new StringBuilder();
        // Each drawer entry is rendered through the adapter and flattened to its texts, so the
        // expected string holds one line per entry in adapter order.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            items.append(Screens.texts(drawer.getAdapter().getView(i, null, drawer)));
        }
        assertEquals("⌂  Home\nℹ  Help\n✎  Report\n⚙  Settings\n★  Feedback\n➦  Refer\n", items.toString());
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        // Pending layout work is run first so the drawer has a size before it is opened.
        shadowOf(Looper.getMainLooper()).idle();
        // Opened without animation so it is already open; clicking an entry is expected to close
        // it.
        layout.openDrawer(Gravity.START, false);
        drawer.performItemClick(null, 1, 1);
        // Closing is animated; a second of looper time lets the scroller finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.computeScroll(); // the drawing pass that moves the drawer
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isDrawerOpen(Gravity.START));
        // Each getNextStartedActivity call takes the next started intent in order, so every check
        // reads the intent from the click just before it; position 1 views the terms address.
        assertEquals(Uri.parse(ConstantApis.TERMS), shadowOf(activity).getNextStartedActivity().getData());
        drawer.performItemClick(null, 2, 2);
        assertEquals(SearchNumber.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 3 opens this app's system details page, which the intent names with a package:
        // URI.
        drawer.performItemClick(null, 3, 3);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        drawer.performItemClick(null, 4, 4);
        // The expected store address is built from the package name so it matches whatever package
        // the test runs under.
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
        drawer.performItemClick(null, 5, 5);
        // Position 5 starts a wrapper intent; the actual share intent sits in EXTRA_INTENT, and
        // its text must end with a space and the store address.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + store));
        // Home is clicked last and starts no activity; it places TabMediaFragment in the content
        // container.
        drawer.performItemClick(null, 0, 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.media_content) instanceof TabMediaFragment);
    }

    @Test
    public void callLogShowsTheTwentyNewestCallsOnlyWithReadPermission() throws Exception {
        // Write access alone must not be enough: the list stays empty and loader 0 is never
        // created.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALL_LOG);
        ActivityController<LeftMenusMediaActivity> without = home();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, callLog(without).getAdapter().getCount());
        assertNull("no query", without.get().getSupportFragmentManager().findFragmentById(R.id.media_content).getLoaderManager().getLoader(0));
        // This screen is torn down before the second build so its list and loaders cannot affect
        // the checks that follow.
        without.pause().stop().destroy();

        // Granted permissions add up on the application, so this build has both WRITE_CALL_LOG and
        // READ_CALL_LOG.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        ActivityController<LeftMenusMediaActivity> home = home();
        final ListView list = callLog(home);
        Screens.await(() -> list.getAdapter().getCount() > 0);
        // The provider holds 25 calls, but only 20 are shown.
        assertEquals(20, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        // Row 0 has no cached name, so its texts are the day heading, the number, the call time
        // and the label "Call", with both dates built by the same DateFormats helpers the screen
        // uses.
        assertEquals(DateFormats.getHeadDate(NOW) + "\n9876543210\n" + DateFormats.getCallDate(NOW) + "\nCall\n", Screens.texts(newest));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Friend 1", ((android.widget.TextView) second.findViewById(R.id.caller_name)).getText().toString());
        // Positions 0 to 2 are provider rows 0 to 2 in newest-first order, whose types 1, 2 and 3
        // map to these three icons in turn.
        int[] icons = {R.mipmap.ic_incoming_call, R.mipmap.ic_outgoing_call, R.mipmap.ic_missed_call};
        for (int i = 0; i < 3; i++) {
            ImageView type = list.getAdapter().getView(i, null, list).findViewById(R.id.call_type);
            assertEquals(icons[i], shadowOf(type.getDrawable()).getCreatedFromResId());
        }
        home.pause().stop().destroy();
    }

    @Test
    public void rowOpensDetailsAndItsCallIconNeedsThePermission() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        ActivityController<LeftMenusMediaActivity> home = home();
        final ListView list = callLog(home);
        Screens.await(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is used because it has both a number and a cached name to pass on as extras.
        list.performItemClick(row, 1, 1);
        Intent details = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(NumberDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("9876543211", details.getStringExtra("number"));
        assertEquals("Friend 1", details.getStringExtra("name"));

        // Without CALL_PHONE, tapping the call icon asks for that permission instead of starting a
        // call.
        row.findViewById(R.id.call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The same row view is tapped again after the grant, and this time it starts an intent
        // carrying the row's number.
        row.findViewById(R.id.call).performClick();
        assertEquals("9876543211", shadowOf(home.get()).getNextStartedActivity().getStringExtra("number"));
        home.pause().stop().destroy();
    }
}
