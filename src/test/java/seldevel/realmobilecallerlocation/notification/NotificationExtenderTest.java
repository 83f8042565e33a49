/*
 * Checks that the manifest resolves the OneSignal NotificationExtender action to this app's
 * NotificationExtender service, and that its processing hook returns false, which leaves
 * OneSignal's own display of a received notification in place.
 */
package seldevel.realmobilecallerlocation.notification;

import android.content.Intent;

import com.onesignal.OSNotificationReceivedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderTest {

    @Test
    public void registeredAsTheExtenderAndLeavesNotificationsAsReceived() {
        // setPackage limits the lookup to this application, so no other app's service can match.
        Intent extender = new Intent("com.onesignal.NotificationExtender").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(NotificationExtender.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(extender, 0).serviceInfo.name);
        assertFalse(new NotificationExtender().onNotificationProcessing(new OSNotificationReceivedResult()));
    }
}
