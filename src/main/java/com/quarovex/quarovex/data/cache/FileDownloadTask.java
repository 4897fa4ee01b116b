/*
 * Downloads one URL on an AsyncTask worker thread, keeping the body in memory or writing it to a
 * file, and follows 302 redirects. doInBackground reaches downloadWithRedirects, which builds a
 * GET from url, runs it with freshly applied client parameters and, on 200, streams the entity
 * through readStream into readToMemory or writeToFile; both rely on copyStream for buffering,
 * progress and cancellation checks. Results are left in fields rather than returned: errorMessage
 * stays null on success, while bytesDownloaded, responseHeaders, contentType and data describe the
 * response. Each task builds its own HTTP client and shuts it down when doInBackground ends.
 */
package com.quarovex.quarovex.data.cache;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import com.quarovex.quarovex.util.Logger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Takes no inputs, publishes Long progress values and returns the task itself as its result.
 */
public class FileDownloadTask extends AsyncTask<Void, Long, FileDownloadTask> {

    private long bytesDownloaded = 0;
    /**
     * Comes from the entity's content length, which is negative when the length is unknown;
     * copyStream publishes progress only when it is above zero.
     */
    private long totalBytes = 0;
    private String contentType;
    /**
     * Set to the exception text or a status message by the step that fails, and read back through
     * getErrorMessage.
     */
    private String errorMessage = null;
    private String userAgent = "StreamViewer/1.0";
    /**
     * Filled only when destinationPath is null and the copy completes; executeRequest resets it
     * before each request.
     */
    private byte[] data;
    private DownloadRequest request;
    /**
     * Null means keep the body in memory; otherwise it is the final file path, and a sibling with
     * a .tmp suffix is written first.
     */
    private String destinationPath;
    private int connectTimeoutSeconds = 30;
    private int socketTimeoutSeconds = 30;
    /**
     * The URI of the last request built; applyRedirect takes its scheme and authority to resolve a
     * relative Location.
     */
    private URI uri;
    /**
     * Null until downloadWithRedirects parses the request URL, then replaced by each redirect,
     * which is how the recursive call reaches the new address.
     */
    private URL url;
    /**
     * Set just before streaming starts, so the elapsed time and speed in copyStream cover only the
     * body transfer.
     */
    private long startTime;
    private Header[] responseHeaders;
	private DefaultHttpClient httpClient;
	
	public FileDownloadTask(DownloadRequest request, String destinationPath) {
		this.httpClient = new DefaultHttpClient();
        this.request = request;
        this.destinationPath = destinationPath;
    }
	
