/*
 * Shows number-search results as a RecyclerView list, one card per TlUtils row, and lets the user
 * call the number or share an install invite. setData stores the list that getItemCount and
 * onBindViewHolder read. A null list gives zero items, so binding never runs before data arrives.
 * Each bind resolves a street address from the row's coordinates through LocationAddress. The
 * click handlers cast the constructor's context to Activity for the permission request and the
 * share builder, so it must be one.
 */
package seldevel.realmobilecallerlocation.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import seldevel.realmobilecallerlocation.R;
import seldevel.realmobilecallerlocation.Utils.TlUtils;
import seldevel.realmobilecallerlocation.service.LocationAddress;

import java.util.ArrayList;

public class RecyclerResearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code sent with the CALL_PHONE request; the hosting Activity receives it in its
     * permission-result callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 11;
    private int status = 0;
     private final Context tl_context;
     private View view;
     private View buttonView;
     private TextView textView;
     private ArrayList<TlUtils> search;
     /**
      * Written on every bind, so it only ever holds the address of the most recently bound row.
      */
     private String locaddress;


     public RecyclerResearchAdapter(Context context){
       this.tl_context = context;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_view, null);
        return new SearchDataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // onCreateViewHolder only creates SearchDataHolder, so this check always passes; it guards
        // the casts below.
        if (holder instanceof SearchDataHolder) {

            // TlWrapperUtils sets network to "" when the key is absent, so the equalsIgnoreCase
            // call below never meets a null for lists it produced.
            String network = search.get(position).network;

            ((SearchDataHolder) holder).tl_search_name.setText(search.get(position).name);
            ((SearchDataHolder) holder).tl_search_number.setText(search.get(position).number);
            ((SearchDataHolder) holder).tl_search_net.setText(search.get(position).network);
            ((SearchDataHolder) holder).tl_search_lastseen.setText("Last seen " + search.get(position).time);

            ((SearchDataHolder) holder).tl_search_net.setSingleLine();
            double latitude = search.get(position).latitude;
            double longitude = search.get(position).longitude;
            // Both coordinates must be non-zero for a lookup. A row at (12.5, 0.0) shows the
            // fallback text instead, as does the default 0.0 pair of an unfilled TlUtils.
            if (latitude != 0.0 && longitude != 0.0) {
                locaddress = LocationAddress.getAddressFromLocation(search.get(position).latitude, search.get(position).longitude, tl_context);
                Log.d("==address==", "" + locaddress);
            } else {
                locaddress = "User is not Registred to share their details.Please share to install!";
            }


            ((SearchDataHolder) holder).tl_search_address.setText(locaddress);
            ((SearchDataHolder) holder).tl_search_call.setTag(search.get(position).number);
            ((SearchDataHolder) holder).tl_search_call.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Read from the view's tag, which every bind overwrites with the current row's
                    // number.
                    String number = (String) view.getTag();
                    if (ActivityCompat.checkSelfPermission(tl_context,  Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ) {

                        // When the permission is missing, this tap only asks for it and places no
                        // call; the user has to tap again after granting.
                        ActivityCompat.requestPermissions((Activity) tl_context, new String[]{Manifest.permission.CALL_PHONE},PERMISSION_REQUEST_CODE);
                    } else {
                        // ACTION_CALL dials straight away without showing the dialer, which is why
                        // CALL_PHONE is checked first.
                        Intent call_intent = new Intent(Intent.ACTION_CALL);
                        call_intent.setData(Uri.parse("tel:" + number));
                        tl_context.startActivity(call_intent);

                    }
                }
            });
            // Case is ignored, so "unknown network" also turns the button into an invite.
            if ((network.equalsIgnoreCase("Unknown Network"))) {
                ((SearchDataHolder) holder).cusView.setText("Invite");
                ((SearchDataHolder) holder).cusView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(tl_context.getApplicationContext());

                        // Sending using Intents
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Title of The Post");
                        intent.putExtra(Intent.EXTRA_TEXT, "http://www.studio-host.example");


                        // The store link is built from the application's package name, so it
                        // follows whatever application ID the build produces.
                        String playstorelink ="https://play.google.com/store/apps/details?id="+tl_context.getApplicationContext().getPackageName();
                        String Sharetext = "Real Caller Locatar Tracker - Want to know who's Calling And Where he is Calling along with address";
                        // Builds a new plain-text intent carrying the invite text, a space and the
                        // store link; it replaces the intent assigned above.
                        intent = ShareCompat.IntentBuilder.from((Activity) tl_context)

                                .setType("text/plain")
                                .setText(Sharetext + " " + playstorelink)
                                .getIntent();



                        // setFlags replaces any flags the builder put on the intent rather than
                        // adding to them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        tl_context.startActivity(Intent.createChooser(intent, "Share Application"));
                    }
                });
            } else {
                ((SearchDataHolder) holder).cusView.setText("Real");

            }
        }

    }


    @Override
    public int getItemCount() {
        return search != null ? search.size() : 0;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up on the
     * next count or bind.
     */
    public void setData(ArrayList<TlUtils> response){
        this.search = response;
    }






    /**
     * Looks up the card's child views once per inflated view, so each bind only sets text and
     * listeners.
     */
    private class SearchDataHolder extends RecyclerView.ViewHolder {
        private final TextView tl_search_name;
        private TextView tl_search_number = null;
        private TextView tl_search_net = null;
        private TextView tl_search_address = null;
        private TextView tl_search_lastseen = null;
        private final ImageView tl_search_call;
        private final Button cusView;

        public SearchDataHolder(View view) {
            super(view);
            tl_search_name = view.findViewById(R.id.search_name);
            tl_search_number = view.findViewById(R.id.search_number);
            tl_search_net = view.findViewById(R.id.search_network);
            tl_search_address = view.findViewById(R.id.search_address);
            tl_search_call = view.findViewById(R.id.search_call);
            tl_search_lastseen = view.findViewById(R.id.search_lastseen);
            cusView = view.findViewById(R.id.ovel);
            // The badge button starts hidden when the card is created.
            cusView.setVisibility(View.INVISIBLE);
        }


    }


}
