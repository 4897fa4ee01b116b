/*
 * Callback that AssetImageLoadTask fires once a loaded bitmap is shown.
 */
package com.quarovex.quarovex.views;

public interface ImageLoadListener {
    public void onImageLoaded(AssetImageView imageView);
}
