// Stand-in for Glide 4's com.bumptech.glide.request.RequestOptions (the options the app sets on a load).
package com.bumptech.glide.request;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private ImageView.ScaleType scaleType;
    private int placeholderId;
    private boolean skipMemoryCache;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;

    public RequestOptions centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public RequestOptions fitCenter() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    /** How the loaded image is fitted into an ImageView (null: as the view has it). */
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }
}
