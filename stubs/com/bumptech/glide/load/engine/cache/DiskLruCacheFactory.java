// Stand-in for Glide 4's com.bumptech.glide.load.engine.cache.DiskLruCacheFactory: the folder and size are kept as set.
package com.bumptech.glide.load.engine.cache;

public class DiskLruCacheFactory implements DiskCache.Factory {
    final String diskCacheFolder;
    final long diskCacheSize;

    public DiskLruCacheFactory(String diskCacheFolder, long diskCacheSize) {
        this.diskCacheFolder = diskCacheFolder;
        this.diskCacheSize = diskCacheSize;
    }
}
