// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.footer.BallPulseFooter): the footer of
// three balls (second primary colour on the first), drawn scaled into the strip the layout opens;
// while loading, the balls pulse in turn.
// `a(c_2)` = setSpinnerStyle. Only the members the project calls (and RefreshFooter's, which
// SmartRefreshLayout calls).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.a.RefreshFooter;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.c_2;

public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float fullHeight;
    private c_2 spinnerStyle = c_2.b;
    private boolean loading;

    public BallPulseFooter(Context context) {
        super(context);
        fullHeight = 60 * context.getResources().getDisplayMetrics().density;
        ballPaint.setColor(0xffeeeeee);
    }

    /** setSpinnerStyle */
    public BallPulseFooter a(c_2 style) {
        spinnerStyle = style;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 1) {
            setBackgroundColor(colors[0]);
            ballPaint.setColor(colors[1]);
        } else if (colors.length > 0) {
            ballPaint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onStartAnimator(j layout) {
        loading = true;
        invalidate();
    }

    @Override
    public void onFinish(j layout) {
        loading = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (h <= 0) {
            return;
        }
        float scale = spinnerStyle == c_2.b ? Math.min(1f, h / fullHeight) : 1f;
        float radius = fullHeight / 10 * scale;
        float gap = radius * 3;
        int pulsing = loading ? (int) (SystemClock.uptimeMillis() / 200 % 3) : -1;
        for (int i = 0; i < 3; i++) {
            float r = i == pulsing ? radius * 1.3f : radius;
            canvas.drawCircle(w / 2f + (i - 1) * gap, h / 2f, r, ballPaint);
        }
        if (loading) {
            postInvalidateOnAnimation();
        }
    }
}
