// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the library's RefreshLayout interface, as the
// callers use it (FragmentDiary, FragmentDiaryRefreshListener).
// Only the members the project calls; SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public interface RefreshLayout {
    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    /** Colour resource ids, passed as colours to the header and footer. */
    RefreshLayout setPrimaryColorsId(int... primaryColorIds);

    RefreshLayout setOnRefreshLoadMoreListener(SimpleMultiPurposeListener listener);

    /** Closes the refresh after delayed ms. */
    RefreshLayout finishRefresh(int delayed);

    /** Closes the load-more after delayed ms. */
    RefreshLayout finishLoadMore(int delayed);
}
