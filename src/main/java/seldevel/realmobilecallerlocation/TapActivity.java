/*
 * Landing screen that animates a center image, shows banner and interstitial ads, asks for
 * permissions, checks connectivity and shows the current locality. onCreate sets up views and ads,
 * requests INITIAL_PERMS, checks internet and GPS through ConnectionDetector, and starts the
 * UpdatewithManager service when GPS is on, the API level is at least 23 and a location permission
 * is held. While resumed with both internet and GPS available, it listens for local "GPSUpdates"
 * broadcasts and also reads the service's static position once; each position is reverse geocoded
 * off the main thread and written into the two location views. onRestart refreshes the
 * connectivity flags, and the alert dialog sends the user to settings or closes the task.
 */
package seldevel.realmobilecallerlocation;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import seldevel.realmobilecallerlocation.parser.ConnectionDetector;
import seldevel.realmobilecallerlocation.service.UpdatewithManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TapActivity extends Activity {
    private Typeface face;
    private TextView sub_loc, main_loc, tap_continue;
    private InterstitialAd interstitialAd;
    private ConnectionDetector cd;
    private boolean isInternetPresent;
    private boolean isGPSEnable;
    private MaterialStyledDialog.Builder dialogHeader_internet;
    private MaterialStyledDialog.Builder dialogHeader_gps;

    /**
     * Registered in onResume only when internet and GPS are both available, and unregistered in
     * onPause.
     */
    private BroadcastReceiver broadcastReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extras must be named "lat" and "lan" exactly as the sender writes them; a
                // missing extra reads as 0.0.
                LocationUpdate(intent.getDoubleExtra("lat",0.0),intent.getDoubleExtra("lan", 0.0));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    private ImageView centerImage;
    RippleBackground rippleBackground;
    private static final int ASK_MULTIPLE_PERMISSION_REQUEST_CODE = 110;
    /**
     * All eleven permissions are requested in one batch under
     * ASK_MULTIPLE_PERMISSION_REQUEST_CODE.
     */
    private static final String[] INITIAL_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap);

        // Tapping the text goes straight to HomeScreen. Tapping the center image tries the
        // interstitial first, and HomeScreen opens when it closes.
        TextView tap = (TextView) findViewById(R.id.tap_text);
        tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setting =
                        new Intent(getApplicationContext(), LeftMenusMediaActivity.class);
                startActivity(setting);
            }
        });

        /*Interstial AD*/
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.search));
        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(interstitialRequest);

        // Closing the interstitial opens LeftMenusMediaActivity, so the ad sits as a step before
        // that screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(TapActivity.this, LeftMenusMediaActivity.class));
                super.onAdClosed();
            }
        });

        requestInitialPermissions();
        /* banner Ad*/
        AdView adView1 = (AdView) findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder()
                .build();
        adView1.loadAd(bannerRequest);
        // The font is loaded once here and applied to the location texts when an address arrives.
        face = Typeface.createFromAsset(getAssets(), "fonts/avenir.otf");
        sub_loc = (TextView) findViewById(R.id.location);
        // Same view as tap above, since both look up R.id.tap_text.
        tap_continue = (TextView) findViewById(R.id.tap_text);
        main_loc = (TextView) findViewById(R.id.locality);
        rippleBackground = (RippleBackground) findViewById(R.id.content);
        centerImage = (ImageView) findViewById(R.id.centerImage);
        centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(TapActivity.this, LeftMenusMediaActivity.class));
                }
            }
        });
        // The pop animation scales the image 0 to 1.2 to 1 over 200 ms on both axes together, so
        // it keeps its proportions.
        rippleBackground.startRippleAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> animatorList = new ArrayList<>();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(centerImage, "ScaleX", 0f, 1.2f, 1f);
        animatorList.add(scaleXAnimator);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(centerImage, "ScaleY", 0f, 1.2f, 1f);
        animatorList.add(scaleYAnimator);
        animatorSet.playTogether(animatorList);
        animatorSet.start();

        /*Alert dialog for connection*/
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingTointernet();
        isGPSEnable = cd.isGPSEnabled();
        // Only one alert is shown and internet takes priority: with both off, only the internet
        // dialog appears.
        if (!isInternetPresent) {
            Connectionalert();
        } else if (!isGPSEnable) {
            Connectionalertgps();

        }
        if (isGPSEnable) {
            // Below API 23 checkLocationPermission is not called, so the service is not started
            // from here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkLocationPermission();
            }
        }
    }

    private void requestInitialPermissions() {
        // When neither location permission is held, the request runs only if no rationale is due
        // for fine location; after one plain denial the rationale flag is true and nothing is
        // requested.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, INITIAL_PERMS,
                        ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
            }
        } else {
            // At least one location permission is already held, yet the whole set is requested
            // again to cover the rest.
            ActivityCompat.requestPermissions(this, INITIAL_PERMS,
                    ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
        }
    }

    private void checkLocationPermission() {
        // Either fine or coarse location is enough to start the location service.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, UpdatewithManager.class));
        }
    }

    private void LocationUpdate(final double latValue, final double longValue) throws IOException {
        // The device's default locale sets the language of the returned place names.
        final Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        // Uses the internet flag last set in onCreate or onRestart; without it nothing is looked
        // up and the views keep their text.
        if (isInternetPresent) {
            // getFromLocation may wait on the network, so it runs off the main thread and the
            // views are set when it returns.
            new AsyncTask<Void, Void, List<Address>>() {
                @Override
                protected List<Address> doInBackground(Void... none) {
                    try {
                        // Getting address from found locations.
                        return geocoder.getFromLocation(latValue, longValue, 1);
                    } catch (IOException e) {
                        // An IOException yields null, which onPostExecute treats like an empty
                        // list and leaves the views unchanged.
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(List<Address> addresses) {
                    // Check for null in address list
                    if (addresses != null && addresses.size() > 0) {
                        // Getting sub - locality
                        String subloca = addresses.get(0).getSubLocality();
                        // Either name may be null for some addresses, and setText(null) then shows
                        // empty text.
                        String mainloc = addresses.get(0).getLocality();
                        sub_loc.setText(subloca);
                        sub_loc.setTypeface(face);
                        main_loc.setText(mainloc);
                        main_loc.setTypeface(face);

                        // tap_continue is shown only when sub_loc is VISIBLE; this class never
                        // changes sub_loc's visibility, so the layout decides it.
                        if (sub_loc.getVisibility() == TextView.VISIBLE) {
                            tap_continue.setTypeface(face);
                            tap_continue.setVisibility(TextView.VISIBLE);
                        } else {
                            tap_continue.setVisibility(TextView.INVISIBLE);
                        }
                    }
                }
            }.execute();
        }
}

@Override
protected void onResume() {
    super.onResume();
    // onRestart runs before onResume, so after returning from settings these flags are already
    // refreshed.
    if (isInternetPresent && isGPSEnable) {
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("GPSUpdates"));
        // The first lookup is posted to the main thread's queue and runs after onResume returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                try {
                    // Reads the position last stored in UpdatewithManager's static fields so the
                    // screen fills in without waiting for the next broadcast.
                    LocationUpdate(UpdatewithManager.latvalue, UpdatewithManager.longvalue);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

@Override
protected void onPause() {
    super.onPause();
    // onResume registers the receiver again.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
}

@Override
protected void onRestart() {
    super.onRestart();

    // Rechecking on return lets a setting changed from the dialog, such as turning GPS on, take
    // effect in the following onResume.
    cd = new ConnectionDetector(getApplicationContext());
    isInternetPresent = cd.isConnectingTointernet();
    isGPSEnable = cd.isGPSEnabled();
    if (!isInternetPresent) {
        Connectionalert();
    } else if (!isGPSEnable) {
        Connectionalertgps();

    }
}

/*No Internet Connection*/
private void Connectionalertgps() {
    // id 2 selects the location settings screen and the GPS-off icon; id 1 selects general
    // settings and the Wi-Fi-off icon.
    showAlertDialog(TapActivity.this, "GPS Connection", "Gps/Location services turned off, Are you want to enable ?", 2);
}

private void Connectionalert() {
    showAlertDialog(TapActivity.this, "Internet Connection", "No internet connection ?", 1);
}

private void showAlertDialog(final TapActivity tapActivity, String title, String description, final int id) {
    // Both alert kinds are built into the same field, and the button callbacks act on whichever
    // builder was assigned last.
    dialogHeader_internet = new MaterialStyledDialog.Builder(tapActivity)
            .withDialogAnimation(true)
            .setTitle("Oops!")
            .setDescription(description)
            .setHeaderColor(R.color.dialog_1)
            .setPositiveText("Enable")
            .autoDismiss(true)
            .setCancelable(false)
            .onPositive(new MaterialDialog.
                    SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The dialog is not cancelable, so only these two buttons close it.
                    if (id == 1) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                        dialogHeader_internet.autoDismiss(true);
                    } else if (id == 2) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialogHeader_internet.autoDismiss(true);

                    }
                }
            }).setNegativeText("No")
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialogHeader_internet.autoDismiss(true);
                    // Declining closes this activity and every activity beneath it in the same
                    // task affinity.
                    finishAffinity();
                }
            });
    if (id == 1) {
        dialogHeader_internet.setIcon(
                new IconicsDrawable(tapActivity)
                        .icon(MaterialDesignIconic.Icon.gmi_network_wifi_off)
                        .color(Color.WHITE)
        );
    } else if (id == 2) {
        dialogHeader_internet.setIcon(new IconicsDrawable(tapActivity)
                .icon(MaterialDesignIconic.Icon.gmi_gps_off)
                .color(Color.WHITE));
    }
    dialogHeader_internet.show();

}

@Override
public void onBackPressed() {
    // Dialogg starts before super.onBackPressed finishes this activity.
    Intent i = new Intent(this, Dialogg.class);
    startActivity(i);
    super.onBackPressed();
}
}
