/*
 * TextView that draws its own text one layout line at a time. onDraw walks the layout's lines, and
 * each line except the last that does not end in a newline is spread across the full view width by
 * drawJustifiedLine. The baseline and viewWidth fields are set in onDraw and read by
 * drawJustifiedLine, so the helper gives correct output only inside a draw pass.
 */
package com.garrirex.diary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    /**
     * Y coordinate of the line being drawn; it starts one text size down and grows by one line
     * height per line.
     */
    private int baseline;
    private int viewWidth;
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws one character at a time, adding justifyGap after each; e.g. viewWidth 300, width 280
     * and 11 characters give a gap of 20 / 10 = 2 px.
     */
    private void drawJustifiedLine(Canvas canvas, int start, String line, float width) {
        float currentX = 0;
        // Two leading characters of code 32 are drawn together at their natural width and removed
        // from line before the gap is computed.
        if (hasLeadingSpaces(start, line)) {
            String r = "  ";
            float charWidth = StaticLayout.getDesiredWidth(r, getPaint());
            canvas.drawText(r, currentX, baseline, getPaint());
            currentX += charWidth;
            line = line.substring(2);
        }
        int s = line.length();
        int e = 0;
        // two leading ideographic spaces are drawn as one block
        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
            String ss = line.substring(0, 2);
            float charWidth = StaticLayout.getDesiredWidth(ss, getPaint());
            canvas.drawText(ss, currentX, baseline, getPaint());
            currentX += charWidth;
            // e = 2 makes the loop below skip the two characters already drawn.
            e = 2;
        }
        float justifyGap = (viewWidth - width) / (s - 1);
        for (int i = e; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, currentX, baseline, getPaint());
            currentX += (charWidth + justifyGap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // The measured width is the target that justified lines stretch to.
        viewWidth = getMeasuredWidth();
        String text = getText().toString();

        int y = 0;
        baseline = y;
        y += getTextSize();
        baseline = y;

        Layout layout = getLayout();
        // Without a layout, before the view is laid out, nothing is drawn.
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();

        // Line height is descent minus ascent rounded up, then times the spacing multiplier plus
        // the spacing add; e.g. 40 with multiplier 1.5 and add 0 gives 60.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);

        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout
                .getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart,
                    lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // The last line and any line ending in '\n' are drawn left-aligned at their natural
            // width.
            if (i < layout.getLineCount() - 1) {
                if (isJustifiable(line)) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, 0, baseline, paint);
                }
            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += textHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * lineStart is not read; only lines longer than three characters whose first two characters
     * are code 32 qualify.
     */
    private boolean hasLeadingSpaces(int lineStart, String line) {
        return line.length() > 3 &&
                line.charAt(0) == 32 &&
                line.charAt(1) == 32;
    }

    /**
     * Null, empty and newline-terminated lines are not justified.
     */
    private boolean isJustifiable(String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }
}
