/*
 * Holds downloaded assets in memory under a byte limit, keyed by each request's key string. The
 * list keeps insertion order for eviction and the map gives lookup by key; addEntry and
 * removeEntry update both together and keep currentBytes equal to the sum of entry sizes. Every
 * public method synchronizes on the cache.
 */
package com.quarovex.quarovex.data.cache;

import com.quarovex.quarovex.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;

public class FileMemoryCache {

	private long maxBytes;
	private long currentBytes;
	private LinkedList<CacheEntry> entries = new LinkedList<CacheEntry>();
	private HashMap<String, CacheEntry> entriesByKey = new HashMap<String, CacheEntry>();

	public FileMemoryCache(int maxBytes) {
		this.maxBytes = maxBytes;
		currentBytes = 0;
	}

	private synchronized void addEntry(DownloadRequest key,
			CacheEntry cacheEntry) {
		entries.add(cacheEntry);
		entriesByKey.put(key.getKey(), cacheEntry);
		currentBytes += cacheEntry.getSize();
		Logger.info(
				"FileMemoryCache",
				String.format("Memory cache is now %d bytes with %d files",
						currentBytes, entries.size()));
	}

	private synchronized void removeEntry(CacheEntry cacheEntry) {
		entriesByKey.remove(cacheEntry.getKey().getKey());
		entries.remove(cacheEntry);
		currentBytes -= cacheEntry.getSize();
		Logger.info(
				"FileMemoryCache",
				String.format("Memory cache is now %d bytes with %d files",
						currentBytes, entries.size()));
	}

	public synchronized void put(DownloadRequest key, FileDownload asset) {

		// purge existing item with the same key
		CacheEntry cacheEntry = entriesByKey.get(key.getKey());
		if (cacheEntry != null) {
			removeEntry(cacheEntry);
		}

		// store and purge as needed to stay under cache limit
		if (asset != null) {
			long incomingAssetSize = asset.getSize();
			// Evicts the oldest insertions first, since get never reorders entries: with a limit
			// of 100 and entries of 60 then 30, a new 50-byte asset evicts only the 60. An asset
			// larger than the limit empties the cache and is still stored.
			while (currentBytes + incomingAssetSize > maxBytes
					&& entries.size() > 0) {
				CacheEntry head = entries.get(0);
				removeEntry(head);
			}

			// add to cache
			cacheEntry = new CacheEntry(this, key, asset, asset.getSize());
			addEntry(key, cacheEntry);
		}
	}

	public synchronized boolean contains(DownloadRequest key) {
		return entriesByKey.containsKey(key.getKey());
	}

	public synchronized FileDownload get(DownloadRequest key) {
		CacheEntry cacheEntry = entriesByKey.get(key.getKey());
		if (cacheEntry != null) {
			return cacheEntry.getAsset();
		} else return null;
	}

}
