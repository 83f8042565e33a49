/*
 * Robolectric tests of the lookup screens against a LookupServer restarted for each test, with
 * TestGeocoder installed in place of the geocoder. details builds NumberDetails from a number and
 * a contact name, and hasText gives a condition that Screens.await polls until the background
 * lookup has filled a view. The tests cover known, position-less, unknown and failing numbers, the
 * Oops dialog and its lifetime, the status left when no server answers, the call and SMS buttons,
 * and the SearchNumber and Livetrack screens.
 */
package seldevel.realmobilecallerlocation;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import locatorserver.LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import seldevel.realmobilecallerlocation.Constants.ConstantApis;
import seldevel.realmobilecallerlocation.Constants.Tlstatics;
import seldevel.realmobilecallerlocation.parser.JSONParser2;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class CallerLookupTest {
    private LookupServer lookup;

    @Before
    public void startLookup() throws Exception {
        lookup = Screens.startLookup();
    }

    @After
    public void stopLookup() throws Exception {
        lookup.stop();
    }

    /**
     * setup drives the activity to resumed, so its lookup is already under way; the controller is
     * returned so tests can also pause or destroy the screen.
     */
    private ActivityController<NumberDetails> details(String number, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberDetails.class)
                .putExtra("number", number).putExtra("name", name);
        return Robolectric.buildActivity(NumberDetails.class, intent).setup();
    }

    private static Callable<Boolean> hasText(final android.app.Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any non-empty text ends the wait, so tests pick a view that is filled only from
                // the server's answer.
                return Screens.text(activity, id).length() > 0;
            }
        };
    }

    @Test
    public void registeredNumberShowsTheCallerAndWhereHeWas() throws Exception {
        // The contact name passed in must be replaced by the name the server holds.
        NumberDetails activity = details("9876543210", "Asha (contacts)").get();
        Screens.await(hasText(activity, R.id.numberdetail_network));
        assertEquals("Asha Rao", Screens.text(activity, R.id.NameDetails_CallerName));
        assertEquals("9876543210", Screens.text(activity, R.id.numberdetail_number));
        assertEquals("Airtel", Screens.text(activity, R.id.numberdetail_network));
        assertEquals("Last Seen: 2026-12-15 18:42:10", Screens.text(activity, R.id.numberdetail_history));
        assertEquals("Koramangala, Bengaluru (12.9716, 77.5946)", Screens.text(activity, R.id.caller_detail_location));

        // A number the server knows without a position: the network shows, but the location line
        // falls back to the invite text.
        NumberDetails noPosition = details("5550001111", "Ravi").get();
        Screens.await(hasText(noPosition, R.id.numberdetail_network));
        assertEquals("BSNL", Screens.text(noPosition, R.id.numberdetail_network));
        assertEquals("No user registered with this number,please invite them to install!", Screens.text(noPosition, R.id.caller_detail_location));
    }

    @Test
    public void unknownNumberKeepsItsNameAndSaysUnknown() throws Exception {
        NumberDetails activity = details("1112223333", "Neighbour").get();
        Screens.await(hasText(activity, R.id.numberdetail_network));
        // With no match the name from the intent stays, and the network reads Unknown.
        assertEquals("Neighbour", Screens.text(activity, R.id.NameDetails_CallerName));
        assertEquals("Unknown", Screens.text(activity, R.id.numberdetail_network));
        assertEquals("No user registered with this number,please invite them to install!", Screens.text(activity, R.id.caller_detail_location));
    }

    @Test
    public void failedLookupShowsOopsWhoseRetryOpensHome() throws Exception {
        // An empty number makes the server answer 400, which takes the failure path.
        final NumberDetails activity = details("", "Nobody").get();
        Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
            }
        });
        assertEquals("the server's status", 400, Tlstatics.status);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // startsWith leaves room for the button labels that follow the title and the message.
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).startsWith("Oops!\nCheck connections & Please try again\n"));
        // The positive button must start LeftMenusMediaActivity.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LeftMenusMediaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oopsDialogClosesWithItsScreen() throws Exception {
        ActivityController<NumberDetails> screen = details("", "Nobody");
        Screens.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // Destroying the screen must also dismiss its dialog, since a dialog left showing after
        // its activity is gone leaks its window.
        screen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noAnswerLeavesAStatusOtherThan200() throws Exception {
        // With the server stopped the connection fails, so makeHttpRequest returns null and keeps
        // the 0 it set at the start.
        lookup.stop();
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", "9876543210"));
        assertNull(JSONParser2.makeHttpRequest(ConstantApis.NUMBER_SEARCH, "POST", params));
        assertEquals(0, Tlstatics.status);
    }

    @Test
    public void callAsksForPermissionThenCallsAndSmsOpensMessaging() {
        ActivityController<NumberDetails> screen = details("9876543210", "Asha");
        NumberDetails activity = screen.get();
        activity.findViewById(R.id.NameDetails_Call).performClick();
        // Without CALL_PHONE the first click asks for the permission instead of calling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Pause and resume, as the system permission dialog would cause; the screen must survive
        // them.
        screen.pause().resume(); // the permission dialog
        assertFalse(activity.isFinishing());
        // Granted this time, so the same click starts ACTION_CALL with a tel: URI for the number.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.NameDetails_Call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:9876543210"), call.getData());
        // SMS needs no permission and opens messaging with an sms URI for the number.
        activity.findViewById(R.id.NameDetails_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(Uri.fromParts("sms", "9876543210", null), sms.getData());
    }

    @Test
    public void searchNumberListsWhatTheServerAnswers() throws Exception {
        SearchNumber activity = Robolectric.buildActivity(SearchNumber.class).setup().get();
        EditText field = activity.findViewById(R.id.search_field);
        activity.findViewById(R.id.search_button).performClick();
        assertEquals("Enter a mobile number", field.getError().toString());
        // No dialog appears, showing that nothing was sent.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());

        field.setText("9123456780");
        activity.findViewById(R.id.search_button).performClick();
        final RecyclerView list = activity.findViewById(R.id.search_list);
        // Waits for the first row to exist before reading it.
        Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // The row's texts in order: name, number, network, place with coordinates, last-seen line
        // and the call label.
        assertEquals("Vikram Shah\n9123456780\nJio\nKoramangala, Bengaluru (19.076, 72.8777)\nLast seen 2026-12-14 09:05:33\nCall\n",
                Screens.texts(list.getChildAt(0)));
    }

    @Test
    public void livetrackShowsWhereTheNumberWasLastSeen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Livetrack.class).putExtra("Number", "5551234567");
        Livetrack activity = Robolectric.buildActivity(Livetrack.class, intent).setup().get();
        // Waits on the name, which is set only from the server's answer.
        Screens.await(hasText(activity, R.id.live_name));
        // Every text under the content view in order: the number from the intent, then the name,
        // address and last-seen line from the answer.
        assertEquals("5551234567\nMaria Lopez\nKoramangala, Bengaluru (40.4168, -3.7038)\nLast seen: 2026-12-16 07:30:00\n",
                Screens.texts(activity.findViewById(android.R.id.content)));
    }
}
