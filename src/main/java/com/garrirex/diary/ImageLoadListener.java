/*
 * A Glide request listener for GIF loads that sets each delivered GifDrawable to play a single
 * loop. Both callbacks return false, which tells Glide the event is not consumed. Glide then still
 * hands the resource to its target, or runs its normal failure handling.
 */
package com.garrirex.diary;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<GifDrawable> {
    final ChongDongActivity activity;

    ImageLoadListener(ChongDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // Given the parameter type, this test fails only for a null resource.
        if (resource instanceof GifDrawable) {
            resource.setLoopCount(1);
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        return false;
    }
}
