// Stand-in for the OneSignal push SDK: what a received notification hands to the extender.
package com.onesignal;

public class OSNotificationReceivedResult {
}
