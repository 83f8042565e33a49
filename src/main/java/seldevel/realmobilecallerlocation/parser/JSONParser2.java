/*
 * Sends one request with the given pairs as a form body and returns the answer as text. The status
 * is not returned but written to the shared Tlstatics.status, which callers read after the call,
 * so the value they see belongs to the most recent request.
 */
package seldevel.realmobilecallerlocation.parser;

import android.util.Log;

import seldevel.realmobilecallerlocation.Constants.Tlstatics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends form-encoded pairs to the server and returns the body of its answer.
 */
public class JSONParser2 {

    /**
     * Sets Tlstatics.status to the HTTP status, or to 0 when no answer came, and returns the body
     * (null when no answer came).
     */
    public static String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        // Reset first so that an IOException anywhere below leaves 0, which callers treat as no
        // answer.
        Tlstatics.status = 0;
        try {
            // Pairs become name=value joined by &, both parts URL-encoded in UTF-8; a pair
            // ("mobile", "98 76") gives mobile=98+76, and a null value still writes the name and
            // =.
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // setDoOutput must be set before getOutputStream, otherwise no body can be written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Answers of 400 and up carry their body on the error stream; that stream may be null,
            // and the loop then reads nothing and the body is an empty string.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            Tlstatics.status = status;
            // The status is stored only once the whole body has been read, so a failure while
            // reading still leaves 0.
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("JSONParser2", "Request to " + url + " failed", e);
            return null;
        }
    }
}
