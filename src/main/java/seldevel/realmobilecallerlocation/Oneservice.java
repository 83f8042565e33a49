/*
 * Application subclass that runs once at process start. It records the application context and the
 * instance for getInstance, then initialises OneSignal with NotificationOpenedHandler, automatic
 * location prompting, and system-style display of notifications that arrive while the app is in
 * focus.
 */
package seldevel.realmobilecallerlocation;

import android.app.Application;
import android.content.Context;

import seldevel.realmobilecallerlocation.notification.NotificationOpenedHandler;

import com.onesignal.OneSignal;

public class Oneservice extends Application {
    public Context currentContext;
    public static Oneservice mInstance;
    @Override
    public void onCreate() {
        super.onCreate();
        currentContext = getApplicationContext();
        mInstance = this;
        // OneSignal Initialization
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler(getApplicationContext()))
                .autoPromptLocation(true)
                .init();
        OneSignal.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);

    }
    public static synchronized Oneservice getInstance() {
        return mInstance;
    }
}
