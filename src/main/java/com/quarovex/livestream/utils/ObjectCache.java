package com.quarovex.livestream.utils;

import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Two-tier cache. Up to the capacity, strongly held entries are kept in least-recently-used order.
 * Evicted entries move to a soft map that the GC may clear. Both tiers are cleared once the purge
 * delay passes with no get or add.
 */
public class ObjectCache<T>
{
    private final static String m_tag = "ObjectCache";

    // Hard cache, with a fixed maximum capacity and a life duration
    private final HashMap<String, T> m_hardObjectCache;

    // Soft cache for objects kicked out of hard cache
    private final ConcurrentHashMap<String, SoftReference<T>> m_softObjectCache;

    private static final int HARD_CACHE_CAPACITY = 10;
    private static final int DELAY_BEFORE_PURGE = 10 * 1000; // in milliseconds
    private final int m_purgeDelay;
    private final int m_capacity;

    // Clears both caches once the purge delay passes without cache access
    private final Handler purgeHandler = new Handler();

    private final Runnable purger = new Runnable()
    {
        public void run()
        {
            clearCache();
        }
    };

    protected ObjectCache(int hardCacheCapacity, int purgeDelay)
    {
        m_capacity = hardCacheCapacity;
        m_purgeDelay = purgeDelay;
        // The initial size is half the capacity: 5 for the default of 10. Both maps can grow
        // beyond that.
        m_softObjectCache = new ConcurrentHashMap<String, SoftReference<T>>(m_capacity/2);
        // Access order makes get() move an entry to the end, so the eldest entry is the least
        // recently used.
        m_hardObjectCache = new LinkedHashMap<String, T>(m_capacity/2, 0.75f, true)
        {
            private static final long serialVersionUID = 892021L;
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, T> eldest)
            {
                // With a capacity of 10, the 11th distinct key pushes the least recently used
                // entry into the soft cache.
                if (size() > m_capacity)
                {
                    // Entries push-out of hard reference cache are transferred to soft reference cache
                    m_softObjectCache.put(eldest.getKey(), new SoftReference<T>(eldest.getValue()));
                    return true;
                }
                else
                {
                    return false;
                }
            }
        };
    }

    protected ObjectCache()
    {
        this(HARD_CACHE_CAPACITY, DELAY_BEFORE_PURGE);
    }

    protected T getObjectFromCache(String key)
    {
        resetPurgeTimer();

        T object;

        // First try the hard reference cache
        synchronized (m_hardObjectCache)
        {
            object = m_hardObjectCache.get(key);

            if(object != null)
            {
                // Bring element to front for correct LRU ordering
                m_hardObjectCache.remove(key);
                m_hardObjectCache.put(key, object);
                return object;
            }
        }

        // Then try the soft reference cache
        SoftReference<T> objectRef = m_softObjectCache.get(key);

        if (objectRef != null)
        {
            object = objectRef.get();

            if (object != null)
            {
                return object;
            }
            else
            {
                // Soft reference has been Garbage Collected
                m_softObjectCache.remove(key);
                System.gc();
            }
        }

        // Not in cache
        return null;
    }

    // Clear the item cache
    protected void clearCache()
    {
        synchronized (m_hardObjectCache)
        {
            m_hardObjectCache.clear();
        }
        m_softObjectCache.clear();
        System.gc();
    }

    // Add given object to item cache
    protected void addObjectToCache(String key, T object)
    {
        // Null is never stored, because a null from getObjectFromCache already means a miss.
        if(object != null)
        {
            resetPurgeTimer();
            synchronized (m_hardObjectCache)
            {
                m_hardObjectCache.put(key, object);
            }
        }
    }

    // Reset purge timer
    private void resetPurgeTimer()
    {

        // Continually reset/start the purge delay in order to avoid clearing the hard reference cache.
        purgeHandler.removeCallbacks(purger);
        purgeHandler.postDelayed(purger, m_purgeDelay);
    }
}
