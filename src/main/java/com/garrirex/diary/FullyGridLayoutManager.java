/*
 * Sizes the RecyclerView to its content: onMeasure measures each adapter item through measureItem,
 * which writes into the shared measuredSizes pair, and adds up one item per span group along the
 * scroll axis.
 */
package com.garrirex.diary;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 封装的GridLayoutManager类.
 * 这种方式实现会必定把所有的的情况都调用onMeasure测量一次，性能当然不好，
 * 但是代码一般比较简洁。
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    final RecyclerView.State itemState = new RecyclerView.State();

    /**
     * Scratch pair reused by every measureItem call: index 0 holds the last item's width plus
     * horizontal margins, index 1 its height plus vertical margins; it keeps the previous values
     * when a measure is skipped or throws.
     */
    private int[] measuredSizes = new int[2];

    public FullyGridLayoutManager(Context context, int i, int i1, boolean b) {
        super(context, i, i1, b);
    }

    /**
     * 计算item的宽高
     */
    private void measureItem(RecyclerView.Recycler itemRecycler, int itemPosition, int width, int height, int[] dimensions) {
        // Positions at or beyond the item count are skipped, leaving dimensions unchanged.
        if (itemPosition < getItemCount()) {
            try {
                View childAt = itemRecycler.getViewForPosition(itemPosition);
                if (childAt != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                    // Child specs are derived from the passed specs minus this manager's padding,
                    // honouring the child's own layout-param width and height.
                    int childWidth = ViewGroup.getChildMeasureSpec(width, getPaddingLeft() + getPaddingRight(), lp.width);
                    int childHeight = ViewGroup.getChildMeasureSpec(height, getPaddingTop() + getPaddingBottom(), lp.height);
                    childAt.measure(childWidth, childHeight);
                    dimensions[0] = childAt.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    dimensions[1] = childAt.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                    // The measured view is handed back to the recycler so the real layout pass can
                    // reuse it.
                    itemRecycler.recycleView(childAt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int wMode = View.MeasureSpec.getMode(widthSpec);
        int hMode = View.MeasureSpec.getMode(heightSpec);
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);

        int tWidth = 0, tHeight = 0;

        int itemCount = getItemCount();
        int spanCount = getSpanCount();

        for (int i = 0; i < itemCount; i++) {
            // Each item is measured with UNSPECIFIED specs, so children report their preferred
            // size.
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSizes);

            if (getOrientation() == HORIZONTAL) {
                // Only the first item of each span group adds to the total: with 3 spans and 7
                // items, items 0, 3 and 6 contribute, giving three columns of width.
                if (i % spanCount == 0) {
                    tWidth = tWidth + measuredSizes[0];
                }
                if (i == 0) {
                    // The cross-axis size comes from item 0 alone; later items that are larger are
                    // not considered.
                    tHeight = measuredSizes[1];
                }
            } else {
                if (i % spanCount == 0) {
                    tHeight = tHeight + measuredSizes[1];
                }
                if (i == 0) {
                    tWidth = measuredSizes[0];
                }
            }

        }

        // An EXACTLY spec replaces the summed size; AT_MOST and UNSPECIFIED keep the content size
        // even when it exceeds the given bound.
        if (wMode == View.MeasureSpec.EXACTLY) {
            tWidth = width;
        }

        if (hMode == View.MeasureSpec.EXACTLY) {
            tHeight = height;
        }
        setMeasuredDimension(tWidth, tHeight);
    }
}
