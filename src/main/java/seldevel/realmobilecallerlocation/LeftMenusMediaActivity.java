/*
 * Builds the home screen: a side drawer whose rows come from DummyContent's drawer list, and a
 * content area filled by TabMediaFragment. A tap closes the drawer and then branches on the row
 * position, so positions 0 to 5 must stay in the same order as that list. Position 0 swaps the
 * fragment; the other positions start a browser on the terms address, SearchNumber, the system
 * app-details page, this app's store page or a share chooser.
 */
package seldevel.realmobilecallerlocation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import seldevel.realmobilecallerlocation.Constants.ConstantApis;
import seldevel.realmobilecallerlocation.model.DummyModel;
import seldevel.realmobilecallerlocation.util.DummyContent;

import java.util.ArrayList;

/**
 * Home screen: the call log, with a drawer of Home, Help, Report, Settings, Feedback and Refer.
 */
public class LeftMenusMediaActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Kept so that onItemClick can close the drawer before acting on the row.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_menus_media);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ArrayList<String> labels = new ArrayList<>();
        for (DummyModel item : DummyContent.getDrawerMediaDummyList()) {
            // The icon resource is read as a string, so the symbol shows as text in front of the
            // label, separated by two spaces.
            labels.add(getString(item.getIconRes()) + "  " + item.getText());
        }
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        drawerList.setOnItemClickListener(this);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and replacing it here would throw the restored one away.
        if (savedInstanceState == null) {
            showCallLog(0);
        }
    }

    /**
     * Replaces whatever is in media_content with a new TabMediaFragment for the position; commit
     * is asynchronous, so the swap happens after the current message.
     */
    private void showCallLog(int position) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.media_content, TabMediaFragment.newInstance(position))
                .commit();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        drawerLayout.closeDrawers();
        // Built on every tap from the package name, so it always points at this app's store page;
        // cases 4 and 5 use it.
        String playstorelink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // Positions above 5 match no case and only close the drawer.
        switch (position) {
            case 0:
                showCallLog(position);
                break;
            case 1:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantApis.TERMS)));
                break;
            case 2:
                startActivity(new Intent(this, SearchNumber.class));
                break;
            case 3:
                // The package URI opens the system details page of this app, where its permissions
                // can be changed.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)));
                break;
            case 4:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playstorelink)));
                break;
            case 5:
                String Sharetext = "Real Caller Location Tracker - Want to know who's Calling And Where he is Calling along with address";
                // The shared text is the pitch, a space and the store link; the chooser lets the
                // user pick the app that sends it.
                Intent share = ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setText(Sharetext + " " + playstorelink)
                        .getIntent();
                startActivity(Intent.createChooser(share, "Share Application"));
                break;
        }
    }
}
