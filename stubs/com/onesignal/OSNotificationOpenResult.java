// Stand-in for the OneSignal push SDK: what an opened notification hands to the opened-handler.
package com.onesignal;

public class OSNotificationOpenResult {
}
