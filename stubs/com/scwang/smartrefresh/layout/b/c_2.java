// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): `b.c_2` is the library's SpinnerStyle under
// the obfuscated name the caller uses (FragmentDiary). Only the constant called: `b` = Scale (the
// footer is drawn scaled into the pulled-open strip).
package com.scwang.smartrefresh.layout.b;

public enum c_2 {
    b
}
