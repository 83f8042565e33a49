/*
 * Starts listening for call-state changes whenever a broadcast reaches this receiver, and tracks
 * only whether the phone is ringing. The telephony service delivers each state to the current
 * listener, which logs the state and number and updates its ringing flag.
 */
package seldevel.realmobilecallerlocation.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Each broadcast received registers a new PhoneStateListener in place of the one the broadcast
 * before registered, so at most one listens.
 */
public class newIncomingCall extends BroadcastReceiver{
    private Context _Context;
    /**
     * Static so that a later onReceive, even on a different receiver instance, can find and stop
     * the previous listener.
     */
    private static MyPhoneStateListener PhoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        _Context = context;
        try {
            TelephonyManager tmgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (PhoneListener != null) {
                tmgr.listen(PhoneListener, PhoneStateListener.LISTEN_NONE);
            }
            PhoneListener = new MyPhoneStateListener();
            tmgr.listen(PhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            Log.e("Phone Receive Error", " " + e);
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {

        /**
         * True only from a RINGING state until the next IDLE or OFFHOOK state.
         */
        public Boolean phoneRinging = false;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            Log.d("MyPhoneListener",state+"   incoming no:"+incomingNumber);

            switch (state) {

                case TelephonyManager.CALL_STATE_IDLE:

                    Log.d("DEBUG", "IDLE"+incomingNumber);
                    phoneRinging = false;

                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("DEBUG", "OFFHOOK"+incomingNumber);
                    phoneRinging = false;


                    break;

                case TelephonyManager.CALL_STATE_RINGING:

                    Log.d("DEBUG", "RINGING"+incomingNumber);
                    phoneRinging = true;

                    break;

            }

        }

    }
}
