/*
 * Hooks into OneSignal's notification processing; returning false leaves the notification to be
 * displayed by the library as usual.
 */
package seldevel.realmobilecallerlocation.notification;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtender extends NotificationExtenderService {
	boolean mShowNotification;

	@Override
	protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
		return false;
	}
}
