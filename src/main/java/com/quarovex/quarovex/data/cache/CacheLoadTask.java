/*
 * Reads a cached file in the background on behalf of a DownloadOperation and reports the outcome
 * to it. A non-null asset marks the request as loaded from cache and goes to notifyCompleted.
 * Otherwise the task's error goes to notifyFailed.
 */
package com.quarovex.quarovex.data.cache;

class CacheLoadTask extends FileReadFromCacheTask {
	
	final DownloadOperation operation;
	final TaskQueue callback;
	
	CacheLoadTask(DownloadOperation op, FileCache cache, DownloadRequest request, TaskQueue callback) {
		super(cache, request);
		operation = op;
		this.callback = callback;
	}
	
	@Override
	protected void discardAssetIfCancelled(FileReadFromCacheTask result) {
		super.discardAssetIfCancelled(result);
		if (result.getAsset() != null) {
			operation.request.setFromCache(true);
			operation.notifyCompleted(callback, result.getAsset());
		} else
			operation.notifyFailed(callback, result.getError());
	}

	@Override
	protected void onPostExecute(FileReadFromCacheTask result) {
		discardAssetIfCancelled(result);
	}
}
