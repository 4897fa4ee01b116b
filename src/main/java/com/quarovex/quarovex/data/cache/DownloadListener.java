/*
 * Callbacks a DownloadOperation sends for a request. Cancellation arrives as onError with the
 * message "Cancelled".
 */
package com.quarovex.quarovex.data.cache;

public interface DownloadListener {
    public void onStart(DownloadRequest request);
    public void onProgress(DownloadRequest request, int percent, long bytesread, long totalBytes, long elapsedMillis, long estimatedMillisLeft);
    public void onComplete(DownloadRequest request, FileDownload result);
    public void onError(DownloadRequest request, String message);
}
