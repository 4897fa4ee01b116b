/*
 * Reads one asset from a FileCache on an AsyncTask worker thread and keeps the result on the task.
 * doInBackground runs readFromCache, which stores the asset, or sets an error message when the
 * cache returns null. onPostExecute clears the asset when the task was cancelled, and callers then
 * read getAsset and getError.
 */
package com.quarovex.quarovex.data.cache;

import android.os.AsyncTask;

public class FileReadFromCacheTask extends AsyncTask<Void, Void, FileReadFromCacheTask> {

	private FileCache cache;
	private DownloadRequest key;
	private FileDownload asset;
	private String error = null;
	
	public FileReadFromCacheTask(FileCache cache, DownloadRequest key) {
		this.cache = cache;
		this.key = key;
	}

	public FileDownload getAsset() {
		return asset;
	}

	protected FileReadFromCacheTask runRead(Void... unused) {
		Thread.currentThread().setName("FileReadFromCacheTask");
		return readFromCache();
	}
    
    protected void discardAssetIfCancelled(FileReadFromCacheTask task) {
        if (isCancelled()) {
        	asset = null;
        }
    }
    
    public String getError() {
    	return error;
    }
    
    FileReadFromCacheTask readFromCache(Void... unused) {
		asset = cache.get(key);
		if (asset == null) error = "Failed to read asset from cache" ;
		return this;
	}

    @Override
	protected FileReadFromCacheTask doInBackground(Void... unused) {
        return runRead();
	}
    
    @Override
    protected void onPostExecute(FileReadFromCacheTask unused) {
        discardAssetIfCancelled(unused);
    }
    
}
