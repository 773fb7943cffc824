// Stand-in for Glide 4's com.bumptech.glide.request.target.Target (what a load is delivered to).
package com.bumptech.glide.request.target;

public interface Target<R> {
}
