// Stand-in for the Android Support Library class android.support.v7.widget.GridLayoutManager, built
// on the framework: it holds the span count and orientation that RecyclerView lays its items out by
// (items go row by row, spanCount to a row, top to bottom).
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int spanCount;
    private final int orientation;

    /**
     * reverseLayout and HORIZONTAL are ignored, unlike the library.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getOrientation() {
        return orientation;
    }
}
