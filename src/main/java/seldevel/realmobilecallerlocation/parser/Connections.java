/*
 * Posts form parameters to the URL given as the first execute argument, through JSONParser2 on a
 * worker thread. It then passes the response string to the creating context on the UI thread,
 * optionally showing a progress dialog meanwhile.
 */
package seldevel.realmobilecallerlocation.parser;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * 	Async task to call the api and to show caller details 
 * 
 * 
 */
public class Connections extends AsyncTask<String, String, String> {
	
    private String json;
    public Context context;
    private final boolean enabledialog;
    public String type;
    private static  String number;
    public List<NameValuePair> params;
    private ProgressDialog pg;
    public OnAsyncRequestComplete caller;

    public Connections(Context tlContext, String post, List<NameValuePair> params,boolean enable) {
    	// The context must implement OnAsyncRequestComplete, otherwise construction fails with a
    	// ClassCastException.
    	caller = (OnAsyncRequestComplete) tlContext;
        context = tlContext;
        type = post;
        this.params = params;
        enabledialog = enable;
    }

    public interface OnAsyncRequestComplete {
        public void asyncResponse(String response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is always built, even when it is not shown, so the dismiss step in
        // onPostExecute relies on isShowing.
        pg = new ProgressDialog(context);
        pg.setMessage("Please wait");
        pg.setCanceledOnTouchOutside(false);
        if (enabledialog) {
            pg.show();
        }

    }
    
    @Override
    protected String doInBackground(String... args) {

        String address = args[0];
            json = JSONParser2.makeHttpRequest(address, "POST", params);

        return json;
    }

    @Override
    protected void onPostExecute(String file_url) {
        super.onPostExecute(file_url);
        // The callback runs before the dialog is dismissed. The dialog is only showing when
        // enabledialog was true.
        caller.asyncResponse(file_url);
        if (pg!=null && pg.isShowing()) {
            pg.dismiss();
        }
    }

}
