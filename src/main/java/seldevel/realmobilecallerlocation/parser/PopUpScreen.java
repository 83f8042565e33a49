/*
 * Shows a full-screen popup for a caller's number and what is known about them, alongside ad
 * content. onCreate reads the number from the launching intent and the result list from the static
 * IncomingCall.searchList. It then inflates the layout, binds views and click handlers, fills them
 * from the first list entry according to connectivity, and starts loading a native ad. The caller
 * coordinates that initPopup stores in fields decide whether the directions and live-track buttons
 * in onClick do anything. A failed native ad falls back to a banner, and onDestroy releases
 * whichever ad objects were created.
 */
package seldevel.realmobilecallerlocation.parser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import seldevel.realmobilecallerlocation.Livetrack;
import seldevel.realmobilecallerlocation.R;
import seldevel.realmobilecallerlocation.SearchNumber;
import seldevel.realmobilecallerlocation.Utils.TlUtils;
import seldevel.realmobilecallerlocation.service.LocationAddress;
import seldevel.realmobilecallerlocation.service.UpdatewithManager;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PopUpScreen extends Activity implements View.OnClickListener{

    /**
     * Caller lookup results taken by reference from IncomingCall.searchList in onCreate; only
     * index 0 is ever read.
     */
    private ArrayList<TlUtils> searchList1;
    private TextView locationName;
    private TextView network;
    private TextView number_main;
    private TextView locationDescription;
    private ImageView share_loc;
    private WindowManager.LayoutParams params;
    private String incomingNumber;
    private ImageView driving_direc;
    /**
     * Both coordinates stay 0.0 unless initPopup reads a located caller, and onClick treats 0.0 as
     * "no location".
     */
    private double caller_longitude = 0;
    private double caller_lattitude = 0;
    private String caller_network;
    private String caller_time;
    private String caller_name;
    private String caller_address;
    private String address = null;
    private String caller_msg;
    private boolean isInternetPresent;
    private ImageView invite;
    private ImageView search;
    TextView textView2;
    TextView name_holder;
    private RelativeLayout mainLayout;
    TextView callerlocation;
    /**
     * Assigned only when the native ad fails and the banner is loaded, so onDestroy may find it
     * null.
     */
    private AdView adView1;
    LinearLayout menu;
    private static final int PERMISSION_REQUEST_CODE = 111;

    /**
     * Created in showNativeAd and destroyed in onDestroy.
     */
    private NativeAd nativeAd;
    private LinearLayout adView;
    private RelativeLayout nativeAdContainer;
    private NativeExpressAdView mAdView;
    private VideoController mVideoController;
    private RelativeLayout.LayoutParams bannerParameters;
    private LinearLayout l_adView;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The starter of this activity must put the number under key "callernumber"; if that extra
        // is missing, this stays null.
        incomingNumber = getIntent().getStringExtra("callernumber");
        searchList1 = IncomingCall.searchList;
        // Activity.runOnUiThread runs the block at once here, because onCreate is already on the
        // UI thread. The order matters: the layout must exist before NewPopUPWindow looks up
        // views, and those view fields must be bound before initPopup and the ad callbacks use
        // them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.dialog_popup_new);
                NewPopUPWindow(incomingNumber);
                initPopup(incomingNumber,searchList1);
                showNativeAd();
            }
        });
    }

    /**
     * Wraps the number as a single form pair under key "mobile", so "98765" gives [mobile=98765].
     */
    private ArrayList<NameValuePair> getParams(String number) {

        ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
        params1.add(new BasicNameValuePair("mobile", number));

        return params1;

    }


    /**
     * Binds the popup's views into fields and routes their clicks to onClick. It must run after
     * setContentView, because every lookup here returns null before the layout is set.
     */
    private void NewPopUPWindow(String number) {

        RelativeLayout mainscreen = (RelativeLayout)findViewById(R.id.main);
        ImageView hidePopup =(ImageView)findViewById(R.id.hide_popup_button);
        number_main=(TextView)findViewById(R.id.number_main);
        locationName=(TextView)findViewById(R.id.textView);
        network=(TextView)findViewById(R.id.number_network);
        locationDescription=(TextView)findViewById(R.id.location_description);
        callerlocation=(TextView)findViewById(R.id.callerlocation);
        driving_direc=(ImageView)findViewById(R.id.img_dd);
        share_loc=(ImageView)findViewById(R.id.img_share_loc);
        invite=(ImageView)findViewById(R.id.invite);
        search =(ImageView)findViewById(R.id.search);
        menu =(LinearLayout)findViewById(R.id.menu);
        mainscreen.setOnClickListener(this);
        driving_direc.setOnClickListener(this);
        share_loc.setOnClickListener(this);
        invite.setOnClickListener(this);
        search.setOnClickListener(this);
        mainscreen.setOnClickListener(this);
        hidePopup.setOnClickListener(this);
        number_main.setText(number);

    }

    /**
     * Picks one of three displays. With no connectivity, only a connection message shows. With
     * connectivity and a list, either an invite message or the first entry's name, network,
     * address and last-seen time shows. With connectivity but no list, the details and the action
     * menu are hidden.
     */
    private void initPopup(String number, ArrayList<TlUtils> searchList) {

        ConnectionDetector cd = new ConnectionDetector(this.getApplicationContext());
        boolean isInternetPresent = cd.isConnectingTointernet();
        if(!isInternetPresent){
            locationName.setVisibility(View.GONE);
            network.setVisibility(View.GONE);
            number_main.setText(number);
            caller_msg = "Please check internet connection";
            callerlocation.setText(caller_msg+"\n");
        }
       else if (isInternetPresent && searchList!=null) {

            // A name of "Unknown" in any letter case marks an unregistered number, so the caller
            // coordinate fields keep their 0.0 defaults and both map buttons stay inert.
            if (searchList.get(0).name.equalsIgnoreCase("Unknown")) {
                locationName.setVisibility(View.GONE);
                network.setVisibility(View.GONE);
                callerlocation.setVisibility(View.GONE);
                caller_msg = "\nUser not registered with this app. \n" +
                        "Please invite. \n";
                locationDescription.setText(caller_msg);
                Log.e("BOOMBOOM", "" + caller_msg);
            }else {
                        caller_name = searchList.get(0).name;
                        caller_time = searchList.get(0).time;
                        caller_lattitude = searchList.get(0).latitude;
                        caller_longitude = searchList.get(0).longitude;
                        // Exactly 0.0 on either axis counts as no location, so (0.0, 77.6) gets
                        // the invite text instead of a looked-up address.
                        if (caller_lattitude != 0.0 && caller_longitude != 0.0) {
                            address = LocationAddress.getAddressFromLocation(caller_lattitude,caller_longitude,PopUpScreen.this);
                        } else {
                            address = "User is not Available to share their details.Please invite to install!";
                        }
                        caller_address = address;
                        caller_network = searchList.get(0).network;

                        locationName.setText("" + caller_name);
                        network.setText("" + caller_network);
                        caller_msg = caller_address;
                        // For example, address "Main St" and time "10:05" show as "Main St", then
                        // a newline, then "Last seen: 10:05".
                        locationDescription.setText(caller_msg + "\n" + "Last seen: " + caller_time);
                 }
            }
            else{
                locationName.setVisibility(View.GONE);
                network.setVisibility(View.GONE);
                locationDescription.setVisibility(View.GONE);
                caller_msg = "\nUnable to find the caller name and location. " + "\n" +
                        "Something wrong please contact us from feedback \n";
                callerlocation.setText(caller_msg);
                menu.setVisibility(View.GONE);
            }

       }

    /**
     * Dispatches on view id. Clicks on the main layout are registered too but match no branch, so
     * they do nothing.
     */
    @Override
    public void onClick(View view) {

       if (view.getId() ==R.id.img_dd) {
           if (caller_lattitude != 0.0 && caller_longitude != 0.0) {
               // The route runs from the caller's position to the device position held in
               // UpdatewithManager's static fields. For example, caller 12.5,77.6 and device
               // 13.0,80.2 yield saddr=12.5,77.6&daddr=13.0,80.2.
               String uri = "http://maps.google.com/maps?f=d&hl=en&" + "saddr=" + caller_lattitude + "," + caller_longitude + "&daddr=" + UpdatewithManager.latvalue + "," + UpdatewithManager.longvalue;
               Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
               startActivity(intent);
           }
       }else if (view.getId() ==R.id.img_share_loc) {
           // Live tracking opens only when initPopup stored a real location for the caller.
           if (caller_lattitude != 0.0 && caller_longitude != 0.0) {
                Intent i =new Intent(this,Livetrack.class);
                // Livetrack receives the caller number as passed in, under key "Number".
                i.putExtra("Number",incomingNumber);
                startActivity(i);
         }

       }else if(view.getId() ==R.id.invite){
           AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.putExtra(Intent.EXTRA_SUBJECT, "Title of The Post");
            share.putExtra(Intent.EXTRA_TEXT, "http://www.sample-studio.example");
            String playstorelink ="https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
            String Sharetext ="True Location Caller ID- Want to know who's calling and where he is calling along with address";
         // Replaces the intent built above, so the share sheet carries the text/plain pitch
         // followed by the Play Store link for this app's package.
         share = ShareCompat.IntentBuilder.from(this)
                 .setType("text/plain")
                 .setText(Sharetext+ " "+playstorelink)
                 .getIntent();

            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(Intent.createChooser(share, "Share Application"));
        }
       else if (view.getId() == R.id.hide_popup_button) {
            // Clears the number before finishing, so the closed popup holds no caller number.
            incomingNumber=null;
            finish();
        }else if (view.getId() == R.id.search) {
           Intent i =new Intent(this,SearchNumber.class);
           startActivity(i);
       }


    }



    @Override
    protected void onDestroy() {
        // Releases the ads and the native ad's listener, which holds this activity.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (adView1 != null) {
            adView1.destroy();
        }
        super.onDestroy();
    }

    /**
     * Starts an asynchronous native ad load. The listener fills the ad slot on success or falls
     * back to the AdMob banner on error. Both callbacks look up views in this layout, so this must
     * run after setContentView.
     */
    private void showNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");

        nativeAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the AdMob banner when the native ad fails
                adView1= (AdView)findViewById(R.id.adView_ban);
                AdRequest bannerRequest = new AdRequest.Builder().build();
                // Keeping the banner in adView1 lets onDestroy destroy it.
                adView1.loadAd(bannerRequest);
                super.onError(ad, adError);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                 if (nativeAd == null || nativeAd != ad) {
                    nativeAd.unregisterView();
                }

                nativeAdContainer =  (RelativeLayout)findViewById(R.id.fad);

                LayoutInflater inflater = LayoutInflater.from(PopUpScreen.this);
                // Inflated without attaching, so the container's layout params apply, and then
                // added to the container exactly once.
                adView = (LinearLayout)inflater.inflate(R.layout.con_layout, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                ImageView nativeAdIcon = (ImageView)adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView)adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView)adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView)adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button)adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // The AdChoices view goes into a container looked up in the activity layout, not
                // inside the inflated ad view.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(PopUpScreen.this,nativeAd,true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Only the title and the call-to-action button respond to taps; the whole
                // container is registered as the ad's view.
                nativeAd.registerViewForInteraction(nativeAdContainer,clickableViews);

            }

            // These remaining callbacks only defer to the default listener behaviour.
            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
            }
        });
        // MediaCacheFlag.ALL has the library cache all ad media before onAdLoaded is called.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);


    }



}
