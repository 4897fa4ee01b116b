/*
 * Checks on a background thread whether the service is switched on, by reading the whole HTTP
 * response from the given URL and parsing it as JSON. Any failure, from the connection to the JSON
 * parse, is logged and counts as disabled. Back on the main thread an enabled service goes on to
 * SplashActivity.setupPushRegistration; otherwise the activity's web view loads an offline page
 * through a ProgressWebViewClient.
 */
package com.quarovex.quarovex.activities;

import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quarovex.quarovex.util.Logger;
import com.quarovex.livestream.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a status JSON from params[0], then either goes on with push registration or shows an
 * offline page.
 */
class ServiceCheckTask extends AsyncTask<String, Void, Boolean> implements PageHost {
    final SplashActivity activity;

    ServiceCheckTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            StringBuilder builder = new StringBuilder();
            try {
                // The stream is closed in its own finally before the connection is disconnected,
                // so both are released even when reading fails.
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                try {
                    int c;
                    while ((c = in.read()) != -1) {
                        builder.append((char) c);
                    }
                } finally {
                    in.close();
                }
            } finally {
                urlConnection.disconnect();
            }

            // The service is available when the status JSON has "enabled": true
            String dataStr = builder.toString();
            JSONObject jsonObj = new JSONObject(dataStr);
            // optBoolean gives false when the key is missing, so a body of {} returns false just
            // like one where enabled is false.
            if (jsonObj.optBoolean("enabled")) {
                return true;
            }
        } catch (Exception ex) {
            Logger.debug(SplashActivity.TAG, ex.toString());
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean serviceEnabled) {
        super.onPostExecute(serviceEnabled);

        if (serviceEnabled) {
            activity.setupPushRegistration();
        } else {
            WebView webView = (WebView) activity.findViewById(R.id.web_view);
            ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.loading_progressbar);

            // The task passes itself as the page host for the web view client, along with the
            // activity's web view and progress bar.
            WebViewClient client = new ProgressWebViewClient(this, webView, progressBar);
            webView.setWebViewClient(client);
            webView.loadUrl("http://offline.example/");
        }
    }
}