    private int applyRedirect(HttpResponse response) {
        int responseCode = response.getStatusLine().getStatusCode();
        if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY) {
            Header[] redirectHeaders = response.getHeaders("Location");
            String url_value = redirectHeaders[0].getValue();
            String url_str = url_value.startsWith("/")
                    ? String.format("%s://%s%s", uri.getScheme(), uri.getRawAuthority(), url_value)
                    : url_value;
            try {
                url = new URL(url_str);
            } catch (MalformedURLException e) {
                // An unparseable Location is reported as 400, which sends the caller into its
                // error branch instead of recursing.
                responseCode = HttpStatus.SC_BAD_REQUEST;
                Logger.error("FileDownloadTask", e.toString());
            }
        }
        return responseCode;
    }

    /**
     * Applies the parameters to this task's client and runs the GET; on a protocol or I/O failure
     * it records errorMessage and returns null, which ends the attempt in downloadWithRedirects.
     */
    private HttpResponse executeRequest(HttpGet httpGet) {
        HttpResponse httpResponse = null;
        // Clears any body kept from an earlier hop, so it is not reported for this request.
        data = null;
        HttpParams httpParams = new BasicHttpParams();

        // Allows 10 connections per route through RouteConnectionLimit and 10 in total.
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new RouteConnectionLimit(this));
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        // The timeouts are set in milliseconds, so 30 seconds becomes 30000.
        HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * connectTimeoutSeconds);
        HttpConnectionParams.setSoTimeout(httpParams, 1000 * socketTimeoutSeconds);
        HttpProtocolParams.setUserAgent(httpParams, userAgent);
        httpClient.setParams(httpParams);
        
        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (ClientProtocolException e) {
            Logger.error("FileDownloadTask", e.toString());
            errorMessage = e.toString();
        } catch (IOException e) {
            Logger.error("FileDownloadTask", e.toString());
            errorMessage = e.toString();
        }
        return httpResponse;
    }

    /**
     * Writes to destinationPath with a .tmp suffix and renames that file to destinationPath only
     * after a complete copy, so the final name appears only for a finished download. Returns false
     * if the file cannot be opened, if the copy fails or is cancelled, or if the rename fails.
     */
    private boolean writeToFile(final InputStream inputStream) {
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(destinationPath + ".tmp");
        } catch (FileNotFoundException e) {
            Logger.error("FileDownloadTask", e.toString());
            return false;
        }

        if (!copyStream(inputStream, fileOutputStream)) {
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                Logger.error("FileDownloadTask", e.toString());
            }
            return false;
        } else {
            try {
                fileOutputStream.close();
                if (!new File(destinationPath + ".tmp").renameTo(new File(destinationPath))) {
                    Logger.error("FileDownloadTask", "Failed to rename temp file");
                    return false;
                } else return true;
            } catch (IOException e) {
                Logger.error("FileDownloadTask", e.toString());
                return false;
            }
        }
    }

    /**
     * Copies in 4096-byte chunks and adds each chunk to bytesDownloaded. Returns false on an I/O
     * error, or as soon as the task is found cancelled; that check runs after every chunk.
     */
    private boolean copyStream(final InputStream inputStream, final OutputStream outputStream) {
        try {
            final byte[] buffer = new byte[4096];
            while (true) {
                int count = inputStream.read(buffer, 0, 4096);
                if (count == -1) break;
                outputStream.write(buffer, 0, count);
                bytesDownloaded += count;
                // For example, 250000 of 1000000 bytes after 2 s gives 25 percent, 125000 bytes
                // per second and 750000 bytes left, which is 6 s or 6000 ms remaining.
                if (totalBytes > 0) {
                    double percentComplete = (double) bytesDownloaded / (double) totalBytes;
                    double elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000.0;
                    double bytesPerSecond = bytesDownloaded / elapsedSeconds;
                    long bytesRemaining = totalBytes - bytesDownloaded;
                    double estimatedSecondsRemaining;
                    if (bytesPerSecond > 0.0) {
                        estimatedSecondsRemaining = bytesRemaining / bytesPerSecond;
                    } else estimatedSecondsRemaining = -1.0;
                    long estimatedMillisecondsRemaining = (long) (estimatedSecondsRemaining * 1000.0);
                    long elapsedMilliseconds = (long) (elapsedSeconds * 1000.0);
                    // Publishes five values in order: percent, bytes so far, total bytes, elapsed
                    // ms and estimated remaining ms.
                    publishProgress(
                        (long) (percentComplete * 100), bytesDownloaded, totalBytes,
                        elapsedMilliseconds, estimatedMillisecondsRemaining);
                }
                if (isCancelled()) return false;
            }

            return true;
        } catch (IOException e) {
            Logger.error("FileDownloadTask", e.toString());
            return false;
        }
    }

    /**
     * Buffers the whole body and stores it in data only when the copy completes; a failed or
     * cancelled copy leaves data unset.
     */
    private boolean readToMemory(final InputStream inputStream) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (!copyStream(inputStream, baos)) {
            try {
                baos.close();
            } catch (IOException e) {
                Logger.error("FileDownloadTask", e.toString());
            }
            return false;
        } else {
            data = baos.toByteArray();

            try {
                baos.close();
            } catch (IOException e) {
                Logger.error("FileDownloadTask", e.toString());
            }

            return true;
        }
    }

    /**
     * Records content type, length and headers, resets the progress counters, then hands the body
     * to readStream. Returns true when the response has no entity.
     */
    private boolean readResponseEntity(HttpResponse result) {
        boolean success = true;
        HttpEntity responseEntity = result.getEntity();
        if (responseEntity != null) {
            InputStream inputStream = null;

            // we need to extract contentType from the contentType header
            Header contentTypeHeader = responseEntity.getContentType();
            if (contentTypeHeader != null) {
                String headerValue = contentTypeHeader.getValue();
                // Keeps only the media type, so text/html; charset=UTF-8 becomes text/html.
                String[] parts = headerValue.split(";");
                contentType = parts[0];
            }

            bytesDownloaded = 0;
            startTime = System.currentTimeMillis();
            totalBytes = responseEntity.getContentLength();
            responseHeaders = result.getAllHeaders();

            try {
                inputStream = responseEntity.getContent();
                if (inputStream != null) {
                    success = readStream(inputStream);
                }

            } catch (IllegalStateException e) {
                success = false;
                Logger.error("FileDownloadTask", e.toString());

            } catch (IOException e) {
                success = false;
                Logger.error("FileDownloadTask", e.toString());

            } finally {
                // Closing and draining are skipped after cancellation, because consumeContent
                // would read the rest of the body; downloadWithRedirects aborts the request
                // instead.
                if (!isCancelled()) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            success = false;
                            Logger.error("FileDownloadTask", e.toString());
                        }
                    }

                    // Consume any remaining content of the entity
                    try {
                        responseEntity.consumeContent();
                    } catch (IOException e) {
                        success = false;
                        Logger.error("FileDownloadTask", e.toString());
                    }
                }
            }

        }

        return success;
    }

    private boolean readStream(InputStream inputStream) {
        boolean success;
        if (destinationPath == null) {
            success = readToMemory(inputStream);
        } else {
            success = writeToFile(inputStream);
        }
        return success;
    }

    /**
     * A port of -1 from URL means none, and the URI constructor then leaves it out. A syntax error
     * gives null, which makes buildGetRequest return null.
     */
    private URI buildUri() {
        URI builtUri;
        try {
            // The multi-argument URI constructor quotes illegal characters in path and query. The
            // fragment of url is not carried over.
            builtUri = new URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath(), url.getQuery(), null);
        } catch (URISyntaxException e) {
            Logger.error("FileDownloadTask", e.toString());
            builtUri = null;
        }
        return builtUri;
    }

    /**
     * Also stores the built URI in uri for applyRedirect. Returns null if either the URI or the
     * HttpGet cannot be made.
     */
    private HttpGet buildGetRequest() {
        HttpGet httpGet = null;
        uri = buildUri();
        if (uri != null) {
            try {
                httpGet = new HttpGet(uri);
            } catch (IllegalArgumentException e) {
                Logger.error("FileDownloadTask", e.toString());
            }
        }
        return httpGet;
    }

    /**
     * Returns this task on every path, including after redirects, so callers read the outcome from
     * errorMessage and the other fields.
     */
    FileDownloadTask downloadWithRedirects(String... request) {
        FileDownloadTask returnValue = this;
        try {
            // The request URL is parsed only on the first call; after a redirect, url already
            // holds the new target.
            if (url == null) url = new URL(this.request.getUrl());
        } catch (MalformedURLException e) {
            errorMessage = e.toString();
            Logger.error("FileDownloadTask", e.toString());
            return returnValue;
        }
        HttpGet httpGet = buildGetRequest();
        if (httpGet == null)
            return returnValue;
        HttpResponse result = executeRequest(httpGet);
        // When executeRequest returns null it has already set errorMessage.
        if (result == null)
            return returnValue;
        int responseCode = applyRedirect(result);

        if (responseCode == HttpStatus.SC_OK) {
            // A failed read is logged as an error only when the task was not cancelled. In both
            // cases the request is aborted rather than left with unread data.
            if (!readResponseEntity(result)) {
                if (!isCancelled()) {
                    errorMessage = "Exception while retrieving file from " + url;
                    Logger.error("FileDownloadTask", errorMessage);
                }
                httpGet.abort();
            }
        } else if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY) {
            // Each hop sends a new request with the same client, using the url that applyRedirect
            // set.
            returnValue = downloadWithRedirects();
        } else {
            // Every other status ends here, including other 3xx codes and the 400 for a bad
            // Location, giving messages such as Error 404 while retrieving file from plus the URL.
            errorMessage = "Error " + responseCode + " while retrieving file from " + url;
            Logger.error("FileDownloadTask", errorMessage);
        }


        return returnValue;
    }

    protected FileDownloadTask runDownload(Void... unused) {
        Thread.currentThread().setName("FileDownloadTask");
        return downloadWithRedirects();
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    /**
     * Drops the in-memory body when isCancelled reports true.
     */
    protected void discardDataIfCancelled(FileDownloadTask fileDownloadTask) {
        if (isCancelled()) {
            data = null;
        }
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public Header[] getResponseHeaders() {
        return responseHeaders;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    protected FileDownloadTask doInBackground(Void... unused) {
        try {
            return runDownload();
        } finally {
            // In finally, so the client's connections are released even if the download throws;
            // the client cannot be used afterwards, and each task builds its own.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(FileDownloadTask fileDownloadTask) {
        discardDataIfCancelled(fileDownloadTask);
    }
}
