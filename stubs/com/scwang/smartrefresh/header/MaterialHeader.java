// Stand-in for SmartRefreshLayout's header module (com.scwang.smartrefresh.header.MaterialHeader): the
// Material refresh header. Draws, in the strip the layout opens, an optional wave in the first primary
// colour and, while refreshing, a turning arc in the second. `b(boolean)` = setShowBezierWave.
// Only the members the project calls (and RefreshHeader's, which SmartRefreshLayout calls).
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.a.RefreshHeader;
import com.scwang.smartrefresh.layout.a.j;

public class MaterialHeader extends View implements RefreshHeader {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final RectF arcRect = new RectF();
    private boolean showBezierWave;
    private boolean refreshing;

    public MaterialHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        wavePaint.setColor(0);
        arcPaint.setColor(0xff2196f3);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
    }

    /** setShowBezierWave */
    public MaterialHeader b(boolean show) {
        showBezierWave = show;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            wavePaint.setColor(colors[0]);
        }
        if (colors.length > 1) {
            arcPaint.setColor(colors[1]);
        }
        invalidate();
    }

    @Override
    public void onStartAnimator(j layout) {
        refreshing = true;
        invalidate();
    }

    @Override
    public void onFinish(j layout) {
        refreshing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (h <= 0) {
            return;
        }
        if (showBezierWave) {
            wavePath.reset();
            wavePath.lineTo(w, 0);
            wavePath.lineTo(w, h / 2f);
            wavePath.quadTo(w / 2f, h * 1.5f, 0, h / 2f);
            wavePath.close();
            canvas.drawPath(wavePath, wavePaint);
        }
        float radius = Math.min(w, h) / 4f;
        arcRect.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
        if (refreshing) {
            float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            canvas.drawArc(arcRect, start, 270, false, arcPaint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(arcRect, -90, 270, false, arcPaint);
        }
    }
}
