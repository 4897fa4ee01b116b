/*
 * Holds, with no setters, a download request, its downloaded asset and the byte size that
 * FileMemoryCache counts against its limit, plus the owning cache.
 */
package com.quarovex.quarovex.data.cache;

class CacheEntry {

	private DownloadRequest key;
	private FileDownload asset;
	private long size;
	final FileMemoryCache cache;

	public CacheEntry(FileMemoryCache cache, DownloadRequest key, FileDownload asset, long size) {
		this.cache = cache;
		this.key = key;
		this.asset = asset;
		this.size = size;
	}

	public DownloadRequest getKey() {
		return key;
	}

	public FileDownload getAsset() {
		return asset;
	}
	
	public long getSize() {
		return size;
	}
	
}
