// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.footer.BallPulseFooter): the footer of
// pulsing balls, here a plain strip in the first primary colour in the space the layout opens.
// The spinner style is kept. Only the members the project calls (and RefreshFooter's, which
// SmartRefreshLayout calls).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements RefreshFooter {
    private SpinnerStyle spinnerStyle = SpinnerStyle.Scale;

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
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

    /**
     * Nothing pulses in this stub; the library starts its ball animation here.
     */
    @Override
    public void onStartAnimator(RefreshLayout layout) {
    }

    @Override
    public void onFinish(RefreshLayout layout) {
    }
}
