/*
 * Shows a remote image inside an inflated layout that holds a CustomImageView, a progress bar and
 * a percent label. setImageUrl holds the URL back until the view has had a positive size. It then
 * shows the placeholder, or hides the image and optionally shows the progress bar, and queues a
 * DownloadRequest with this view as the listener. FileDownloadManager answers through the
 * DownloadListener callbacks. onComplete hands a finished download to an AssetImageLoadTask only
 * while its key still equals the current url. A static counter, raised in init and lowered in
 * finalize, logs how many instances are alive.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarovex.quarovex.data.cache.DownloadListener;
import com.quarovex.quarovex.data.cache.DownloadRequest;
import com.quarovex.quarovex.data.cache.FileDownload;
import com.quarovex.quarovex.data.managers.FileDownloadManager;
import com.quarovex.quarovex.util.Logger;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class AssetImageView extends LinearLayout implements DownloadListener {
    /**
     * Shared by all instances and changed only inside a lock on AssetImageView.class, so
     * construction and finalization on different threads do not lose updates.
     */
    private static long liveCount = 0;
    CustomImageView imageView;
    Bitmap image;
    Boolean pending = false;
    WeakReference<ImageLoadListener> observer;
    private ProgressBar progressBar;
    private TextView progressPercentView;
    private Animation fadeAnimation;
    private Bitmap placeholderBitmap;
    private Boolean sized = false;
    /**
     * Width divided by height; zero turns off the fixed-ratio measuring in onMeasure.
     */
    private float aspectRatio = 0;
    /**
     * Last URL passed before the first sizing; a later call overwrites it, so only the latest one
     * is loaded once the view is sized.
     */
    private String pendingUrl;
    /**
     * URL of the current download; the callbacks compare request keys with it.
     */
    private String url;
    private boolean showProgress = false;
    private CroppingType croppingType = CroppingType.None;

    public AssetImageView(Context context) {
        this(context, null, 0);
    }

    public AssetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AssetImageView);

        try {
            // The default 0 means onMeasure applies no fixed
            // aspect ratio.
            aspectRatio = arr.getFloat(R.styleable.AssetImageView_aspectRatio, 0);
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            arr.recycle();
        }

        init(context);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void loadImage(FileDownload download) {
        new AssetImageLoadTask(this, download).execute();
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    protected void init(Context context) {
        long count;
        synchronized (AssetImageView.class) {
            count = ++liveCount;
        }
        Logger.debug("AssetImageView", "AssetImageView created. Live count = " + String.valueOf(count));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children to this view. The lookups below need the ids image_view,
        // image_view_progress_bar and progress_percent in it, and image_view must be a
        // CustomImageView or the cast fails.
        inflater.inflate(R.layout.asset_imageview, this);
        imageView = (CustomImageView)findViewById(R.id.image_view);
        progressBar = (ProgressBar)findViewById(R.id.image_view_progress_bar);
        progressPercentView = (TextView)findViewById(R.id.progress_percent);
        fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.assetimageview_fade);
        // croppingType is still None at this point; setCroppingType pushes later changes to the
        // inner view.
        imageView.setCroppingType(croppingType);
    }

    @Override
    public void onStart(DownloadRequest request) {

    }

    @Override
    public void onProgress(DownloadRequest request, int percent, long loadedBytes, long totalBytes, long elapsedMillis, long estimatedMillisLeft) {
        // %% prints a literal percent sign, so 42 becomes "42%".
        progressPercentView.setText(String.format("%d%%", percent));
    }

    @Override
    public void onComplete(DownloadRequest request, FileDownload download) {
        // A result for any key other than the current url is ignored, such as a download started
        // before the view was given a new URL. A null download only hides the progress bar.
        if (url != null && url.compareTo(request.getKey()) == 0) {
            hideProgressBar();

            if (download != null) {
                loadImage(download);
            }
        }
    }

    @Override
    public void onError(DownloadRequest request, String errorMessage) {
        if (url.compareTo(request.getKey()) == 0) {
            hideProgressBar();
        }
    }

    /**
     * Null is ignored and leaves the current image. Before the view has a size, the URL is parked
     * in pendingUrl and replayed by onSizeChanged.
     */
    public void setImageUrl(String url) {
        if (url != null) {
            if (!sized) {
                pendingUrl = url;
            } else {
                int width = getWidth();
                int height = getHeight();
                int newWidth, newHeight;

                if (aspectRatio > (double) width / (double) height) {
                    // if aspect ratio is bigger, it is a more landscape image than our space allows
                    // adjust height
                    newWidth = width;
                    newHeight = Math.round(newWidth / aspectRatio);
                } else {
                    // adjust width
                    newHeight = height;
                    newWidth = Math.round(newHeight * aspectRatio);
                }

                // The same URL as the current one resets nothing and starts no new download.
                if (this.url != null && this.url.compareTo(url) == 0) {
                    Logger.info("AssetImageView", "Url " + this.url + " already loaded");
                } else {
                    this.url = url;

                    // The placeholder wins over the progress bar: the bar is shown only when there
                    // is no placeholder and showProgress is set.
                    if (this.placeholderBitmap != null) {
                        // Show placeholder immediately
                        this.image = placeholderBitmap;
                        this.imageView.setImageBitmap(placeholderBitmap);
                    } else {
                        this.image = null;
                        this.imageView.setImageBitmap(null);
                        this.imageView.setVisibility(INVISIBLE);

                        if (showProgress) {
                            showProgressBar();
                        }
                    }

                    // This view is the listener, so results come back through onProgress,
                    // onComplete and onError.
                    DownloadRequest request = new DownloadRequest(this.url, this);
                    FileDownloadManager.getInstance().enqueueDownload(request);
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            long count;
            synchronized (AssetImageView.class) {
                // Mirrors the increment in init; super.finalize still runs in finally if logging
                // throws.
                count = --liveCount;
            }
            Logger.debug("AssetImageView", "AssetImageView finalized. Live count = " + String.valueOf(count));
        } finally {
            super.finalize();
        }
    }

    public Bitmap getImage() {
        return image;
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec as it is and height is derived from it. For example, width
        // 300 with ratio 1.5 gives height 200. Both are then forced EXACTLY and written to the
        // layout params.
        if (aspectRatio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int)((double)width / aspectRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            getLayoutParams().height = height;
            getLayoutParams().width = width;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)  {
        // Only the first positive size sets sized and replays pendingUrl; later resizes do nothing
        // here.
        if (newWidth > 0 && newHeight > 0 && !sized) {
            sized = true;

            if (pendingUrl != null) {
                setImageUrl(pendingUrl);
            }
        }
    }

    /**
     * Takes effect at the next measure pass; this setter does not request a layout.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCroppingType(CroppingType type) {
        croppingType = type;
        if (imageView != null) {
            imageView.setCroppingType(croppingType);
        }
    }

    /**
     * A null image clears the field but leaves the bitmap the inner view already shows.
     */
    public void setImage(Bitmap image) {
        this.image = image;
        if (image != null) {
            imageView.setImageBitmap(image);
        }
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    /**
     * Held weakly, so this view does not keep the observer alive.
     */
    public void setObserver(ImageLoadListener observer) {
        this.observer = new WeakReference<>(observer);
    }

    /**
     * Used only by the next setImageUrl call that changes the URL.
     */
    public void setPlaceholderImage(Bitmap placeholderBitmap) {
        this.placeholderBitmap = placeholderBitmap;
    }

    /**
     * Consulted only when no placeholder is set.
     */
    public void setShowProgress(boolean value) {
        showProgress = value;
    }
}
