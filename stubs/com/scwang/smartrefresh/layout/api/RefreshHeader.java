// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the library's RefreshHeader, the view shown
// above the content while it is pulled down and while refreshing. The callers never name this type
// (they pass a MaterialHeader to `RefreshLayout.setRefreshHeader(...)`), so it carries the library's readable name.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);

    void onStartAnimator(RefreshLayout layout);

    /**
     * The library's onFinish also takes a success flag and returns an int delay.
     */
    void onFinish(RefreshLayout layout);
}
