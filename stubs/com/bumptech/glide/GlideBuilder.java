// Stand-in for Glide 4's com.bumptech.glide.GlideBuilder: keeps the disk cache a module sets.
package com.bumptech.glide;

import com.bumptech.glide.load.engine.cache.DiskCache;

public final class GlideBuilder {
    DiskCache.Factory diskCacheFactory;

    public GlideBuilder setDiskCache(DiskCache.Factory diskCacheFactory) {
        this.diskCacheFactory = diskCacheFactory;
        return this;
    }
}
