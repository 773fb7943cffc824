/*
 * Glide configuration module: applyOptions points Glide's disk LRU cache at a fixed directory
 * under StoragePaths.storageRoot with the size limit passed here, and registerComponents adds
 * nothing, so Glide keeps its default components.
 */
package com.garrirex.diary;

import android.content.Context;
import android.support.annotation.NonNull;

public class MyGlide implements com.bumptech.glide.module.GlideModule{

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
         String p=StoragePaths.storageRoot+"/.skmj_files"+"/files0/0xu5";

        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(p, 10L));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.Registry registry) {

    }
}
