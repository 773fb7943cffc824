// Stand-in for Glide 4's com.bumptech.glide.load.DataSource (the stand-in always reads local data).
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL
}
