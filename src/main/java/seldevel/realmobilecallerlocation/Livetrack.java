/*
 * Shows where the number passed in the extra "Number" was last seen. onCreate posts that number as
 * the "mobile" field to the number-search endpoint through Connections, and asyncResponse fills
 * the name, address and time from the first match. The request code writes the HTTP status to
 * Tlstatics.status, so the answer is parsed only when that status is 200.
 */
package seldevel.realmobilecallerlocation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import seldevel.realmobilecallerlocation.Constants.ConstantApis;
import seldevel.realmobilecallerlocation.Constants.Tlstatics;
import seldevel.realmobilecallerlocation.Utils.TlUtils;
import seldevel.realmobilecallerlocation.Utils.TlWrapperUtils;
import seldevel.realmobilecallerlocation.parser.Connections;
import seldevel.realmobilecallerlocation.service.LocationAddress;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows where the caller with the extra "Number" was last seen.
 */
public class Livetrack extends AppCompatActivity implements Connections.OnAsyncRequestComplete {
    /**
     * Kept from the intent so that the parser is given the same number the request asked for.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livetrack);
        number = getIntent().getStringExtra("Number");
        ((TextView) findViewById(R.id.live_number)).setText(number);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", number));
        new Connections(this, "POST", params, true).execute(ConstantApis.NUMBER_SEARCH);
    }

    @Override
    public void asyncResponse(String result) {
        // A status other than 200, a null list and an empty list all end in the same toast and
        // leave the name, address and time views empty.
        ArrayList<TlUtils> list = Tlstatics.status == 200 ? TlWrapperUtils.getSearchData(result, number) : null;
        if (list == null || list.isEmpty()) {
            Toast.makeText(this, "Check connections & Please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first match is shown; its latitude and longitude become text through
        // LocationAddress, which gives an empty string when no address is found.
        TlUtils caller = list.get(0);
        ((TextView) findViewById(R.id.live_name)).setText(caller.name);
        ((TextView) findViewById(R.id.live_address)).setText(
                LocationAddress.getAddressFromLocation(caller.latitude, caller.longitude, this));
        ((TextView) findViewById(R.id.live_time)).setText("Last seen: " + caller.time);
    }
}
