/*
 * Listens for phone state broadcasts and looks up the caller when the isRegister flag in the
 * app_global preferences is set and the state changes to idle. The lookup posts the incoming
 * number as the mobile field to the number search API on a background task. On a 200 status it
 * parses the reply with TlWrapperUtils, and any match opens PopUpScreen with the number. onClick
 * removes the overlay layout lout from the window manager when one is attached.
 */
package seldevel.realmobilecallerlocation.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldevel.realmobilecallerlocation.Constants.ConstantApis;
import seldevel.realmobilecallerlocation.Constants.Tlstatics;
import seldevel.realmobilecallerlocation.Utils.TlUtils;
import seldevel.realmobilecallerlocation.Utils.TlWrapperUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class IncomingCall extends BroadcastReceiver implements
		View.OnClickListener {
	private int prev_state;
    private static final String TAG = "IncomingCall";
    static ArrayList<TlUtils> searchList;

    private Context mcontext;
    private String callState, mLastState;
    private String incomingNumber;
    private Animation animShow, animHide;
    private TextView locationName, locationDescription, number_main,call_network;
    private JSONArray detailsarray;
    private String caller_address;
    private ArrayList<NameValuePair> sendparams;
    private String caller_name= null;    
    private double caller_lattitude=0.0;
    private double caller_longitude=0.0;
    private String caller_time=null;
    private String caller_network =null;
    private WindowManager.LayoutParams params;
    private ImageView invite, popshare, driving_direc, share_loc;
    private WindowManager wm;
    private LinearLayout lout;
    private TextView more;
    private boolean isInternetPresent;
    private String caller_msg;
    private SharedPreferences mSharedPreference;
    private static final int PERMISSION_REQUEST_CODE = 111;
    private static final int MY_BUTTON = 22;
  
    TelephonyManager manager;
    String REAL_CALLER="CALLER";
    

    public IncomingCall() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mcontext = context;        
        Log.d("==Receiver==",""+intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
          	
        	// Only a user whose isRegister flag is true triggers a lookup.
        	mSharedPreference = context.getSharedPreferences("app_global", Context.MODE_PRIVATE);
		/**
		 * Check the user is already registered or not.
		 */
		if(mSharedPreference.getBoolean("isRegister", false)){
			
        
			 // Repeated broadcasts carrying the same state are skipped. mLastState lives in this
			 // receiver object, so it only filters broadcasts that reach the same instance.
			 if (!callState.equals(mLastState))
		        {
		            mLastState = callState;
		            // Read only on a state change; getStringExtra returns null when the broadcast
		            // carries no number.
		            incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		            
		            // The search runs when the state becomes idle, so no request is sent while the
		            // phone is ringing or off hook.
		            if (callState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE))
		            {
		            	Log.e(TAG, callState + "\n" + mLastState);
		                ConnectionDetector cd = new ConnectionDetector(context);
		                // This local shadows the field of the same name, which onPostExecute sets
		                // through its own check.
		                boolean isInternetPresent = cd.isConnectingTointernet();		                
		              
		                if (isInternetPresent) {
		                    sendparams = getParams(incomingNumber);
		                    // NUMBER_SEARCH becomes args[0], the request address.
		                    new IncomingCallDetails(incomingNumber, "POST", sendparams).execute(ConstantApis.NUMBER_SEARCH);
		                }
		              
			
		             
		            }
		        }
        }

    }

    
   

    /**
     * Builds the single form field the search API receives, mobile set to the incoming number.
     */
    private ArrayList<NameValuePair> getParams(String incomingNumber) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", incomingNumber));
        return params;
    }

    
    
    

  
    @Override
    public void onClick(View v) {
        WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
        // The null check and the reset keep a second click from removing a view that is no longer
        // attached.
        if (lout != null) {
            wm.removeView(lout);
            lout = null;
        }
    }

    /**
     * Inner class, so it reads mcontext and incomingNumber from the receiver that started it.
     */
    private class IncomingCallDetails extends
            AsyncTask<String, String, String> {
        private String json;
        private final String number;
        private final String type;
        public List<NameValuePair> params;

        public IncomingCallDetails(String incomingNumber, String type, ArrayList<NameValuePair> sendparams) {
            number = incomingNumber;
            this.type = type;
            params = sendparams;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            String address = args[0];
            // Runs the blocking HTTP call off the UI thread. The method is fixed to POST, whatever
            // type was passed.
            json = JSONParser2.makeHttpRequest(address, "POST", params);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {

            ConnectionDetector cd = new ConnectionDetector(mcontext);
            // Connectivity is checked again after the reply, and nothing happens if the device
            // went offline meanwhile.
            isInternetPresent = cd.isConnectingTointernet();

            if (isInternetPresent) {

                // The status comes from the shared static Tlstatics.status, and anything but 200
                // is only logged.
                if (Tlstatics.status!=200) {
                    Log.e(TAG, "Something went Wrong.\n Please try again later");
                } else if (Tlstatics.status == 202) {
                    locationDescription
                            .setText("Something went wrong.\n Please try again later");
                    

                } else {
                    Log.d("++Receiver",""+result);
                    // searchList is static, so the latest results stay visible to every
                    // IncomingCall instance.
                    searchList = TlWrapperUtils.getSearchData(result, number);                              
                    if(searchList.size()>0)
                    {                     	
                    	Intent popintent = new Intent(mcontext,PopUpScreen.class);
                        popintent.putExtra("callernumber",incomingNumber);
                        // A receiver context has no activity task, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        popintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        				mcontext.startActivity(popintent);                       
                    }
                    
		             
                }
            }
        }
    }

   
}
