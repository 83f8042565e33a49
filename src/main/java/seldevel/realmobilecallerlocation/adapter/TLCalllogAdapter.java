/*
 * Binds rows of a device call-log cursor into list items showing date, contact name or number,
 * time of day and a direction icon. newView only inflates the row layout. bindView looks up the
 * views, copies the current cursor row into them, and stores the name and number as keyed tags on
 * the row and on the call button. Once CALL_PHONE is granted, tapping the call button opens
 * NumberDetails with that number and name. get_native loads a native ad and fills the given
 * container from its data when it arrives.
 */
package seldevel.realmobilecallerlocation.adapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import seldevel.realmobilecallerlocation.NumberDetails;
import seldevel.realmobilecallerlocation.R;
import seldevel.realmobilecallerlocation.Utils.DateFormats;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class TLCalllogAdapter extends CursorAdapter {


    /**
     * Replaced on each get_native call; the load callback compares against it to drop results from
     * an earlier request.
     */
    NativeAd nativeAd;
    LinearLayout l_adView;

    private String PoName;
    private String PoNumber;
    private Cursor cursor;
    private String PNumber;
    private LayoutInflater mInflater;
    /**
     * One field shared by all rows and overwritten at the start of every bindView, so it only
     * refers to the last bound row.
     */
    private CalllogViewHolder viewHolder;
    AdChoicesView adChoicesView;
    private static final int PERMISSION_REQUEST_CODE = 11;
    /**
     * Extra key for the number sent to NumberDetails; TL_NAME below is the key for the name.
     */
    String TL_NUMBER = "number";

    String [] callTypes = {"Incoming Call","Outgoing Call","Missed Call"} ;
    private String TL_NAME = "name";

    /**
     * mContext is the CursorAdapter field, which super also sets; the inflater is built once here
     * and reused for every row.
     */
    public TLCalllogAdapter(Context context, Cursor c) {
        super(context, c);
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public View newView(Context mContext, Cursor mCursor, ViewGroup parent) {
       // Inflating against parent with attachToRoot false keeps the layout's own parameters and
       // leaves attaching the view to the list.
       return mInflater.inflate(R.layout.calllog_list_item,parent,false);
    }



    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void bindView(View view, Context context, Cursor mCursor) {

        // A new holder is made on every bind rather than stored on the view, so every bind repeats
        // these view lookups.
        viewHolder = new CalllogViewHolder();
            viewHolder.callview = (RelativeLayout) view.findViewById(R.id.call_view);
            viewHolder.image = (ImageView) view.findViewById(R.id.call_person_image);
        viewHolder.call = (ImageView) view.findViewById(R.id.call);

        viewHolder.headDate = (TextView) view.findViewById(R.id.caller_date);
            viewHolder.name = (TextView) view.findViewById(R.id.caller_name);

        viewHolder.type = (ImageView) view.findViewById(R.id.call_type);

            viewHolder.date = (TextView) view.findViewById((R.id.call_duration));

        viewHolder.nfb = (LinearLayout)view.findViewById(R.id.fb_banner);


        // Any failure here is caught and logged, leaving the row partly filled; one example is a
        // column missing from the cursor, which makes getColumnIndex return -1.
        try {


            PoNumber = mCursor.getString(mCursor.getColumnIndex(CallLog.Calls.NUMBER));
            // DATE is in epoch milliseconds, the form DateFormats expects.
            long msgDate = mCursor.getLong(mCursor.getColumnIndex(CallLog.Calls.DATE));

            PoName = mCursor.getString(mCursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            long callDuration = mCursor.getLong(mCursor.getColumnIndex(CallLog.Calls.DURATION));

            viewHolder.headDate.setText(DateFormats.getHeadDate(msgDate));


            // When CACHED_NAME is null the row shows the raw number instead; a non-null empty name
            // is shown as it is.
            if (PoName != null) {

                viewHolder.name.setText(PoName);
            } else {
                viewHolder.name.setText(PoNumber);
            }

            viewHolder.date.setText(DateFormats.getCallDate(msgDate));

            // Keyed tags carry the shown name and number to the click listener; keying by resource
            // ID lets one view hold both.
            viewHolder.call.setTag(R.id.person_name,viewHolder.name.getText());
            viewHolder.call.setTag(R.id.person_num,PoNumber);

            view.setTag(R.id.person_name,viewHolder.name.getText());
           view.setTag(R.id.person_num,PoNumber);


            int call_type = mCursor.getInt(mCursor.getColumnIndex(CallLog.Calls.TYPE));
            // Only incoming, outgoing and missed codes set an icon; any other type leaves whatever
            // image the view already had.
            switch (call_type) {
                case CallLog.Calls.INCOMING_TYPE:
                    viewHolder.type.setImageResource(R.mipmap.ic_incoming_call);
                    break;

                case CallLog.Calls.OUTGOING_TYPE:
                    viewHolder.type.setImageResource(R.mipmap.ic_outgoing_call);
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    viewHolder.type.setImageResource(R.mipmap.ic_missed_call);
                    break;
            }


        }catch (Exception e){
            e.printStackTrace();
        }

        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String number = (String) view.getTag() ;
                // Without CALL_PHONE, this tap only asks for it, casting mContext to Activity, so
                // the adapter must be built with an Activity; the user taps again after granting.
                if (ActivityCompat.checkSelfPermission(mContext,  Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ) {

                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE},PERMISSION_REQUEST_CODE);

                } else{
                    // With the permission granted, the tap opens NumberDetails and passes the
                    // tagged number and name.
                    Intent intent = new Intent(mContext, NumberDetails.class);
                    intent.putExtra(TL_NUMBER, view.getTag(R.id.person_num).toString());
                    intent.putExtra(TL_NAME,view.getTag(R.id.person_name).toString());

                    mContext.startActivity(intent);
                }
            }
        });

    }

    private void get_native(final LinearLayout nativeAdContainer) {
        nativeAd = new NativeAd(mContext, "");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // An ad error is reported as a long toast showing the SDK's message after the
                // "FBAD" prefix.
                Toast.makeText(mContext,"FBAD"+adError.getErrorMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {


                // Ignores callbacks from an ad that a later get_native call has replaced.
                if (ad != nativeAd) {
                    return;
                }
                // Inflate Native Ad into Container
                LayoutInflater inflater = LayoutInflater.from(mContext);
                 // The ad layout is inflated without attaching, then added explicitly so it
                 // appears inside the container the caller passed.
                 l_adView = (LinearLayout) inflater.inflate(R.layout.con_layout, nativeAdContainer, false);
                nativeAdContainer.addView(l_adView);


                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView)l_adView. findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView)l_adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView)l_adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView)l_adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button)l_adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The SDK helper fetches the icon image and puts it into the icon view.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);


                // Add adChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) l_adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(mContext, nativeAd);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // The whole container is registered with the ad, but only the title and
                // call-to-action button are listed as clickable.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);


            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }



    /**
     * Row view references, gathered afresh in every bindView.
     */
    private class CalllogViewHolder {

        public TextView name;
        public TextView date;
        public TextView address;
        public ImageView image;
        public RelativeLayout callview;

        public LinearLayout nfb;



        public ImageView type;
        public ImageView call;

        public TextView headDate;

    }
}
