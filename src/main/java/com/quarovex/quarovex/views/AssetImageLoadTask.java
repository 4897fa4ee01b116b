/*
 * Loads a bitmap from a FileDownload off the UI thread, then shows it in an AssetImageView's inner
 * ImageView. AsyncTask runs doInBackground, which delegates to loadBitmap, and passes the result
 * to onPostExecute, which hands it to showBitmap. showBitmap stores the bitmap on the owning view,
 * fades it in only when the view was pending and still invisible, makes it visible, and then
 * notifies the view's observer.
 */
package com.quarovex.quarovex.views;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import com.quarovex.quarovex.data.cache.FileDownload;

class AssetImageLoadTask extends AsyncTask<Integer, Bitmap, Bitmap> {
    final AssetImageView imageView;
    private FileDownload download;

    public AssetImageLoadTask(AssetImageView imageView, FileDownload download) {
        this.imageView = imageView;
        this.download = download;
    }

    protected Bitmap loadBitmap(Integer... params) {
        return this.download.getBitmap();
    }

    protected void showBitmap(Bitmap image) {
        imageView.image = image;
        imageView.imageView.setImageBitmap(imageView.image);

        // fade in an image that is shown for the first time
        if (imageView.pending && imageView.imageView.getVisibility() == View.INVISIBLE) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            // The fade runs from fully transparent to opaque over 500 ms.
            fadeIn.setDuration(500);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(fadeIn);
            imageView.imageView.setAnimation(animationSet);
        }

        // The animation was attached before this call, so it plays as the view turns visible.
        imageView.imageView.setVisibility(View.VISIBLE);

        // The holder and its target are both checked, since either may be missing when the load
        // finishes.
        if (imageView.observer != null && imageView.observer.get() != null)
            imageView.observer.get().onImageLoaded(imageView);
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
}
