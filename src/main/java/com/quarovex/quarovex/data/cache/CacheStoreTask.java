/*
 * Stores a freshly downloaded file's cache entry in the background for a NetworkDownloadTask, then
 * reports success through that task's operation and TaskQueue.
 */
package com.quarovex.quarovex.data.cache;

class CacheStoreTask extends FileWriteToCacheTask {
	
	final NetworkDownloadTask parent;
	final FileDownload result;
	
	CacheStoreTask(NetworkDownloadTask parent, FileCache cache, FileDownload asset, FileDownload result) {
		super(cache, asset);
		this.parent = parent;
		this.result = result;
	}
	
	protected void finishStore(FileWriteToCacheTask task) {
		// The base post-execute step runs before notifyCompleted, so listeners hear of success
		// only after it.
		super.onPostExecute(task);
		parent.operation.notifyCompleted(parent.callback, result);
	}
	
	@Override
	protected void onPostExecute(FileWriteToCacheTask task) {
		finishStore(task);
	}

}
