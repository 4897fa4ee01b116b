/*
 * Stores one asset in a FileCache under a request key on an AsyncTask worker thread, then returns
 * the task itself.
 */
package com.quarovex.quarovex.data.cache;

import android.os.AsyncTask;

public class FileWriteToCacheTask extends AsyncTask<DownloadRequest, Void, FileWriteToCacheTask> {

	private FileCache cache;
	private FileDownload asset;

	public FileWriteToCacheTask(FileCache cache, FileDownload asset) {
		this.cache = cache;
		this.asset = asset;
	}

	protected FileWriteToCacheTask runWrite(DownloadRequest... keys) {
		Thread.currentThread().setName("FileWriteToCacheTask");
		return writeToCache(keys);
	}

	FileWriteToCacheTask writeToCache(DownloadRequest... keys) {
		// Only the first key is used; executing with no key throws ArrayIndexOutOfBoundsException.
		DownloadRequest key = keys[0];
		cache.store(key, asset);
		return this;
	}

    @Override
	protected FileWriteToCacheTask doInBackground(DownloadRequest... keys) {
        return runWrite(keys);
	}

}
