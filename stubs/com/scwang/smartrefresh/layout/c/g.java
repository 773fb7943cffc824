// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): `c.g` is the library's
// SimpleMultiPurposeListener under the obfuscated name the caller extends (FragmentDiaryRefreshListener).
// Only the callbacks the project overrides: `a` = onLoadMore, `b` = onRefresh. Empty by default.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public class g {
    /** onLoadMore: the content was pulled up at its end */
    public void a(j refreshLayout) {
    }

    /** onRefresh: the content was pulled down at its top */
    public void b(j refreshLayout) {
    }
}
