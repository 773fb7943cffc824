// Stand-in for the Android Support Library class android.support.v7.widget.RecyclerView, built on
// the framework: a ViewGroup that makes and binds a view for every item of its adapter (no
// recycling, no animations, no scrolling of its own) and lays them out top to bottom, in as many
// columns as the GridLayoutManager's span count. The notify calls make it bind all items anew.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final Recycler recycler = new Recycler();
    private final State state = new State();
    private boolean rebindPosted;
    private final Runnable rebindTask = new Runnable() {
        @Override
        public void run() {
            rebindPosted = false;
            bindAll();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        // A manager already attached to another RecyclerView is moved over silently; the support
        // library throws IllegalArgumentException in that case.
        if (layout != null) {
            layout.recyclerView = this;
        }
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        // Items are bound by a task posted to the view's message queue, not during the layout pass
        // as in the support library, so until that task runs the view has no children.
        dataSetChanged();
    }

    /** Old holders lose their position; the items are bound anew on the next main-loop turn. */
    void dataSetChanged() {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        scheduleRebind();
    }

    void itemRemoved(int position) {
        for (ViewHolder holder : holders) {
            if (holder.position == position) {
                holder.position = NO_POSITION;
            } else if (holder.position > position) {
                holder.position--;
            }
        }
        scheduleRebind();
    }

    private void scheduleRebind() {
        if (!rebindPosted) {
            rebindPosted = true;
            post(rebindTask);
        }
    }

    @SuppressWarnings("unchecked")
    private ViewHolder createAndBind(int position) {
        ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private void bindAll() {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = createAndBind(i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    private int spanCount() {
        if (layout instanceof GridLayoutManager) {
            // A span count below one is raised to one, and the orientation is never read. The
            // support library's GridLayoutManager throws for a span count below one and lays out
            // horizontally when asked.
            return Math.max(1, ((GridLayoutManager) layout).getSpanCount());
        }
        return 1;
    }

    void defaultOnMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth()),
                chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), getMinimumHeight()));
    }

    private static int chooseSize(int spec, int desired, int min) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(size, Math.max(desired, min));
        }
        return Math.max(desired, min);
    }

    void setManagerMeasuredDimension(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            defaultOnMeasure(widthSpec, heightSpec);
            return;
        }
        state.itemCount = adapter == null ? 0 : adapter.getItemCount();
        layout.onMeasure(recycler, state, widthSpec, heightSpec);

        int span = spanCount();
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int columnWidth = (MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight()) / span;
        int columnSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, columnWidth), MeasureSpec.EXACTLY);
        int rowSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int contentWidth = 0;
        int contentHeight = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(getChildMeasureSpec(columnSpec, lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(rowSpec, lp.topMargin + lp.bottomMargin, lp.height));
            if (child.getVisibility() != GONE) {
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            if (i % span == span - 1 || i == getChildCount() - 1) {
                contentHeight += rowHeight;
                rowHeight = 0;
            }
        }
        // Unless both specs are exact, any size the LayoutManager set in its onMeasure is
        // overwritten by this grid measurement. In the support library, a manager that overrides
        // onMeasure without auto-measure keeps the size it set.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            return;
        }
        setMeasuredDimension(
                resolveSize(contentWidth * span + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int span = spanCount();
        int columnWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / span;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE) {
                int left = getPaddingLeft() + (i % span) * columnWidth + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            if (i % span == span - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : observers) {
                view.dataSetChanged();
            }
        }

        public final void notifyItemRemoved(int position) {
            for (RecyclerView view : observers) {
                view.itemRemoved(position);
            }
        }

        /**
         * Both arguments are ignored: every item is made and bound anew, where the support library
         * rebinds only that range.
         */
        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView view : observers) {
                view.scheduleRebind();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public static class State {

        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public final class Recycler {

        /** The bound view of that item: the one shown, or a newly bound one if none is shown. */
        public View getViewForPosition(int position) {
            for (ViewHolder holder : holders) {
                if (holder.position == position) {
                    return holder.itemView;
                }
            }
            View view = createAndBind(position).itemView;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                view.setLayoutParams(generateDefaultLayoutParams());
            } else if (!(lp instanceof LayoutParams)) {
                view.setLayoutParams(generateLayoutParams(lp));
            }
            return view;
        }

        /** Nothing is pooled: a view handed back is simply dropped. */
        public void recycleView(View view) {
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            recyclerView.defaultOnMeasure(widthSpec, heightSpec);
        }

        public void setMeasuredDimension(int widthSize, int heightSize) {
            recyclerView.setManagerMeasuredDimension(widthSize, heightSize);
        }

        public int getItemCount() {
            Adapter adapter = recyclerView != null ? recyclerView.adapter : null;
            return adapter != null ? adapter.getItemCount() : 0;
        }

        public int getPaddingLeft() {
            return recyclerView != null ? recyclerView.getPaddingLeft() : 0;
        }

        public int getPaddingRight() {
            return recyclerView != null ? recyclerView.getPaddingRight() : 0;
        }

        public int getPaddingTop() {
            return recyclerView != null ? recyclerView.getPaddingTop() : 0;
        }

        public int getPaddingBottom() {
            return recyclerView != null ? recyclerView.getPaddingBottom() : 0;
        }
    }
}
