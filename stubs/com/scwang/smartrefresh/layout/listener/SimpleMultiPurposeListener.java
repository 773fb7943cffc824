// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the library's SimpleMultiPurposeListener,
// which the caller extends (FragmentDiaryRefreshListener).
// Only the callbacks the project overrides: `a` = onLoadMore, `b` = onRefresh. Empty by default.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener {
    /** onLoadMore: the content was pulled up at its end */
    public void a(RefreshLayout refreshLayout) {
    }

    /** onRefresh: the content was pulled down at its top */
    public void b(RefreshLayout refreshLayout) {
    }
}
