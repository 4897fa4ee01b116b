/*
 * Downloads a request into its cache path and routes the outcome back to its DownloadOperation.
 * When the download ends with no error message, the file and its response headers are wrapped in a
 * FileDownload and passed to a CacheStoreTask, which reports completion after storing. An error
 * message goes straight to notifyFailed. Progress goes to every reachable listener of the
 * operation. Cancellation becomes notifyCancelled, because AsyncTask does not call onPostExecute
 * for a cancelled task.
 */
package com.quarovex.quarovex.data.cache;

import android.os.AsyncTask;
import android.os.Build;

class NetworkDownloadTask extends FileDownloadTask {

	final DownloadOperation operation;
	final FileCache cache;
	final TaskQueue callback;
	
	NetworkDownloadTask(DownloadOperation op, DownloadRequest request, String destinationPath, FileCache cache, TaskQueue callback) {
		super(request, destinationPath);
		operation = op;
		this.cache = cache;
		this.callback = callback;
	}
	
	@Override
	protected void discardDataIfCancelled(FileDownloadTask result) {
		super.discardDataIfCancelled(result);
		// A null error message is the success signal. The superclass step runs first in both
		// cases.
		if (result.getErrorMessage() == null) {
			final FileDownload file = new FileDownload(result.getDestinationPath(), result.getBytesDownloaded());
			file.setHeaders(result.getResponseHeaders());
			
			// Spawn another task that stores this thing into cache.
			final FileWriteToCacheTask cacheTask = new CacheStoreTask(this, cache, file, file);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				cacheTask.execute(operation.request);
			else
				cacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, operation.request);
		} else 
			operation.notifyFailed(callback, result.getErrorMessage());
	}

	/**
	 * values must hold five entries in this order: percent, bytes read, total bytes, elapsed
	 * milliseconds, estimated milliseconds left.
	 */
	protected void reportProgress(Long... values) {
		// Only the percent is narrowed to int. For example, values (50, 512000, 1024000, 2000,
		// 2000) report 50% of 1024000 bytes after 2 s, with about 2 s left.
		int percent = values[0].intValue();
		long bytesread = values[1];
		long totalBytes = values[2];
		long elapsedMillis = values[3];
		long estimatedMillisLeft = values[4];

		// notify our listeners
		for (int i = 0; i < operation.listeners.size(); i++) {
			DownloadListener listener = operation.listeners.get(i).get();
			if (listener != null)
				listener.onProgress(operation.request, percent, bytesread, totalBytes, elapsedMillis, estimatedMillisLeft);
		}
	}

	protected void handleCancelled(FileDownloadTask result) {
		operation.notifyCancelled(callback);
	}


	@Override
	protected void onCancelled(FileDownloadTask result) {
		handleCancelled(result);
	}

	@Override
	protected void onPostExecute(FileDownloadTask result) {
		discardDataIfCancelled(result);
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		reportProgress(values);
	}
}
