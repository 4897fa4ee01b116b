package com.quarovex.livestream.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A fake Drawable that will be attached to the imageView while the download is in progress.<br>
 * <br>
 * Contains a reference to the actual download task, so that a download task can be stopped if a new binding is required, and makes sure that only the last started download process can bind its result, independently of the download finish order.
 */
public class BitmapCacheDrawable extends BitmapDrawable {
    private final WeakReference<BitmapDownloadTask> m_taskRef;

    public BitmapCacheDrawable(Bitmap bitmap, BitmapDownloadTask bitmapDownloaderTask ) {
        super(bitmap);

        m_taskRef = new WeakReference<BitmapDownloadTask>(bitmapDownloaderTask);
    }

    public BitmapDownloadTask getBitmapDownloaderTask() {
        return m_taskRef.get();
    }
}
