package seldevel.realmobilecallerlocation;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import locatorserver.LookupServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests: the lookup stand-in, waiting for background work, a screen's texts. */
public class Screens {

    /** Starts the lookup stand-in on a free port, points the JVM's https proxy at it and trusts it. */
    public static LookupServer startLookup() throws Exception {
        // Port 0 makes the server take any free port; the user file path is relative to the
        // working directory the tests run in.
        LookupServer server = LookupServer.start(0, Paths.get("stubs/locatorserver/users.csv"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        HttpsURLConnection.setDefaultSSLSocketFactory(LookupServer.tls().getSocketFactory());
        return server;
    }

    /** Runs the main looper until the condition holds (AsyncTasks and loaders use real threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each wait, with a 10 second deadline and 10 ms sleeps,
        // so a condition that already holds costs no waiting.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs whatever the background threads have posted back to the main looper,
            // which is where their results reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the condition holds, so callbacks posted together with the change
        // run before the caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under view, one a line. */
    public static String texts(View view) {
        // INVISIBLE and GONE views are skipped along with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty TextViews add nothing, so a blank label leaves no empty line; buttons are
            // TextViews, which is how dialog buttons such as "No" and "Enable" show up.
            return text.length() > 0 ? text + "\n" : "";
        }
        StringBuilder out = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup contributes an empty string.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
