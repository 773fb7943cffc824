// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the library's RefreshLayout interface, as the
// callers use it (FragmentDiary, FragmentDiaryRefreshListener).
// Only the members the project calls; SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public interface RefreshLayout {
    /** setRefreshFooter */
    RefreshLayout a(RefreshFooter footer);

    /** setRefreshHeader */
    RefreshLayout a(RefreshHeader header);

    /** setPrimaryColorsId: colour resource ids, passed as colours to the header and footer */
    RefreshLayout a(int... primaryColorIds);

    /** setOnRefreshLoadMoreListener */
    RefreshLayout a(SimpleMultiPurposeListener listener);

    /** finishRefresh(delayed ms) */
    RefreshLayout a(int delayed);

    /** finishLoadMore(delayed ms) */
    RefreshLayout b(int delayed);
}
