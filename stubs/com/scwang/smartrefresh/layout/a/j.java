// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): `a.j` is the library's RefreshLayout interface
// under the obfuscated name the callers use (FragmentDiary, FragmentDiaryRefreshListener).
// Only the members the project calls; SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.c.g;

public interface j {
    /** setRefreshFooter */
    j a(RefreshFooter footer);

    /** setRefreshHeader */
    j a(RefreshHeader header);

    /** setPrimaryColorsId: colour resource ids, passed as colours to the header and footer */
    j a(int... primaryColorIds);

    /** setOnRefreshLoadMoreListener */
    j a(g listener);

    /** finishRefresh(delayed ms) */
    j a(int delayed);

    /** finishLoadMore(delayed ms) */
    j b(int delayed);
}
