/*
 * Looks up a typed number: the button posts the trimmed text as "mobile" to the number-search
 * endpoint, and asyncResponse hands the parsed matches to the RecyclerResearchAdapter and redraws
 * the list. Empty input sets an error on the field and sends nothing. The number is kept in a
 * field when sent because the response callback needs it to parse the answer.
 */
package seldevel.realmobilecallerlocation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import seldevel.realmobilecallerlocation.Constants.ConstantApis;
import seldevel.realmobilecallerlocation.Constants.Tlstatics;
import seldevel.realmobilecallerlocation.Utils.TlWrapperUtils;
import seldevel.realmobilecallerlocation.adapter.RecyclerResearchAdapter;
import seldevel.realmobilecallerlocation.parser.Connections;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Looks a typed number up on the server and lists what it answers.
 */
public class SearchNumber extends AppCompatActivity implements Connections.OnAsyncRequestComplete {
    private EditText searchField;
    private RecyclerResearchAdapter adapter;
    /**
     * Overwritten on every send; a second tap before the first answer arrives means the first
     * answer is parsed with the newer number.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_number);
        searchField = (EditText) findViewById(R.id.search_field);
        RecyclerView list = (RecyclerView) findViewById(R.id.search_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerResearchAdapter(this);
        list.setAdapter(adapter);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of spaces alone count as empty.
                number = searchField.getText().toString().trim();
                if (number.isEmpty()) {
                    searchField.setError("Enter a mobile number");
                    return;
                }
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("mobile", number));
                // This activity is passed as the OnAsyncRequestComplete listener, so the answer
                // comes back through asyncResponse below.
                new Connections(SearchNumber.this, "POST", params, true).execute(ConstantApis.NUMBER_SEARCH);
            }
        });
    }

    @Override
    public void asyncResponse(String result) {
        // Any status but 200, including the 0 left when no answer arrived, shows a toast and keeps
        // the current list as it was.
        if (Tlstatics.status != 200) {
            Toast.makeText(this, "Check connections & Please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // The adapter gets whatever getSearchData returns, and notifyDataSetChanged redraws every
        // row since no finer change is known.
        adapter.setData(TlWrapperUtils.getSearchData(result, number));
        adapter.notifyDataSetChanged();
    }
}
