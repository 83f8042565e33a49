/*
 * Looks up one phone number and shows what the server knows about it: caller name, network,
 * last-seen time and location. onCreate loads fonts, wires the back control and reads the "number"
 * and "name" extras. It then calls initView, which binds views, sets up call and SMS actions,
 * shows the passed name and number, and POSTs the number to ConstantApis.NUMBER_SEARCH through
 * Connections. The reply arrives in asyncResponse, which fills the views from the "details" array
 * or falls back to the passed name and an unknown network. Failures open a dialog offering Retry
 * or closing the app.
 */
package seldevel.realmobilecallerlocation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import seldevel.realmobilecallerlocation.Constants.ConstantApis;
import seldevel.realmobilecallerlocation.Constants.Tlstatics;
import seldevel.realmobilecallerlocation.parser.Connections;
import seldevel.realmobilecallerlocation.service.LocationAddress;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.InterstitialAd;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Connections.OnAsyncRequestComplete is what lets the request started in initView
 * deliver its response text to asyncResponse.
 */
public class NumberDetails extends AppCompatActivity implements Connections.OnAsyncRequestComplete {
    /**
     * face is the general text font and face2 the font for a confirmed caller name; if either
     * asset fails to load, both fields that were not yet assigned stay null.
     */
    private Typeface face, face2;
    private LinearLayout details_frame, error_frame, tl_history_number;
    private LayoutInflater layoutInflater;
    /**
     * Set from each "details" entry in asyncResponse, then overwritten on the UI thread with
     * geocoded or placeholder text. The posted runnables run after the loop ends, so they read
     * whatever value is current at that moment, not the value of their own entry.
     */
    private String address;
    public final static int LANG_VALUE = 0;
    public final static int LAT_VALUE = 0;
    private TextView backButton, tl_viewHistory, tl_add, tl_call, tl_sms;
    private TextView tl_Name, tl_number, tl_network, tl_location;
    /**
     * Phone number from the "number" extra. It is the request parameter, the dial and SMS target,
     * and the tag on the history row.
     */
    public String number;
    /**
     * Name from the "name" extra. It is shown before the reply arrives and restored whenever the
     * reply has no usable caller.
     */
    private String _name;
    /**
     * The builder is kept so onPause and onBackPressed can reach it, and dialog_user holds the
     * shown dialog so onDestroy can dismiss it.
     */
    private MaterialStyledDialog.Builder dialogHeader_user;
    private MaterialDialog dialog_user;
    /**
     * Button from an inflated c_view_button_2 layout, created invisible; asyncResponse later sets
     * its text to "Real" or "Invite".
     */
    private TextView textView;
    private boolean isInternetPresent, isGPSEnable;
    public ArrayList<NameValuePair> sendparams;
    private String json;
    private JSONArray detailsarray;
    private InterstitialAd interstitialAd_fb;
    public static final String innerstialIDFB = "";
    private RewardedVideoAd mRewardedVideoAd;
    private static final int PERMISSION_REQUEST_CODE = 11;
    /**
     * Never assigned in this class, because asyncResponse declares its own local status, so
     * initView always picks the white background with blue text.
     */
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_details);
        try {
            // A missing or unreadable font asset is swallowed so the screen still opens; the
            // affected Typeface fields stay null.
            face = Typeface.createFromAsset(getAssets(), "fonts/avenir.otf");
            face2 = Typeface.createFromAsset(getAssets(), "fonts/ads.ttf");
        } catch (Exception e) {

        }
        details_frame = (LinearLayout) findViewById(R.id.numberdetails_frame);
        backButton = (TextView) findViewById(R.id.fragment_backicon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These must be read before initView, which sends number straight away; an absent extra
        // yields null.
        number = getIntent().getStringExtra("number");
        _name = getIntent().getStringExtra("name");


        initView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes the screen, the same as the back control.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initView() {
        tl_history_number = (LinearLayout) findViewById(R.id.history_num_tag);
        tl_Name = (TextView) findViewById(R.id.NameDetails_CallerName);
        tl_number = (TextView) findViewById(R.id.numberdetail_number);
        tl_network = (TextView) findViewById(R.id.numberdetail_network);
        tl_viewHistory = (TextView) findViewById(R.id.numberdetail_history);
        tl_location = (TextView) findViewById(R.id.caller_detail_location);
        tl_call = (TextView) findViewById(R.id.NameDetails_Call);
        tl_sms = (TextView) findViewById(R.id.NameDetails_sms);
        tl_add = (TextView) findViewById(R.id.NameDetails_add);
        layoutInflater = getLayoutInflater();
        TextView submit = (TextView) findViewById(R.id.submit);
        // Inflated with no parent and never added to a container here, so it exists only as a
        // detached view.
        View buttonView = layoutInflater.inflate(R.layout.c_view_button_2, null);
        buttonView.setVisibility(View.INVISIBLE);
        textView = (TextView) buttonView.findViewById(R.id.button);
        textView.setVisibility(View.INVISIBLE);
        textView.setTag("1");
        if (status == 0) {
            textView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.white_rectangle_selector, null));
            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.tl_2blue, null));

        } else {
            textView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.orangered_roundbtn_radius33_sel, null));
            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        }

        // Tapping the add control does nothing.
        tl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tl_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked on each tap. If it is missing, only the request is
                // made and no call starts, so the user has to tap again after granting.
                if (ActivityCompat.checkSelfPermission(NumberDetails.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    ActivityCompat.requestPermissions(NumberDetails.this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
                } else {
                    // ACTION_CALL places the call directly instead of opening the dialer, which is
                    // why CALL_PHONE is required.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);
                }
            }
        });
        tl_sms.setOnClickListener(new View.OnClickListener() {
            private Uri data;

            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // From Android N an sms: URI carries the number. Older versions use the smsto:
                // scheme with the number in the "address" extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    data = Uri.fromParts("sms", number, null);
                } else {
                    data = Uri.parse("smsto:");
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    sendIntent.putExtra("address", number);
                }
                sendIntent.setData(data);
                try {
                    startActivity(sendIntent);
                    // The screen closes once the messaging app starts. If no app handles the
                    // intent, ActivityNotFoundException leaves the screen open and shows a toast.
                    finish();
                    Log.i("Finished sending SMS...", "");
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(NumberDetails.this, "SMS failed, please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Posting to the main looper defers these texts until onCreate has returned; the network
        // request below is started before they are applied.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tl_Name.setText(_name);
                tl_number.setText(number);
            }
        });

        sendparams = getParams(number);
        // The request runs asynchronously and reports back through asyncResponse on this activity.
        Connections getPosts = new Connections(this, "POST", sendparams, true);
        getPosts.execute(ConstantApis.NUMBER_SEARCH);

    }

    /**
     * Builds the POST body as one "mobile" pair, e.g. number "12345" gives [mobile=12345].
     */
    public ArrayList<NameValuePair> getParams(String Snumber) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", Snumber));
        return params;
    }

    /**
     * Handles the response body. A non-200 Tlstatics.status shows the retry dialog and nothing is
     * parsed. Otherwise the body must be an object holding a "details" array; if the key is
     * missing or not an array, getJSONArray throws and the catch shows the dialog. Each entry
     * posts its own UI runnable, so with several entries the last one's texts win.
     */
    @Override
    public void asyncResponse(String result) {
        Log.d("NumberDetails", "" + result);
        if (Tlstatics.status != 200) {
            showAlertDialog(NumberDetails.this, "True Location Alert", "Check connections & Please try again", 3);
        } else {
            try {
                JSONObject jsonobject = new JSONObject(result);
                if (jsonobject != null) {
                    detailsarray = jsonobject.getJSONArray("details");
                    if (detailsarray != null) {
                        for (int i = 0; i < detailsarray.length(); i++) {
                            final JSONObject c = detailsarray.getJSONObject(i);
                            Log.v("---------", "---------" + c);
                            // Local status shadows the field. optString yields "" when the key is
                            // missing, so only an explicit "0" takes the Invite branch.
                            final String status = c.optString("status");
                            final String name = c.optString("caller_name", "");
                            final String network = c.optString("Network", "");
                            // Defaulting to "0" means a missing coordinate parses to 0.0 and leads
                            // to the placeholder text rather than a geocoding call.
                            final String lat = c.optString("lattitude", "0");
                            final String lon = c.optString("longitude", "0");
                            this.address = c.optString("address", "");
                            final String caller_last_seen = c.optString("update_time");
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tl_history_number.setTag(number);
                                    // Name and network must both be present and neither may equal
                                    // "Unknown" in any letter case. For example, network "unknown"
                                    // with any name falls back to the passed name and the
                                    // unknown-network text.
                                    if (name != null && !name.equalsIgnoreCase("Unknown") && network != null && !network.equalsIgnoreCase("Unknown")) {
                                        tl_Name.setTypeface(face2);
                                        tl_Name.setText(name);
                                        tl_network.setTypeface(face);
                                        tl_network.setText(network);
                                        textView.setText("Real");
                                        tl_viewHistory.setTypeface(face);
                                        // update_time is shown verbatim; if the key is missing,
                                        // optString gives "" and the line reads "Last Seen: ".
                                        tl_viewHistory.setText("Last Seen: "+caller_last_seen);
                                    } else {
                                        // The fallback is posted again, so it applies after the
                                        // rest of this runnable has run.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                tl_Name.setText(_name);
                                                tl_network.setTypeface(face);
                                                tl_network.setText(getString(R.string.unknown));
                                            }
                                        });
                                    }
                                    if (address != null) {
                                        double latitude = Double.parseDouble(lat);
                                        double longitude = Double.parseDouble(lon);
                                        // Both coordinates must be non-zero. For example, lat 12.9
                                        // with lon 0 gives the placeholder message, not an
                                        // address.
                                        if (latitude != 0 && longitude != 0) {
                                            // Reverse geocoding runs inside this posted runnable,
                                            // so it executes on the main thread.
                                            address = LocationAddress.getAddressFromLocation(latitude, longitude, NumberDetails.this);
                                        } else {
                                            address = "No user registered with this number,please invite them to install!";
                                        }
                                        tl_location.setTypeface(face);
                                        tl_location.setText(address);
                                    }

                                    // Status "0" overrides any Real result set above. It reposts
                                    // the fallback name and network and turns the button into an
                                    // Invite that shares a Play Store link.
                                    if (status.equalsIgnoreCase("0")) {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                tl_Name.setText(_name);
                                                tl_network.setTypeface(face);
                                                tl_network.setText(getString(R.string.unknown));
                                            }
                                        });
                                        textView.setText("Invite");
                                        textView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.blue_rectangle_selector, null));
                                        textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                                        textView.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(getApplicationContext());
                                                Intent share = new Intent(Intent.ACTION_SEND);
                                                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                                                share.putExtra(Intent.EXTRA_SUBJECT,
                                                        "Title of The Post");
                                                share.putExtra(Intent.EXTRA_TEXT,
                                                        "http://www.creator.example");
                                                final String playstorelink = "https://play.google.com/store/apps/details?id="
                                                        + getApplicationContext().getPackageName();
                                                final String Sharetext = "Real Caller Location Tracker - Want to know who's Calling And Where he is Calling along with address";
                                                // ShareCompat builds a fresh intent that replaces
                                                // the one prepared above, so only its plain-text
                                                // body is shared.
                                                share = ShareCompat.IntentBuilder
                                                        .from(NumberDetails.this)
                                                        .setType("text/plain")
                                                        .setText(
                                                                Sharetext + " " + playstorelink)
                                                        .getIntent();
                                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                                // Wrapping the intent in a chooser lets the user
                                                // pick the sharing app on every tap.
                                                startActivity(Intent.createChooser(share, "Share Application"));

                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } else {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                tl_Name.setText(_name);
                                tl_network.setTypeface(face);
                                tl_network.setText(getString(R.string.unknown));
                            }
                        });
                    }
                } else {
                    showAlertDialog(NumberDetails.this, "True Location Alert", "Some thing went wrong please try again later!", 3);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                showAlertDialog(NumberDetails.this, "True Location Alert", "Some thing went wrong please try again later!", 3);
            }
        }
    }


    /**
     * Builds and shows a non-cancelable styled dialog whose heading is always "Oops!". With
     * alertType 3, the only value passed here, it also gets an info icon, and Retry opens
     * LeftMenusMediaActivity.
     */
    private void showAlertDialog(final NumberDetails numberDetails, String title, String description, final int alertType) {
        dialogHeader_user = new MaterialStyledDialog.Builder(numberDetails)
                .withDialogAnimation(true)
                .setTitle("Oops!")
                .setDescription(description)
                .setHeaderColor(R.color.dialog_1)
                .setPositiveText("Retry")
                .autoDismiss(true)
                .setCancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (alertType == 3) {
                            startActivity(new Intent(NumberDetails.this, LeftMenusMediaActivity.class));
                        }
                    }
                }).setNegativeText("No")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialogHeader_user.autoDismiss(true);
                        // finishAffinity closes this activity together with the activities below
                        // it in the task that share its affinity.
                        finishAffinity();
                    }
                });
        if (alertType == 3) {
            dialogHeader_user.setIcon(new IconicsDrawable(numberDetails)
                    .icon(MaterialDesignIconic.Icon.gmi_info)
                    .color(Color.WHITE)
            );
        }
        // show returns the live dialog, kept so onDestroy can dismiss it.
        dialog_user = dialogHeader_user.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Null until showAlertDialog has run at least once.
        if (dialogHeader_user != null) {
            dialogHeader_user.autoDismiss(true);
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would outlive this screen's window.
        if (dialog_user != null) {
            dialog_user.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the finish call below runs afterwards
        // as well.
        super.onBackPressed();
        if (dialogHeader_user != null) {
            dialogHeader_user.autoDismiss(true);
        }
        finish();
    }
}
