// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.footer.BallPulseFooter): the footer of
// pulsing balls, here a plain strip in the first primary colour in the space the layout opens.
// `a(c_2)` = setSpinnerStyle (kept). Only the members the project calls (and RefreshFooter's, which
// SmartRefreshLayout calls).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.a.RefreshFooter;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.c_2;

public class BallPulseFooter extends View implements RefreshFooter {
    private c_2 spinnerStyle = c_2.b;

    public BallPulseFooter(Context context) {
        super(context);
    }

    /** setSpinnerStyle */
    public BallPulseFooter a(c_2 style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    @Override
    public void onStartAnimator(j layout) {
    }

    @Override
    public void onFinish(j layout) {
    }
}
