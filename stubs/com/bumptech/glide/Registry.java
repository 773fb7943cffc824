// Stand-in for Glide 4's com.bumptech.glide.Registry (handed to GlideModule.registerComponents; nothing is registered).
package com.bumptech.glide;

public final class Registry {
}
