// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the library's RefreshFooter, the view shown
// below the content while it is pulled up and while loading more. The callers never name this type
// (they pass a BallPulseFooter to `RefreshLayout.setRefreshFooter(...)`), so it carries the library's readable name.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void setPrimaryColors(int... colors);

    void onStartAnimator(RefreshLayout layout);

    /**
     * The library's onFinish also takes a success flag and returns an int delay.
     */
    void onFinish(RefreshLayout layout);
}
