/*
 * Carries a URL, the key used for cache lookups, a cacheable flag, and the listeners that
 * DownloadOperation copies when it is built.
 */
package com.quarovex.quarovex.data.cache;

import java.util.ArrayList;

public class DownloadRequest {
    private ArrayList<DownloadListener> listeners = new ArrayList<DownloadListener>();
    private String url;
    private String key;
    private boolean cacheable;
    private boolean fromCache;

    public DownloadRequest(String url, DownloadListener listener) {
        this.url = url;
        // The key starts out equal to the URL. FileCache hashes this key with MD5 to name the
        // cached file.
        this.key = this.url;
        this.cacheable = false;

        listeners.add(listener);
    }

    public String getKey() {
        return key;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public ArrayList<DownloadListener> getListeners() {
        return listeners;
    }

    public String getUrl() {
        return url;
    }
}
