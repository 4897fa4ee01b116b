/*
 * Resolves an image URL to a Bitmap for an ImageView by checking the in-memory cache, then a disk
 * folder, then starting a BitmapDownloadTask. A hash of the URL names the file for both the
 * lookups and the download. While a download runs, the view holds a BitmapCacheDrawable that shows
 * the placeholder and weakly references the task. Through that drawable a later request can cancel
 * the task, and the finished task can check that it still owns the view before setting its result.
 */
package com.quarovex.livestream.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Helper class to load bitmaps from disk and download them on-demand
 * while preventing from downloading the same file at the same time.
 */
public class BitmapCache extends ObjectCache<Bitmap> {

    private static final String m_tag = "BitmapCache";

    private final String m_cacheFolder;

    public BitmapCache(String cacheFolder) {
        super();

        m_cacheFolder = cacheFolder;
    }

    @Override
    public void addObjectToCache(String filename, Bitmap object) {

        super.addObjectToCache(filename, object);
    }


    public void clearDiskCache() {
        super.clearCache();

        FileUtils.deleteFolderContents(m_cacheFolder, false);
    }

    /**
     * Memory is checked first, and a disk hit is copied into memory so the next lookup skips the
     * file read; null means neither store has the file.
     */
    @Override
    protected Bitmap getObjectFromCache(String filename) {

        Bitmap bitmap = super.getObjectFromCache(filename);

        if (bitmap == null) {
            bitmap = FileUtils.getBitmapFromDisk(m_cacheFolder, filename);

            if (bitmap != null) {
                // Keep the bitmap loaded from disk in the memory cache
                addObjectToCache(filename, bitmap);
            }
            else {
                // If the bitmap was not saved to disk, we won't find it...
                return null;
            }
        }

        return bitmap;
    }

    public void get(String url, ImageView imageView, Bitmap placeHolderBitmap) {
        if ( url != null &&
             url.length() > 0 ) {

            // The file name is the URL's hashCode in hex: a hash of 255 gives ff, and a negative
            // hash gives eight digits, such as ffffffff for -1.
            String filename = String.format("%x", url.hashCode());

            Bitmap bitmap = getObjectFromCache(filename);

            if (bitmap == null) {
                // The placeholder is shown at once; forceDownload then replaces it with a
                // placeholder drawable that carries the download task.
                imageView.setImageBitmap(placeHolderBitmap);

                forceDownload(url, filename, imageView, placeHolderBitmap);
            }
            else {
                // A cache hit still cancels any download pending on this view for a different URL,
                // so a late result cannot overwrite the image set here.
                cancelPotentialDownload(url, imageView);

                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private void forceDownload(String url, final String filename, ImageView imageView, Bitmap placeHolderBitmap) {
        // Proceeds only when the view has no task, or its task was for another URL and has just
        // been cancelled; a task already fetching this URL is left running.
        if (cancelPotentialDownload(url, imageView)) {
            BitmapDownloadTask task = new BitmapDownloadTask(m_cacheFolder, imageView) {
                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);

                    if (result != null) {
                        // Runs on the UI thread, and the result is cached in memory even when the
                        // view has since moved on to another request.
                        addObjectToCache(filename, result);

                        if (getImageViewReference() != null) {
                            ImageView imageView = getImageViewReference().get();

                            BitmapDownloadTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
                            // Change bitmap only if this process is still associated with it
                            if (this == bitmapDownloaderTask) {
                                imageView.setImageBitmap(result);
                            }
                        }
                    }
                }
            };
            final BitmapCacheDrawable downloadedDrawable = new BitmapCacheDrawable(placeHolderBitmap, task);
            imageView.setImageDrawable(downloadedDrawable);
            task.execute(url, filename);
        }
    }

    private static boolean cancelPotentialDownload(String url, ImageView imageView) {
        BitmapDownloadTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

        if (bitmapDownloaderTask != null) {
            String bitmapUrl = bitmapDownloaderTask.url();
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }
        return true;
    }

    private static BitmapDownloadTask getBitmapDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapCacheDrawable) {
                final BitmapCacheDrawable downloadedDrawable = (BitmapCacheDrawable)drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }
}
