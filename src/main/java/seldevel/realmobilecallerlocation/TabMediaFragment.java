/*
 * Shows the most recent call log entries in a list and opens a details screen for a tapped entry,
 * with ads loaded around the list. onCreateView inflates the layout, starts loading an AdMob
 * interstitial and a Facebook native ad, then initView binds a cursor adapter to the list and
 * starts the loader. The loader queries the call log provider newest first, and onLoadFinished and
 * onLoaderReset swap the resulting cursor in and out of the adapter. The fragment also serves as
 * the listener for Facebook interstitial and rewarded video callbacks, and the rewarded video
 * close, leave-application and load-failure callbacks each start NumberDetails without extras.
 */
package seldevel.realmobilecallerlocation;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import seldevel.realmobilecallerlocation.adapter.TLCalllogAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class TabMediaFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> ,AdapterView.OnItemClickListener,InterstitialAdListener,RewardedVideoAdListener {

    /**
     * Key under which newInstance stores the tab position in the fragment's arguments.
     */
    private static final String ARG_POSITION = "position";
    private ListView call_log_list;
    private TLCalllogAdapter tlCalllogAdapter;
    private static final int LOADER_ID = 0;
    /**
     * Columns requested from the call log provider; the cursor handed to the adapter holds only
     * these, so any column the rows need must be listed here.
     */
    String[] projection = new String[]{
            CallLog.Calls._ID,
            CallLog.Calls.NUMBER,
            CallLog.Calls.DATE,
            CallLog.Calls.TYPE,
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.DURATION,
    };
    private com.google.android.gms.ads.InterstitialAd interstitialAd_admob;
    private RelativeLayout nativeAdContainer;
    private View call_view;
    private NativeAd nativeAd;
    public static final String innerstialIDFB = "";
    private InterstitialAd interstitialAd_fb;
    /**
     * Read when the AdMob interstitial closes to pick a follow-up screen: 4 opens Livetrack, 33
     * opens SearchNumber, and any other value opens nothing.
     */
    int count;
    private LinearLayout l_adView;
    private LayoutInflater inflater;
    private RewardedVideoAd mRewardedVideoAd;
    private RelativeLayout mainLayout;
    private int requestCode;
    /**
     * Extra keys under which onItemClick passes the tapped entry's number and name to
     * NumberDetails.
     */
    public static final String TL_NUMBER = "number";
    public static final String TL_NAME = "name";
    private LinearLayout adView;
    private AdChoicesView adChoicesView;
    RelativeLayout.LayoutParams bannerParameters;


    /* facebook interstailID */
    private void loadInterstitialAdFB() {
        interstitialAd_fb = new InterstitialAd(getActivity(),innerstialIDFB);
        // Set the listener to use the callbacks below
        interstitialAd_fb.setAdListener(this);
        // Request an interstitial ad
        interstitialAd_fb.loadAd();
    }


    /**
     * The position goes into the arguments Bundle rather than a constructor, so it survives when
     * the system recreates the fragment.
     */
    public static TabMediaFragment newInstance(int position){
        TabMediaFragment fragment = new TabMediaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        call_view= inflater.inflate(R.layout.fragment_tlcall_logs, container, false);

        interstitialAd_admob= new com.google.android.gms.ads.InterstitialAd(getActivity());
        interstitialAd_admob.setAdUnitId(getString(R.string.calllogs));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd_admob.loadAd(adRequest);

        interstitialAd_admob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                /* redirec to livetrack screen*/
                if(count == 4 ){
                    Intent livetrackIntent = new Intent(getActivity(),Livetrack.class);
                    startActivity(livetrackIntent);
                }/** redirec to searchnumber screen **/
                if(count == 33 ){
                    Intent searchIntent = new Intent(getActivity(),SearchNumber.class);
                    startActivity(searchIntent);
                }
                super.onAdClosed();
            }
        });

        /*Facebook natvie ad*/
         showNativeAd();

        initView(call_view);
        return call_view;
    }

    private void initView(View call_view) {
        call_log_list = (ListView) call_view.findViewById(R.id.calllogs_list);

        // The adapter starts without a cursor; rows appear only once onLoadFinished swaps one in.
        tlCalllogAdapter = new TLCalllogAdapter(getActivity(), null);
        call_log_list.setDivider(null);
        call_log_list.setAdapter(tlCalllogAdapter);
        // Row taps are handled by this fragment's own onItemClick.
        call_log_list.setOnItemClickListener(this);

        // The query runs only if the read call log permission is granted. Without it, no loader
        // starts and the list stays empty.
        if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED){
            getLoaderManager().initLoader(LOADER_ID,null,this);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // Only LOADER_ID is handled. Any other id returns a null loader.
        switch (id){
            case LOADER_ID:
                // The LIMIT is placed inside the sort clause, as CursorLoader has no separate
                // limit argument; with 50 calls logged, only the 20 with the largest DATE come
                // back.
                String order = CallLog.Calls.DATE + " DESC LIMIT 20";
                // Null selection and arguments make every call log row eligible before the
                // ordering and limit apply.
                loader = new CursorLoader(getActivity(),CallLog.Calls.CONTENT_URI,projection,
                        null,null,order);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor hands the new cursor to the adapter without closing the old one, which the
        // loader owns and closes itself.
        tlCalllogAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor here stops the adapter reading one the loader is about to close.
        tlCalllogAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Intent intent = new Intent(getActivity(),NumberDetails.class);
        // Number and name come from tags set on the row view, not from the cursor at position, so
        // each row view must carry both tags, as toString() is called on them directly.
        intent.putExtra(TL_NUMBER, view.getTag(R.id.person_num).toString());
        intent.putExtra(TL_NAME, view.getTag(R.id.person_name).toString());
        startActivity(intent);
    }

    public void showNativeAd() {
        nativeAd = new NativeAd(getActivity(),"YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad other than the current nativeAd are ignored, such as an
                // earlier instance if showNativeAd ran again.
                if (ad != nativeAd) {
                    return;
                }
                nativeAdContainer = (RelativeLayout)call_view.findViewById(R.id.fad);
                // getActivity() returns null once the fragment is detached, which can happen
                // before the asynchronous load returns; then nothing is inflated.
                if (getActivity()!=null){
                    inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated against the container for its layout params but not attached; the
                    // addView below attaches it.
                    l_adView = (LinearLayout)inflater.inflate(R.layout.coll_layout,nativeAdContainer,false);

                    nativeAdContainer.addView(l_adView);

                    ImageView nativeAdIcon = (ImageView)l_adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView)l_adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView)l_adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView)l_adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button)l_adView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    NativeAd.Image adIcon = nativeAd.getAdIcon();
                    // Downloads the icon image and sets it on the ImageView.
                    NativeAd.downloadAndDisplayImage(adIcon,nativeAdIcon);
                    LinearLayout adChoicesContainer = (LinearLayout) l_adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(),nativeAd);
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // The whole container is registered as the ad's view, while only the title and
                    // the call-to-action button respond to clicks.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
                }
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
     * Facebook interstitial callbacks for the listener set in loadInterstitialAdFB; none of them
     * takes any action.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
    /*Facebook ad end*/

    /* Video AD start*/
    // Load the ad.
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }
    @Override
    public void onRewardedVideoAdLoaded() {
    }
    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // NumberDetails starts here with no TL_NUMBER or TL_NAME extras, unlike the intent built
        // in onItemClick.
        Intent intent = new Intent(getActivity(),NumberDetails.class);
        startActivity(intent);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Intent intent = new Intent(getActivity(),NumberDetails.class);
        startActivity(intent);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // A failed load also leads to NumberDetails, so that screen opens whether or not the video
        // was shown.
        Intent intent = new Intent(getActivity(),NumberDetails.class);
        startActivity(intent);
    }
      /* Video End*/
}
