/*
 * Starts TapActivity whenever a OneSignal push notification is opened, using the context given at
 * construction. FLAG_ACTIVITY_NEW_TASK is set because that context need not be an activity, and
 * starting an activity from a non-activity context requires a new task.
 */
package seldevel.realmobilecallerlocation.notification;

import android.content.Context;
import android.content.Intent;

import seldevel.realmobilecallerlocation.TapActivity;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * Opening a push notification starts the app at TapActivity, in a new task.
 */
public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private final Context context;

    public NotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Intent intent = new Intent(context, TapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
