/*
 * Runs one DownloadRequest by reading it back from FileCache or fetching it over the network, and
 * fans the outcome out to listeners before reporting it to a TaskQueue. start chooses the path: a
 * cached request gets a CacheLoadTask, and any other request gets a NetworkDownloadTask whose
 * destination is the cache path. Those tasks call notifyCompleted, notifyFailed or notifyCancelled
 * from their main-thread callbacks. Each notifier first tells every listener that is still
 * reachable, then logs and calls the matching TaskQueue method.
 */
package com.quarovex.quarovex.data.cache;

import android.os.AsyncTask;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.quarovex.quarovex.util.Logger;

public class DownloadOperation {
	
	DownloadRequest request;
	
	/**
	 * Listeners are held by weak reference, so this operation never keeps one reachable. Cleared
	 * entries are skipped during notification but are not removed from the list.
	 */
	ArrayList<WeakReference<DownloadListener>> listeners = new ArrayList<WeakReference<DownloadListener>>();
	
	private FileDownloadTask currentTask;

	
	public DownloadOperation(DownloadRequest request) {
		this.request = request;
		
		ArrayList<DownloadListener> requestListeners = this.request.getListeners();
		// The request's listeners are copied through addListener, so a listener supplied twice is
		// kept only once.
		for (int i = 0; i < requestListeners.size(); i++)
			addListener(requestListeners.get(i));
	}
	
	// main thread
	void notifyCancelled(TaskQueue callback) {
		// notify our listeners of cancellation
		for (int i = 0; i < listeners.size(); i++) {
			DownloadListener listener = listeners.get(i).get();
			if (listener != null)
				listener.onError(request, "Cancelled");
		}
		
		Logger.i("FileDownloadOperation", String.format("Loading url %s was cancelled", request.getUrl()));
		callback.onCancelled(this);
	}
	
	// main thread
	void notifyCompleted(TaskQueue callback, FileDownload result) {
		// notify our listeners of success
		for (int i = 0; i < listeners.size(); i++) {
			DownloadListener listener = listeners.get(i).get();
			if (listener != null)
				listener.onComplete(request, result);
		}
		
		Logger.i("FileDownloadOperation", String.format("Loading url %s completed successfully", request.getUrl()));
		callback.onSucceeded(this);
	}
	
	// main thread
	void notifyFailed(TaskQueue callback, String error) {
		// notify our listeners of failure
		for (int i = 0; i < listeners.size(); i++) {
			DownloadListener listener = listeners.get(i).get();
			if (listener != null)
				listener.onError(request, error);
		}
		
		Logger.i("FileDownloadOperation", String.format("Loading url %s failed with error %s", request.getUrl(), error));
		callback.onFailed(this, error);
	}
	
	public DownloadRequest getRequest() {
		return request;
	}
	
	public void start(TaskQueue callback, FileCache cache) {
		// This is reset on every start. Only CacheLoadTask sets it back to true, after a
		// successful cache read.
		request.setFromCache(false);
		
		// First, check cache
		if (cache.isCached(request)) {
			// If found, spawn a task which reads from cache.
			final FileReadFromCacheTask loadTask = new CacheLoadTask(this, cache, request, callback);
			// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool is
			// named explicitly to let several operations load at once. Older releases already ran
			// execute in parallel.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				loadTask.execute();
			else
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return;
		}
		
		// Begin a network download
		currentTask = new NetworkDownloadTask(this, request, cache.getCachePath(request), cache, callback);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			currentTask.execute();
		else
			currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * These references are appended as given, without the identity check that addListener applies.
	 */
	public void addListeners(ArrayList<WeakReference<DownloadListener>> listeners) {
		this.listeners.addAll(listeners);
	}
	
	public boolean hasListener(DownloadListener listener) {
		boolean found = false;
		for (int i = 0; i < listeners.size(); i++) {
			// Comparison is by identity. A cleared reference returns null, so it never matches a
			// live listener.
			if (listeners.get(i).get() == listener) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	public ArrayList<WeakReference<DownloadListener>> getListeners() {
		return listeners;
	}
	
	public void addListener(DownloadListener listener) {
		if (!hasListener(listener))
			listeners.add(new WeakReference<DownloadListener>(listener));
	}
	
}
