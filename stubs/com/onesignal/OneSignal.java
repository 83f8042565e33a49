// Stand-in for the OneSignal push SDK (it needs Firebase messaging, Google Play services and
// OneSignal's server, none of which a Robolectric host has): init() keeps the opened-handler and
// the options it is given; no notification ever arrives.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /**
     * Not part of the SDK: holds the last builder whose init() ran, and stays null before any.
     */
    public static Builder initialized;
    public static OSInFocusDisplayOption inFocusDisplaying;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void setInFocusDisplaying(OSInFocusDisplayOption option) {
        inFocusDisplaying = option;
    }

    public static class Builder {
        public final Context context;
        public NotificationOpenedHandler openedHandler;
        public boolean promptLocation;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder autoPromptLocation(boolean enable) {
            promptLocation = enable;
            return this;
        }

        /**
         * Only records this builder, where the SDK would register the device with OneSignal's
         * server.
         */
        public void init() {
            initialized = this;
        }
    }
}
