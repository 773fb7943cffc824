/*
 * Draws a circular progress indicator made of an outer track circle, an inner ring, an arc
 * starting at twelve o'clock that grows with progress, a filled dot at the arc's end, and optional
 * centred text. Colours, bold text and stroke width are read once from CircleProgressBar
 * attributes during construction. setProgress and setText store their values and call invalidate
 * so that onDraw repaints.
 */
package com.garrirex.diary;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {
    private Context context;
    private int progress = 0;
    /**
     * maxProgress is static, so every instance shares the same scale; any progress above it is
     * clamped.
     */
    private static int maxProgress = 100;

    private int progressColor;//圆环颜色
    private int trackColor;//圆圈颜色
    private int ringColor;//圆框颜色
    private int textColor;

    private int strokeWidth;
    private boolean boldText;//是否加粗

    private Paint paint;
    private int sweepAngle;

    private String text;
    private float textSize;


    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path ends in initAttributes, so paint and colours are ready before the
     * first onDraw.
     */
    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Attributes are read by raw index, so each index must match the attribute order in
     * R.styleable.CircleProgressBar. The stroke width defaults to 20 px.
     */
    public void initAttributes(AttributeSet attrs) {
        paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        trackColor = typedArray.getColor(2, getResources().getColor(R.color.progress_track));
        ringColor = typedArray.getColor(0, getResources().getColor(R.color.progress_ring));
        progressColor = typedArray.getColor(3, getResources().getColor(R.color.progress_color));
        boldText = typedArray.getBoolean(4, false);
        textColor = typedArray.getColor(5, Color.BLACK);
        strokeWidth = typedArray.getDimensionPixelOffset(1, 20);
        typedArray.recycle();//typedArray用完需要在这里进行回收
    }

    public int getProgress() {
        return this.progress;
    }

    public String getText() {
        return this.text;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //圆心坐标
        int center = getWidth() / 2;
        // Only the width is used, so the view is drawn as a square. For example, width 200 and
        // stroke 20 give center 100, radius 90 and inner radius r 70.
        int radius = center - strokeWidth / 2;

        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);//画背景

        paint.setColor(ringColor);//画内圈
        // The inner ring and the progress arc share radius r, which keeps the arc on top of the
        // ring.
        int r = radius - strokeWidth;
        canvas.drawCircle(center, center, r, paint);

        paint.setColor(progressColor);
        RectF rect = new RectF(center - r, center - r, center + r, center + r);
        // A start angle of -90 places the arc's start at the top, and a positive sweep draws
        // clockwise.
        canvas.drawArc(rect, -90, sweepAngle, false, paint);//画进度

        canvas.save(); //保存当画布的状态
        paint.setStyle(Paint.Style.FILL);
        canvas.translate(center, center);//移动画布到圆心
        // Rotating by sweepAngle - 90 and then moving r along x puts the origin at the arc's end.
        // For example, a sweep of 90 gives a rotation of 0, so the dot sits at three o'clock with
        // a radius equal to strokeWidth.
        canvas.rotate(sweepAngle - 90);//旋转画布到进度定位点

        canvas.translate(r, 0);
        canvas.drawCircle(0, 0, strokeWidth, paint);
        canvas.restore(); //恢复恢复画布状态

        // This translation is not restored, so the text coordinates below are relative to the
        // circle's centre.
        canvas.translate(center, center); //移动画布到圆心绘制文字
        paint.setStrokeWidth(0);
        paint.setColor(textColor);

        if (boldText) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (!TextUtils.isEmpty(this.text)) {
            // The text size shrinks as the text gets longer. With r 70 and "50%" (3 characters),
            // textSize is about 23.3 and the paint uses about 33.3. The x offset centres the text
            // horizontally, and y = textSize/2 shifts the baseline down.
            this.textSize = ((float) r) / ((float) this.text.length());
            paint.setTextSize(this.textSize + 10.0f);
            canvas.drawText(this.text, (-paint.measureText(this.text)) / 2.0f, this.textSize / 2.0f, paint);
        }
    }

    /**
     * 更新圆环的进度
     */
    public void setProgress(int progress) {
        // Integer arithmetic truncates the angle: progress 25 gives 90 degrees and progress 33
        // gives 118. A negative progress gives a negative sweep, which draws counter-clockwise.
        if (progress > maxProgress) {
            this.progress = maxProgress;
            sweepAngle = 360;
        } else {
            this.progress = progress;
            sweepAngle = progress * 360 / maxProgress;
        }

        invalidate();
    }

    /**
     * 在圆环中间显示的文字
     */
    public void setText(String text) {
        // An empty or null text skips the text-drawing step in onDraw.
        this.text = text;
        invalidate();
    }



}
