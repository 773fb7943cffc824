// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the library's SpinnerStyle, as the caller
// uses it (FragmentDiary). Only the constant called: Scale (the footer is drawn scaled into the
// pulled-open strip).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
