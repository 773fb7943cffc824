/*
 * EditText drawn as a six-slot PIN display: instead of text it paints a row of six circles, each
 * with an outline and a dot, and repaints one slot in the focus color for every character entered.
 * Colors, spacing, dot size and border width come from PasswordView XML attributes, read after the
 * paint is created in the two-argument constructor. onDraw recomputes cellWidth from the current
 * width on every pass, then draws outlines, plain dots and entered slots in that order, so later
 * layers cover earlier ones.
 */
package com.garrirex.diary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

public class PasswordView extends AppCompatEditText {


    /**
     * Number of slots drawn; characters beyond it are not painted, though this field does not
     * limit how much can be typed.
     */
    private int passwordLength = 6;

    private int borderColor = Color.parseColor("#d1d2d6");
    private int borderWidth = 1;
    private int padding = 0;
    /**
     * Initialized after borderColor, so dots default to the same color as the outlines.
     */
    private int dotColor = borderColor;

    private int cellWidth;
    private Paint paint;
    private int spacing = 1;
    private int focusColor = Color.parseColor("#32BE01");
    private int dotRadius = 4;
    /**
     * Outline circle radius, used as raw pixels; unlike the other sizes it is neither converted
     * from dp nor read from attributes.
     */
    private int outlineRadius = 16;

    public PasswordView(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);

        // Indices are positions in R.styleable.PasswordView: by this code 0 is border color, 1
        // padding, 2 border width, 3 dot color, 4 spacing, 5 focus color and 7 dot radius. The
        // dimension defaults are converted from dp first.
        spacing = (int) a.getDimension(4, dpToPx(spacing));
        dotRadius = (int) a.getDimension(7, dpToPx(dotRadius));
        borderWidth = (int) a.getDimension(2, dpToPx(borderWidth));
        padding = (int) a.getDimension(1, 0);

        borderColor = a.getColor(0, borderColor);
        dotColor = a.getColor(3, dotColor);
        focusColor = a.getColor(5, focusColor);

        // recycle hands the TypedArray back, so it must not be read after this line.
        a.recycle();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        readAttributes(context, attrs);


        setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // With the cursor hidden, only the painted circles show the input.
        setCursorVisible(false);
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }

    private void drawBoxBorders(Canvas canvas) {
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);


        RectF rect = new RectF(borderWidth, borderWidth,
                getWidth() - borderWidth, getHeight() - borderWidth
        );

        for (int i = 0; i < passwordLength; i++) {
            // The center x of slot i is borderWidth plus i whole cells and gaps plus half a cell.
            // With cellWidth 97, spacing 3 and borderWidth 3, slot 0 is at 51 and slot 1 at 151;
            // every circle is centered vertically.
            canvas.drawCircle(spacing * i + i * cellWidth + cellWidth / 2 + borderWidth, getHeight() / 2, outlineRadius, this.paint);
        }
    }


    private void drawDotBackgrounds(Canvas canvas) {
        paint.setColor(dotColor);
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < passwordLength; i++) {
            canvas.drawCircle(spacing * i + i * cellWidth + cellWidth / 2 + borderWidth, getHeight() / 2, dotRadius, this.paint);
        }
    }

 

 

    private void drawEnteredDots(Canvas canvas) {
        int textLength = getText().length();
        // Clamping keeps input longer than passwordLength from painting past the last slot.
        if (textLength > passwordLength) {
            textLength = passwordLength;
        }


        paint.setColor(focusColor);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < textLength; i++) {
            canvas.drawCircle(spacing * i + i * cellWidth + cellWidth / 2 + borderWidth, getHeight() / 2, dotRadius, this.paint);
        }

        paint.setColor(focusColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);

        RectF rect = new RectF(borderWidth, borderWidth,
                getWidth() - borderWidth, getHeight() - borderWidth
        );

        // Each entered slot gets an outline in the focus color, drawn over the border-colored one
        // from drawBoxBorders.
        for (int i = 0; i < textLength; i++) {
            canvas.drawCircle(spacing * i + i * cellWidth + cellWidth / 2 + borderWidth, getHeight() / 2, outlineRadius, this.paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a width of 600 px and a spacing of 3 px give (600 - 5*3) / 6 = 97 after
        // integer division, so slot centers sit cellWidth + spacing = 100 px apart.
        cellWidth = (getWidth() - (passwordLength -1) * spacing) / passwordLength;

        drawBoxBorders(canvas);

        drawDotBackgrounds(canvas);

        drawEnteredDots(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
