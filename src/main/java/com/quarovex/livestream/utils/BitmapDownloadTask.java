/*
 * Downloads one image over HTTP off the UI thread and decodes it into a Bitmap. When it was given
 * a cache folder, it also writes the image to disk under the file name passed as the second
 * execute argument. doInBackground records the URL for url() and delegates to downloadBitmap,
 * which follows one temporary redirect by calling itself with a third argument. Failures are
 * logged and yield a null Bitmap.
 */
package com.quarovex.livestream.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.newrelic.agent.android.instrumentation.Instrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The actual AsyncTask that will asynchronously download the image.
 */
public class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private static final String m_tag = "BitmapDownloadTask";

    /**
     * Set only when doInBackground starts, so url() returns null for a task that has been executed
     * but has not yet run.
     */
    private String m_url;
    private final String m_cacheFolder;
    private final boolean m_writeToDisk;
    private final WeakReference<ImageView> m_imageViewReference;
    private HttpClient m_httpClient = new DefaultHttpClient();

    public BitmapDownloadTask(ImageView imageView) {
        m_cacheFolder = null;
        m_writeToDisk = false;
        m_imageViewReference = new WeakReference<ImageView>(imageView);
    }
    public BitmapDownloadTask(String cacheFolder) {
        m_cacheFolder = cacheFolder;
        // Disk writes happen only when a folder is given; the ImageView-only constructor never
        // writes.
        m_writeToDisk = m_cacheFolder != null;
        m_imageViewReference = null;
    }

    public BitmapDownloadTask(String cacheFolder, ImageView imageView) {
        m_cacheFolder = cacheFolder;
        m_writeToDisk = m_cacheFolder != null;
        m_imageViewReference = new WeakReference<ImageView>(imageView);
    }

    public WeakReference<ImageView> getImageViewReference() {
        return m_imageViewReference;
    }

    public String url() {
        return m_url;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // params[0] is the URL and params[1] the cache file name; both must be present.
        m_url = params[0];

        try {
            return downloadBitmap(params);
        } finally {
            // This shutdown comes after any redirect recursion has returned, because the recursive
            // call reuses m_httpClient.
            m_httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (isCancelled()) {
        }
    }

    Bitmap downloadBitmap(String... params) {
        final String url = params[0];

        final HttpGet getRequest = new HttpGet(url);
        URI reqURI = getRequest.getURI();

        final String filename = params[1];
        // A third parameter marks a request that already follows a redirect
        boolean repeat = params.length > 2;

        Bitmap result = null;
        HttpEntity entity = null;
        try {
            HttpResponse response = m_httpClient instanceof HttpClient ? Instrumentation.execute(m_httpClient, getRequest) : m_httpClient.execute(getRequest);
            int statusCode = response.getStatusLine().getStatusCode();

            // Only a 302 answer to the first request is followed; a redirect answered to the
            // follow-up request falls to the non-200 branch and is logged.
            if (!repeat && statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                // Handle mapping bitmap URL to a Location (ie. the final redirected URL)
                final String location = response.getHeaders("Location")[0].getValue();
                String correctedUrl = location;

                if (location.startsWith("/")) {
                    correctedUrl = String.format("%s://%s%s", reqURI.getScheme(), reqURI.getRawAuthority(), location);
                }
                entity = response.getEntity();
                if (entity != null) {
                    // The redirect body is consumed so the connection is released before the
                    // follow-up request reuses the same client.
                    entity.consumeContent();
                }
                result = downloadBitmap(correctedUrl, filename, "true");
            }
            else if (statusCode != HttpStatus.SC_OK) {
                Log.w(m_tag, "Error " + statusCode + " while retrieving bitmap from " + url);
                entity = response.getEntity();
                if (entity != null) {
                    entity.consumeContent();
                }
            }
            else {
                entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = entity.getContent();

                        FlushedInputStream fis = new FlushedInputStream(inputStream);

                        // An exception in decoding or in writing to disk is logged and swallowed;
                        // a bitmap decoded before a failed disk write is still returned.
                        result = BitmapFactory.decodeStream(fis);
                        if (m_writeToDisk) {
                            FileUtils.writeBitmapToDisk(m_cacheFolder, filename, result);
                        }
                    } catch (Exception e) {
                        Log.e(m_tag, e.toString());
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }
                }
            }
        }
        catch (IOException e) {
            // Aborting the request releases its connection, and the method then returns null.
            getRequest.abort();

            Log.e(m_tag, "I/O error while retrieving bitmap from " + url, e);
        }
        catch (IllegalStateException e) {
            getRequest.abort();

            Log.e(m_tag, "Incorrect URL: " + url);
        }
        catch (Exception e) {
            getRequest.abort();

            Log.e(m_tag, "Error while retrieving bitmap from " + url, e);
        }
        return result;
    }
}
