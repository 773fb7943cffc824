// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the library's SimpleMultiPurposeListener,
// which the caller extends (FragmentDiaryRefreshListener).
// Only the callbacks the project overrides. Empty by default.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener {
    /** The content was pulled up at its end. */
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /** The content was pulled down at its top. */
    public void onRefresh(RefreshLayout refreshLayout) {
    }
}
