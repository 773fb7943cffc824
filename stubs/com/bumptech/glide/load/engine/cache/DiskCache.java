// Stand-in for Glide 4's com.bumptech.glide.load.engine.cache.DiskCache (only its Factory type is used).
package com.bumptech.glide.load.engine.cache;

public interface DiskCache {
    interface Factory {
    }
}
